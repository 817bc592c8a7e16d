package ecommerce.privaza.shopify.common;

public interface Config {
}
