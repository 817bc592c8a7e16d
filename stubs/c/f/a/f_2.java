// Stand-in for buy3's CardVaultResult: b_2 = Success (the vault session id), a_2 = Failure (the exception).
package c.f.a;

public abstract class f_2 {

    public static final class a_2 extends f_2 {
        private final Exception exception;

        public a_2(Exception exception) {
            this.exception = exception;
        }

        public Exception a() {
            return exception;
        }
    }

    public static final class b_2 extends f_2 {
        private final String token;

        public b_2(String token) {
            this.token = token;
        }

        public String a() {
            return token;
        }
    }
}
