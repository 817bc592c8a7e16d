// Stand-in for buy3's GraphResponse: the parsed "data" and "errors" of a GraphQL answer.
package c.f.a;

import c.f.b.a.c_2;

import java.util.Collections;
import java.util.List;

public final class GraphResponse<T> {
    private final T data;
    private final List<c_2> errors;

    public GraphResponse(T data, List<c_2> errors) {
        this.data = data;
        this.errors = errors != null ? errors : Collections.<c_2>emptyList();
    }

    public T a() {
        return data;
    }

    public List<c_2> b() {
        return errors;
    }

    public boolean c() {
        return !errors.isEmpty();
    }
}
