package app.mapping;

import java.util.ArrayList;
import java.util.List;

public final class Util {

    public interface Mapper<T, R> {
        R map(T item);
    }

    private Util() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    public static <T, R> List<R> mapItems(List<T> items, Mapper<T, R> mapper) {
        List<R> result = new ArrayList<>();
        for (T item : items) {
            result.add(mapper.map(item));
        }
        return result;
    }
}
