package app.net.store.client.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import privaza.android.baselib.model.AddressModel;

public class Customer {

    public String id;
    public String email;
    public String password;
    public String firstName;
    public String lastName;
    public CustomerName accessToken;
    public AddressModel defaultAddress;
    public Addresses addresses;
    public List<OrderItem> orders;
    public List<String> tags;

    public Customer(String id, CustomerName accessToken, String firstName, String lastName, String email, AddressModel defaultAddress, Addresses addresses, List<OrderItem> orders, List<String> tags) {
        this.id = id;
        this.accessToken = accessToken;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.defaultAddress = defaultAddress;
        this.addresses = addresses;
        this.orders = orders;
        this.tags = tags;
    }

    public static class CustomerName {

        public String accessToken;
        public Date expiresAt;

        public CustomerName(String accessToken, Date expiresAt) {
            this.accessToken = accessToken;
            this.expiresAt = expiresAt;
        }
    }

    public static class Addresses {

        public List<AddressModel> items;

        public Addresses(List<AddressModel> items) {
            this.items = items;
        }
    }

    public static class OrderItem implements Serializable {

        public Integer id;
        public String orderNumber;
        public String status;
        public Date orderDate;
        public String trackingUrl;
        public BigDecimal totalPrice;
        public List<LineItem> lineItems;

        public OrderItem(Integer id, String orderNumber, String status, Date orderDate, String trackingUrl, BigDecimal totalPrice, List<LineItem> lineItems) {
            this.id = id;
            this.orderNumber = orderNumber;
            this.status = status;
            this.orderDate = orderDate;
            this.trackingUrl = trackingUrl;
            this.totalPrice = totalPrice;
            this.lineItems = lineItems;
        }

        public String getTrackingUrl() {
            return trackingUrl;
        }

        public Date getOrderDate() {
            return orderDate;
        }

        public BigDecimal getTotalPrice() {
            return totalPrice;
        }

        public List<LineItem> getLineItems() {
            return lineItems;
        }

        public static class LineItem implements Serializable {

            public String variantId;
            public String title;
            public Integer quantity;
            public BigDecimal price;
            public String variantTitle;

            public LineItem(String variantId, String title, Integer quantity, BigDecimal price, String variantTitle) {
                this.variantId = variantId;
                this.title = title;
                this.quantity = quantity;
                this.price = price;
                this.variantTitle = variantTitle;
            }

            public String getTitle() {
                return title;
            }

            public String getVariantTitle() {
                return variantTitle;
            }

            public Integer getQuantity() {
                return quantity;
            }

            public BigDecimal getPrice() {
                return price;
            }
        }
    }
}
