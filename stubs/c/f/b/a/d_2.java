// Stand-in for buy3's com.shopify.graphql.support.ID: a GraphQL ID value.
package c.f.b.a;

import java.io.Serializable;

public class d_2 implements Serializable {
    private final String id;

    public d_2(String id) {
        if (id == null) {
            throw new IllegalArgumentException("id can't be null");
        }
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof d_2 && ((d_2) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
