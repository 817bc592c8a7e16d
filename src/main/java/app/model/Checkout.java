package app.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import privaza.android.baselib.model.ImageInfo;

public class Checkout {

    public String id;
    public boolean ready;
    public String url;
    public String currencyCode;
    public boolean requiresShipping;
    public List<CheckoutLineItem> lineItems;
    public DeliveryOptions availableShippingRates;
    public ShippingRate shippingRate;
    public BigDecimal taxAmount;
    public BigDecimal subtotalPrice;
    public BigDecimal totalPrice;
    public boolean taxIncluded;
    public String paymentDue;
    public Discount order;
    public CheckoutAddress shippingAddress;
    public List<GiftCard> giftCards;
    public List<LineItem> shippingLines;

    public Checkout(String id, boolean ready, String url, String currencyCode, boolean requiresShipping,
                    List<CheckoutLineItem> lineItems, DeliveryOptions availableShippingRates, ShippingRate shippingRate,
                    BigDecimal taxAmount, BigDecimal subtotalPrice, BigDecimal totalPrice, boolean taxIncluded,
                    String paymentDue, Discount order, CheckoutAddress shippingAddress, List<GiftCard> giftCards,
                    List<LineItem> shippingLines) {
        this.id = id;
        this.ready = ready;
        this.url = url;
        this.currencyCode = currencyCode;
        this.requiresShipping = requiresShipping;
        this.lineItems = lineItems;
        this.availableShippingRates = availableShippingRates;
        this.shippingRate = shippingRate;
        this.taxAmount = taxAmount;
        this.subtotalPrice = subtotalPrice;
        this.totalPrice = totalPrice;
        this.taxIncluded = taxIncluded;
        this.paymentDue = paymentDue;
        this.order = order;
        this.shippingAddress = shippingAddress;
        this.giftCards = giftCards;
        this.shippingLines = shippingLines;
    }

    public static class CheckoutLineItem implements Serializable {

        public String variantId;
        public String productId;
        public String title;
        public String variantTitle;
        public int quantity;
        public List<LineItem> offers;
        public BigDecimal price;
        public ImageInfo image;
        public HashMap<String, String> properties;

        public CheckoutLineItem(String variantId, String productId, String title, String variantTitle, int quantity,
                                List<LineItem> offers, BigDecimal price, ImageInfo image, HashMap<String, String> properties) {
            this.variantId = variantId;
            this.productId = productId;
            this.title = title;
            this.variantTitle = variantTitle;
            this.quantity = quantity;
            this.offers = offers;
            this.price = price;
            this.image = image;
            this.properties = properties;
        }
    }

    public static class LineItem implements Serializable {

        public String title;
        public String amount;
        public List<ScriptDiscount> messages;

        public LineItem(String title, String amount, List<ScriptDiscount> messages) {
            this.title = title;
            this.amount = amount;
            this.messages = messages;
        }
    }

    public static class ScriptDiscount implements Serializable {

        public String text;

        public ScriptDiscount(String text) {
            this.text = text;
        }
    }

    public static class DeliveryOptions {

        public boolean ready;
        public List<ShippingRate> rates;

        public DeliveryOptions(boolean ready, List<ShippingRate> rates) {
            this.ready = ready;
            this.rates = rates;
        }
    }

    public static class ShippingRate implements Serializable {

        public String handle;
        public BigDecimal price;
        public String title;

        public ShippingRate(String handle, BigDecimal price, String title) {
            this.handle = handle;
            this.price = price;
            this.title = title;
        }
    }

    public static class Discount {

        public Integer number;
        public Date processedAt;
        public String status;

        public Discount(Integer number, Date processedAt, String status) {
            this.number = number;
            this.processedAt = processedAt;
            this.status = status;
        }
    }

    public static class CheckoutAddress {

        public String id;
        public String address1;
        public String address2;
        public String phone;
        public String company;
        public String firstName;
        public String lastName;
        public String zip;
        public String country;
        public String city;
        public String province;
        public String countryCode;

        public CheckoutAddress(String id, String address1, String address2, String phone, String company,
                               String firstName, String lastName, String zip, String country, String city,
                               String province, String countryCode) {
            this.id = id;
            this.address1 = address1;
            this.address2 = address2;
            this.phone = phone;
            this.company = company;
            this.firstName = firstName;
            this.lastName = lastName;
            this.zip = zip;
            this.country = country;
            this.city = city;
            this.province = province;
            this.countryCode = countryCode;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getCity() {
            return city;
        }

        public String getProvince() {
            return province;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getCompany() {
            return company;
        }

        public String getZip() {
            return zip;
        }
    }

    public static class GiftCard {

        public String id;
        public String lastCharacters;
        public BigDecimal balance;
        public BigDecimal amountUsed;

        public GiftCard(String id, String lastCharacters, BigDecimal balance, BigDecimal amountUsed) {
            this.id = id;
            this.lastCharacters = lastCharacters;
            this.balance = balance;
            this.amountUsed = amountUsed;
        }
    }
}
