package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.mapping.AppContextHolder;
import app.net.store.client.callback.ModelCallback;
import c.f.a.z;
import ecommerce.privaza.shopify.common.SDKUtility;
import privaza.android.baselib.model.ResponseModel;
import support.StandIn;

@RunWith(RobolectricTestRunner.class)
public class RequestModelLoaderTest {

    private Object logIn(String email, String password) throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        new RequestModelLoader(AppContextHolder.getInstance(), SDKUtility.graphClient())
                .fetchRequestModel(new z.ab(email, password), new ModelCallback<z._a>() {
                    @Override
                    public void onResponse(z._a token) {
                        answer.set(token);
                    }

                    @Override
                    public void onError(Throwable error, ResponseModel responseModel) {
                        answer.set(responseModel);
                    }
                });
        return StandIn.await(answer);
    }

    @Test
    public void logInGivesAnAccessTokenAndAWrongPasswordTheErrorCode() throws Exception {
        StandIn.start();
        z._a token = (z._a) logIn("alice@example.com", "alice-pass-1");
        assertFalse(token.b().isEmpty());
        assertTrue(token.c().a().getTime() > System.currentTimeMillis());

        ResponseModel refused = (ResponseModel) logIn("alice@example.com", "wrong");
        assertEquals("UNIDENTIFIED_CUSTOMER", refused.getResponseCodeString());
    }
}
