package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    /** Opens the register screen from the login screen's register button and fills the form the server defines. */
    private LoginRegisterActivity register(String... values) throws Exception {
        StoredInit.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegister_ActivityLogin).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());

        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class, next).setup().get();
        LinearLayout form = register.findViewById(R.id.layout_register_details);
        assertTrue(StoredInit.idleUntil(() -> form.getChildCount() == values.length));
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.getChildAt(i).findViewById(R.id.ui_editText)).setText(values[i]);
        }
        register.findViewById(R.id.btn_register).performClick();
        return register;
    }

    @Test
    public void theFilledFormCreatesTheCustomerAndCloses() throws Exception {
        LoginRegisterActivity register = register("Dana", "Dale", "dana.register@example.com", "dana-pass-4", "dana-pass-4");

        assertTrue(StoredInit.idleUntil(register::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(10, shadowOf(register).getResultIntent().getIntExtra("register", 0));
        assertEquals("dana.register@example.com", Utility.getInstance(register).getKeyValuePair("EMAIL"));
    }

    @Test
    public void aTakenEmailShowsTheShopsMessageAndStays() throws Exception {
        LoginRegisterActivity register = register("Alice", "Again", "alice@example.com", "alice-pass-9", "alice-pass-9");

        assertTrue(StoredInit.idleUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
        assertEquals("Email has already been taken", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(register.isFinishing());
    }

    @Test
    public void thePagesFileChooserAsksForTheCameraAndAnUnfinishedChoiceClosesIt() throws Exception {
        StoredInit.start();
        LoginRegisterActivity register = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        Thread page = new Thread(() -> { // the page calls the bridge on a thread of the WebView's own
            try {
                register.new JavascriptBridge(register).openFileChooser();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());

        chooser.findViewById(R.id.browse_btnPost_camera_relativeLayout).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(register).getLastRequestedPermission().requestedPermissions[0]);

        register.onRequestPermissionsResult(2, new String[0], new int[0]); // an interrupted request
        assertFalse(chooser.isShowing());
        chooser.cancel(); // no file input of the page waits for it
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(register.isFinishing());
    }
}
