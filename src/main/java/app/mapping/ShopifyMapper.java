/*
 * Converts nodes of the generated z.* query model into the app's own models: products with their
 * variants, options and images; customers with their addresses and orders; checkouts with line
 * items, gift cards and shipping data; and payment settings. Every method is static and reads only
 * its arguments and string resources, so no state is shared and calls may come in any order. Many
 * ids arrive Base64-encoded: each is decoded as UTF-8 and a known prefix, taken from a string
 * resource or a literal, is removed to leave the bare id. toProductModel drives toVariants,
 * toVariant, toProductOptions and toImageInfoList, and toCustomerWithInfo hands its order parsing
 * to toPublications.
 */
package app.mapping;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import c.f.a.z;

import com.google.gson.Gson;

import ecommerce.privaza.shopify.common.Utility;

import ecommerce388.android.app.R;
import app.model.Checkout;
import app.net.store.client.model.Customer;
import app.commerce.client.data.model.Publication;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.ImageInfo;
import privaza.android.baselib.model.ProductModel;
import privaza.android.baselib.model.ProductOptions;
import privaza.android.baselib.model.Variant;

/**
 * Holds only static mapping methods and no fields.
 */
public final class ShopifyMapper {

    /**
     * Builds a ProductModel, or returns null when the product is hidden for this screen or fails
     * the tag filter. sourceScreen picks one of four resource keys, and Utility decides from that
     * key whether out-of-stock products are shown. A product is mapped when that flag is true or
     * when b() of the node is true. When filtersTagArrayList is non-empty, every filter must equal
     * one of the product's normalized tags, or null is returned.
     */
    public static ProductModel toProductModel(Context context, z.Md mProduct, String sourceScreen, ArrayList<String> filtersTagArrayList, boolean isPricesInCents) {
        ProductModel productModel = null;
        String stringKey = "";
        boolean showProduct = false;
        if (!TextUtils.isEmpty(sourceScreen)) {
            // Each screen name is compared case-insensitively with its localized resource string,
            // and the first match picks the key. An empty or unmatched sourceScreen leaves
            // stringKey empty.
            if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_home))) {
                stringKey = context.getString(R.string.show_out_of_stock_products_home);
            } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_search))) {
                stringKey = context.getString(R.string.show_out_of_stock_products_search);
            } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_plp))) {
                stringKey = context.getString(R.string.show_out_of_stock_products_plp);
            } else if (sourceScreen.equalsIgnoreCase(context.getString(R.string.source_screen_account))) {
                stringKey = context.getString(R.string.show_out_of_stock_products_account);
            }
        }
        // With no key there is no setting to consult, so the product is shown by default.
        if (!TextUtils.isEmpty(stringKey))
            showProduct = Utility.getInstance(context).showOutOfStockProducts(stringKey);
        else
            showProduct = true;
        // Even when out-of-stock products are hidden, a node whose b() is true still passes this
        // test. The same b() later sets isOutOfStock to its inverse.
        if (showProduct || mProduct.b()) {
            productModel = new ProductModel();
            // Used only at the end, to store a JSON snapshot of the finished model.
            Gson gson = new Gson();

            if (mProduct.c() != null) {
                List<z.Ka> edges = mProduct.c().b();
                // A null or empty edge list leaves the linked collection ids unset rather than
                // empty.
                if (edges != null && edges.size() > 0) {
                    ArrayList<String> collectionIds = new ArrayList<>();
                    String collectionId = "";

                    for (int collectionIndex = 0; collectionIndex < edges.size(); collectionIndex++) {
                        // Edges with a null node are skipped, so the id list can be shorter than
                        // the edge list.
                        z.Ga collectionNode = edges.get(collectionIndex).b();
                        if (collectionNode != null) {
                            // The id is Base64-decoded and the resource prefix is stripped. When
                            // the prefix is absent, the whole decoded string is kept.
                            byte[] temp = Base64.decode(collectionNode.b().toString().getBytes(), Base64.DEFAULT);
                            collectionId = new String(temp, StandardCharsets.UTF_8);
                            if (collectionId.contains(context.getString(R.string.encode_collection_id))) {
                                collectionId = collectionId.replace(context.getString(R.string.encode_collection_id), "");
                            }
                            collectionIds.add(collectionId);
                        }
                    }
                    productModel.setLinked_collection_ids(collectionIds);
                }
            }


            if (mProduct.e() != null)
                productModel.setDescription(mProduct.e());


            productModel.setTitle(mProduct.m());
            productModel.setVendor(mProduct.p());

            byte[] idbyte = Base64.decode(mProduct.g().toString().getBytes(), Base64.DEFAULT);
            String idStr = new String(idbyte, StandardCharsets.UTF_8);

            if (idStr.contains("gid://shopify/Product/")) {
                idStr = idStr.replace("gid://shopify/Product/", "");
            }
            productModel.setProduct_id(idStr);


            productModel.setProductHandle(mProduct.f());
            productModel.setProductURL(mProduct.i());
            // Each timestamp is stored as the toString of its value and only when present; absent
            // ones stay unset.
            if (mProduct.d() != null)
                productModel.setCreated_at(mProduct.d().toString());
            if (mProduct.n() != null)
                productModel.setUpdated_at(mProduct.n().toString());
            if (mProduct.k() != null)
                productModel.setPublished_at(mProduct.k().toString());


            // Tags are both checked against the filters and stored. When the product has no tags,
            // the else branch rejects it if any filter is given.
            if (mProduct.l() != null && mProduct.l().size() > 0) {

                int count = 0;
                List<String> allTags = mProduct.l();

                if (filtersTagArrayList != null && filtersTagArrayList.size() > 0) {

                    // tags are compared in their lower-case, hyphenated form
                    for (int searchCount = 0; searchCount < filtersTagArrayList.size(); searchCount++) {
                        for (int tagCount = 0; tagCount < allTags.size(); tagCount++) {
                            String tagString = allTags.get(tagCount);
                            tagString = tagString.toLowerCase().replace(" ", "-");
                            if (tagString.equalsIgnoreCase(filtersTagArrayList.get(searchCount))) {
                                count++;
                            }

                        }
                    }

                    // A worked case: filters ["red","on-sale"] against tags ["Red","On Sale"]
                    // normalize to "red" and "on-sale", so count is 2, which equals the filter
                    // count, and the product is kept. Filters ["red","new"] give count 1, which is
                    // not 2, so null is returned. Filters are not normalized, so a filter
                    // containing a space never matches.
                    if (count != filtersTagArrayList.size()) {
                        return null;
                    }
                }

                // Stored joined by commas in their original casing and spacing, not in the
                // normalized form used for matching.
                productModel.setTags(TextUtils.join(",", mProduct.l()));
            } else {
                // A product without tags cannot satisfy any filter, so it is rejected whenever
                // filters are present.
                if (filtersTagArrayList != null && filtersTagArrayList.size() > 0)
                    return null;
            }
            // toVariants takes (images, isPricesInCents, all, check). Here null fills images,
            // false fills the cents flag, showProduct fills all, and this method's isPricesInCents
            // fills check.
            ArrayList<Variant> variant_list = toVariants(context, mProduct.o(), null, false, showProduct, isPricesInCents);
            // toProductOptions returns null for zero options, so the option list set below can be
            // null.
            ArrayList<ProductOptions> option = toProductOptions(mProduct.j());
            ArrayList<ImageInfo> imageInfoList = toImageInfoList(mProduct.h());
            productModel.setImageInfoList(imageInfoList);
            // toImageInfoList never returns null. The first image becomes the main image, and a
            // product with no images leaves the main image unset.
            if (imageInfoList.size() > 0) {
                productModel.setImageInfo(imageInfoList.get(0));
            }
            productModel.setOptionList(option);
            productModel.setIsOutOfStock(!mProduct.b());

            productModel.setVariantList(variant_list);

            // Serialized after every setter above so the snapshot holds all mapped fields.
            // jsonObject is still null at this point, so Gson's default of skipping nulls keeps
            // the snapshot from containing itself.
            String jsonObject = gson.toJson(productModel);
            productModel.setJsonObject(jsonObject);

        }
        return productModel;
    }


    /**
     * Turns discount allocations into LineItems. Each allocation whose c() is non-null yields one
     * LineItem with its own discount list, which holds at most one ScriptDiscount. An empty input
     * gives an empty list.
     */
    private static List<Checkout.LineItem> toDiscountAllocations(List<z.Ob> discountAllocations) {
        List<Checkout.LineItem> lineItemArrayList = new ArrayList<Checkout.LineItem>();
        int discountAllocationsSize = discountAllocations.size();
        if (discountAllocationsSize == 0) {
            return lineItemArrayList;
        } else {
            String discounttitle = "";
            for (int i = 0; i < discountAllocationsSize; i++) {

                z.Ob edge = discountAllocations.get(i);
                // Allocations with a null c() produce no entry, so the output can be shorter than
                // the input.
                z.Rb discountApplication = discountAllocations.get(i).c();
                List<Checkout.ScriptDiscount> discountAllocationArrayList = new ArrayList<Checkout.ScriptDiscount>();

                if (discountApplication != null) {
                    // Only the typename "ScriptDiscountApplication" adds a ScriptDiscount, and
                    // that check is what makes the cast below valid. Other typenames still give a
                    // LineItem, but with an empty discount list.
                    if (discountApplication.a().equals("ScriptDiscountApplication")) {
                        z.ue scriptDiscountApplication = (z.ue) discountApplication;
                        discounttitle = scriptDiscountApplication.b();
                        discountAllocationArrayList.add(new Checkout.ScriptDiscount(discounttitle));

                    }

                    String LineItemtitle = "";
                    String LineItemprice = "";
                    // Title and price default to empty strings when edge.b() is null. The price is
                    // the toString of c().
                    z.Qc lineItemVariant = edge.b();
                    if (lineItemVariant != null) {
                        LineItemtitle = edge.b().b();
                        LineItemprice = edge.b().c().toString();
                    }
                    lineItemArrayList.add(new Checkout.LineItem(LineItemtitle, LineItemprice, discountAllocationArrayList));
                }
            }
        }
        return lineItemArrayList;

    }



    /**
     * Returns null, not an empty list, for zero options. Otherwise it makes one ProductOptions per
     * node, with a position equal to its 0-based index and its values copied into a new list. An
     * exception part way through is printed, and the options built so far are returned.
     */
    private static ArrayList<ProductOptions> toProductOptions(List<z.Vd> optionNodes) {
        ArrayList<ProductOptions> productOptionList = null;
        int optionArraySize = optionNodes.size();
        if (optionArraySize != 0) {
            ProductOptions options = null;
            try {
                // The option count is used only as the initial capacity.
                productOptionList = new ArrayList<>(optionArraySize);

                for (int i = 0; i < optionArraySize; i++) {
                    z.Vd optionNode = optionNodes.get(i);
                    options = new ProductOptions();

                    String option_id = optionNode.b().toString();
                    String name = optionNode.c();
                    ArrayList<String> values = new ArrayList<>(optionNode.d());

                    options.setOptions_id(option_id);
                    options.setName(name);
                    options.setPosition(i);
                    options.setValues(values);
                    productOptionList.add(options);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return productOptionList;
    }


    /**
     * Maps one variant node, or returns null when anything in the outer block throws, so a partial
     * Variant is never returned. position is the caller's index. Prices are parsed from amount
     * strings as floats, and when isPricesInCents is true both are divided by 100, so "1999"
     * becomes 19.99.
     */
    public static Variant toVariant(Context mContext, int position, z.de varientNode, boolean isPricesInCents) {
        Variant variant = null;
        try {
            float salePrice = 0.0f, orignalPrice = 0.0f, quantityUnit = 0.0f;
            String weightUnit = "", currentTitle = "", currentSku = "";
            ArrayList<ProductOptions> optionsList = new ArrayList<>();
            variant = new Variant();

            // The original price stays 0 when c() is null, and that also skips the discount
            // percentage below.
            if (varientNode.c() != null)
                orignalPrice = Float.parseFloat(varientNode.c().b());

            if (isPricesInCents)
                orignalPrice = orignalPrice / 100;


            // The variant id is decoded and stripped of the resource prefix, and the full decoded
            // string is kept when the prefix is absent.
            byte[] idbyte = Base64.decode(varientNode.d().toString().getBytes(), Base64.DEFAULT);
            String idStr = new String(idbyte, StandardCharsets.UTF_8);
            if (idStr.contains(mContext.getString(R.string.encode_product_variant))) {
                idStr = idStr.replace(mContext.getString(R.string.encode_product_variant), "");
            }

            // The sale price has no null guard: a null f() or an unparsable amount reaches the
            // outer catch, and the whole variant becomes null.
            salePrice = Float.parseFloat(varientNode.f().b());
            // Failures in the weight or cents step are printed here, and mapping continues with
            // the values set so far.
            try {
                quantityUnit = 0.0f;
                if (varientNode.k() != null)
                    quantityUnit = varientNode.k().floatValue();
                if (varientNode.l() != null)
                    weightUnit = varientNode.l().toString();
                if (isPricesInCents)
                    salePrice = salePrice / 100;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (varientNode.i() != null) currentSku = varientNode.i();
            // The title is replaced only when non-empty, so an empty or null title leaves "".
            if (!TextUtils.isEmpty(varientNode.j())) currentTitle = varientNode.j();


            // An image list is set whenever e() is non-null. It holds the image only when the
            // image id string is non-empty; otherwise the list is empty.
            if (varientNode.e() != null) {
                ArrayList<ImageInfo> variantImageArrayList = new ArrayList<>();

                if (!TextUtils.isEmpty(varientNode.e().b().toString())) {
                    z.ic variantImageNode = varientNode.e();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setSrc(variantImageNode.d());
                    imageInfo.setOriginalSrc(variantImageNode.c());
                    imageInfo.setImageId(variantImageNode.b().toString());
                    variantImageArrayList.add(imageInfo);
                }
                variant.setImageInfoArrayList(variantImageArrayList);

            }

            // Each selected option becomes a ProductOptions that carries only its name from b(),
            // with position 0 and no values.
            for (int i = 0; i < varientNode.h().size(); i++) {
                z.xe selectedOption = varientNode.h().get(i);
                ProductOptions productOptions = new ProductOptions();
                productOptions.setPosition(0);
                productOptions.setName(selectedOption.b());
                optionsList.add(productOptions);
            }

            // The variant's product id is set only when the decoded id contains the resource
            // prefix; otherwise it stays unset.
            if (varientNode.g() != null) {
                byte[] temp = Base64.decode(varientNode.g().g().toString().getBytes(), Base64.DEFAULT);
                String productId = new String(temp, StandardCharsets.UTF_8);
                if (productId.contains(mContext.getString(R.string.encode_product_id))) {
                    productId = productId.replace(mContext.getString(R.string.encode_product_id), "");
                    variant.setProduct_id(productId);
                }

            }

            variant.setOptionList(optionsList);
            variant.setPosition(position);
            variant.setSku(currentSku);
            variant.setTitle(currentTitle);
            variant.setWeight_unit(weightUnit);
            variant.setWeight(quantityUnit);
            variant.setVariants_Id(idStr);
            // quantityCheck is the inverse of b(). Quantity is set to 0 on every mapped variant.
            variant.setQuantityCheck(!varientNode.b());

            variant.setQuantity(0);
            variant.setOriginal_price(orignalPrice);
            variant.setPrice(salePrice);

            // The discount is a percentage of the original price. Original 20.0 and sale 15.0 give
            // (5 × 100) / 20 = 25.0, while a sale above the original gives a negative value. The
            // step is skipped when the original is 0, which would divide by zero.
            if (orignalPrice != 0.0)
                variant.setTotal_discount(((orignalPrice - salePrice) * 100) / orignalPrice);
            return variant;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Maps each edge through toVariant, passing the edge's index as its position. When check is
     * true, every variant is kept; otherwise a variant is kept when all is true or its node's b()
     * is true. Returns null for an empty connection, and the list built so far when an exception
     * occurs. Positions keep their original index, so keeping edges 0 and 2 gives positions 0 and
     * 2, and a null from toVariant is added as-is.
     */
    public static ArrayList<Variant> toVariants(Context mContext, z.ee variants, ArrayList<ImageInfo> imageInfoArrayList, boolean isPricesInCents, boolean all, boolean check) {
        ArrayList<Variant> variantList = null;
        int variantsSize = variants.b().size();
        if (variantsSize == 0) {
            return variantList;
        }
        try {
            variantList = new ArrayList<>(variantsSize);
            for (int i = 0; i < variantsSize; i++) {
                z.de variantNode = variants.b().get(i).b();
                Variant v = toVariant(mContext, i, variantNode, isPricesInCents);
                if (check) {
                    variantList.add(v);
                } else {
                    // without "all", only variants that are available for sale are kept
                    if (all || variantNode.b()) variantList.add(v);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return variantList;
    }

    /**
     * Never returns null: it gives an empty list when b() is null or empty. An exception part way
     * through is printed, and the images mapped so far are returned.
     */
    private static ArrayList<ImageInfo> toImageInfoList(z.jc images) {
        ImageInfo imageInfo = null;
        int imageArraySize = 0;

        if (images.b() != null)
            imageArraySize = images.b().size();

        ArrayList<ImageInfo> imageInfoArrayList = new ArrayList<>(imageArraySize);
        if (imageArraySize == 0) {
            return imageInfoArrayList;
        }
        try {
            for (int i = 0; i < imageArraySize; i++) {

                z.ic imageNode = images.b().get(i).b();
                imageInfo = new ImageInfo();

                imageInfo.setImageId(imageNode.b().toString());
                imageInfo.setSrc(imageNode.d());
                imageInfo.setOriginalSrc(imageNode.c());

                imageInfoArrayList.add(imageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageInfoArrayList;
    }


    /**
     * Returns null for a null node; otherwise builds a CustomerName from b() and c().a().
     */
    public static Customer.CustomerName toCustomerInfo(z._a customerNode) {
        if (customerNode != null)
            return new Customer.CustomerName(customerNode.b(), customerNode.c().a());
        return null;
    }


    /**
     * Assembles a Customer from the default address, every saved address, every order parsed
     * inline, and the decoded customer id. customerData must be non-null, while a null customer
     * just gives a null name. This mirrors toCustomerWithInfo except for where the name comes from
     * and that orders are parsed here rather than by toPublications.
     */
    public static Customer toCustomer(Context context, z._a customer, z.Za customerData) {
        Customer item = null;

        Customer.CustomerName customerName = toCustomerInfo(customer);
        z.sc defaultAddress = customerData.c();
        String address_idSTR = "";

        AddressModel currentAddress = null;
        if (defaultAddress != null) {
            // The address id is decoded and the resource prefix is stripped. Only when that prefix
            // was found is the rest cut at the first "?", so "abc?x=1" becomes "abc". The
            // still-encoded id is kept separately through setEncoded_id.
            byte[] idbyte = Base64.decode(defaultAddress.i().toString().getBytes(), Base64.DEFAULT);
            address_idSTR = new String(idbyte, StandardCharsets.UTF_8);

            if (address_idSTR.contains(context.getString(R.string.encode_mailing_address))) {
                address_idSTR = address_idSTR.replace(context.getString(R.string.encode_mailing_address), "");
                if (address_idSTR.contains("?")) {
                    String[] addressArray = address_idSTR.split("\\?");
                    address_idSTR = addressArray[0];
                }
            }

        }
        if (defaultAddress != null) {
            // The arguments follow AddressModel's constructor order. The same accessor order (b,
            // c, k, e, h, j, m, f, d, l, g) is used at every address built in this class.
            currentAddress = new AddressModel(address_idSTR, defaultAddress.b(), defaultAddress.c(), defaultAddress.k(), defaultAddress.e(), defaultAddress.h(), defaultAddress.j(), defaultAddress.m(), defaultAddress.f(), defaultAddress.d(), defaultAddress.l(), defaultAddress.g());
            currentAddress.setEncoded_id(defaultAddress.i().toString());
        }


        // ---------------------- get all address infp ------------------------
        List<AddressModel> addressModelArrayList = new ArrayList<>();
        // customerData.b() itself must be non-null. When its b() is null or empty, the address
        // list stays empty, and null edge nodes are skipped.
        if (customerData.b().b() != null && customerData.b().b().size() > 0) {

            List<z.wc> edges = customerData.b().b();
            for (int i = 0; i < edges.size(); i++) {
                z.sc addressModel = edges.get(i).b();
                if (addressModel != null) {

                    String address_id = "";
                    byte[] idbyte = Base64.decode(addressModel.i().toString().getBytes(), Base64.DEFAULT);
                    address_id = new String(idbyte, StandardCharsets.UTF_8);
                    if (address_id.contains(context.getString(R.string.encode_mailing_address))) {
                        address_id = address_id.replace(context.getString(R.string.encode_mailing_address), "");
                        if (address_id.contains("?")) {
                            String[] addressArray = address_id.split("\\?");
                            address_id = addressArray[0];
                        }
                    }

                    AddressModel assign_address = new AddressModel(address_id, addressModel.b(), addressModel.c(), addressModel.k(), addressModel.e(), addressModel.h(), addressModel.j(), addressModel.m(), addressModel.f(), addressModel.d(), addressModel.l(), addressModel.g());
                    assign_address.setEncoded_id(addressModel.i().toString());
                    addressModelArrayList.add(assign_address);
                }
            }

        }


        // ---------------------- get all publications info ------------------------
        List<Customer.OrderItem> publications = new ArrayList<>();
        // customerData.h() must be non-null. Each non-null order node has its line items parsed
        // first and then its top-level fields.
        if (customerData.h().b() != null && customerData.h().b().size() > 0) {

            List<z.fd> orderEdges = customerData.h().b();
            for (int i = 0; i < orderEdges.size(); i++) {
                z.ad order = orderEdges.get(i).b();
                if (order != null) {


                    // --------------------- parse order list -------------------------

                    List<Customer.OrderItem.LineItem> orderItemList = new ArrayList<>();

                    // The try covers only the line items: a failure keeps the items parsed so far,
                    // and the order is still added. Failures in the top-level fields below, such
                    // as a null g() or an unparsable total, propagate out of toCustomer.
                    try {

                        if (order.d().b() != null && order.d().b().size() > 0) {

                            List<z.od> orderEdges2 = order.d().b();
                            for (int j = 0; j < orderEdges2.size(); j++) {
                                z.kd orderLineItem = orderEdges2.get(j).b();

                                if (orderLineItem != null) {
                                    BigDecimal discountPrice = new BigDecimal(0);
                                    String productVariantId = "", orderProductName = "";

                                    // The price starts at 0, is replaced by the variant amount
                                    // e().f().b() when e() is present, and then by the b() amount
                                    // when that is present, so b() wins. A variant at "10.00" with
                                    // b() at "8.00" gives 8.00.
                                    if (orderLineItem.e() != null) {
                                        productVariantId = orderLineItem.e().d().toString();
                                        orderProductName = orderLineItem.e().j();
                                        String amountTemp = orderLineItem.e().f().b();
                                        discountPrice = new BigDecimal(amountTemp);
                                    }
                                    if (orderLineItem.b() != null) {
                                        String amountTemp = orderLineItem.b().b();
                                        discountPrice = new BigDecimal(amountTemp);
                                    }
                                    orderItemList.add(new Customer.OrderItem.LineItem(productVariantId, orderLineItem.d(), orderLineItem.c(), discountPrice, orderProductName));
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Integer orderNumber = order.f();
                    String orderName = order.c();
                    String statautsFinancial = order.e();
                    // g() and h() have no null guard, and the total must be a numeric string for
                    // BigDecimal.
                    Date processDate = order.g().a();
                    String orderId = order.b();
                    String totalAmountTemp = order.h().b();
                    BigDecimal totalAmount = new BigDecimal(totalAmountTemp);

                    publications.add(new Customer.OrderItem(orderNumber, orderName, statautsFinancial, processDate, orderId, totalAmount, orderItemList));
                }
            }

        }


        Customer.Addresses addresses = new Customer.Addresses(addressModelArrayList);
        String idSTR = "";

        // The customer id is always decoded; the resource prefix is removed only when present.
        byte[] idbyte = Base64.decode(customerData.f().toString().getBytes(), Base64.DEFAULT);
        idSTR = new String(idbyte, StandardCharsets.UTF_8);
        if (idSTR.contains(context.getString(R.string.encode_customer_id))) {
            idSTR = idSTR.replace(context.getString(R.string.encode_customer_id), "");
        }


        // The arguments are positional and must keep the Customer constructor's order.
        item = new Customer(idSTR, customerName, customerData.e(), customerData.g(), customerData.d(), currentAddress, addresses, publications, customerData.i());
        return item;
    }


    /**
     * Does the same work as toCustomer, but takes an already built CustomerName instead of a
     * customer node and builds the orders through toPublications.
     */
    public static Customer toCustomerWithInfo(Context context, Customer.CustomerName customer, z.Za customerData) {
        Customer item = null;

        z.sc defaultAddress = customerData.c();
        String address_idSTR = "";

        AddressModel currentAddress = null;
        if (defaultAddress != null) {
            byte[] idbyte = Base64.decode(defaultAddress.i().toString().getBytes(), Base64.DEFAULT);
            address_idSTR = new String(idbyte, StandardCharsets.UTF_8);

            if (address_idSTR.contains(context.getString(R.string.encode_mailing_address))) {
                address_idSTR = address_idSTR.replace(context.getString(R.string.encode_mailing_address), "");
                if (address_idSTR.contains("?")) {
                    String[] addressArray = address_idSTR.split("\\?");
                    address_idSTR = addressArray[0];
                }
            }

        }
        if (defaultAddress != null) {
            currentAddress = new AddressModel(address_idSTR, defaultAddress.b(), defaultAddress.c(), defaultAddress.k(), defaultAddress.e(), defaultAddress.h(), defaultAddress.j(), defaultAddress.m(), defaultAddress.f(), defaultAddress.d(), defaultAddress.l(), defaultAddress.g());
            currentAddress.setEncoded_id(defaultAddress.i().toString());
        }


        // ---------------------- get all address infp ------------------------
        List<AddressModel> addressModelArrayList = new ArrayList<>();
        if (customerData.b().b() != null && customerData.b().b().size() > 0) {

            List<z.wc> edges = customerData.b().b();
            for (int i = 0; i < edges.size(); i++) {
                z.sc addressModel = edges.get(i).b();
                if (addressModel != null) {

                    String address_id = "";
                    byte[] idbyte = Base64.decode(addressModel.i().toString().getBytes(), Base64.DEFAULT);
                    address_id = new String(idbyte, StandardCharsets.UTF_8);
                    if (address_id.contains(context.getString(R.string.encode_mailing_address))) {
                        address_id = address_id.replace(context.getString(R.string.encode_mailing_address), "");
                        if (address_id.contains("?")) {
                            String[] addressArray = address_id.split("\\?");
                            address_id = addressArray[0];
                        }
                    }

                    AddressModel assign_address = new AddressModel(address_id, addressModel.b(), addressModel.c(), addressModel.k(), addressModel.e(), addressModel.h(), addressModel.j(), addressModel.m(), addressModel.f(), addressModel.d(), addressModel.l(), addressModel.g());
                    assign_address.setEncoded_id(addressModel.i().toString());
                    addressModelArrayList.add(assign_address);
                }
            }

        }


        String idSTR = "";

        byte[] idbyte = Base64.decode(customerData.f().toString().getBytes(), Base64.DEFAULT);
        idSTR = new String(idbyte, StandardCharsets.UTF_8);
        if (idSTR.contains(context.getString(R.string.encode_customer_id))) {
            idSTR = idSTR.replace(context.getString(R.string.encode_customer_id), "");
        }

        Customer.Addresses addresses = new Customer.Addresses(addressModelArrayList);
        // customerData.h() must be non-null, since toPublications dereferences it at once.
        item = new Customer(idSTR, customer, customerData.e(), customerData.g(), customerData.d(), currentAddress, addresses, toPublications(customerData.h()), customerData.i());
        return item;
    }


    /**
     * Parses orders with the same rules as toCustomer, including the line-item price precedence
     * and the partial line items after a failure. It gives an empty list, never null, when b() is
     * null or empty.
     */
    public static List<Customer.OrderItem> toPublications(z.cd publicationConnection) {
        List<Customer.OrderItem> publications = new ArrayList<>();
        if (publicationConnection.b() != null && publicationConnection.b().size() > 0) {

            List<z.fd> orderEdges = publicationConnection.b();
            for (int i = 0; i < orderEdges.size(); i++) {
                z.ad order = orderEdges.get(i).b();
                if (order != null) {

                    // --------------------- parse order list -------------------------
                    List<Customer.OrderItem.LineItem> orderItemList = new ArrayList<>();

                    try {
                        if (order.d().b() != null && order.d().b().size() > 0) {
                            List<z.od> orderEdges2 = order.d().b();
                            for (int j = 0; j < orderEdges2.size(); j++) {
                                z.kd orderLineItem = orderEdges2.get(j).b();

                                if (orderLineItem != null) {
                                    BigDecimal discountPrice = new BigDecimal(0);
                                    String productVariantId = "", orderProductName = "";

                                    if (orderLineItem.e() != null) {
                                        productVariantId = orderLineItem.e().d().toString();
                                        orderProductName = orderLineItem.e().j();
                                        String amountTemp = orderLineItem.e().f().b();
                                        discountPrice = new BigDecimal(amountTemp);
                                    }
                                    if (orderLineItem.b() != null) {
                                        String amountTemp = orderLineItem.b().b();
                                        discountPrice = new BigDecimal(amountTemp);
                                    }
                                    orderItemList.add(new Customer.OrderItem.LineItem(productVariantId, orderLineItem.d(), orderLineItem.c(), discountPrice, orderProductName));
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Integer orderNumber = order.f();
                    String orderName = order.c();
                    String statautsFinancial = order.e();
                    Date processDate = order.g().a();
                    String orderId = order.b();
                    String totalAmountTemp = order.h().b();
                    BigDecimal totalAmount = new BigDecimal(totalAmountTemp);

                    publications.add(new Customer.OrderItem(orderNumber, orderName, statautsFinancial, processDate, orderId, totalAmount, orderItemList));
                }
            }

        }
        return publications;
    }


    /**
     * Builds a Checkout from the checkout node: line items with their discounts, image and
     * attributes, the chosen shipping rate, an order-based discount, the shipping address, gift
     * cards and a second, simpler list of line items.
     */
    public static Checkout toCheckout(z.w checkout) {
        Util.checkNotNull(checkout, "checkout == null");

        // Each line uses the variant id and its product's id as raw toString values, not decoded.
        // The price comes from f().f().b(), and the image is set only when f().e() is non-null.
        // Every edge's b() and its f() are dereferenced without checks, so both must be present.
        List<Checkout.CheckoutLineItem> lineInfo = Util.mapItems(checkout.f().b(), lineItemsEdge -> new Checkout.CheckoutLineItem(
                        lineItemsEdge.b().f().d().toString(),
                        lineItemsEdge.b().f().g().g().toString(),
                        lineItemsEdge.b().e(),
                        lineItemsEdge.b().f().j(),
                        lineItemsEdge.b().d(),
                        toDiscountAllocations(lineItemsEdge.b().c()),
                        new BigDecimal(lineItemsEdge.b().f().f().b()),
                        lineItemsEdge.b().f().e() != null ?
                                new ImageInfo(lineItemsEdge.b().f().e().b().toString(),
                                        lineItemsEdge.b().f().e().c(),
                                        lineItemsEdge.b().f().e().d())
                                : null,
                        toAttributeMap(lineItemsEdge.b().b())));


        Checkout.ShippingRate shippingRate = null;
        // Stays null when m() is null.
        if (checkout.m() != null) {
            shippingRate = toShippingRate(checkout.m());
        }

        Checkout.Discount checkoutDiscount = null;

        // A non-null g() gives a Discount built from its f(), g().a() and e().
        if (checkout.g() != null) {
            z.ad order = checkout.g();
            checkoutDiscount = new Checkout.Discount(order.f(), order.g().a(), order.e());
        }

        Checkout.CheckoutAddress shippingAddress = null;
        z.sc checkoutAdress = checkout.k();
        // Unlike customer addresses, the checkout address id is passed as its raw toString without
        // decoding. The other fields use the same accessor order as AddressModel.
        if (checkoutAdress != null) {
            shippingAddress = new Checkout.CheckoutAddress(checkoutAdress.i().toString(), checkoutAdress.b(), checkoutAdress.c(),
                    checkoutAdress.k(), checkoutAdress.e(), checkoutAdress.h(), checkoutAdress.j(),
                    checkoutAdress.m(), checkoutAdress.f(), checkoutAdress.d(), checkoutAdress.l(),
                    checkoutAdress.g());

        }

        List<Checkout.GiftCard> giftCardeToApplyList = new ArrayList<>();


        // Null entries are skipped. Both amounts must be numeric strings for BigDecimal.
        if (checkout.b() != null && checkout.b().size() > 0) {
            for (int i = 0; i < checkout.b().size(); i++) {
                z.b_2 checkoutLineEdge = checkout.b().get(i);
                if (checkoutLineEdge != null) {
                    Checkout.GiftCard giftCard = new Checkout.GiftCard(checkoutLineEdge.d().toString(), checkoutLineEdge.e(), new BigDecimal(checkoutLineEdge.c().b()), new BigDecimal(checkoutLineEdge.b().b()));
                    giftCardeToApplyList.add(giftCard);
                }

            }

        }


        List<Checkout.LineItem> lineItemArrayList = new ArrayList<>();
        // These LineItems carry a null discount list, unlike those from toDiscountAllocations,
        // which always get a list.
        if (checkout.l() != null && checkout.l().size() > 0) {

            List<z.Ob> edges = checkout.l();
            for (int i = 0; i < edges.size(); i++) {
                z.Ob lineItemEdge = edges.get(i);
                if (lineItemEdge != null) {
                    String LineItemtitle = "";
                    String LineItemprice = "";
                    z.Qc lineItemVariant = lineItemEdge.b();
                    if (lineItemVariant != null) {
                        LineItemtitle = lineItemEdge.b().b();
                        LineItemprice = lineItemEdge.b().c().toString();
                    }
                    lineItemArrayList.add(new Checkout.LineItem(LineItemtitle, LineItemprice, null));
                }

            }

        }

        // Defaults to true when i() is null. Reading i() only after the null check keeps a null
        // Boolean out of the result.
        Boolean isTaxExcluded = checkout.i() != null ? checkout.i() : true;


        // The arguments are positional and must match the Checkout constructor. q(), n() and p()
        // must hold numeric amount strings, and e(), d() and h() must be non-null.
        return new Checkout(
                checkout.e().toString(),
                isTaxExcluded,
                checkout.r(),
                checkout.d().toString(),
                checkout.j(),
                lineInfo,
                toDeliveryOptions(checkout.c()),
                shippingRate,
                new BigDecimal(checkout.q().b()),
                new BigDecimal(checkout.n().b()),
                new BigDecimal(checkout.p().b()),
                checkout.o(),
                checkout.h().b(),
                checkoutDiscount,
                shippingAddress,
                giftCardeToApplyList,
                lineItemArrayList
        );
    }

    /**
     * A null or empty list gives an empty map. For duplicate keys, HashMap.put keeps the last
     * value.
     */
    private static HashMap<String, String> toAttributeMap(List<z.j_2> attributes) {
        HashMap<String, String> attributeMap = new HashMap<>();
        if (attributes != null && attributes.size() > 0) {
            for (z.j_2 a : attributes) attributeMap.put(a.b(), a.c());
        }
        return attributeMap;
    }


    /**
     * A null node gives an unavailable, empty DeliveryOptions, and a null c() maps to an empty
     * rate list. Otherwise each rate is built the same way as in toShippingRate.
     */
    public static Checkout.DeliveryOptions toDeliveryOptions(z.o deliveryOptionsNode) {
        if (deliveryOptionsNode == null)
            return new Checkout.DeliveryOptions(false, Collections.emptyList());

        List<Checkout.ShippingRate> shippingRates = Util.mapItems(
                deliveryOptionsNode.c() != null ? deliveryOptionsNode.c() : Collections.<z.Ae>emptyList(),
                shippingRate -> new Checkout.ShippingRate(shippingRate.b(), new BigDecimal(shippingRate.c().b()), shippingRate.d())
        );
        return new Checkout.DeliveryOptions(deliveryOptionsNode.b(), shippingRates);
    }

    /**
     * Package-private. The amount in c().b() must be a numeric string.
     */
    static Checkout.ShippingRate toShippingRate(z.Ae shippingRate) {
        return new Checkout.ShippingRate(shippingRate.b(), new BigDecimal(shippingRate.c().b()), shippingRate.d());
    }

    /**
     * Maps each card brand's name through CardNetworkType.findByName into a raw HashSet, so
     * repeated networks collapse into one. The Publication also gets b(), c().d().name() and
     * c().c().
     */
    public static Publication toPaymentInfo(z.De paymentSettings) {
        final HashSet types = new HashSet<>(Util.mapItems(paymentSettings.c().b(), cardBrand -> com.shopify.buy3.pay.CardNetworkType.findByName(cardBrand.name())));
        return new Publication(paymentSettings.b(), types, paymentSettings.c().d().name(), paymentSettings.c().c());
    }

}
