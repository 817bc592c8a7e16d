package ecommerce388.android.app.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppConfig;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce388.android.app.R;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ShopManagerTest {

    private Message request(Context context) {
        Message message = Message.obtain(null, 10);
        Bundle data = new Bundle();
        data.putString("TAG", context.getString(R.string.list));
        message.setData(data);
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()));
        return message;
    }

    @Test
    public void aRequestIsDroppedUntilAPlatformIsSet() throws Exception {
        Context context = StandIn.start();
        String platform = AppConfig.clientBasicInfo.getPlatform();
        try {
            AppConfig.clientBasicInfo.setPlatform("");
            assertFalse(ShopManager.getInstance().handleMessage(context, request(context)));
            AppConfig.clientBasicInfo.setPlatform("shopify");
            assertTrue(ShopManager.getInstance().handleMessage(context, request(context)));
        } finally {
            AppConfig.clientBasicInfo.setPlatform(platform);
        }
    }

    @Test
    public void anEcommAnswerWithoutSettingsIsStored() throws Exception {
        Context context = StandIn.start();
        Utility.getInstance(context).clearEcomData();
        JSONObject ecomm = StandIn.ecomm();
        ecomm.remove("settings");
        ShopManager.getInstance().saveEcommerceData(context, ecomm);
        assertTrue(Utility.getInstance(context).isEcomDataAvial());
    }
}
