/*
 * Handles a customer lookup result for CustomerLoginHandler. A non-null customer is stored, and a
 * null customer is reported with an empty error. On failure, the handler falls back to the
 * customer given at construction: it saves that customer's addresses and default address if there
 * is at least one address, and otherwise reports the exception message.
 */
package app.checkout;

import app.core.Logger;
import app.net.store.client.callback.ApiCallback;
import app.net.store.client.model.Customer;

class CustomerAddressCallback implements ApiCallback<Customer> {

    final CustomerLoginHandler owner;
    final Customer customer;

    CustomerAddressCallback(CustomerLoginHandler owner, Customer customer) {
        this.owner = owner;
        this.customer = customer;
    }

    @Override
    public void onResponse(Customer customer) {
        if (customer != null) {
            Logger.log("Login success", customer.email);
            owner.storeCustomer(customer);
        } else {
            owner.reportError("");
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.customer != null) {
            // Both a null and an empty item list count as no addresses and lead to reportError.
            if (this.customer.addresses.items != null && this.customer.addresses.items.size()>0) {
                owner.saveAddresses(this.customer.addresses.items, this.customer.defaultAddress);
            } else {
                owner.reportError(e.getMessage());
            }
        } else {
            owner.reportError(e.getMessage());
        }

    }
}
