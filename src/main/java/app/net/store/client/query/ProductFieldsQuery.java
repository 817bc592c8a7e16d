package app.net.store.client.query;

import c.f.a.z;

public final class ProductFieldsQuery implements z.Db {

    @Override
    public void a(z.CustomerQuery query) {
        query.id();
        query.firstName();
        query.lastName();
        query.email();
        query.tags();
        query.defaultAddress(new CustomerFieldsQuery());
        query.addresses(250, addresses -> addresses.edges(edge -> edge.node(new CustomerFieldsQuery())));
        query.a(args -> {
            args.a(250);
            args.a(true);
        }, new ItemFieldsQuery());
    }
}
