package app.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Single;

public class RetryPolicyTest {

    private static Single<String> failing(AtomicInteger tries, int failures, Throwable error) {
        return Single.defer(() -> tries.incrementAndGet() <= failures ? Single.<String>error(error) : Single.just("rates"));
    }

    private static RetryPolicy policy() {
        return RetryPolicy.exponentialBackoff(1L, TimeUnit.MILLISECONDS, 1.2f)
                .maxRetries(3)
                .retryOn(t -> t instanceof ShippingRatesException)
                .build();
    }

    @Test
    public void retriesOnlyTheChosenErrorsAndOnlyUpToTheLimit() {
        AtomicInteger tries = new AtomicInteger();
        assertEquals("rates", failing(tries, 3, new ShippingRatesException("not ready")).retryWhen(policy()).blockingGet());
        assertEquals(4, tries.get());

        ShippingRatesException notReady = new ShippingRatesException("not ready");
        tries.set(0);
        assertSame(notReady, failing(tries, 4, notReady).retryWhen(policy()).ignoreElement().blockingGet());
        assertEquals(4, tries.get());

        IllegalStateException other = new IllegalStateException();
        tries.set(0);
        assertSame(other, failing(tries, 1, other).retryWhen(policy()).ignoreElement().blockingGet());
        assertEquals(1, tries.get());
    }
}
