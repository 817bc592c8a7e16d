/*
 * Describes one filter: an id, name and type, the full list of available FilterValueModel options,
 * a separate list of the chosen ones, and a stored count of selections. It can be shallow-cloned
 * and parcelled, and the nested lists are written and read through FilterValueModel's own
 * Parcelable support.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FilterModel implements Cloneable, Parcelable {
    private String id;
    private String name;
    private String type;
    private ArrayList<FilterValueModel> values;
    /**
     * Kept separate from values; nothing in this class links the two lists or recomputes
     * values_selected_count when this list changes.
     */
    private ArrayList<FilterValueModel> selectedValues;
    /**
     * A plain stored number that starts at 0 and changes only through its setter, independent of
     * selectedValues.size().
     */
    private int values_selected_count = 0;


    public FilterModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<FilterValueModel> getSelectedValues() {
        return selectedValues;
    }

    public String getType() {
        return type;
    }

    public ArrayList<FilterValueModel> getValues() {
        return values;
    }

    public int getValues_selected_count() {
        return values_selected_count;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedValues(ArrayList<FilterValueModel> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(ArrayList<FilterValueModel> values) {
        this.values = values;
    }

    public void setValues_selected_count(int values_selected_count) {
        this.values_selected_count = values_selected_count;
    }

    /**
     * super.clone() copies fields shallowly, so the clone shares the same values and
     * selectedValues list objects; adding to a list through either object is visible in both,
     * while calling a setter on one replaces only that object's reference.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        // writeTypedList writes each element through FilterValueModel.writeToParcel; a null list
        // is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.values);
        dest.writeTypedList(this.selectedValues);
        dest.writeInt(this.values_selected_count);
    }

    protected FilterModel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        // Reads the two lists in the order they were written, rebuilding each element with
        // FilterValueModel.CREATOR, then reads the count last to match writeToParcel.
        this.values = in.createTypedArrayList(FilterValueModel.CREATOR);
        this.selectedValues = in.createTypedArrayList(FilterValueModel.CREATOR);
        this.values_selected_count = in.readInt();
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel source) {
            return new FilterModel(source);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };
}
