/*
 * Builds Google Pay requests for card payments tokenized through Stripe. createPaymentsClient
 * makes a client with environment value 1, and isReadyToPay asks it about the networks in
 * AppConfig.CARD_NETWORKS. createTransactionInfo sets the total and currency, and
 * createStripeRequest combines it with Stripe tokenization and the allowed networks.
 * buildPaymentRequest requires a phone number and billing address, allows prepaid cards, lists
 * every ISO country for shipping and requests the payment UI. Card network types become integer
 * ids through CARD_PRIORITY.
 */
package app.payment;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.CardRequirements;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentMethodTokenizationParameters;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.ShippingAddressRequirements;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.Wallet;
import com.shopify.buy3.pay.CardNetworkType;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.core.AppConfig;

public class WalletHelper {
    private static final BigDecimal MAX_AMOUNT = new BigDecimal("1000000");


    /**
     * Five card network types mapped to the integer ids that toCardNetworkIds passes to the card
     * requirements; the map cannot be changed after static initialization.
     */
    public static final Map<CardNetworkType, Integer> CARD_PRIORITY;

    static {
        Map<CardNetworkType, Integer> map = new HashMap(5);
        map.put(CardNetworkType.VISA, Integer.valueOf(5));
        map.put(CardNetworkType.MASTERCARD, Integer.valueOf(4));
        map.put(CardNetworkType.DISCOVER, Integer.valueOf(2));
        map.put(CardNetworkType.AMERICAN_EXPRESS, Integer.valueOf(1));
        map.put(CardNetworkType.JCB, Integer.valueOf(3));
        CARD_PRIORITY = Collections.unmodifiableMap(map);
    }


    public static PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder().setEnvironment(1).build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }


    /**
     * The publishable key and the fixed Stripe version string are sent as tokenization parameters;
     * tokenization type 1 is fixed.
     */
    public static PaymentDataRequest createStripeRequest(TransactionInfo transactionInfo, String stripePk, Set<CardNetworkType> allowedCardNetworks) {
        PaymentMethodTokenizationParameters stripeParams = PaymentMethodTokenizationParameters.newBuilder().setPaymentMethodTokenizationType(1)
                .addParameter("gateway", "stripe")
                .addParameter("stripe:publishableKey", stripePk)
                .addParameter("stripe:version", "5.1.0")
                .build();
        return buildPaymentRequest(transactionInfo, stripeParams, allowedCardNetworks);
    }

    private static PaymentDataRequest buildPaymentRequest(TransactionInfo transactionInfo, PaymentMethodTokenizationParameters tokenizationParameters, Set<CardNetworkType> allowedCardNetworks) {
        PaymentDataRequest.Builder request = PaymentDataRequest.newBuilder();

        // A phone number is required, but email and shipping address are not, although shipping
        // requirements still list countries.
        request.setPhoneNumberRequired(true).setEmailRequired(false).setShippingAddressRequired(false);
        request.setShippingAddressRequirements(ShippingAddressRequirements.newBuilder().addAllowedCountryCodes(getCountryCodes()).build());
        request.setTransactionInfo(transactionInfo);
        // Allowed payment methods come from AppConfig.CARD_NETWORKS, while the card requirements
        // use the ids derived from allowedCardNetworks.
        request.addAllowedPaymentMethods(AppConfig.CARD_NETWORKS);
        request.setCardRequirements(CardRequirements.newBuilder()
                .addAllowedCardNetworks(toCardNetworkIds(allowedCardNetworks))
                .setAllowPrepaidCards(true)
                .setBillingAddressRequired(true)
                .setBillingAddressFormat(1).build());

        request.setPaymentMethodTokenizationParameters(tokenizationParameters);
        request.setUiRequired(true);
        return request.build();
    }


    /**
     * Readiness is checked against AppConfig.CARD_NETWORKS only, not against the set given to
     * createStripeRequest. The result arrives through the returned Task.
     */
    public static Task<Boolean> isReadyToPay(PaymentsClient walletClient) {
        IsReadyToPayRequest.Builder req = IsReadyToPayRequest.newBuilder();
        for (int cardNetwork : AppConfig.CARD_NETWORKS) {
            req.addAllowedCardNetwork(cardNetwork);
        }
        return walletClient.isReadyToPay(req.build());
    }


    /**
     * Every two-letter ISO 3166 country code known to the runtime, returned as a fixed-size list.
     */
    private static Collection<String> getCountryCodes() {
        List<String> countryCodes = Arrays.asList(Locale.getISOCountries());
        return countryCodes;
    }

    /**
     * The price text is passed through unchanged, and the total price status is set to the fixed
     * value 3.
     */
    public static TransactionInfo createTransactionInfo(String priceZarl, String currencyCode) {
        TransactionInfo.Builder transaction = TransactionInfo.newBuilder();

        transaction.setTotalPriceStatus(3);
        transaction.setTotalPrice(priceZarl);
        transaction.setCurrencyCode(currencyCode);
        return transaction.build();
    }

    /**
     * Example: {VISA, JCB, null} skips the null, maps VISA to 5 and JCB to 3, and returns {5, 3}
     * in the input's iteration order. Types missing from CARD_PRIORITY are dropped, empty input
     * gives an empty set, and the result cannot be modified.
     */
    static Set<Integer> toCardNetworkIds(Set<CardNetworkType> cardNetworks) {
        Set<Integer> cardNetworkIds = new LinkedHashSet<>(cardNetworks.size());
        for (CardNetworkType objectCardNetwork : cardNetworks) {
            if (objectCardNetwork != null) {
                Integer cardNetworkId = CARD_PRIORITY.get(objectCardNetwork);
                if (cardNetworkId != null) {
                    cardNetworkIds.add(cardNetworkId);
                }
            }
        }
        return Collections.unmodifiableSet(cardNetworkIds);
    }

}
