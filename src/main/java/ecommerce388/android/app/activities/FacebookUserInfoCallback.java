package ecommerce388.android.app.activities;

import android.text.TextUtils;

import ecommerce388.android.app.R;

import sdk.android.core.data.models.Customer;

import org.json.JSONException;
import org.json.JSONObject;

class FacebookUserInfoCallback implements com.facebook.I.c_2 {
    final FacebookLoginCallback2 facebookLoginCallback;

    FacebookUserInfoCallback(FacebookLoginCallback2 facebookLoginCallback) {
        this.facebookLoginCallback = facebookLoginCallback;
    }

    @Override
    public void a(JSONObject object, com.facebook.M response) {
        try {
            String id = object.getString("id");
            String firstName = object.getString("first_name");
            String lastname = object.getString("last_name");
            String email = object.has("email") ? object.getString("email") : "";
            if (!TextUtils.isEmpty(email)) {
                Customer customer = new Customer(id, null, firstName, lastname, email, null, null, null, null);
                facebookLoginCallback.activity.processCustomer(customer);
            } else {
                if (com.facebook.B.s() && com.facebook.T.p() != null) {
                    com.facebook.login.J.a().b();
                }
                facebookLoginCallback.activity.showAlert(facebookLoginCallback.activity.getString(R.string.facebook_login_failed_email_not_found), false, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
