package ecommerce388.android.app.checkout2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import ecommerce388.android.app.R;
import ecommerce388.android.app.activities.ReviewMainActivity;

/**
 * Logs out from the more page once the dialog is confirmed. It first wipes the shared preferences
 * file named after the package, with commit writing the change before it returns. It then shows a
 * progress dialog, issues requests 24 and 23 through the fragment, finishes the current activity
 * and starts ReviewMainActivity. The dialog is dismissed last, after the activity switch has been
 * requested.
 */
class LogoutDialogListener2 implements DialogInterface.OnClickListener {

    final MorePageFragment fragment;

    LogoutDialogListener2(MorePageFragment morePageFragment) {
        this.fragment = morePageFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences.Editor editor = this.fragment.getActivity().getSharedPreferences(this.fragment.getActivity().getPackageName(), Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        this.fragment.progressDialog.setTitle(this.fragment.getResources().getString(R.string.verify_login));
        this.fragment.progressDialog.setMessage(this.fragment.getResources().getString(R.string.please_wait));
        this.fragment.progressDialog.show();
        Bundle loginParams = new Bundle();
        loginParams.putString(this.fragment.getString(R.string.tag_analytics_macro_source_screen), this.fragment.getString(R.string.tag_analytics_value_more_pages));
        // Request 24 takes no parameters; request 23 gets a bundle naming the more page as the
        // source screen.
        this.fragment.requestData(24, null);
        this.fragment.requestData(23, loginParams);
        Intent activity = new Intent(this.fragment.activity, ReviewMainActivity.class);
        // finish() is called before startActivity, using the same activity reference for both
        // calls.
        this.fragment.activity.finish();
        this.fragment.activity.startActivity(activity);
        this.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        dialogInterface.dismiss();
    }
}
