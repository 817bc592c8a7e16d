/*
 * Holds one banner's data as a mutable bean and lets Android pass it between components as a
 * Parcelable. Fields are filled one by one through setters after the no-argument constructor, or
 * all at once by the protected Parcel constructor, which CREATOR calls. writeToParcel and the
 * Parcel constructor walk the same fixed sequence of nineteen values, so the two must change
 * together: adding, removing or reordering a field in only one of them shifts every later read
 * onto the wrong value. The nested imageInfo and categoryModel travel as Parcelables of their own
 * types.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BannerModel implements Parcelable {
    private String banner_id;
    private String parent_id;
    private String banner_name;
    /**
     * May be null; writeParcelable then writes a null marker, and readParcelable gives back null
     * for it.
     */
    private ImageInfo imageInfo;
    private int position;
    private String published_at;
    private String updated_at;
    private String description;
    private String view_type;
    private String banner_url;
    private String web_url;
    /**
     * Has no getter or setter under its own name; getType_of_banner and setType_of_banner read and
     * write it.
     */
    private String link_type;
    private String image_type;
    /**
     * Read through isAvailable() and written through setIsAvailable(), not a setter named after
     * the field.
     */
    private boolean isAvailable;
    private String tags;
    private CategoryModel categoryModel;
    private String start_time;
    private String end_time;
    private String extraDetails;

    /**
     * Leaves every reference field null, position at 0 and isAvailable false until setters run.
     */
    public BannerModel() {
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(boolean available) {
        isAvailable = available;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public CategoryModel getCategoryModel() {
        return categoryModel;
    }

    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getExtraDetails() {
        return extraDetails;
    }

    public void setExtraDetails(String extraDetails) {
        this.extraDetails = extraDetails;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    /**
     * Returns link_type, the value written to the parcel between web_url and image_type.
     */
    public String getType_of_banner() {
        return link_type;
    }

    public void setType_of_banner(String type_of_banner) {
        this.link_type = type_of_banner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor; each line must stay
        // paired with its counterpart there.
        dest.writeString(this.banner_id);
        dest.writeString(this.parent_id);
        dest.writeString(this.banner_name);
        // writeParcelable stores the nested object's class name before its data, so readParcelable
        // can rebuild the right type later.
        dest.writeParcelable(this.imageInfo, flags);
        dest.writeInt(this.position);
        dest.writeString(this.published_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.description);
        dest.writeString(this.view_type);
        dest.writeString(this.banner_url);
        dest.writeString(this.web_url);
        dest.writeString(this.link_type);
        dest.writeString(this.image_type);
        // The flag travels as one byte: true is written as 1 and false as 0.
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.tags);
        dest.writeParcelable(this.categoryModel, flags);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        dest.writeString(this.extraDetails);
    }

    /**
     * Rebuilds a banner by reading values in exactly the order writeToParcel wrote them; outside
     * code reaches it through CREATOR.
     */
    protected BannerModel(Parcel in) {
        this.banner_id = in.readString();
        this.parent_id = in.readString();
        this.banner_name = in.readString();
        // The ImageInfo class loader lets readParcelable resolve the class name stored in the
        // parcel.
        this.imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        this.position = in.readInt();
        this.published_at = in.readString();
        this.updated_at = in.readString();
        this.description = in.readString();
        this.view_type = in.readString();
        this.banner_url = in.readString();
        this.web_url = in.readString();
        this.link_type = in.readString();
        this.image_type = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true restores true and 0 restores
        // false.
        this.isAvailable = in.readByte() != 0;
        this.tags = in.readString();
        this.categoryModel = in.readParcelable(CategoryModel.class.getClassLoader());
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.extraDetails = in.readString();
    }

    /**
     * The Parcelable framework looks up a public static final field with this exact name when it
     * unparcels a BannerModel.
     */
    public static final Parcelable.Creator<BannerModel> CREATOR = new Parcelable.Creator<BannerModel>() {
        @Override
        public BannerModel createFromParcel(Parcel source) {
            return new BannerModel(source);
        }

        @Override
        public BannerModel[] newArray(int size) {
            // Returns an array of nulls of the requested size, for parcels that hold arrays of
            // banners.
            return new BannerModel[size];
        }
    };
}
