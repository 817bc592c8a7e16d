/*
 * Starts the Facebook profile fetch for LoginActivity once login succeeds. On success it sends an
 * asynchronous Graph "me" request with the current access token and asks only for id, first and
 * last name, and email. The reply goes to FacebookUserInfoCallback, which reaches the activity
 * back through this object. Cancel and error take no action.
 */
package ecommerce388.android.app.activities;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

class FacebookLoginCallback2
        implements FacebookCallback<LoginResult> {
    final LoginActivity activity;

    FacebookLoginCallback2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {

        loginResult.getAccessToken();
        final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new FacebookUserInfoCallback(this));


        final Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

    }

}
