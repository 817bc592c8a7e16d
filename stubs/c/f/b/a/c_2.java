// Stand-in for buy3's com.shopify.graphql.support.Error: one entry of a GraphQL answer's "errors" list.
package c.f.b.a;

public class c_2 {
    private final String message;

    public c_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
