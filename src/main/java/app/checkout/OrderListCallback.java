/*
 * Hands the order-list request result back to OrderHistoryHandler. A list goes to sendOrders, and
 * the error's message text, possibly null, goes to sendError.
 */
package app.checkout;

import app.net.store.client.callback.ApiCallback;

import java.util.List;

import app.net.store.client.model.Customer;

class OrderListCallback implements ApiCallback<List<Customer.OrderItem>> {
    final OrderHistoryHandler handler;

    OrderListCallback(final OrderHistoryHandler handler) {
        this.handler = handler;
    }


    @Override
    public void onResponse(List<Customer.OrderItem> response) {
        handler.sendOrders(response);
    }

    @Override
    public void onError(Throwable error) {
        handler.sendError(error.getMessage());
    }
}
