package app.mapping;

public class ShippingRatesException extends RuntimeException {

    public ShippingRatesException(String message) {
        super(message);
    }
}
