package app.mapping;

import android.text.TextUtils;

import java.util.Collection;

public final class Validator {

    private Validator() {
    }

    public static void checkNotEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(Object value, String message) {
        if (value == null || (value instanceof Collection && ((Collection) value).isEmpty())) {
            throw new IllegalArgumentException(message);
        }
    }
}
