package ecommerce388.android.app.checkout2;

import android.view.View;

class FormFieldTapListener implements View.OnClickListener
{
    final CartFragment2.CartAdapter outer;
    final int index;
    final CartFragment2.CartAdapter.ItemViewHolder holder;

    FormFieldTapListener(CartFragment2.CartAdapter cartAdapter3, int ind,
                         CartFragment2.CartAdapter.ItemViewHolder itemViewHolder)
    {
        outer = cartAdapter3;
        index = ind;
        holder = itemViewHolder;
    }

    @Override
    public void onClick(View view)
    {
        outer.fragment.showAvailability
                (
                        index,holder.availabilityText
                );
    }
}
