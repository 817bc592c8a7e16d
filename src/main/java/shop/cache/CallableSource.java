/*
 * Adapts a Callable into an RxJava source. Each subscription runs the callable once, emits its
 * result as the only item, then completes.
 */
package shop.cache;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.concurrent.Callable;

class CallableSource implements ObservableOnSubscribe {

    final Callable callable;
    final ShopCache owner;

    CallableSource(ShopCache owner, Callable callable) {
        this.owner = owner;
        this.callable = callable;
    }
    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        // If call() throws, the exception leaves subscribe, and Observable.create delivers it to
        // the subscriber as onError.
        emitter.onNext(callable.call());
        emitter.onComplete();
    }
}
