package ecommerce388.android.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecommerce388.android.app.R;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationActivityTest {

    @Test
    public void continueGoesOnToThePaymentOptions() throws Exception {
        StoredInit.start();
        OrderConfirmationActivity confirmation = Robolectric.buildActivity(OrderConfirmationActivity.class).setup().get();
        confirmation.findViewById(R.id.btn_continue_to_payment).performClick();
        assertEquals(PaymentOptionsActivity.class.getName(), shadowOf(confirmation).getNextStartedActivity().getComponent().getClassName());
    }
}
