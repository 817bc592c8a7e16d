package shop.cache;

import g.b.e_2;
import g.b.f_2;

import java.util.concurrent.Callable;

class CallableSource implements f_2 {

    final Callable callable;
    final ShopCache owner;

    CallableSource(ShopCache owner, Callable callable) {
        this.owner = owner;
        this.callable = callable;
    }
    @Override
    public void subscribe(e_2 emitter) throws Exception {
        emitter.onNext(callable.call());
        emitter.onComplete();
    }
}
