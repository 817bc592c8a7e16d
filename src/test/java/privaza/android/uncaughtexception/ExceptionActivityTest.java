package privaza.android.uncaughtexception;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandIn;
import support.StoredInit;

@RunWith(RobolectricTestRunner.class)
public class ExceptionActivityTest {

    @Test
    public void theButtonFinishesTheCrashScreenAndReportsTheCrash() throws Exception {
        StandIn.start();
        Intent intent = new Intent().putExtra("error", "java.lang.IllegalStateException: crash screen")
                .putExtra("app_id", "8").putExtra("deviceInfo", "robolectric").putExtra("firmware", "35");
        ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, intent).setup().get();
        screen.findViewById(ExceptionViewIds.button).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(StoredInit.idleUntil(() -> StandIn.server.recorded("error-report").stream()
                .anyMatch(report -> report.contains("\"error\":\"java.lang.IllegalStateException: crash screen") && report.contains("\"app_id\":\"8\""))));
    }
}
