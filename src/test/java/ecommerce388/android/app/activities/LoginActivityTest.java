package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
public class LoginActivityTest {

    private int identified;

    private LoginActivity logIn(String password) throws Exception {
        StoredInit.start();
        identified = StandIn.server.recorded("klaviyo-identify").size();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editTxt_edit_username)).setText("alice@example.com");
        ((EditText) login.findViewById(R.id.editTxt_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void theRightPasswordLogsInAndCloses() throws Exception {
        LoginActivity login = logIn("alice-pass-1");
        assertTrue(StoredInit.idleUntil(login::isFinishing));
        assertTrue(StoredInit.idleUntil(() -> StandIn.server.recorded("klaviyo-identify").stream().skip(identified)
                .anyMatch(sent -> sent.contains("\"$email\":\"alice@example.com\"")))); // Klaviyo knows who logged in
    }

    @Test
    public void aWrongPasswordShowsAnError() throws Exception {
        LoginActivity login = logIn("wrong-pass-9");
        assertTrue(StoredInit.idleUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Unidentified customer", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
