package ecommerce.privaza.shopify.common;

import static org.junit.Assert.assertEquals;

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

import java.util.concurrent.atomic.AtomicReference;

import app.core.CartManager;
import app.parser.ProductModelParser;
import ecommerce388.android.app.R;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

    private Bundle send(Context context, int what, Bundle data) throws Exception {
        AtomicReference<Bundle> answer = new AtomicReference<>();
        Message message = Message.obtain(null, what);
        message.setData(data);
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> {
            answer.compareAndSet(null, m.getData());
            return true;
        }));
        RequestHandler.getInstance(context).sendRequest(message);
        return StandIn.await(answer);
    }

    @Test
    public void aWishListAddTogglesTheProductInAndOut() throws Exception {
        Context context = StandIn.start();
        Bundle add = new Bundle();
        add.putString("TAG", context.getString(R.string.add));
        add.putParcelable(context.getString(R.string.wish_list), new ProductModelParser(context).parseProduct(new JSONObject(
                "{\"id\":\"2001\",\"title\":\"Classic Tee\",\"variants\":[{\"id\":\"3001\",\"title\":\"S\",\"price\":\"19.99\",\"option1\":\"S\",\"available\":true}],\"images\":[]}"), "", false));
        assertEquals(CartManager.NO_ITEM_FOUND, send(context, 10, add).getInt("ID")); // was not in the list: added
        assertEquals(0, send(context, 10, add).getInt("ID")); // was first in the list: removed
        assertEquals(CartManager.NO_ITEM_FOUND, send(context, 10, add).getInt("ID"));
    }
}
