package app.commerce.client.data.model;

import com.shopify.buy3.pay.CardNetworkType;

import java.util.Set;

public class Publication {

    public String name;
    public Set<CardNetworkType> paymentMethods;
    public String countryCode;
    public String domain;

    public Publication(String name, Set<CardNetworkType> paymentMethods, String countryCode, String domain) {
        this.name = name;
        this.paymentMethods = paymentMethods;
        this.countryCode = countryCode;
        this.domain = domain;
    }
}
