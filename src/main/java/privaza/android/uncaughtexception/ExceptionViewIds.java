/*
 * Holds view ids for the error screen; ExceptionActivity finds its button with one.
 */
package privaza.android.uncaughtexception;

public final class ExceptionViewIds {

    public static final int button = 2131362014;
    public static final int error = 2131362241;
}
