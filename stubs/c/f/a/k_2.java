// Stand-in for buy3's GraphCallResult: b_2 = Success (the response), a_2 = Failure (the GraphError).
package c.f.a;

public abstract class k_2<T> {

    public static final class a_2<T> extends k_2<T> {
        private final p error;

        public a_2(p error) {
            this.error = error;
        }

        public p a() {
            return error;
        }
    }

    public static final class b_2<T> extends k_2<T> {
        private final GraphResponse<T> response;

        public b_2(GraphResponse<T> response) {
            this.response = response;
        }

        public GraphResponse<T> a() {
            return response;
        }
    }
}
