// Stand-in for buy3-pay-support's CardNetworkType: the card networks Google Pay can take, looked up by name.
package com.shopify.buy3.pay;

public enum CardNetworkType {
    VISA, MASTERCARD, DISCOVER, AMERICAN_EXPRESS, JCB;

    public static CardNetworkType findByName(String name) {
        for (CardNetworkType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
