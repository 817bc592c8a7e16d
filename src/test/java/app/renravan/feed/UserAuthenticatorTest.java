package app.renravan.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

import app.core.AppConfig;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UserAuthenticatorTest {

    private Context context;

    @Before
    public void pointLimeSpotAtTheStandIn() throws Exception {
        context = StandIn.start();
        AppConfig.clientBasicInfo.setMyshopify_domain("localhost:" + StandIn.server.getHttpsPort()); // LimeSpot's address and guid: the stand-in's settings
    }

    @Test
    public void authenticationSavesTheContextAndItsExpiry() throws Exception {
        Bundle result = new UserAuthenticator(context).requestAuthentication().blockingFirst();
        assertTrue(result.getBoolean("REQUEST_STATUS"));

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
        assertTrue(AppConfig.LimespotConfig.contextId.startsWith("ls-context-"));
        assertEquals(AppConfig.LimespotConfig.contextId, prefs.getString("LIMESPOTAUTHENTICATION", ""));
        assertTrue(prefs.getLong("LIMESPOTEXPIRE_DATE", 0) > System.currentTimeMillis());
        assertTrue(prefs.getString("limespot_UserID", "").startsWith("ls-user-"));
        List<String> sent = StandIn.server.recorded("limespot-UserAuthentication");
        assertTrue(sent.get(sent.size() - 1).contains("\"IntegrationPartyGuid\":\"standin-integration-party\""));
    }

    @Test
    public void anExpiredContextIsRenewed() throws Exception {
        AppConfig.LimespotConfig.contextId = "ls-context-expired";
        Bundle event = new Bundle();
        event.putString("ACTIVTY_LOG", "ItemView");
        event.putString("ID", "2001");
        new ActivityLogger(context, event).sendActivityLog().blockingSubscribe(b -> { }, e -> { });

        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
        for (int i = 0; i < 500 && !AppConfig.LimespotConfig.contextId.equals(prefs.getString("LIMESPOTAUTHENTICATION", "")); i++) {
            Thread.sleep(10);
        }
        assertNotEquals("ls-context-expired", AppConfig.LimespotConfig.contextId);
        assertEquals(AppConfig.LimespotConfig.contextId, prefs.getString("LIMESPOTAUTHENTICATION", ""));
    }

    @Test
    public void aRequestRefusedForAnExpiredContextIsRetriedOffTheMainThread() throws Exception {
        AppConfig.LimespotConfig.contextId = "ls-context-expired";
        Bundle arguments = new Bundle();
        arguments.putString("ID", "2001");
        // the main looper is not run here: a retry queued on it would never answer
        Bundle related = new ProductsByIdLoader(context, arguments, "Related").fetch()
                .subscribeOn(Schedulers.newThread()).timeout(10, TimeUnit.SECONDS).blockingFirst();
        assertTrue(related.getBoolean("REQUEST_STATUS"));
    }
}
