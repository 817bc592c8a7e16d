/*
 * Opens CartFragment's remove-item dialog for the cart item at index, with the row's
 * availabilityText view, just as FormFieldClickListener does. index is fixed when the listener is
 * created.
 */
package ecommerce388.android.app.checkout2;

import android.view.View;

class FormFieldTapListener implements View.OnClickListener
{
    final CartFragment.CartAdapter outer;
    final int index;
    final CartFragment.CartAdapter.ItemHolder holder;

    FormFieldTapListener(CartFragment.CartAdapter cartAdapter3, int ind,
                         CartFragment.CartAdapter.ItemHolder itemViewHolder)
    {
        outer = cartAdapter3;
        index = ind;
        holder = itemViewHolder;
    }

    @Override
    public void onClick(View view)
    {
        outer.fragment.showRemoveItemDialog
                (
                        index,holder.availabilityText
                );
    }
}
