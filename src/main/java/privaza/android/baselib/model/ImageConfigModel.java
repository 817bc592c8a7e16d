/*
 * Holds how an image should be shown: a view type, an alignment type and a half-width in pixels.
 * The record is Parcelable, with writeToParcel and the Parcel constructor agreeing on a string,
 * string, int order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageConfigModel implements Parcelable {
    private String image_view_type;
    private String image_alignment_type;
    private int half_width_px;

    public ImageConfigModel() {
    }

    public int getHalf_width_px() {
        return half_width_px;
    }

    public String getImage_alignment_type() {
        return image_alignment_type;
    }

    public String getImage_view_type() {
        return image_view_type;
    }

    public void setHalf_width_px(int half_width_px) {
        this.half_width_px = half_width_px;
    }

    public void setImage_alignment_type(String image_alignment_type) {
        this.image_alignment_type = image_alignment_type;
    }

    public void setImage_view_type(String image_view_type) {
        this.image_view_type = image_view_type;
    }

    @Override
    public String toString() {
        // half_width_px is quoted like the strings, so a value of 120 prints as
        // half_width_px:'120'.
        return "{" +
                "image_view_type:'" + image_view_type + '\'' +
                ",image_alignment_type:'" + image_alignment_type + '\'' +
                ",half_width_px:'" + half_width_px + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is view type, alignment type, then the int, and the Parcel constructor must
        // read in that order.
        dest.writeString(this.image_view_type);
        dest.writeString(this.image_alignment_type);
        dest.writeInt(this.half_width_px);
    }

    /**
     * Reads the two strings and then the int, mirroring writeToParcel.
     */
    protected ImageConfigModel(Parcel in) {
        this.image_view_type = in.readString();
        this.image_alignment_type = in.readString();
        this.half_width_px = in.readInt();
    }

    /**
     * The static CREATOR the platform needs to rebuild ImageConfigModel objects and arrays from a
     * Parcel.
     */
    public static final Creator<ImageConfigModel> CREATOR = new Creator<ImageConfigModel>() {
        @Override
        public ImageConfigModel createFromParcel(Parcel source) {
            return new ImageConfigModel(source);
        }

        @Override
        public ImageConfigModel[] newArray(int size) {
            return new ImageConfigModel[size];
        }
    };
}
