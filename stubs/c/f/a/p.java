// Stand-in for buy3's GraphError: b_2 = HttpError, c_2 = NetworkError, d_2 = ParseError.
package c.f.a;

public class p extends Exception {

    public p(String message, Throwable cause) {
        super(message, cause);
    }

    public static class b_2 extends p {
        public b_2(int code, String message) {
            super("HTTP(" + code + ") " + message, null);
        }
    }

    public static class c_2 extends p {
        public c_2(Throwable cause) {
            super("Failed to execute GraphQL http request", cause);
        }
    }

    public static class d_2 extends p {
        public d_2(Throwable cause) {
            super("Failed to parse GraphQL http response", cause);
        }
    }
}
