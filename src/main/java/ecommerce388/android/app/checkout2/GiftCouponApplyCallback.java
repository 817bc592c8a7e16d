/*
 * Receives the result of a gift card request started by GiftCouponClickListener. On acceptance it
 * redraws the summary's items and order details, flushes the host activity, dismisses any open
 * dialog and clears a shipping-update session value. On rejection it also flushes. It then either
 * dismisses the dialog when no message is given or shows the message on the input, and it always
 * restores the views locked during the request.
 */
package ecommerce388.android.app.checkout2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import app.callback.ObjectCallback;
import app.core.AppConfig;
import ecommerce388.android.app.view.ErrorSpan;

class GiftCouponApplyCallback implements ObjectCallback
{
    final GiftCouponClickListener parent;

    GiftCouponApplyCallback(GiftCouponClickListener listener)
    {
        this.parent = listener;
    }

    @Override public void onAccepted(Object object)
    {
        parent.fragment.displayItems();
        parent.fragment.displayOrderDetails();
        parent.fragment.hostActivity.flush();
        if (parent.fragment.dialog != null) parent.fragment.dialog.dismiss();
        parent.fragment.hostActivity.setSessionValue("address_shipping_page_update_shipping", "");
    }

    @Override public void onRejected(Object object)
    {
        parent.fragment.hostActivity.flush();
        // A null object, or one whose text is empty, counts as a failure with no message: the
        // dialog is closed and no error is shown.
        if (object == null || TextUtils.isEmpty(object.toString()))
        {
            if (parent.fragment.dialog != null) parent.fragment.dialog.dismiss();
        }
        else
        {
            String error = object.toString();
            // With no inputLayout the message is dropped, but the views below are still restored.
            if (!TextUtils.isEmpty(error) && parent.inputLayout != null)
            {
                SpannableString str = new SpannableString(error);
                str.setSpan(new ErrorSpan(AppConfig.typeface), 0, str.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                parent.inputLayout.setError(str);
                parent.inputLayout.setErrorEnabled(true);
            }
        }
        // These three lines undo the loading state set in GiftCouponClickListener.onClick.
        // onAccepted does not do this.
        parent.container.setVisibility(View.GONE);
        parent.text.setVisibility(View.VISIBLE);
        parent.editText.setEnabled(true);
    }
}
