package app.net.store.client.query;

import c.f.a.z;

public final class CustomerFieldsQuery implements z.Definition<z.MailingAddressQuery> {

    @Override
    public void a(z.MailingAddressQuery query) {
        query.firstName();
        query.lastName();
        query.company();
        query.address1();
        query.address2();
        query.city();
        query.province();
        query.country();
        query.countryCode();
        query.zip();
        query.phone();
    }
}
