package app.mapping;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Publisher;

public final class RetryPolicy implements Function<Flowable<Throwable>, Publisher<Object>> {

    private final long delay;
    private final TimeUnit timeUnit;
    private final float multiplier;
    private final int maxRetries;
    private final Predicate<Throwable> condition;

    private RetryPolicy(Builder builder) {
        this.delay = builder.delay;
        this.timeUnit = builder.timeUnit;
        this.multiplier = builder.multiplier;
        this.maxRetries = builder.maxRetries;
        this.condition = builder.condition;
    }

    public static Builder exponentialBackoff(long delay, TimeUnit timeUnit, float multiplier) {
        return new Builder(delay, timeUnit, multiplier);
    }

    @Override
    public Publisher<Object> apply(Flowable<Throwable> errors) {
        final AtomicInteger retries = new AtomicInteger();
        return errors.<Object>flatMap(error -> {
            if (retries.get() >= maxRetries || !condition.test(error)) {
                return Flowable.error(error);
            }
            long wait = (long) (delay * Math.pow(multiplier, retries.getAndIncrement()));
            return Flowable.timer(wait, timeUnit);
        });
    }

    public static final class Builder {

        private final long delay;
        private final TimeUnit timeUnit;
        private final float multiplier;
        private int maxRetries = Integer.MAX_VALUE;
        private Predicate<Throwable> condition = error -> true;

        private Builder(long delay, TimeUnit timeUnit, float multiplier) {
            this.delay = delay;
            this.timeUnit = timeUnit;
            this.multiplier = multiplier;
        }

        public Builder maxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public Builder retryOn(Predicate<Throwable> condition) {
            this.condition = condition;
            return this;
        }

        public RetryPolicy build() {
            return new RetryPolicy(this);
        }
    }
}
