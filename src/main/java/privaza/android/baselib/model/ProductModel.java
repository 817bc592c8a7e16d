/*
 * Carries one product's text fields, flags, variant, option and image lists, messages and language
 * and size chart JSON strings, and passes them between Android components as a Parcelable. It also
 * implements Cloneable, with clone giving a shallow copy. writeToParcel writes 31 values and the
 * protected Parcel constructor reads the same 31 in the same order; the Parcel keeps no field
 * names, so the two must change together. Field declarations are spread through the class, some
 * after CREATOR, but only the order inside those two methods matters to the parcel.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ProductModel implements Parcelable, Cloneable {

    private String description;
    private String created_at;
    private String product_id;
    private String category_id;
    private String product_type;
    private String published_at;
    private String title;
    private String updated_at;
    private String vendor;
    private String cursor;
    /**
     * Each flag is parceled as one byte, 1 for true, and any nonzero byte reads back as true.
     */
    private boolean isAvailable, isAllDetailsAvailable;
    private String tags;
    /**
     * languageJSON is reached through getJsonObject and setJsonObject, and size_Chart_JSON through
     * getSize_chart_Json and setSize_chart_Json.
     */
    private String languageJSON, size_Chart_JSON = null;

    private String productURL = null;
    /**
     * Public, so it can be set directly as well as through setIsOutOfStock; both routes just
     * assign the field.
     */
    public boolean isOutOfStock = false;


    public String hiddenProductPrice;

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    public void setIsOutOfStock(boolean isOutOfStock) {
        this.isOutOfStock = isOutOfStock;
    }





    /**
     * Object.clone copies fields one by one, so a clone shares variantList, optionList,
     * imageInfoList, messages, linked_collection_ids, selected_option_list and imageInfo with its
     * source: adding a Variant to one copy's variantList changes the other too. Because the class
     * implements Cloneable, super.clone does not throw here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * Parceled with writeStringList and read with createStringArrayList, so a null list stays
     * null.
     */
    private ArrayList<String > linked_collection_ids;


    public String getExcludeProperties() {
        return excludeProperties;
    }

    public void setExcludeProperties(String excludeProperties) {
        this.excludeProperties = excludeProperties;
    }



     public String excludeProperties;



    public String getHiddenProductPrice() {
        return hiddenProductPrice;
    }

    public void setHiddenProductPrice(String hiddenProductPrice) {
        this.hiddenProductPrice = hiddenProductPrice;
    }


    public ArrayList<String> getLinked_collection_ids() {
        return linked_collection_ids;
    }

    public void setLinked_collection_ids(ArrayList<String> linked_collection_ids) {
        this.linked_collection_ids = linked_collection_ids;
    }


    public String getSize_chart_Json() {
        return size_Chart_JSON;
    }

    public void setSize_chart_Json(String size_chart_Json) {
        this.size_Chart_JSON = size_chart_Json;
    }

    /**
     * Parceled with writeTypedList and rebuilt with Variant.CREATOR, ProductOptions.CREATOR and
     * ImageInfo.CREATOR, so elements come back as exactly those classes.
     */
    private ArrayList<Variant> variantList;
    private ArrayList<ProductOptions> optionList;
    private ArrayList<ImageInfo> imageInfoList;
    private ArrayList<String> messages;
    /**
     * Parceled with writeParcelable, which records the class name, so it may be null.
     */
    private ImageInfo imageInfo;

    public String productHandle;

    public boolean language_api_called;

    public String getProductHandle() {
        return productHandle;
    }

    public void setProductHandle(String productHandle) {
        this.productHandle = productHandle;
    }

    /**
     * Leaves every list, array and string null and every flag false until filled through setters
     * or public fields.
     */
    public ProductModel() {

    }

    public ArrayList<String> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<String> messages) {
        this.messages = messages;
    }

    public String getProductURL() {
        return productURL;
    }

    public void setProductURL(String productURL) {
        this.productURL = productURL;
    }


    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public boolean isAllDetailsAvailable() {
        return isAllDetailsAvailable;
    }

    public void setIsAllDetailsAvailable(boolean isAllDetailsAvailable) {
        this.isAllDetailsAvailable = isAllDetailsAvailable;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getJsonObject() {
        return languageJSON;
    }

    public void setJsonObject(String languageJSON) {
        this.languageJSON = languageJSON;
    }

    public ArrayList<Variant> getVariantList() {
        return variantList;
    }

    public void setVariantList(ArrayList<Variant> variantList) {
        this.variantList = variantList;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public void setOptionList(ArrayList<ProductOptions> optionList) {
        this.optionList = optionList;
    }

    public ArrayList<ImageInfo> getImageInfoList() {
        return imageInfoList;
    }

    public void setImageInfoList(ArrayList<ImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values 1 to 10 are strings, 11 and 12 flag bytes, 13 and 14 strings, 15 to 17 typed
        // lists and 18 the messages list; a write added here without a read at the same step in
        // the constructor shifts every later value, so createTypedArrayList at step 15 would read
        // a string's bytes as a list length.
        dest.writeString(this.description);
        dest.writeString(this.created_at);
        dest.writeString(this.product_id);
        dest.writeString(this.category_id);
        dest.writeString(this.product_type);
        dest.writeString(this.published_at);
        dest.writeString(this.title);
        dest.writeString(this.updated_at);
        dest.writeString(this.vendor);
        dest.writeString(this.cursor);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllDetailsAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.tags);
        dest.writeString(this.languageJSON);
        dest.writeTypedList(this.variantList);
        dest.writeTypedList(this.optionList);
        dest.writeTypedList(this.imageInfoList);
        dest.writeStringList(this.messages);
        dest.writeString(this.size_Chart_JSON);
        dest.writeString(this.productURL);
        dest.writeParcelable(this.imageInfo, flags);
        dest.writeByte(this.isOutOfStock ? (byte) 1 : (byte) 0);
        dest.writeString(this.productHandle);
        dest.writeString(this.selectedVariantId);
        dest.writeByte(this.language_api_called ? (byte) 1 : (byte) 0);
        dest.writeString(this.product_selected_lang_title);
        dest.writeString(this.product_selected_lang_description);
        dest.writeStringList(this.linked_collection_ids);
        dest.writeString(this.hiddenProductPrice);
        dest.writeString(this.excludeProperties);
        // A plain array, written with writeStringArray and rebuilt with createStringArray; null
        // stays null.
        dest.writeStringArray(this.selected_option_list);
    }

    protected ProductModel(Parcel in) {
        this.description = in.readString();
        this.created_at = in.readString();
        this.product_id = in.readString();
        this.category_id = in.readString();
        this.product_type = in.readString();
        this.published_at = in.readString();
        this.title = in.readString();
        this.updated_at = in.readString();
        this.vendor = in.readString();
        this.cursor = in.readString();
        this.isAvailable = in.readByte() != 0;
        this.isAllDetailsAvailable = in.readByte() != 0;
        this.tags = in.readString();
        this.languageJSON = in.readString();
        // Each typed list comes back null when the sender's list was null, so callers of
        // getVariantList and the others cannot count on a list after unparceling.
        this.variantList = in.createTypedArrayList(Variant.CREATOR);
        this.optionList = in.createTypedArrayList(ProductOptions.CREATOR);
        this.imageInfoList = in.createTypedArrayList(ImageInfo.CREATOR);
        this.messages = in.createStringArrayList();
        this.size_Chart_JSON = in.readString();
        this.productURL = in.readString();
        this.imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        this.isOutOfStock = in.readByte() != 0;
        this.productHandle = in.readString();
        this.selectedVariantId = in.readString();
        this.language_api_called = in.readByte() != 0;
        this.product_selected_lang_title = in.readString();
        this.product_selected_lang_description = in.readString();
        this.linked_collection_ids = in.createStringArrayList();
        this.hiddenProductPrice = in.readString();
        this.excludeProperties = in.readString();
        this.selected_option_list = in.createStringArray();
    }

    /**
     * LayoutModel uses this to rebuild its productModel list; newArray returns an array of nulls.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    /**
     * Public with no accessors; parceled between productHandle and language_api_called.
     */
    public String selectedVariantId;




    /**
     * Public with no accessors; it is the last value in the parcel.
     */
    public String[] selected_option_list;


    /**
     * Public with no accessors; parceled right after language_api_called.
     */
    public String product_selected_lang_title;
    public String product_selected_lang_description;
}
