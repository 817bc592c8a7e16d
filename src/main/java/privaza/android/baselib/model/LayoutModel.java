/*
 * Holds one layout entry's settings, its banner, product and child layout lists, an optional
 * category and several per-instance flags, and carries them across Android Parcel boundaries.
 * Values arrive through the setters or, on the receiving side, through the protected Parcel
 * constructor that CREATOR calls. writeToParcel and that constructor must handle the same fields
 * in the same order with matching Parcel methods, because the Parcel stores no field names. Child
 * LayoutModel objects travel inside layoutModels, so one parcel can carry a whole tree of layouts.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LayoutModel implements Parcelable {

    /**
     * limit and originalLimit are independent ints: nothing in this class copies one into the
     * other, so any link between them is kept by the callers.
     */
    private int limit, originalLimit;
    private String type, id,  layout_id, name, extra_details;

    private ArrayList<BannerModel> list;
    private ArrayList<ProductModel> productModel;
    /**
     * Child layouts; writeList stores each child with its class name, so the tree can nest to any
     * depth and each level is rebuilt by this same class.
     */
    private ArrayList<LayoutModel> layoutModels;

    public boolean isIs_api_request_sent() {
        return is_api_request_sent;
    }

    public void setIs_api_request_sent(boolean is_api_request_sent) {
        this.is_api_request_sent = is_api_request_sent;
    }

    /**
     * Like cache_disabled, this flag is not written by writeToParcel, so an instance rebuilt from
     * a Parcel has it false whatever the sender held.
     */
    private boolean is_api_request_sent = false;

    private CategoryModel categoryModel;
    private int position;
    //whether request is sent or not
    private boolean is_request_sent = false;

    /**
     * Parceled as one byte right after is_request_sent: 1 for true, 0 for false, and any nonzero
     * byte reads back as true.
     */
    private boolean is_item_decorated = false;
    public boolean isIs_item_decorated() {
        return is_item_decorated;
    }

    public void setIs_item_decorated(boolean is_item_decorated) {
        this.is_item_decorated = is_item_decorated;
    }


    public boolean isIs_request_sent() {
        return is_request_sent;
    }

    public void setIs_request_sent(boolean is_request_sent) {
        this.is_request_sent = is_request_sent;
    }



    private String timer;
    private String url;

    private boolean cache_disabled;

    public ArrayList<LayoutModel> getLayoutModels() {
        return layoutModels;
    }

    public void setLayoutModels(ArrayList<LayoutModel> layoutModels) {
        this.layoutModels = layoutModels;
    }

    public boolean isCache_disabled() {
        return cache_disabled;
    }

    public void setCache_disabled(boolean cache_disabled) {
        this.cache_disabled = cache_disabled;
    }

    public String getLayout_id() {
        return layout_id;
    }

    public void setLayout_id(String layout_id) {
        this.layout_id = layout_id;
    }

    /**
     * Leaves every list and object field null, every int 0 and every flag false until the setters
     * fill them.
     */
    public LayoutModel() {

    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOriginalLimit(int originalLimit) {
        this.originalLimit = originalLimit;
    }

    public int getOriginalLimit() {
        return originalLimit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<BannerModel> getList() {
        return list;
    }

    public void setList(ArrayList<BannerModel> list) {
        this.list = list;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtra_details() {
        return extra_details;
    }

    public void setExtra_details(String extra_details) {
        this.extra_details = extra_details;
    }

    public ArrayList<ProductModel> getProductModel() {
        return productModel;
    }

    public void setProductModel(ArrayList<ProductModel> productModel) {
        this.productModel = productModel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write is matched by a read at the same step of the Parcel constructor; swapping the
        // two writeInt calls, for example, would silently swap limit and originalLimit on the
        // other side with no error.
        dest.writeInt(this.limit);
        dest.writeInt(this.originalLimit);
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.layout_id);
        dest.writeString(this.name);
        dest.writeString(this.extra_details);
        // writeTypedList writes only each element's own data, not its class, so the reader
        // rebuilds every element with BannerModel.CREATOR or ProductModel.CREATOR; a null list is
        // written as a length of -1.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.productModel);
        dest.writeList(this.layoutModels);
        // writeParcelable records the class name before the data, so a null categoryModel is
        // allowed and reads back as null.
        dest.writeParcelable(this.categoryModel, flags);
        dest.writeInt(this.position);
        dest.writeByte(this.is_request_sent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_item_decorated ? (byte) 1 : (byte) 0);
        dest.writeString(this.timer);
        dest.writeString(this.url);
    }

    /**
     * Reads the same 16 values writeToParcel wrote, in the same order.
     */
    protected LayoutModel(Parcel in) {
        this.limit = in.readInt();
        this.originalLimit = in.readInt();
        this.type = in.readString();
        this.id = in.readString();
        this.layout_id = in.readString();
        this.name = in.readString();
        this.extra_details = in.readString();
        // Returns null when the sender's list was null, so list and productModel may still be null
        // after unparceling.
        this.list = in.createTypedArrayList(BannerModel.CREATOR);
        this.productModel = in.createTypedArrayList(ProductModel.CREATOR);
        // The list is created first because readList fills an existing list; layoutModels is
        // therefore never null when this constructor returns.
        this.layoutModels = new ArrayList<LayoutModel>();
        in.readList(this.layoutModels, LayoutModel.class.getClassLoader());
        this.categoryModel = in.readParcelable(CategoryModel.class.getClassLoader());
        this.position = in.readInt();
        this.is_request_sent = in.readByte() != 0;
        this.is_item_decorated = in.readByte() != 0;
        this.timer = in.readString();
        this.url = in.readString();
    }

    /**
     * The framework and Parcel methods call this to rebuild instances; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Parcelable.Creator<LayoutModel> CREATOR = new Parcelable.Creator<LayoutModel>() {
        @Override
        public LayoutModel createFromParcel(Parcel source) {
            return new LayoutModel(source);
        }

        @Override
        public LayoutModel[] newArray(int size) {
            return new LayoutModel[size];
        }
    };
}
