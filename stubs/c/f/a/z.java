// Stand-in for buy3's Storefront: query builders that render GraphQL documents, input objects, enums and the response types read from the JSON answer.
package c.f.a;

import c.f.b.a.d_2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class z {

    private z() {
    }

    public static re a(se definition) {
        re query = new re();
        definition.a(query);
        return query;
    }

    public static MutationQuery a(Xc definition) {
        MutationQuery query = new MutationQuery();
        definition.a(query);
        return query;
    }

    public interface Definition<Q> {
        void a(Q query);
    }

    interface Factory<T> {
        T make();
    }

    interface Reader<T> {
        T read(JsonObject json);
    }

    static String literal(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof String || value instanceof d_2) {
            return new JsonPrimitive(value.toString()).toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof List) {
            StringBuilder text = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (text.length() > 1) {
                    text.append(',');
                }
                text.append(literal(item));
            }
            return text.append(']').toString();
        }
        return value.toString();
    }

    static String arguments(Object... namesAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                text.append(text.length() == 0 ? "(" : ",").append(namesAndValues[i]).append(':').append(literal(namesAndValues[i + 1]));
            }
        }
        return text.length() == 0 ? "" : text.append(')').toString();
    }

    public abstract static class Query<Q extends Query<Q>> {
        private final StringBuilder text = new StringBuilder();

        Query(String... alwaysAsked) {
            for (String field : alwaysAsked) {
                add(field);
            }
        }

        @SuppressWarnings("unchecked")
        final Q add(String field, String arguments, Query<?> selection) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(field).append(arguments);
            if (selection != null) {
                text.append('{').append(selection.text).append('}');
            }
            return (Q) this;
        }

        final Q add(String field) {
            return add(field, "", null);
        }

        final <S extends Query<S>> Q add(String field, String arguments, S selection, Definition<? super S> definition) {
            definition.a(selection);
            return add(field, arguments, selection);
        }

        final <S extends Query<S>> Q on(String type, S selection, Definition<? super S> definition) {
            definition.a(selection);
            return add("... on " + type, "", selection);
        }

        final String selection() {
            return text.toString();
        }
    }

    public abstract static class Arguments<A extends Arguments<A>> {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        final A put(String name, Object value) {
            if (value == null) {
                values.remove(name);
            } else {
                values.put(name, value);
            }
            return (A) this;
        }

        @Override
        public String toString() {
            List<Object> namesAndValues = new ArrayList<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                namesAndValues.add(entry.getKey());
                namesAndValues.add(entry.getValue());
            }
            return arguments(namesAndValues.toArray());
        }
    }

    public abstract static class Input<I extends Input<I>> {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        final I put(String name, Object value) {
            values.put(name, value);
            return (I) this;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("{");
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                if (text.length() > 1) {
                    text.append(',');
                }
                text.append(entry.getKey()).append(':').append(literal(entry.getValue()));
            }
            return text.append('}').toString();
        }
    }

    public abstract static class Response {
        final JsonObject json;

        Response(JsonObject json) {
            this.json = json;
        }

        final JsonElement get(String field) {
            JsonElement value = json.get(field);
            return value == null || value.isJsonNull() ? null : value;
        }

        final String string(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsString();
        }

        final Boolean bool(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsBoolean();
        }

        final Integer integer(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsInt();
        }

        final Double number(String field) {
            JsonElement value = get(field);
            return value == null ? null : value.getAsDouble();
        }

        final d_2 id(String field) {
            String value = string(field);
            return value == null ? null : new d_2(value);
        }

        final DateTime date(String field) {
            String value = string(field);
            return value == null ? null : new DateTime(value);
        }

        final <E extends Enum<E>> E enumValue(String field, Class<E> type) {
            String value = string(field);
            if (value == null) {
                return null;
            }
            try {
                return Enum.valueOf(type, value);
            } catch (IllegalArgumentException e) {
                return Enum.valueOf(type, "UNKNOWN_VALUE");
            }
        }

        final <T> T object(String field, Reader<T> reader) {
            JsonElement value = get(field);
            return value == null ? null : reader.read(value.getAsJsonObject());
        }

        final <T> List<T> list(String field, Reader<T> reader) {
            JsonElement value = get(field);
            if (value == null) {
                return null;
            }
            List<T> items = new ArrayList<>();
            for (JsonElement item : value.getAsJsonArray()) {
                items.add(item.isJsonNull() ? null : reader.read(item.getAsJsonObject()));
            }
            return items;
        }

        final List<String> strings(String field) {
            JsonElement value = get(field);
            if (value == null) {
                return null;
            }
            List<String> items = new ArrayList<>();
            for (JsonElement item : value.getAsJsonArray()) {
                items.add(item.isJsonNull() ? null : item.getAsString());
            }
            return items;
        }

        final <E extends Enum<E>> List<E> enumValues(String field, Class<E> type) {
            List<String> names = strings(field);
            if (names == null) {
                return null;
            }
            List<E> items = new ArrayList<>();
            for (String name : names) {
                try {
                    items.add(Enum.valueOf(type, name));
                } catch (IllegalArgumentException e) {
                    items.add(Enum.valueOf(type, "UNKNOWN_VALUE"));
                }
            }
            return items;
        }
    }

    public static final class DateTime {
        private final String text;

        DateTime(String text) {
            this.text = text;
        }

        public Date a() {
            String iso = text.replaceFirst("\\.\\d+", "");
            iso = iso.endsWith("Z") ? iso.substring(0, iso.length() - 1) + "+0000" : iso.replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
            try {
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(iso);
            } catch (ParseException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public enum Nd {
        BEST_SELLING, CREATED, MANUAL, PRICE, TITLE
    }

    public enum Xa {
        TOP
    }

    public enum Ya {
        ADP, AED, AFA, AFN, ALL, AMD, ANG, AOA, ARS, ATS, AUD, AWG, AYM, AZM, AZN, BAM, BBD, BDT, BEF, BGL, BGN, BHD,
        BIF, BMD, BND, BOB, BOV, BRL, BSD, BTN, BWP, BYB, BYN, BYR, BZD, CAD, CDF, CHE, CHF, CHW, CLF, CLP, CNY, COP,
        COU, CRC, CSD, CUC, CUP, CVE, CYP, CZK, DEM, DJF, DKK, DOP, DZD, EEK, EGP, ERN, ESP, ETB, EUR, FIM, FJD, FKP,
        FRF, GBP, GEL, GHC, GHS, GIP, GMD, GNF, GRD, GTQ, GWP, GYD, HKD, HNL, HRK, HTG, HUF, IDR, IEP, ILS, INR, IQD,
        IRR, ISK, ITL, JMD, JOD, JPY, KES, KGS, KHR, KMF, KPW, KRW, KWD, KYD, KZT, LAK, LBP, LKR, LRD, LSL, LTL, LUF,
        LVL, LYD, MAD, MDL, MGA, MGF, MKD, MMK, MNT, MOP, MRO, MRU, MTL, MUR, MVR, MWK, MXN, MXV, MYR, MZM, MZN, NAD,
        NGN, NIO, NLG, NOK, NPR, NZD, OMR, PAB, PEN, PGK, PHP, PKR, PLN, PTE, PYG, QAR, ROL, RON, RSD, RUB, RUR, RWF,
        SAR, SBD, SCR, SDD, SDG, SEK, SGD, SHP, SIT, SKK, SLE, SLL, SOS, SRD, SRG, SSP, STD, STN, SVC, SYP, SZL, THB,
        TJS, TMM, TMT, TND, TOP, TPE, TRL, TRY, TTD, TWD, TZS, UAH, UGX, USD, USN, USS, UYI, UYU, UZS, VEB, VED, VEF,
        VES, VND, VUV, WST, XAD, XAF, XAG, XAU, XBA, XBB, XBC, XBD, XCD, XCG, XDR, XFO, XFU, XOF, XPD, XPF, XPT, XSU,
        XTS, XUA, XXX, YER, YUM, ZAR, ZMK, ZMW, ZWD, ZWG, ZWL, ZWN, ZWR,
        UNKNOWN_VALUE
    }

    public enum CardBrand {
        AMERICAN_EXPRESS, DINERS_CLUB, DISCOVER, JCB, MASTERCARD, VISA, UNKNOWN_VALUE
    }

    public enum CountryCode {
        AC, AD, AE, AF, AG, AI, AL, AM, AO, AQ, AR, AS, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH, BI, BJ, BL,
        BM, BN, BO, BQ, BR, BS, BT, BV, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL, CM, CN, CO, CR, CU, CV, CW,
        CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE, EG, EH, ER, ES, ET, FI, FJ, FK, FM, FO, FR, GA, GB, GD, GE, GF,
        GG, GH, GI, GL, GM, GN, GP, GQ, GR, GS, GT, GU, GW, GY, HK, HM, HN, HR, HT, HU, ID, IE, IL, IM, IN, IO, IQ,
        IR, IS, IT, JE, JM, JO, JP, KE, KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK, LR, LS, LT, LU,
        LV, LY, MA, MC, MD, ME, MF, MG, MH, MK, ML, MM, MN, MO, MP, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC,
        NE, NF, NG, NI, NL, NO, NP, NR, NU, NZ, OM, PA, PE, PF, PG, PH, PK, PL, PM, PN, PR, PS, PT, PW, PY, QA, RE,
        RO, RS, RU, RW, SA, SB, SC, SD, SE, SG, SH, SI, SJ, SK, SL, SM, SN, SO, SR, SS, ST, SV, SX, SY, SZ, TA, TC,
        TD, TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT, TV, TW, TZ, UA, UG, UM, US, UY, UZ, VA, VC, VE, VG, VI, VN,
        VU, WF, WS, XK, YE, YT, ZA, ZM, ZW, ZZ,
        UNKNOWN_VALUE
    }

    public enum WeightUnit {
        GRAMS, KILOGRAMS, OUNCES, POUNDS, UNKNOWN_VALUE
    }

    public enum CustomerErrorCode {
        ALREADY_ENABLED, BAD_DOMAIN, BLANK, CONTAINS_HTML_TAGS, CONTAINS_URL, CUSTOMER_DISABLED, INVALID,
        INVALID_MULTIPASS_REQUEST, NOT_FOUND, PASSWORD_STARTS_OR_ENDS_WITH_WHITESPACE, TAKEN, TOKEN_INVALID,
        TOO_LONG, TOO_SHORT, UNIDENTIFIED_CUSTOMER, UNKNOWN_VALUE
    }

    public static final class J extends Input<J> {
        public J a(String email) {
            return put("email", email);
        }

        public J a(List<k_2> customAttributes) {
            return put("customAttributes", customAttributes);
        }

        public J a(zc shippingAddress) {
            return put("shippingAddress", shippingAddress);
        }

        public J b(String note) {
            return put("note", note);
        }

        public J b(List<pa> lineItems) {
            return put("lineItems", lineItems);
        }
    }

    public static final class pa extends Input<pa> {
        public pa(Integer quantity, d_2 variantId) {
            put("quantity", quantity);
            put("variantId", variantId);
        }

        public pa a(List<k_2> customAttributes) {
            return put("customAttributes", customAttributes);
        }
    }

    public static final class k_2 extends Input<k_2> {
        public k_2(String key, String value) {
            put("key", key);
            put("value", value);
        }
    }

    public static final class zc extends Input<zc> {
        public zc a(String address1) {
            return put("address1", address1);
        }

        public zc b(String address2) {
            return put("address2", address2);
        }

        public zc c(String city) {
            return put("city", city);
        }

        public zc d(String company) {
            return put("company", company);
        }

        public zc e(String country) {
            return put("country", country);
        }

        public zc f(String firstName) {
            return put("firstName", firstName);
        }

        public zc g(String lastName) {
            return put("lastName", lastName);
        }

        public zc h(String phone) {
            return put("phone", phone);
        }

        public zc i(String province) {
            return put("province", province);
        }

        public zc j(String zip) {
            return put("zip", zip);
        }
    }

    public static final class ab extends Input<ab> {
        public ab(String email, String password) {
            put("email", email);
            put("password", password);
        }
    }

    public static final class wb extends Input<wb> {
        public wb(String email, String password) {
            put("email", email);
            put("password", password);
        }

        public wb a(String firstName) {
            return put("firstName", firstName);
        }

        public wb b(String lastName) {
            return put("lastName", lastName);
        }

        public wb c(String phone) {
            return put("phone", phone);
        }
    }

    public static final class Pc extends Input<Pc> {
        public Pc(String amount, Ya currencyCode) {
            put("amount", amount);
            put("currencyCode", currencyCode);
        }
    }

    public static final class Wa extends Input<Wa> {
        public Wa(Pc paymentAmount, String idempotencyKey, zc billingAddress, String vaultId) {
            put("paymentAmount", paymentAmount);
            put("idempotencyKey", idempotencyKey);
            put("billingAddress", billingAddress);
            put("vaultId", vaultId);
        }
    }

    public static final class Je extends Input<Je> {
        public Je(Pc paymentAmount, String idempotencyKey, zc billingAddress, String type, String paymentData) {
            put("paymentAmount", paymentAmount);
            put("idempotencyKey", idempotencyKey);
            put("billingAddress", billingAddress);
            put("type", type);
            put("paymentData", paymentData);
        }

        public Je a(String identifier) {
            return put("identifier", identifier);
        }
    }

    public interface se extends Definition<re> {
    }

    public interface Xc extends Definition<MutationQuery> {
    }

    public interface _c extends Definition<NodeQuery> {
    }

    public interface Oa extends Definition<CollectionQuery> {
    }

    public interface Bd extends Definition<PageInfoQuery> {
    }

    public interface Td extends Definition<ProductEdgeQuery> {
    }

    public interface be extends Definition<ProductQuery> {
    }

    public interface rc extends Definition<qc> {
    }

    public interface xa extends Definition<CheckoutQuery> {
    }

    public interface Fa extends Definition<CheckoutUserErrorQuery> {
    }

    public interface Fd extends Definition<PaymentQuery> {
    }

    public interface Db extends Definition<CustomerQuery> {
    }

    public interface Ge extends Definition<ShopQuery> {
    }

    public interface hb extends Definition<CustomerAccessTokenQuery> {
    }

    public interface Mb extends Definition<CustomerUserErrorQuery> {
    }

    public interface Xe extends Definition<UserErrorQuery> {
    }

    public interface V extends Definition<CheckoutPayloadQuery> {
    }

    public interface Ca extends Definition<CheckoutPayloadQuery> {
    }

    public interface ea extends Definition<CheckoutPayloadQuery> {
    }

    public interface kb extends Definition<CustomerAccessTokenRenewPayloadQuery> {
    }

    public interface sb extends Definition<CustomerAddressDeletePayloadQuery> {
    }

    public interface Gb extends Definition<CustomerRecoverPayloadQuery> {
    }

    public static final class re extends Query<re> {
        re() {
        }

        public re a(d_2 id, _c definition) {
            return add("node", arguments("id", id), new NodeQuery(), definition);
        }

        public re a(List<d_2> ids, _c definition) {
            return add("nodes", arguments("ids", ids), new NodeQuery(), definition);
        }

        public re a(String handle, Oa definition) {
            return add("collectionByHandle", arguments("handle", handle), new CollectionQuery(), definition);
        }

        public re a(String handle, be definition) {
            return add("productByHandle", arguments("handle", handle), new ProductQuery(), definition);
        }

        public re a(String customerAccessToken, Db definition) {
            return add("customer", arguments("customerAccessToken", customerAccessToken), new CustomerQuery(), definition);
        }

        public re a(Definition<QueryRootProductsArguments> argumentsDefinition, Definition<ProductConnectionQuery> definition) {
            QueryRootProductsArguments args = new QueryRootProductsArguments();
            argumentsDefinition.a(args);
            return add("products", args.toString(), new ProductConnectionQuery(), definition);
        }

        public re a(Ge definition) {
            return add("shop", "", new ShopQuery(), definition);
        }

        @Override
        public String toString() {
            return "{" + selection() + "}";
        }
    }

    public static final class QueryRootProductsArguments extends Arguments<QueryRootProductsArguments> {
        public QueryRootProductsArguments a(Integer first) {
            return put("first", first);
        }

        public QueryRootProductsArguments b(String after) {
            return put("after", after);
        }

        public QueryRootProductsArguments c(String query) {
            return put("query", query);
        }
    }

    public static final class MutationQuery extends Query<MutationQuery> {
        MutationQuery() {
        }

        public MutationQuery a(d_2 checkoutId, Wa payment, Definition<CheckoutPayloadQuery> definition) {
            return add("checkoutCompleteWithCreditCardV2", arguments("checkoutId", checkoutId, "payment", payment), new CheckoutPayloadQuery(), definition);
        }

        public MutationQuery a(d_2 checkoutId, Je payment, Definition<CheckoutPayloadQuery> definition) {
            return add("checkoutCompleteWithTokenizedPaymentV2", arguments("checkoutId", checkoutId, "payment", payment), new CheckoutPayloadQuery(), definition);
        }

        public MutationQuery a(J input, Definition<CheckoutPayloadQuery> definition) {
            return add("checkoutCreate", arguments("input", input), new CheckoutPayloadQuery(), definition);
        }

        public MutationQuery a(String discountCode, d_2 checkoutId, V definition) {
            return add("checkoutDiscountCodeApplyV2", arguments("discountCode", discountCode, "checkoutId", checkoutId), new CheckoutPayloadQuery(), definition);
        }

        public MutationQuery a(d_2 appliedGiftCardId, d_2 checkoutId, ea definition) {
            return add("checkoutGiftCardRemoveV2", arguments("appliedGiftCardId", appliedGiftCardId, "checkoutId", checkoutId), new CheckoutPayloadQuery(), definition);
        }

        public MutationQuery a(List<String> giftCardCodes, d_2 checkoutId, Definition<CheckoutPayloadQuery> definition) {
            return add("checkoutGiftCardsAppend", arguments("giftCardCodes", giftCardCodes, "checkoutId", checkoutId), new CheckoutPayloadQuery(), definition);
        }

        public MutationQuery a(d_2 checkoutId, String shippingRateHandle, Ca definition) {
            return add("checkoutShippingLineUpdate", arguments("checkoutId", checkoutId, "shippingRateHandle", shippingRateHandle), new CheckoutPayloadQuery(), definition);
        }

        public MutationQuery a(ab input, Definition<CustomerAccessTokenCreatePayloadQuery> definition) {
            return add("customerAccessTokenCreate", arguments("input", input), new CustomerAccessTokenCreatePayloadQuery(), definition);
        }

        public MutationQuery a(String customerAccessToken, kb definition) {
            return add("customerAccessTokenRenew", arguments("customerAccessToken", customerAccessToken), new CustomerAccessTokenRenewPayloadQuery(), definition);
        }

        public MutationQuery a(String customerAccessToken, zc address, Definition<CustomerAddressPayloadQuery> definition) {
            return add("customerAddressCreate", arguments("customerAccessToken", customerAccessToken, "address", address), new CustomerAddressPayloadQuery(), definition);
        }

        public MutationQuery a(d_2 id, String customerAccessToken, sb definition) {
            return add("customerAddressDelete", arguments("id", id, "customerAccessToken", customerAccessToken), new CustomerAddressDeletePayloadQuery(), definition);
        }

        public MutationQuery a(String customerAccessToken, d_2 id, zc address, Definition<CustomerAddressPayloadQuery> definition) {
            return add("customerAddressUpdate", arguments("customerAccessToken", customerAccessToken, "id", id, "address", address), new CustomerAddressPayloadQuery(), definition);
        }

        public MutationQuery a(wb input, Definition<CustomerCreatePayloadQuery> definition) {
            return add("customerCreate", arguments("input", input), new CustomerCreatePayloadQuery(), definition);
        }

        public MutationQuery a(String email, Gb definition) {
            return add("customerRecover", arguments("email", email), new CustomerRecoverPayloadQuery(), definition);
        }

        @Override
        public String toString() {
            return "mutation{" + selection() + "}";
        }
    }

    public static final class NodeQuery extends Query<NodeQuery> {
        NodeQuery() {
            super("__typename", "id");
        }

        public NodeQuery a(xa definition) {
            return on("Checkout", new CheckoutQuery(), definition);
        }

        public NodeQuery a(Oa definition) {
            return on("Collection", new CollectionQuery(), definition);
        }

        public NodeQuery a(be definition) {
            return on("Product", new ProductQuery(), definition);
        }

        public NodeQuery onProductVariant(Definition<ProductVariantQuery> definition) {
            return on("ProductVariant", new ProductVariantQuery(), definition);
        }
    }

    public static final class ConnectionQuery<N extends Query<N>> extends Query<ConnectionQuery<N>> {
        private final Factory<N> node;

        ConnectionQuery(Factory<N> node) {
            this.node = node;
        }

        public ConnectionQuery<N> edges(Definition<EdgeQuery<N>> definition) {
            return add("edges", "", new EdgeQuery<N>(node), definition);
        }
    }

    public static final class EdgeQuery<N extends Query<N>> extends Query<EdgeQuery<N>> {
        private final Factory<N> node;

        EdgeQuery(Factory<N> node) {
            this.node = node;
        }

        public EdgeQuery<N> node(Definition<? super N> definition) {
            return add("node", "", node.make(), definition);
        }
    }

    public static final class CollectionQuery extends Query<CollectionQuery> {
        CollectionQuery() {
            super("id");
        }

        public CollectionQuery a() {
            return add("description");
        }

        public CollectionQuery b() {
            return add("handle");
        }

        public CollectionQuery c() {
            return add("title");
        }

        public CollectionQuery a(Definition<CollectionProductsArguments> argumentsDefinition, Definition<ProductConnectionQuery> definition) {
            CollectionProductsArguments args = new CollectionProductsArguments();
            argumentsDefinition.a(args);
            return add("products", args.toString(), new ProductConnectionQuery(), definition);
        }
    }

    public static final class CollectionProductsArguments extends Arguments<CollectionProductsArguments> {
        public CollectionProductsArguments a(Integer first) {
            return put("first", first);
        }

        public CollectionProductsArguments b(String after) {
            return put("after", after);
        }

        public CollectionProductsArguments a(Nd sortKey) {
            return put("sortKey", sortKey);
        }

        public CollectionProductsArguments a(Boolean reverse) {
            return put("reverse", reverse);
        }
    }

    public static final class ProductConnectionQuery extends Query<ProductConnectionQuery> {
        public ProductConnectionQuery a(Bd definition) {
            return add("pageInfo", "", new PageInfoQuery(), definition);
        }

        public ProductConnectionQuery a(Td definition) {
            return add("edges", "", new ProductEdgeQuery(), definition);
        }
    }

    public static final class PageInfoQuery extends Query<PageInfoQuery> {
        public PageInfoQuery a() {
            return add("hasNextPage");
        }
    }

    public static final class ProductEdgeQuery extends Query<ProductEdgeQuery> {
        public ProductEdgeQuery a() {
            return add("cursor");
        }

        public ProductEdgeQuery a(be definition) {
            return add("node", "", new ProductQuery(), definition);
        }
    }

    public static final class ProductQuery extends Query<ProductQuery> {
        ProductQuery() {
            super("id");
        }

        public ProductQuery availableForSale() {
            return add("availableForSale");
        }

        public ProductQuery collections(int first, Definition<ConnectionQuery<CollectionQuery>> definition) {
            return add("collections", arguments("first", first), new ConnectionQuery<CollectionQuery>(CollectionQuery::new), definition);
        }

        public ProductQuery createdAt() {
            return add("createdAt");
        }

        public ProductQuery description() {
            return add("description");
        }

        public ProductQuery handle() {
            return add("handle");
        }

        public ProductQuery images(int first, Definition<ConnectionQuery<qc>> definition) {
            return add("images", arguments("first", first), new ConnectionQuery<qc>(qc::new), definition);
        }

        public ProductQuery onlineStoreUrl() {
            return add("onlineStoreUrl");
        }

        public ProductQuery options(Definition<ProductOptionQuery> definition) {
            return add("options", "", new ProductOptionQuery(), definition);
        }

        public ProductQuery publishedAt() {
            return add("publishedAt");
        }

        public ProductQuery tags() {
            return add("tags");
        }

        public ProductQuery title() {
            return add("title");
        }

        public ProductQuery updatedAt() {
            return add("updatedAt");
        }

        public ProductQuery variants(int first, Definition<ConnectionQuery<ProductVariantQuery>> definition) {
            return add("variants", arguments("first", first), new ConnectionQuery<ProductVariantQuery>(ProductVariantQuery::new), definition);
        }

        public ProductQuery vendor() {
            return add("vendor");
        }
    }

    public static final class ProductOptionQuery extends Query<ProductOptionQuery> {
        ProductOptionQuery() {
            super("id");
        }

        public ProductOptionQuery name() {
            return add("name");
        }

        public ProductOptionQuery values() {
            return add("values");
        }
    }

    public static final class ProductVariantQuery extends Query<ProductVariantQuery> {
        ProductVariantQuery() {
            super("id");
        }

        public ProductVariantQuery availableForSale() {
            return add("availableForSale");
        }

        public ProductVariantQuery compareAtPriceV2(Definition<MoneyV2Query> definition) {
            return add("compareAtPriceV2", "", new MoneyV2Query(), definition);
        }

        public ProductVariantQuery image(Definition<qc> definition) {
            return add("image", "", new qc(), definition);
        }

        public ProductVariantQuery priceV2(Definition<MoneyV2Query> definition) {
            return add("priceV2", "", new MoneyV2Query(), definition);
        }

        public ProductVariantQuery product(Definition<ProductQuery> definition) {
            return add("product", "", new ProductQuery(), definition);
        }

        public ProductVariantQuery selectedOptions(Definition<SelectedOptionQuery> definition) {
            return add("selectedOptions", "", new SelectedOptionQuery(), definition);
        }

        public ProductVariantQuery sku() {
            return add("sku");
        }

        public ProductVariantQuery title() {
            return add("title");
        }

        public ProductVariantQuery weight() {
            return add("weight");
        }

        public ProductVariantQuery weightUnit() {
            return add("weightUnit");
        }
    }

    public static final class SelectedOptionQuery extends Query<SelectedOptionQuery> {
        public SelectedOptionQuery value() {
            return add("value");
        }
    }

    public static final class MoneyV2Query extends Query<MoneyV2Query> {
        public MoneyV2Query amount() {
            return add("amount");
        }

        public MoneyV2Query currencyCode() {
            return add("currencyCode");
        }
    }

    public static final class qc extends Query<qc> {
        qc() {
        }

        public qc a() {
            return add("altText");
        }

        public qc b() {
            return add("id");
        }

        public qc c() {
            return add("originalSrc");
        }

        public qc a(Definition<ImageTransformedSrcArguments> argumentsDefinition) {
            ImageTransformedSrcArguments args = new ImageTransformedSrcArguments();
            argumentsDefinition.a(args);
            return add("transformedSrc", args.toString(), null);
        }
    }

    public static final class ImageTransformedSrcArguments extends Arguments<ImageTransformedSrcArguments> {
        public ImageTransformedSrcArguments a(Xa crop) {
            return put("crop", crop);
        }

        public ImageTransformedSrcArguments a(Integer maxHeight) {
            return put("maxHeight", maxHeight);
        }

        public ImageTransformedSrcArguments b(Integer maxWidth) {
            return put("maxWidth", maxWidth);
        }

        public ImageTransformedSrcArguments c(Integer scale) {
            return put("scale", scale);
        }
    }

    public static final class CheckoutQuery extends Query<CheckoutQuery> {
        CheckoutQuery() {
            super("id");
        }

        public CheckoutQuery a(Definition<AvailableShippingRatesQuery> definition) {
            return add("availableShippingRates", "", new AvailableShippingRatesQuery(), definition);
        }

        public CheckoutQuery appliedGiftCards(Definition<AppliedGiftCardQuery> definition) {
            return add("appliedGiftCards", "", new AppliedGiftCardQuery(), definition);
        }

        public CheckoutQuery currencyCode() {
            return add("currencyCode");
        }

        public CheckoutQuery lineItems(int first, Definition<ConnectionQuery<CheckoutLineItemQuery>> definition) {
            return add("lineItems", arguments("first", first), new ConnectionQuery<CheckoutLineItemQuery>(CheckoutLineItemQuery::new), definition);
        }

        public CheckoutQuery order(Definition<OrderQuery> definition) {
            return add("order", "", new OrderQuery(), definition);
        }

        public CheckoutQuery paymentDueV2(Definition<MoneyV2Query> definition) {
            return add("paymentDueV2", "", new MoneyV2Query(), definition);
        }

        public CheckoutQuery ready() {
            return add("ready");
        }

        public CheckoutQuery requiresShipping() {
            return add("requiresShipping");
        }

        public CheckoutQuery shippingAddress(Definition<MailingAddressQuery> definition) {
            return add("shippingAddress", "", new MailingAddressQuery(), definition);
        }

        public CheckoutQuery shippingDiscountAllocations(Definition<DiscountAllocationQuery> definition) {
            return add("shippingDiscountAllocations", "", new DiscountAllocationQuery(), definition);
        }

        public CheckoutQuery shippingLine(Definition<ShippingRateQuery> definition) {
            return add("shippingLine", "", new ShippingRateQuery(), definition);
        }

        public CheckoutQuery subtotalPriceV2(Definition<MoneyV2Query> definition) {
            return add("subtotalPriceV2", "", new MoneyV2Query(), definition);
        }

        public CheckoutQuery taxesIncluded() {
            return add("taxesIncluded");
        }

        public CheckoutQuery totalPriceV2(Definition<MoneyV2Query> definition) {
            return add("totalPriceV2", "", new MoneyV2Query(), definition);
        }

        public CheckoutQuery totalTaxV2(Definition<MoneyV2Query> definition) {
            return add("totalTaxV2", "", new MoneyV2Query(), definition);
        }

        public CheckoutQuery webUrl() {
            return add("webUrl");
        }
    }

    public static final class AvailableShippingRatesQuery extends Query<AvailableShippingRatesQuery> {
        public AvailableShippingRatesQuery ready() {
            return add("ready");
        }

        public AvailableShippingRatesQuery shippingRates(Definition<ShippingRateQuery> definition) {
            return add("shippingRates", "", new ShippingRateQuery(), definition);
        }
    }

    public static final class ShippingRateQuery extends Query<ShippingRateQuery> {
        public ShippingRateQuery handle() {
            return add("handle");
        }

        public ShippingRateQuery priceV2(Definition<MoneyV2Query> definition) {
            return add("priceV2", "", new MoneyV2Query(), definition);
        }

        public ShippingRateQuery title() {
            return add("title");
        }
    }

    public static final class AppliedGiftCardQuery extends Query<AppliedGiftCardQuery> {
        AppliedGiftCardQuery() {
            super("id");
        }

        public AppliedGiftCardQuery amountUsedV2(Definition<MoneyV2Query> definition) {
            return add("amountUsedV2", "", new MoneyV2Query(), definition);
        }

        public AppliedGiftCardQuery balanceV2(Definition<MoneyV2Query> definition) {
            return add("balanceV2", "", new MoneyV2Query(), definition);
        }

        public AppliedGiftCardQuery lastCharacters() {
            return add("lastCharacters");
        }
    }

    public static final class CheckoutLineItemQuery extends Query<CheckoutLineItemQuery> {
        CheckoutLineItemQuery() {
            super("id");
        }

        public CheckoutLineItemQuery customAttributes(Definition<AttributeQuery> definition) {
            return add("customAttributes", "", new AttributeQuery(), definition);
        }

        public CheckoutLineItemQuery discountAllocations(Definition<DiscountAllocationQuery> definition) {
            return add("discountAllocations", "", new DiscountAllocationQuery(), definition);
        }

        public CheckoutLineItemQuery quantity() {
            return add("quantity");
        }

        public CheckoutLineItemQuery title() {
            return add("title");
        }

        public CheckoutLineItemQuery variant(Definition<ProductVariantQuery> definition) {
            return add("variant", "", new ProductVariantQuery(), definition);
        }
    }

    public static final class AttributeQuery extends Query<AttributeQuery> {
        public AttributeQuery key() {
            return add("key");
        }

        public AttributeQuery value() {
            return add("value");
        }
    }

    public static final class DiscountAllocationQuery extends Query<DiscountAllocationQuery> {
        public DiscountAllocationQuery allocatedAmount(Definition<MoneyV2Query> definition) {
            return add("allocatedAmount", "", new MoneyV2Query(), definition);
        }

        public DiscountAllocationQuery discountApplication(Definition<DiscountApplicationQuery> definition) {
            return add("discountApplication", "", new DiscountApplicationQuery(), definition);
        }
    }

    public static final class DiscountApplicationQuery extends Query<DiscountApplicationQuery> {
        DiscountApplicationQuery() {
            super("__typename");
        }

        public DiscountApplicationQuery onScriptDiscountApplication(Definition<ScriptDiscountApplicationQuery> definition) {
            return on("ScriptDiscountApplication", new ScriptDiscountApplicationQuery(), definition);
        }
    }

    public static final class ScriptDiscountApplicationQuery extends Query<ScriptDiscountApplicationQuery> {
        public ScriptDiscountApplicationQuery title() {
            return add("title");
        }
    }

    public static final class OrderQuery extends Query<OrderQuery> {
        OrderQuery() {
            super("id");
        }

        public OrderQuery financialStatus() {
            return add("financialStatus");
        }

        public OrderQuery lineItems(int first, Definition<ConnectionQuery<OrderLineItemQuery>> definition) {
            return add("lineItems", arguments("first", first), new ConnectionQuery<OrderLineItemQuery>(OrderLineItemQuery::new), definition);
        }

        public OrderQuery name() {
            return add("name");
        }

        public OrderQuery orderNumber() {
            return add("orderNumber");
        }

        public OrderQuery processedAt() {
            return add("processedAt");
        }

        public OrderQuery statusUrl() {
            return add("statusUrl");
        }

        public OrderQuery totalPriceV2(Definition<MoneyV2Query> definition) {
            return add("totalPriceV2", "", new MoneyV2Query(), definition);
        }
    }

    public static final class OrderLineItemQuery extends Query<OrderLineItemQuery> {
        public OrderLineItemQuery discountedTotalPrice(Definition<MoneyV2Query> definition) {
            return add("discountedTotalPrice", "", new MoneyV2Query(), definition);
        }

        public OrderLineItemQuery quantity() {
            return add("quantity");
        }

        public OrderLineItemQuery title() {
            return add("title");
        }

        public OrderLineItemQuery variant(Definition<ProductVariantQuery> definition) {
            return add("variant", "", new ProductVariantQuery(), definition);
        }
    }

    public static final class CustomerQuery extends Query<CustomerQuery> {
        CustomerQuery() {
        }

        public CustomerQuery a(Definition<CustomerOrdersArguments> argumentsDefinition, Definition<ConnectionQuery<OrderQuery>> definition) {
            CustomerOrdersArguments args = new CustomerOrdersArguments();
            argumentsDefinition.a(args);
            return add("orders", args.toString(), new ConnectionQuery<OrderQuery>(OrderQuery::new), definition);
        }

        public CustomerQuery addresses(int first, Definition<ConnectionQuery<MailingAddressQuery>> definition) {
            return add("addresses", arguments("first", first), new ConnectionQuery<MailingAddressQuery>(MailingAddressQuery::new), definition);
        }

        public CustomerQuery defaultAddress(Definition<MailingAddressQuery> definition) {
            return add("defaultAddress", "", new MailingAddressQuery(), definition);
        }

        public CustomerQuery email() {
            return add("email");
        }

        public CustomerQuery firstName() {
            return add("firstName");
        }

        public CustomerQuery id() {
            return add("id");
        }

        public CustomerQuery lastName() {
            return add("lastName");
        }

        public CustomerQuery tags() {
            return add("tags");
        }
    }

    public static final class CustomerOrdersArguments extends Arguments<CustomerOrdersArguments> {
        public CustomerOrdersArguments a(Integer first) {
            return put("first", first);
        }

        public CustomerOrdersArguments a(Boolean reverse) {
            return put("reverse", reverse);
        }
    }

    public static final class MailingAddressQuery extends Query<MailingAddressQuery> {
        MailingAddressQuery() {
            super("id");
        }

        public MailingAddressQuery address1() {
            return add("address1");
        }

        public MailingAddressQuery address2() {
            return add("address2");
        }

        public MailingAddressQuery city() {
            return add("city");
        }

        public MailingAddressQuery company() {
            return add("company");
        }

        public MailingAddressQuery country() {
            return add("country");
        }

        public MailingAddressQuery countryCode() {
            return add("countryCode");
        }

        public MailingAddressQuery firstName() {
            return add("firstName");
        }

        public MailingAddressQuery lastName() {
            return add("lastName");
        }

        public MailingAddressQuery phone() {
            return add("phone");
        }

        public MailingAddressQuery province() {
            return add("province");
        }

        public MailingAddressQuery zip() {
            return add("zip");
        }
    }

    public static final class ShopQuery extends Query<ShopQuery> {
        public ShopQuery a() {
            return add("name");
        }

        public ShopQuery a(Definition<PaymentSettingsQuery> definition) {
            return add("paymentSettings", "", new PaymentSettingsQuery(), definition);
        }
    }

    public static final class PaymentSettingsQuery extends Query<PaymentSettingsQuery> {
        public PaymentSettingsQuery a() {
            return add("acceptedCardBrands");
        }

        public PaymentSettingsQuery b() {
            return add("cardVaultUrl");
        }

        public PaymentSettingsQuery c() {
            return add("countryCode");
        }

        public PaymentSettingsQuery d() {
            return add("currencyCode");
        }
    }

    public static final class CheckoutPayloadQuery extends Query<CheckoutPayloadQuery> {
        public CheckoutPayloadQuery a(xa definition) {
            return add("checkout", "", new CheckoutQuery(), definition);
        }

        public CheckoutPayloadQuery a(Fa definition) {
            return add("checkoutUserErrors", "", new CheckoutUserErrorQuery(), definition);
        }

        public CheckoutPayloadQuery a(Fd definition) {
            return add("payment", "", new PaymentQuery(), definition);
        }
    }

    public static final class CheckoutUserErrorQuery extends Query<CheckoutUserErrorQuery> {
        public CheckoutUserErrorQuery a() {
            return add("field");
        }

        public CheckoutUserErrorQuery b() {
            return add("message");
        }
    }

    public static final class PaymentQuery extends Query<PaymentQuery> {
        PaymentQuery() {
            super("id");
        }

        public PaymentQuery a() {
            return add("idempotencyKey");
        }

        public PaymentQuery b() {
            return add("ready");
        }
    }

    public static final class CustomerAccessTokenCreatePayloadQuery extends Query<CustomerAccessTokenCreatePayloadQuery> {
        public CustomerAccessTokenCreatePayloadQuery a(hb definition) {
            return add("customerAccessToken", "", new CustomerAccessTokenQuery(), definition);
        }

        public CustomerAccessTokenCreatePayloadQuery a(Mb definition) {
            return add("customerUserErrors", "", new CustomerUserErrorQuery(), definition);
        }
    }

    public static final class CustomerAccessTokenRenewPayloadQuery extends Query<CustomerAccessTokenRenewPayloadQuery> {
        public CustomerAccessTokenRenewPayloadQuery a(hb definition) {
            return add("customerAccessToken", "", new CustomerAccessTokenQuery(), definition);
        }

        public CustomerAccessTokenRenewPayloadQuery a(Xe definition) {
            return add("userErrors", "", new UserErrorQuery(), definition);
        }
    }

    public static final class CustomerAddressPayloadQuery extends Query<CustomerAddressPayloadQuery> {
        public CustomerAddressPayloadQuery a(Definition<MailingAddressQuery> definition) {
            return add("customerAddress", "", new MailingAddressQuery(), definition);
        }

        public CustomerAddressPayloadQuery a(Mb definition) {
            return add("customerUserErrors", "", new CustomerUserErrorQuery(), definition);
        }
    }

    public static final class CustomerAddressDeletePayloadQuery extends Query<CustomerAddressDeletePayloadQuery> {
        public CustomerAddressDeletePayloadQuery a() {
            return add("deletedCustomerAddressId");
        }

        public CustomerAddressDeletePayloadQuery a(Mb definition) {
            return add("customerUserErrors", "", new CustomerUserErrorQuery(), definition);
        }
    }

    public static final class CustomerCreatePayloadQuery extends Query<CustomerCreatePayloadQuery> {
        public CustomerCreatePayloadQuery a(Db definition) {
            return add("customer", "", new CustomerQuery(), definition);
        }

        public CustomerCreatePayloadQuery a(Mb definition) {
            return add("customerUserErrors", "", new CustomerUserErrorQuery(), definition);
        }
    }

    public static final class CustomerRecoverPayloadQuery extends Query<CustomerRecoverPayloadQuery> {
        public CustomerRecoverPayloadQuery a(Mb definition) {
            return add("customerUserErrors", "", new CustomerUserErrorQuery(), definition);
        }
    }

    public static final class CustomerAccessTokenQuery extends Query<CustomerAccessTokenQuery> {
        public CustomerAccessTokenQuery a() {
            return add("accessToken");
        }

        public CustomerAccessTokenQuery b() {
            return add("expiresAt");
        }
    }

    public static final class CustomerUserErrorQuery extends Query<CustomerUserErrorQuery> {
        public CustomerUserErrorQuery a() {
            return add("code");
        }

        public CustomerUserErrorQuery b() {
            return add("field");
        }

        public CustomerUserErrorQuery c() {
            return add("message");
        }
    }

    public static final class UserErrorQuery extends Query<UserErrorQuery> {
        public UserErrorQuery a() {
            return add("field");
        }

        public UserErrorQuery b() {
            return add("message");
        }
    }

    public interface Node {
    }

    static Node node(JsonObject json) {
        JsonElement type = json.get("__typename");
        switch (type == null || type.isJsonNull() ? "" : type.getAsString()) {
            case "Checkout":
                return new w(json);
            case "Collection":
                return new Ga(json);
            case "Product":
                return new Md(json);
            case "ProductVariant":
                return new de(json);
            default:
                return new UnknownNode(json);
        }
    }

    public static final class UnknownNode extends Response implements Node {
        UnknownNode(JsonObject json) {
            super(json);
        }
    }

    public static final class Connection<E> extends Response {
        private final Reader<E> edge;

        Connection(JsonObject json, Reader<E> edge) {
            super(json);
            this.edge = edge;
        }

        public List<E> b() {
            return list("edges", edge);
        }
    }

    public static final class Edge<N> extends Response {
        private final Reader<N> node;

        Edge(JsonObject json, Reader<N> node) {
            super(json);
            this.node = node;
        }

        public N b() {
            return object("node", node);
        }
    }

    public static final class qe extends Response {
        qe(JsonObject json) {
            super(json);
        }

        public Ga b() {
            return object("collectionByHandle", Ga::new);
        }

        public Za c() {
            return object("customer", Za::new);
        }

        public Node d() {
            return object("node", z::node);
        }

        public List<Node> e() {
            return list("nodes", z::node);
        }

        public Md f() {
            return object("productByHandle", Md::new);
        }

        public ProductConnection h() {
            return object("products", ProductConnection::new);
        }

        public De i() {
            return object("shop", De::new);
        }
    }

    public static final class Vc extends Response {
        Vc(JsonObject json) {
            super(json);
        }

        public CheckoutPayload b() {
            return object("checkoutCompleteWithCreditCardV2", CheckoutPayload::new);
        }

        public CheckoutPayload c() {
            return object("checkoutCompleteWithTokenizedPaymentV2", CheckoutPayload::new);
        }

        public CheckoutPayload d() {
            return object("checkoutCreate", CheckoutPayload::new);
        }

        public CheckoutPayload e() {
            return object("checkoutDiscountCodeApplyV2", CheckoutPayload::new);
        }

        public CheckoutPayload f() {
            return object("checkoutGiftCardRemoveV2", CheckoutPayload::new);
        }

        public CheckoutPayload g() {
            return object("checkoutGiftCardsAppend", CheckoutPayload::new);
        }

        public CheckoutPayload h() {
            return object("checkoutShippingLineUpdate", CheckoutPayload::new);
        }

        public CustomerAccessTokenCreatePayload i() {
            return object("customerAccessTokenCreate", CustomerAccessTokenCreatePayload::new);
        }

        public CustomerAccessTokenRenewPayload j() {
            return object("customerAccessTokenRenew", CustomerAccessTokenRenewPayload::new);
        }

        public CustomerAddressPayload k() {
            return object("customerAddressCreate", CustomerAddressPayload::new);
        }

        public CustomerAddressDeletePayload l() {
            return object("customerAddressDelete", CustomerAddressDeletePayload::new);
        }

        public CustomerAddressPayload m() {
            return object("customerAddressUpdate", CustomerAddressPayload::new);
        }

        public CustomerCreatePayload n() {
            return object("customerCreate", CustomerCreatePayload::new);
        }

        public CustomerRecoverPayload o() {
            return object("customerRecover", CustomerRecoverPayload::new);
        }
    }

    public static final class Ga extends Response implements Node {
        Ga(JsonObject json) {
            super(json);
        }

        public d_2 b() {
            return id("id");
        }

        public ProductConnection c() {
            return object("products", ProductConnection::new);
        }

        public String d() {
            return string("title");
        }
    }

    public static final class Ka extends Response {
        Ka(JsonObject json) {
            super(json);
        }

        public Ga b() {
            return object("node", Ga::new);
        }
    }

    public static final class ProductConnection extends Response {
        ProductConnection(JsonObject json) {
            super(json);
        }

        public List<Rd> b() {
            return list("edges", Rd::new);
        }

        public PageInfo c() {
            return object("pageInfo", PageInfo::new);
        }
    }

    public static final class PageInfo extends Response {
        PageInfo(JsonObject json) {
            super(json);
        }

        public Boolean b() {
            return bool("hasNextPage");
        }
    }

    public static final class Rd extends Response {
        Rd(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("cursor");
        }

        public Md c() {
            return object("node", Md::new);
        }
    }

    public static final class Md extends Response implements Node {
        Md(JsonObject json) {
            super(json);
        }

        public Boolean b() {
            return bool("availableForSale");
        }

        public Connection<Ka> c() {
            return object("collections", j -> new Connection<>(j, Ka::new));
        }

        public DateTime d() {
            return date("createdAt");
        }

        public String e() {
            return string("description");
        }

        public String f() {
            return string("handle");
        }

        public d_2 g() {
            return id("id");
        }

        public jc h() {
            return object("images", jc::new);
        }

        public String i() {
            return string("onlineStoreUrl");
        }

        public List<Vd> j() {
            return list("options", Vd::new);
        }

        public DateTime k() {
            return date("publishedAt");
        }

        public List<String> l() {
            return strings("tags");
        }

        public String m() {
            return string("title");
        }

        public DateTime n() {
            return date("updatedAt");
        }

        public ee o() {
            return object("variants", ee::new);
        }

        public String p() {
            return string("vendor");
        }
    }

    public static final class jc extends Response {
        jc(JsonObject json) {
            super(json);
        }

        public List<Edge<ic>> b() {
            return list("edges", j -> new Edge<>(j, ic::new));
        }
    }

    public static final class ic extends Response {
        ic(JsonObject json) {
            super(json);
        }

        public d_2 b() {
            return id("id");
        }

        public String c() {
            return string("originalSrc");
        }

        public String d() {
            return string("transformedSrc");
        }
    }

    public static final class Vd extends Response {
        Vd(JsonObject json) {
            super(json);
        }

        public d_2 b() {
            return id("id");
        }

        public String c() {
            return string("name");
        }

        public List<String> d() {
            return strings("values");
        }
    }

    public static final class ee extends Response {
        ee(JsonObject json) {
            super(json);
        }

        public List<Edge<de>> b() {
            return list("edges", j -> new Edge<>(j, de::new));
        }
    }

    public static final class de extends Response implements Node {
        de(JsonObject json) {
            super(json);
        }

        public Boolean b() {
            return bool("availableForSale");
        }

        public Qc c() {
            return object("compareAtPriceV2", Qc::new);
        }

        public d_2 d() {
            return id("id");
        }

        public ic e() {
            return object("image", ic::new);
        }

        public Qc f() {
            return object("priceV2", Qc::new);
        }

        public Md g() {
            return object("product", Md::new);
        }

        public List<xe> h() {
            return list("selectedOptions", xe::new);
        }

        public String i() {
            return string("sku");
        }

        public String j() {
            return string("title");
        }

        public Double k() {
            return number("weight");
        }

        public WeightUnit l() {
            return enumValue("weightUnit", WeightUnit.class);
        }
    }

    public static final class xe extends Response {
        xe(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("value");
        }
    }

    public static final class Qc extends Response {
        Qc(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("amount");
        }

        public Ya c() {
            return enumValue("currencyCode", Ya.class);
        }
    }

    public static final class w extends Response implements Node {
        w(JsonObject json) {
            super(json);
        }

        public List<b_2> b() {
            return list("appliedGiftCards", b_2::new);
        }

        public o c() {
            return object("availableShippingRates", o::new);
        }

        public Ya d() {
            return enumValue("currencyCode", Ya.class);
        }

        public d_2 e() {
            return id("id");
        }

        public Connection<Edge<CheckoutLineItem>> f() {
            return object("lineItems", j -> new Connection<>(j, e -> new Edge<>(e, CheckoutLineItem::new)));
        }

        public ad g() {
            return object("order", ad::new);
        }

        public Qc h() {
            return object("paymentDueV2", Qc::new);
        }

        public Boolean i() {
            return bool("ready");
        }

        public Boolean j() {
            return bool("requiresShipping");
        }

        public sc k() {
            return object("shippingAddress", sc::new);
        }

        public List<Ob> l() {
            return list("shippingDiscountAllocations", Ob::new);
        }

        public Ae m() {
            return object("shippingLine", Ae::new);
        }

        public Qc n() {
            return object("subtotalPriceV2", Qc::new);
        }

        public Boolean o() {
            return bool("taxesIncluded");
        }

        public Qc p() {
            return object("totalPriceV2", Qc::new);
        }

        public Qc q() {
            return object("totalTaxV2", Qc::new);
        }

        public String r() {
            return string("webUrl");
        }
    }

    public static final class o extends Response {
        o(JsonObject json) {
            super(json);
        }

        public Boolean b() {
            return bool("ready");
        }

        public List<Ae> c() {
            return list("shippingRates", Ae::new);
        }
    }

    public static final class Ae extends Response {
        Ae(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("handle");
        }

        public Qc c() {
            return object("priceV2", Qc::new);
        }

        public String d() {
            return string("title");
        }
    }

    public static final class b_2 extends Response {
        b_2(JsonObject json) {
            super(json);
        }

        public Qc b() {
            return object("amountUsedV2", Qc::new);
        }

        public Qc c() {
            return object("balanceV2", Qc::new);
        }

        public d_2 d() {
            return id("id");
        }

        public String e() {
            return string("lastCharacters");
        }
    }

    public static final class CheckoutLineItem extends Response {
        CheckoutLineItem(JsonObject json) {
            super(json);
        }

        public List<j_2> b() {
            return list("customAttributes", j_2::new);
        }

        public List<Ob> c() {
            return list("discountAllocations", Ob::new);
        }

        public Integer d() {
            return integer("quantity");
        }

        public String e() {
            return string("title");
        }

        public de f() {
            return object("variant", de::new);
        }
    }

    public static final class j_2 extends Response {
        j_2(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("key");
        }

        public String c() {
            return string("value");
        }
    }

    public static final class Ob extends Response {
        Ob(JsonObject json) {
            super(json);
        }

        public Qc b() {
            return object("allocatedAmount", Qc::new);
        }

        public Rb c() {
            return object("discountApplication", z::discountApplication);
        }
    }

    public interface Rb {
        String a();
    }

    static Rb discountApplication(JsonObject json) {
        JsonElement type = json.get("__typename");
        return type != null && "ScriptDiscountApplication".equals(type.getAsString()) ? new ue(json) : new UnknownDiscountApplication(json);
    }

    public static final class UnknownDiscountApplication extends Response implements Rb {
        UnknownDiscountApplication(JsonObject json) {
            super(json);
        }

        @Override
        public String a() {
            return string("__typename");
        }
    }

    public static final class ue extends Response implements Rb {
        ue(JsonObject json) {
            super(json);
        }

        @Override
        public String a() {
            return "ScriptDiscountApplication";
        }

        public String b() {
            return string("title");
        }
    }

    public static final class ad extends Response {
        ad(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("statusUrl");
        }

        public String c() {
            return string("name");
        }

        public Connection<od> d() {
            return object("lineItems", j -> new Connection<>(j, od::new));
        }

        public String e() {
            return string("financialStatus");
        }

        public Integer f() {
            return integer("orderNumber");
        }

        public DateTime g() {
            return date("processedAt");
        }

        public Qc h() {
            return object("totalPriceV2", Qc::new);
        }
    }

    public static final class cd extends Response {
        cd(JsonObject json) {
            super(json);
        }

        public List<fd> b() {
            return list("edges", fd::new);
        }
    }

    public static final class fd extends Response {
        fd(JsonObject json) {
            super(json);
        }

        public ad b() {
            return object("node", ad::new);
        }
    }

    public static final class od extends Response {
        od(JsonObject json) {
            super(json);
        }

        public kd b() {
            return object("node", kd::new);
        }
    }

    public static final class kd extends Response {
        kd(JsonObject json) {
            super(json);
        }

        public Qc b() {
            return object("discountedTotalPrice", Qc::new);
        }

        public Integer c() {
            return integer("quantity");
        }

        public String d() {
            return string("title");
        }

        public de e() {
            return object("variant", de::new);
        }
    }

    public static final class Za extends Response {
        Za(JsonObject json) {
            super(json);
        }

        public Connection<wc> b() {
            return object("addresses", j -> new Connection<>(j, wc::new));
        }

        public sc c() {
            return object("defaultAddress", sc::new);
        }

        public String d() {
            return string("email");
        }

        public String e() {
            return string("firstName");
        }

        public d_2 f() {
            return id("id");
        }

        public String g() {
            return string("lastName");
        }

        public cd h() {
            return object("orders", cd::new);
        }

        public List<String> i() {
            return strings("tags");
        }
    }

    public static final class wc extends Response {
        wc(JsonObject json) {
            super(json);
        }

        public sc b() {
            return object("node", sc::new);
        }
    }

    public static final class sc extends Response {
        sc(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("address1");
        }

        public String c() {
            return string("address2");
        }

        public String d() {
            return string("city");
        }

        public String e() {
            return string("company");
        }

        public String f() {
            return string("country");
        }

        public String g() {
            return string("countryCode");
        }

        public String h() {
            return string("firstName");
        }

        public d_2 i() {
            return id("id");
        }

        public String j() {
            return string("lastName");
        }

        public String k() {
            return string("phone");
        }

        public String l() {
            return string("province");
        }

        public String m() {
            return string("zip");
        }
    }

    public static final class _a extends Response {
        _a(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("accessToken");
        }

        public DateTime c() {
            return date("expiresAt");
        }
    }

    public static final class De extends Response {
        De(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("name");
        }

        public PaymentSettings c() {
            return object("paymentSettings", PaymentSettings::new);
        }
    }

    public static final class PaymentSettings extends Response {
        PaymentSettings(JsonObject json) {
            super(json);
        }

        public List<CardBrand> b() {
            return enumValues("acceptedCardBrands", CardBrand.class);
        }

        public String c() {
            return string("cardVaultUrl");
        }

        public CountryCode d() {
            return enumValue("countryCode", CountryCode.class);
        }
    }

    public static final class CheckoutPayload extends Response {
        CheckoutPayload(JsonObject json) {
            super(json);
        }

        public w b() {
            return object("checkout", w::new);
        }

        public List<Da> c() {
            return list("checkoutUserErrors", Da::new);
        }

        public Payment d() {
            return object("payment", Payment::new);
        }
    }

    public static final class Payment extends Response {
        Payment(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("idempotencyKey");
        }
    }

    public static final class Da extends Response {
        Da(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("message");
        }
    }

    public static final class Kb extends Response {
        Kb(JsonObject json) {
            super(json);
        }

        public CustomerErrorCode b() {
            return enumValue("code", CustomerErrorCode.class);
        }

        public String c() {
            return string("message");
        }
    }

    public static final class Ve extends Response {
        Ve(JsonObject json) {
            super(json);
        }

        public String b() {
            return string("message");
        }
    }

    public static final class CustomerAccessTokenCreatePayload extends Response {
        CustomerAccessTokenCreatePayload(JsonObject json) {
            super(json);
        }

        public _a b() {
            return object("customerAccessToken", _a::new);
        }

        public List<Kb> c() {
            return list("customerUserErrors", Kb::new);
        }
    }

    public static final class CustomerAccessTokenRenewPayload extends Response {
        CustomerAccessTokenRenewPayload(JsonObject json) {
            super(json);
        }

        public _a b() {
            return object("customerAccessToken", _a::new);
        }

        public List<Ve> c() {
            return list("userErrors", Ve::new);
        }
    }

    public static final class CustomerAddressPayload extends Response {
        CustomerAddressPayload(JsonObject json) {
            super(json);
        }

        public sc b() {
            return object("customerAddress", sc::new);
        }

        public List<Kb> c() {
            return list("customerUserErrors", Kb::new);
        }
    }

    public static final class CustomerAddressDeletePayload extends Response {
        CustomerAddressDeletePayload(JsonObject json) {
            super(json);
        }

        public List<Kb> b() {
            return list("customerUserErrors", Kb::new);
        }

        public String c() {
            return string("deletedCustomerAddressId");
        }
    }

    public static final class CustomerCreatePayload extends Response {
        CustomerCreatePayload(JsonObject json) {
            super(json);
        }

        public Za b() {
            return object("customer", Za::new);
        }

        public List<Kb> c() {
            return list("customerUserErrors", Kb::new);
        }
    }

    public static final class CustomerRecoverPayload extends Response {
        CustomerRecoverPayload(JsonObject json) {
            super(json);
        }

        public List<Kb> b() {
            return list("customerUserErrors", Kb::new);
        }
    }
}
