package app.mapping;

import android.content.Context;
import android.os.Handler;

public final class AppContextHolder {

    private static AppContextHolder instance;

    private final Handler handler;

    private AppContextHolder(Handler handler) {
        this.handler = handler;
    }

    public static void init(Context context) {
        instance = new AppContextHolder(new Handler(context.getMainLooper()));
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
