package privaza.android.uncaughtexception;

public final class ExceptionIntentActions {
    public static final String ACTION_EXCEPTION = "ecommerce388.android.app.ACTION_EXCEPTION";
}
