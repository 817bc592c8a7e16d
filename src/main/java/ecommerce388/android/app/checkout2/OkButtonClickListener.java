/*
 * Handles the OK button of the completed-checkout screen. finishAffinity closes the activity and
 * those below it in the task, then a new main menu is started. MainMenuTypeThree is the default; a
 * menu type of "7" in the client's basic info, in any letter case, starts MainMenuTypeSeven
 * instead.
 */
package ecommerce388.android.app.checkout2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.core.AppConfig;
import ecommerce388.android.app.MainMenuTypeSeven;
import ecommerce388.android.app.MainMenuTypeThree;
import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.CrashLogger;

class OkButtonClickListener implements View.OnClickListener
{
    final CompleteCheckoutFragment.CompleteCheckoutAdapter owner;

    OkButtonClickListener(CompleteCheckoutFragment.CompleteCheckoutAdapter adapter)
    {
        owner=adapter;
    }

    public void onClick(View view)
    {
        CrashLogger.log(owner.fragment.logTag +"ok_button-setOnClickListener");

        // The current stack is closed first, so the menu started next does not sit above the
        // checkout screens.
        owner.fragment.activity.finishAffinity();
        Intent intent = new Intent(owner.fragment.activity, MainMenuTypeThree.class);

        if (!TextUtils.isEmpty(AppConfig.clientBasicInfo.getMenu_type()) && AppConfig.clientBasicInfo.getMenu_type().equalsIgnoreCase("7")) {
            intent = new Intent(owner.fragment.activity, MainMenuTypeSeven.class);
        }

        owner.fragment.startActivity(intent);
        // The custom slide animation replaces the default transition into the menu.
        owner.fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
