/*
 * Describes one selectable filter option or input: label, input type, current value, id, required
 * and enabled flags, default values, display view, position, and a map from string keys to lists
 * of strings. It is Parcelable through a writeToParcel and Parcel-constructor pair. The map goes
 * through Java serialization inside the Parcel, while the other fields use typed Parcel writes.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterValueModel implements Parcelable {
    private String label;
    private String input_type;
    /**
     * Defaults to an empty string only for instances built with the no-arg constructor; the Parcel
     * constructor overwrites it with whatever was written, which is null if value was null.
     */
    private String value = "";
    private String id;
    private boolean required;
    private String default_values;
    private String display_view;
    private int position;
    /**
     * HashMap and ArrayList are both Serializable, which lets writeSerializable carry this map.
     */
    private HashMap<String, ArrayList<String>> mapping;
    private boolean is_enabled;

    public FilterValueModel() {
    }

    public String getDefault_values() {
        return default_values;
    }

    public String getDisplay_view() {
        return display_view;
    }

    public String getId() {
        return id;
    }

    public String getInput_type() {
        return input_type;
    }

    public String getLabel() {
        return label;
    }

    public HashMap<String, ArrayList<String>> getMapping() {
        return mapping;
    }

    public int getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    public boolean isIs_enabled() {
        return is_enabled;
    }

    public boolean isRequired() {
        return required;
    }

    public void setDefault_values(String default_values) {
        this.default_values = default_values;
    }

    public void setDisplay_view(String display_view) {
        this.display_view = display_view;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public void setIs_enabled(boolean is_enabled) {
        this.is_enabled = is_enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMapping(HashMap<String, ArrayList<String>> mapping) {
        this.mapping = mapping;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.input_type);
        dest.writeString(this.value);
        dest.writeString(this.id);
        // Booleans are stored as a single byte, 1 for true and 0 for false, and any nonzero byte
        // reads back as true.
        dest.writeByte(this.required ? (byte) 1 : (byte) 0);
        dest.writeString(this.default_values);
        dest.writeString(this.display_view);
        dest.writeInt(this.position);
        // Serializes the whole map, including its nested lists, with Java serialization into the
        // Parcel; a null map is written and later read back as null.
        dest.writeSerializable(this.mapping);
        dest.writeByte(this.is_enabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them, ending with the serialized map
     * and then the is_enabled byte.
     */
    protected FilterValueModel(Parcel in) {
        this.label = in.readString();
        this.input_type = in.readString();
        this.value = in.readString();
        this.id = in.readString();
        this.required = in.readByte() != 0;
        this.default_values = in.readString();
        this.display_view = in.readString();
        this.position = in.readInt();
        // readSerializable returns Object, so the result is cast unchecked to the map type; an
        // incompatible stream would fail only when entries are used, not here.
        this.mapping = (HashMap<String, ArrayList<String>>) in.readSerializable();
        this.is_enabled = in.readByte() != 0;
    }

    /**
     * The static CREATOR that FilterModel passes to createTypedArrayList when rebuilding its
     * option lists.
     */
    public static final Creator<FilterValueModel> CREATOR = new Creator<FilterValueModel>() {
        @Override
        public FilterValueModel createFromParcel(Parcel source) {
            return new FilterValueModel(source);
        }

        @Override
        public FilterValueModel[] newArray(int size) {
            return new FilterValueModel[size];
        }
    };
}
