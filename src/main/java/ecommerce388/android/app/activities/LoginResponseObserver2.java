/*
 * Observer for LoginRegisterActivity's login and registration request. onNext closes the progress
 * dialog, parses the reply and walks its "actions" array. For each entry it acts on every
 * recognised key: it shows error dialogs, returns to the caller, opens a custom tab, opens a web
 * container screen or shows a message dialog. A parse failure clears the SDK customer, as onError
 * does; onError also sends the analytics message that error entries send.
 */
package ecommerce388.android.app.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import ecommerce388.android.app.analytics.ShopManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseObserver2 implements Observer<String>
{
    final LoginRegisterActivity activity;

    LoginResponseObserver2(final LoginRegisterActivity activity)
    {
        this.activity = activity;
    }

    public void onSubscribe(final Disposable disposable)
    {
    }

    public void onNext(final String s)
    {
        try
        {
            // Once any entry has "error", this stays true for the rest of the loop, so redirectTo
            // is ignored on that entry and on every later one.
            boolean b2 = false;
            if ( this.activity.integrationDialog != null )
            {
                this.activity.integrationDialog.dismiss();
            }
            // A response without "actions" does nothing beyond dismissing the dialog.
            final JSONObject response = new JSONObject( s );
            if ( response.has( "actions" ) )
            {
                // One single-element array is shared by every ErrorDialogRunnable posted for this
                // response.
                String[] s2= new String[]{""};
                final JSONArray jsonArray = response.getJSONArray( "actions" );
                // Keys are checked one by one, so an entry with several keys runs every matching
                // branch, in the order written below.
                for ( int i = 0; i < jsonArray.length(); ++i )
                {
                    if ( jsonArray.getJSONObject( i ).has( "error" ) )
                    {
                        final Bundle bundle = new Bundle();
                        bundle.putString( this.activity.getString( R.string.tag_analytics_macro_source_screen ), this.activity.getString( R.string.login_screen ) );
                        this.activity.sendMessage( 23, bundle );
                        this.activity.runOnUiThread( new ErrorDialogRunnable(this, jsonArray, i, s2) );
                        b2=true;
                    }
                    // Only the exact value "loginscreen" matches; the caller gets RESULT_OK (-1)
                    // with the source screen, and the activity finishes.
                    if ( !b2 && jsonArray.getJSONObject( i ).has( "redirectTo" ) && jsonArray.getJSONObject( i ).getString( "redirectTo" ).equals( "loginscreen"))
                    {
                        final Intent intent = new Intent();
                        intent.putExtra( this.activity.getString( R.string.tag_analytics_macro_source_screen ), this.activity.sourceScreen);
                        this.activity.setResult( -1, intent );
                        this.activity.finish();
                        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                    if ( jsonArray.getJSONObject( i ).has( "open_app" ))
                    {
                        jsonArray.getJSONObject( i ).getString( "open_app" );
                        final Intent intent3 = new Intent();
                        // The caller gets RESULT_OK with "register" set to 10, and the
                        // registration is recorded; the open_app value does not change the result.
                        intent3.putExtra( "register", 10 );
                        this.activity.setResult( -1, intent3 );
                        this.activity.finish();
                        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                        this.activity.trackRegistration();
                    }
                    if ( jsonArray.getJSONObject( i ).has( "open_browser" ) )
                    {
                        final Uri parse = Uri.parse(jsonArray.getJSONObject(i).getString("open_browser"));
                        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                        // The tab's toolbar uses the session's header colour, and the URL comes
                        // straight from the entry.
                        builder.setToolbarColor( this.activity.userSession.getHeaderBgColor() );
                        builder.setShowTitle(true);
                        builder.setCloseButtonIcon( BitmapFactory.decodeResource( this.activity.getResources(), R.drawable.back_arrow ) );
                        builder.enableUrlBarHiding();
                        builder.build().launchUrl( this.activity, parse );
                        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                    if ( jsonArray.getJSONObject( i ).has( "open_in_app" ))
                    {
                        final String string2 = jsonArray.getJSONObject( i ).getString( "open_in_app" );
                        final ShopManager shopManager = new ShopManager();
                        final JSONObject jsonObject = new JSONObject();
                        try
                        {
                            // Builds feature_details for MainActivityContainer, for example
                            // {"container_id":"4","app_details":{...},"elements_json":{"webview_url":"<url>"}}.
                            jsonObject.put( "container_id", "4" );
                            jsonObject.put( "app_details", shopManager.getBaseParams(this.activity));
                            final JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put( "webview_url", string2 );
                            jsonObject.put( "elements_json", jsonObject2 );
                            final Intent intent5 = new Intent(this.activity, MainActivityContainer.class );
                            intent5.putExtra( "feature_details", jsonObject.toString() );
                            this.activity.startActivity( intent5 );
                        }
                        catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if ( jsonArray.getJSONObject( i ).has( "open_dialog" ))
                    {
                        final String string3 = jsonArray.getJSONObject( i ).getString( "open_dialog" );
                            // runOnUiThread runs the runnable at once if this is already the UI
                            // thread, and otherwise queues it there.
                            this.activity.runOnUiThread( new LoginDialogRunnable(this, string3) );
                    }
                }
            }
        }
        catch (Exception ex2)
        {
            // Any exception lands here, including bad JSON or a failure midway through the loop;
            // actions from earlier iterations are not undone.
            SDKUtility.getInstance( this.activity );
            SDKUtility.setCustomer( null );
            if ( this.activity.integrationDialog != null )
            {
                this.activity.integrationDialog.dismiss();
            }
        }
    }

    public void onError(final Throwable t)
    {
        if ( this.activity.integrationDialog != null )
        {
            this.activity.integrationDialog.dismiss();
        }
        final Bundle bundle = new Bundle();
        bundle.putString(this.activity.getString(R.string.tag_analytics_macro_source_screen), this.activity.getString(R.string.login_screen));
        this.activity.sendMessage(23, bundle);
        SDKUtility.getInstance( this.activity);
        SDKUtility.setCustomer( null );
    }

    public void onComplete()
    {
        // Dismisses again on completion; calling dismiss on a dialog that is already closed has no
        // effect.
        if ( this.activity.integrationDialog != null )
        {
            this.activity.integrationDialog.dismiss();
        }
    }
}
