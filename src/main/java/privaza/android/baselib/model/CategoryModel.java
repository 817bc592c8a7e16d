/*
 * Holds one category record and, through subCategories, a tree of child categories that are each a
 * CategoryModel, plus a list of LayoutModel entries and a list of tag strings. It passes the whole
 * tree between components as a Parcelable: writeToParcel writes the scalar fields first and the
 * three lists last, and the Parcel constructor reads them in that same order, rebuilding child
 * categories recursively through this class's CREATOR. setTagsForCategory is the only setter that
 * checks its argument; every other member stores or returns the value as given.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CategoryModel implements Parcelable {
    private String category_id;
    private String parent_id;
    private String category_name;
    private String sub_title;
    private ImageInfo imageInfo;
    private int position;
    private String published_at;
    private String updated_at;
    private String description;
    private boolean isAvailable;
    private String tags;
    private String categoryType;
    /**
     * Null until set; the setter refuses null but accepts an empty list.
     */
    private ArrayList<String> tags_for_category;
    private String handle;
    /**
     * Each element is itself a CategoryModel with its own children, so writing one category writes
     * its whole subtree.
     */
    private ArrayList<CategoryModel> subCategories;
    private ArrayList<LayoutModel> subCategorieLayoutModels;
    private String sortOrder;
    private String configurationJsonObject;

    /**
     * Leaves all three lists null, position at 0 and isAvailable false.
     */
    public CategoryModel() {
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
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

    /**
     * Returns the stored list itself, so changes a caller makes to it change this category's
     * children.
     */
    public ArrayList<CategoryModel> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<CategoryModel> subCategories) {
        this.subCategories = subCategories;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public ArrayList<String> getTagsForCategory() {
        return tags_for_category;
    }

    public void setTagsForCategory(ArrayList<String> tags_for_category) {
        // Throws IllegalStateException on null, so callers must pass at least an empty list; the
        // list is kept by reference, not copied.
        if (tags_for_category == null) throw new IllegalStateException("Tags for category cannot be null but it can be empty");
        this.tags_for_category = tags_for_category;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getConfigurationJsonObject() {
        return configurationJsonObject;
    }

    public void setConfigurationJsonObject(String configurationJsonObject) {
        this.configurationJsonObject = configurationJsonObject;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public ArrayList<LayoutModel> getSubCategorieLayoutModels() {
        return subCategorieLayoutModels;
    }

    public void setSubCategorieLayoutModels(ArrayList<LayoutModel> subCategorieLayoutModels) {
        this.subCategorieLayoutModels = subCategorieLayoutModels;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; the lists come last
        // here although they are declared in the middle of the fields.
        dest.writeString(this.category_id);
        dest.writeString(this.parent_id);
        dest.writeString(this.category_name);
        dest.writeString(this.sub_title);
        dest.writeParcelable(this.imageInfo, flags);
        dest.writeInt(this.position);
        dest.writeString(this.published_at);
        dest.writeString(this.updated_at);
        dest.writeString(this.description);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeString(this.tags);
        dest.writeString(this.categoryType);
        dest.writeString(this.handle);
        dest.writeString(this.sortOrder);
        dest.writeString(this.configurationJsonObject);
        // writeTypedList writes the size and then each element's own writeToParcel output, which
        // for subCategories recurses into every child; a null list is written as a count of -1.
        dest.writeTypedList(this.subCategories);
        dest.writeTypedList(this.subCategorieLayoutModels);
        dest.writeStringList(this.tags_for_category);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, ending with the two typed lists
     * and the string list.
     */
    protected CategoryModel(Parcel in) {
        this.category_id = in.readString();
        this.parent_id = in.readString();
        this.category_name = in.readString();
        this.sub_title = in.readString();
        this.imageInfo = in.readParcelable(ImageInfo.class.getClassLoader());
        this.position = in.readInt();
        this.published_at = in.readString();
        this.updated_at = in.readString();
        this.description = in.readString();
        this.isAvailable = in.readByte() != 0;
        this.tags = in.readString();
        this.categoryType = in.readString();
        this.handle = in.readString();
        this.sortOrder = in.readString();
        this.configurationJsonObject = in.readString();
        // Uses this class's own CREATOR, so each child and its children are rebuilt recursively; a
        // -1 count gives back a null list.
        this.subCategories = in.createTypedArrayList(CategoryModel.CREATOR);
        this.subCategorieLayoutModels = in.createTypedArrayList(LayoutModel.CREATOR);
        // Assigned directly rather than through setTagsForCategory, so the null check there does
        // not apply and a null list written by writeStringList comes back as null.
        this.tags_for_category = in.createStringArrayList();
    }

    /**
     * The Parcelable framework and the recursive read of subCategories both use this field to
     * build instances.
     */
    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
