/*
 * Opens TrackOrderActivity from the completed-checkout screen, starting it through the fragment
 * with a plain intent that carries no extras. The checkout activity is not finished, so it stays
 * beneath the new screen.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.view.View;

import ecommerce388.android.app.activities.TrackOrderActivity;

class TrackOrderClickListener3 implements View.OnClickListener
{
    final CompleteCheckoutFragment.CompleteCheckoutAdapter owner;

    TrackOrderClickListener3(CompleteCheckoutFragment.CompleteCheckoutAdapter adapter)
    {
        owner=adapter;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent=new Intent(owner.fragment.activity, TrackOrderActivity.class);
        owner.fragment.startActivity(intent);
    }
}
