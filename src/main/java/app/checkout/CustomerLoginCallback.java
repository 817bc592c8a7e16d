/*
 * Forwards the customer lookup result to CustomerDetailsTask. A non-null customer goes to
 * sendCustomerDetails, a null customer to sendCustomerError with an empty message, and an error
 * with its exception message.
 */
package app.checkout;

import app.core.Logger;
import app.net.store.client.callback.ApiCallback;
import app.net.store.client.model.Customer;

class CustomerLoginCallback implements ApiCallback<Customer> {

    final CustomerDetailsTask owner;

    CustomerLoginCallback(CustomerDetailsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Customer customer) {
        if (customer != null) {
            Logger.log("Login success", customer.email);
            owner.sendCustomerDetails(customer);
        } else {
            owner.sendCustomerError("");
        }
    }

    @Override
    public void onError(Throwable e) {
        owner.sendCustomerError(e.getMessage());
    }
}
