/*
 * Carries a set of settings for a category: a ThemeModel, four boolean flags, two strings and an
 * int line limit, exposed through plain getters and setters. It can be copied with clone() and
 * passed between components as a Parcelable; writeToParcel and the Parcel constructor handle the
 * same eight values in the same order and must be changed together.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryConfigModel implements Parcelable, Cloneable {
    private ThemeModel theme_model;
    private boolean show_thumbnail_on_root;
    private boolean show_thumbnail_on_children;
    private boolean show_sub_title;
    private boolean show_title;
    private String thumbnail_type;
    /**
     * Stays 0 until a setter or a parcel gives it another value.
     */
    private int title_max_line_count;
    private String thumbnail_view_type;

    public CategoryConfigModel() {
    }

    @Override
    public Object clone() {
        try{
            return super.clone();
        } catch(CloneNotSupportedException cnse) {
            // Because the class implements Cloneable, super.clone does not throw here; this branch
            // only meets the checked exception the signature requires.
            return null;
        }
    }
    public ThemeModel getTheme_model() {
        return theme_model;
    }

    public void setTheme_model(ThemeModel theme_model) {
        this.theme_model = theme_model;
    }

    public boolean isShow_thumbnail_on_root() {
        return show_thumbnail_on_root;
    }

    public void setShow_thumbnail_on_root(boolean show_thumbnail_on_root) {
        this.show_thumbnail_on_root = show_thumbnail_on_root;
    }

    public boolean isShow_thumbnail_on_children() {
        return show_thumbnail_on_children;
    }

    public void setShow_thumbnail_on_children(boolean show_thumbnail_on_children) {
        this.show_thumbnail_on_children = show_thumbnail_on_children;
    }

    public boolean isShow_sub_title() {
        return show_sub_title;
    }

    public void setShow_sub_title(boolean show_sub_title) {
        this.show_sub_title = show_sub_title;
    }

    public boolean isShow_title() {
        return show_title;
    }

    public void setShow_title(boolean show_title) {
        this.show_title = show_title;
    }

    public String getThumbnail_type() {
        return thumbnail_type;
    }

    public void setThumbnail_type(String thumbnail_type) {
        this.thumbnail_type = thumbnail_type;
    }

    public int getTitle_max_line_count() {
        return title_max_line_count;
    }

    public void setTitle_max_line_count(int title_max_line_count) {
        this.title_max_line_count = title_max_line_count;
    }


    public String getThumbnail_view_type() {
        return thumbnail_view_type;
    }

    public void setThumbnail_view_type(String thumbnail_view_type) {
        this.thumbnail_view_type = thumbnail_view_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null theme_model is written as a null marker and read back as null.
        dest.writeParcelable(this.theme_model, flags);
        // Each flag takes one byte, 1 for true and 0 for false, in the order root, children, sub
        // title, title; the constructor reads them back in that same order.
        dest.writeByte(this.show_thumbnail_on_root ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_thumbnail_on_children ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_sub_title ? (byte) 1 : (byte) 0);
        dest.writeByte(this.show_title ? (byte) 1 : (byte) 0);
        dest.writeString(this.thumbnail_type);
        dest.writeInt(this.title_max_line_count);
        dest.writeString(this.thumbnail_view_type);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; any mismatch would assign later
     * values to the wrong fields.
     */
    protected CategoryConfigModel(Parcel in) {
        this.theme_model = in.readParcelable(ThemeModel.class.getClassLoader());
        // Any non-zero byte becomes true.
        this.show_thumbnail_on_root = in.readByte() != 0;
        this.show_thumbnail_on_children = in.readByte() != 0;
        this.show_sub_title = in.readByte() != 0;
        this.show_title = in.readByte() != 0;
        this.thumbnail_type = in.readString();
        this.title_max_line_count = in.readInt();
        this.thumbnail_view_type = in.readString();
    }

    /**
     * The Parcelable framework finds this public static final field by its name when unparceling.
     */
    public static final Parcelable.Creator<CategoryConfigModel> CREATOR = new Parcelable.Creator<CategoryConfigModel>() {
        @Override
        public CategoryConfigModel createFromParcel(Parcel source) {
            return new CategoryConfigModel(source);
        }

        @Override
        public CategoryConfigModel[] newArray(int size) {
            return new CategoryConfigModel[size];
        }
    };
}
