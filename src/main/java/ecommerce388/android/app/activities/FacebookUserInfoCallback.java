/*
 * Turns the Graph profile reply into a Customer and passes it to LoginActivity.fetchUserDetails,
 * reaching the activity through the FacebookLoginCallback2 that created it.
 */
package ecommerce388.android.app.activities;

import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;

import ecommerce388.android.app.R;

import app.net.store.client.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookUserInfoCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback2 facebookLoginCallback;

    FacebookUserInfoCallback(FacebookLoginCallback2 facebookLoginCallback) {
        this.facebookLoginCallback = facebookLoginCallback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // id, first_name and last_name are read with getString, so a missing one throws
            // JSONException, which is only printed; email is optional and defaults to an empty
            // string.
            String id = object.getString("id");
            String firstName = object.getString("first_name");
            String lastname = object.getString("last_name");
            String email = object.has("email") ? object.getString("email") : "";
            // Login goes on only with a non-empty email. Without one, an existing SDK session is
            // logged out and an alert about the missing email is shown.
            if (!TextUtils.isEmpty(email)) {
                // Only the id, names and email are filled in; the other Customer fields are null.
                Customer customer = new Customer(id, null, firstName, lastname, email, null, null, null, null);
                facebookLoginCallback.activity.fetchUserDetails(customer);
            } else {
                if (FacebookSdk.isInitialized() && Profile.getCurrentProfile() != null) {
                    LoginManager.getInstance().logOut();
                }
                facebookLoginCallback.activity.showAlert(facebookLoginCallback.activity.getString(R.string.facebook_login_failed_email_not_found), false, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
