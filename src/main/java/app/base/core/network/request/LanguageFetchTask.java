package app.base.core.network.request;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The texts of a product in the selected language ("Title", "Description").
 * The app has no source of translated product texts, so the answer holds none and the product
 * keeps its own texts.
 */
public class LanguageFetchTask implements Callable<Bundle> {

    private final Context context;
    private final Bundle request;

    public LanguageFetchTask(Context context, Bundle request) {
        this.context = context;
        this.request = request;
    }

    public Observable<Bundle> fetch() {
        return Observable.fromCallable(this);
    }

    @Override
    public Bundle call() {
        return new Bundle();
    }
}
