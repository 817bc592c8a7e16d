/*
 * Holds the layout resource id that ExceptionActivity passes to setContentView.
 */
package privaza.android.uncaughtexception;

public final class ExceptionLayoutIds {
    public static final int exception_handle = 2131558537;
}
