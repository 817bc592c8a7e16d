package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ecommerce388.android.app.R;
import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    /** Opens the screen from the login screen's forgot-password link and submits the e-mail. */
    private ForgotPasswordActivity submit(String email) throws Exception {
        StoredInit.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtView_forgot_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());

        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        ((EditText) forgot.findViewById(R.id.editTxt_userinput)).setText(email);
        forgot.findViewById(R.id.btn_reset).performClick();
        assertTrue(StoredInit.idleUntil(() -> ShadowToast.getLatestToast() != null));
        return forgot;
    }

    @Test
    public void aCustomersEmailAsksTheShopForTheRecoverMail() throws Exception {
        StandIn.startServers();
        int before = StandIn.server.recorded("customer-recover").size();
        ForgotPasswordActivity forgot = submit("bob@example.com");
        assertEquals(forgot.getString(R.string.msg_forgot_pass_api_success), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StandIn.server.recorded("customer-recover").size());
    }

    @Test
    public void anUnknownEmailIsToldItHasNoAccount() throws Exception {
        StandIn.startServers();
        int before = StandIn.server.recorded("customer-recover").size();
        ForgotPasswordActivity forgot = submit("nobody@example.com");
        assertEquals(forgot.getString(R.string.msg_reset_password_invalid_account), ShadowToast.getTextOfLatestToast());
        assertEquals("nobody@example.com", ((EditText) forgot.findViewById(R.id.editTxt_userinput)).getText().toString()); // kept to correct
        assertEquals(before, StandIn.server.recorded("customer-recover").size());
    }
}
