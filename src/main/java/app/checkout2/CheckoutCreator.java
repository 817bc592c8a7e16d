/*
 * Builds the input for a new checkout from cart lines, extra attributes, integration settings, an
 * optional email and an optional address, and submits it through CheckoutMutator. Line items,
 * attributes, note and email are gathered first, and each optional field is set on the input only
 * when it has a value. The response is mapped to a Checkout. A NetworkException is turned into a
 * ServiceException with the same message, while other errors pass through.
 */
package app.checkout2;

import android.text.TextUtils;

import buy.graph.client.GraphClient;
import c.f.a.z;
import c.f.b.a.d_2;

import app.model.Checkout;
import app.model.ServiceException;
import app.data.CheckoutMutator;
import app.data.NetworkException;
import app.mapping.ShopifyMapper;
import app.mapping.Validator;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import privaza.android.baselib.model.IntegrationsModel;

public final class CheckoutCreator {

    private final CheckoutMutator client;

    public CheckoutCreator(GraphClient graphClient) {
        client = new CheckoutMutator(graphClient);
    }

    /**
     * Creates a new checkout.
     *
     * @param lineItems       The Checkout line items.
     * @return a new checkout
     */


    public Single<Checkout> createCheckout(z.xa shippingAddress,
                                        List<Checkout.CheckoutLineItem> lineItems,
                                        z.zc shipping_address,
                                        String email,
                                        ArrayList<IntegrationsModel> integrations,
                                        HashMap<String, String> tags_array)
    {
        //Validate the given input.
        Validator.checkNotEmpty(lineItems, "lineItems can't be empty");

        List<z.pa> lineItemInputs = new ArrayList<>();

        // Stays empty unless an integration of type note supplies a value; with several note
        // entries the last one wins.
        String note = "";


        // Each cart line gives one input built from its quantity and variant id. A non-empty
        // properties map is copied pair by pair onto that input; the pair order follows HashMap
        // iteration, not insertion order.
        for (int index = 0; index < lineItems.size(); index++) {
            Checkout.CheckoutLineItem lineItem = lineItems.get(index);
            z.pa lineItemInput = new z.pa(lineItem.quantity, new d_2(lineItem.variantId));

            HashMap<String, String> properties = lineItem.properties;
            if (properties != null && properties.size() > 0) {
                List<z.k_2> properties_array = new ArrayList<>();
                Iterator<String> iterator = (Iterator<String>) properties.keySet().iterator();
                while (iterator.hasNext()) {
                    String k = iterator.next();
                    properties_array.add(new z.k_2(k, properties.get(k)));
                }
                lineItemInput.a(properties_array);
            }

            lineItemInputs.add(lineItemInput);

        }

        List<z.k_2> checkoutAttributes = new ArrayList<>();

        // Caller-supplied tags become checkout attributes first, and integration values are
        // appended after them.
        if (tags_array != null && tags_array.size() > 0) {
            Iterator<String> iterator = (Iterator<String>) tags_array.keySet().iterator();
            while (iterator.hasNext()) {
                String k = iterator.next();
                checkoutAttributes.add(new z.k_2(k, tags_array.get(k)));
            }

        }

        if (integrations != null && integrations.size() > 0) {
            for (int index = 0; index < integrations.size(); index++) {
                IntegrationsModel tag = integrations.get(index);
                // A null type would make this String switch throw NullPointerException. Types
                // other than the three below are ignored.
                switch (tag.getType()) {
                    case "note": {
                        String note_value = tag.getValue();
                        note = note_value;
                    }
                    break;
                    case "checkbox": {
                        // A checkbox adds an attribute keyed by its id unless the value is empty
                        // or DO_NOT_TRACK. Example: the value yes adds (id, yes), while
                        // DO_NOT_TRACK adds nothing.
                        if (!TextUtils.isEmpty(tag.getValue())
                                && !tag.getValue().equals("DO_NOT_TRACK")) {
                            String k = tag.getId();
                            checkoutAttributes.add(new z.k_2(k, tag.getValue()));
                        }

                    }
                    break;
                    // Local delivery adds its id and value whenever the value is non-empty.
                    case "local_delivery": {
                        if (!TextUtils.isEmpty(tag.getValue())) {
                            String k = tag.getId();
                            checkoutAttributes.add(new z.k_2(k, tag.getValue()));
                        }
                    }
                    break;

                }

            }

        }

        z.J input = new z.J();
        input.b(lineItemInputs);
        // An empty attribute list, an empty note and an empty email are left off the input rather
        // than sent as empty values.
        if (checkoutAttributes.size() > 0) {
            input.a(checkoutAttributes);
        }
        if (!TextUtils.isEmpty(note)) {
            input.b(note);
        }
        if (!TextUtils.isEmpty(email)) {
            input.a(email);
        }
        // shipping_address is added only when present. Both branches then send the same request
        // and pass shippingAddress into the request callback.
        if (shipping_address != null) {
            input.a(shipping_address);
            final z.J checkoutInput = input;
            return client.createCheckout(checkoutInput, request -> {
                request.a(shippingAddress);
                request.a((z.Fa) query -> {
                    query.a();
                    query.b();
                });
            }).map(ShopifyMapper::toCheckout)
                    .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
                            : e));
        } else {
            final z.J checkoutInput = input;
            return client.createCheckout(checkoutInput, request -> {
                request.a(shippingAddress);
                request.a((z.Fa) query -> {
                    query.a();
                    query.b();
                });
            }).map(ShopifyMapper::toCheckout)
                    .onErrorResumeNext(e -> Single.error(e instanceof NetworkException ? new ServiceException(e.getMessage())
                            : e));

        }

    }
}
