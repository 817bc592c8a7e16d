package ecommerce388.android.app.activities;

import android.os.Bundle;

class FacebookLoginCallback2
        implements com.facebook.r<com.facebook.login.L> {
    final LoginActivity activity;

    FacebookLoginCallback2(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.login.L loginResult) {

        loginResult.a();
        final com.facebook.I request = com.facebook.I.a(com.facebook.b_2.p(),
                new FacebookUserInfoCallback(this));


        final Bundle parameters = new Bundle();
        parameters.putString("fields", "id,first_name,last_name,email");
        request.a(parameters);
        request.c();

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void a(com.facebook.t error) {

    }

}
