/*
 * Mutable record for a customer's uploaded image: ids, an app key, the customer's email and name,
 * the image URL, a status, three timestamp strings and two like counters, plus a JSONObject of
 * customer details. It is Parcelable through a writeToParcel and Parcel-constructor pair that must
 * stay in step. The parcel form carries every field except customer_details, so a copy rebuilt
 * from a Parcel has customer_details null.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CustomerImageModel implements Parcelable {
    /**
     * Not written by writeToParcel and not read back by the Parcel constructor.
     */
    private JSONObject customer_details;
    private int id;
    private String app_key;
    private int customer_id;
    private String customer_email;
    private String image_url;
    private String status;
    private String created_at;
    private String updated_at;
    private String deleted_at;
    /**
     * Both counters start at 0 rather than being left unset, so a fresh instance reports no likes
     * until a setter runs.
     */
    private int my_image_likes_count = 0;
    private int image_likes_count = 0;
    private String userName;

    public CustomerImageModel() {
    }

    public String getApp_key() {
        return app_key;
    }

    public String getCreated_at() {
        return created_at;
    }

    public JSONObject getCustomer_details() {
        return customer_details;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public int getId() {
        return id;
    }

    public int getImage_likes_count() {
        return image_likes_count;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getMy_image_likes_count() {
        return my_image_likes_count;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    /**
     * The only non-snake_case field; it is still parcelled last, after the two counters.
     */
    public String getUserName() {
        return userName;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCustomer_details(JSONObject customer_details) {
        this.customer_details = customer_details;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_likes_count(int image_likes_count) {
        this.image_likes_count = image_likes_count;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setMy_image_likes_count(int my_image_likes_count) {
        this.my_image_likes_count = my_image_likes_count;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order written: id, app_key, customer_id, then six strings from customer_email to deleted_at,
     * then the two like counts, then userName. The Parcel constructor must read in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.app_key);
        dest.writeInt(this.customer_id);
        dest.writeString(this.customer_email);
        dest.writeString(this.image_url);
        dest.writeString(this.status);
        dest.writeString(this.created_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.deleted_at);
        dest.writeInt(this.my_image_likes_count);
        dest.writeInt(this.image_likes_count);
        dest.writeString(this.userName);
    }

    /**
     * Mirrors writeToParcel type by type; swapping, for example, the two int counters here would
     * silently exchange the two counts.
     */
    protected CustomerImageModel(Parcel in) {
        this.id = in.readInt();
        this.app_key = in.readString();
        this.customer_id = in.readInt();
        this.customer_email = in.readString();
        this.image_url = in.readString();
        this.status = in.readString();
        this.created_at = in.readString();
        this.updated_at = in.readString();
        this.deleted_at = in.readString();
        this.my_image_likes_count = in.readInt();
        this.image_likes_count = in.readInt();
        this.userName = in.readString();
    }

    /**
     * The static CREATOR the platform uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CustomerImageModel> CREATOR = new Creator<CustomerImageModel>() {
        @Override
        public CustomerImageModel createFromParcel(Parcel source) {
            return new CustomerImageModel(source);
        }

        @Override
        public CustomerImageModel[] newArray(int size) {
            return new CustomerImageModel[size];
        }
    };
}
