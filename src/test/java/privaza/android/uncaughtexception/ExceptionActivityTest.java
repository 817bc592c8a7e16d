package privaza.android.uncaughtexception;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExceptionActivityTest {

    @Test
    public void theButtonFinishesTheCrashScreen() {
        Intent intent = new Intent().putExtra("error", "java.lang.IllegalStateException")
                .putExtra("app_id", "8").putExtra("deviceInfo", "robolectric").putExtra("firmware", "35");
        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get();
        screen.findViewById(ExceptionViewIds.button).performClick();
        assertTrue(screen.isFinishing());
    }
}
