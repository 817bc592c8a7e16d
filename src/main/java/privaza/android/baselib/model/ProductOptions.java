/*
 * Holds one product option: two ids, a name and its translated form, a position, a product id and
 * the lists values and translated_values, behind plain getters and setters. It parcels them as
 * four strings, an int, a string and two string lists, and the protected constructor reads them
 * back in that order. ProductModel rebuilds its optionList through this CREATOR.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProductOptions implements Parcelable {

    private String options_id;
    private String variant_id;
    private String name;
    private String translated_name;
    private int position;
    private String product_id;
    /**
     * values and translated_values are separate lists; nothing here keeps their lengths or orders
     * in step, so pairing them by index relies on the code that fills them.
     */
    private ArrayList<String> values;
    private ArrayList<String> translated_values;


    /**
     * Leaves the strings and lists null and position 0.
     */
    public ProductOptions() {

    }


    public String getName() {
        return name;
    }

    public String getOptions_id() {
        return options_id;
    }

    public int getPosition() {
        return position;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getTranslated_name() {
        return translated_name;
    }

    public ArrayList<String> getTranslated_values() {
        return translated_values;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptions_id(String options_id) {
        this.options_id = options_id;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setTranslated_name(String translated_name) {
        this.translated_name = translated_name;
    }

    public void setTranslated_values(ArrayList<String> translated_values) {
        this.translated_values = translated_values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }

    public void setVariant_id(String variant_id) {
        this.variant_id = variant_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.options_id);
        dest.writeString(this.variant_id);
        dest.writeString(this.name);
        dest.writeString(this.translated_name);
        // position is the only int in the parcel and sits fifth, after four strings; reading it at
        // any other step would take string bytes as the int.
        dest.writeInt(this.position);
        dest.writeString(this.product_id);
        // writeStringList keeps null as null and an empty list as empty on the reading side.
        dest.writeStringList(this.values);
        dest.writeStringList(this.translated_values);
    }

    protected ProductOptions(Parcel in) {
        this.options_id = in.readString();
        this.variant_id = in.readString();
        this.name = in.readString();
        this.translated_name = in.readString();
        this.position = in.readInt();
        this.product_id = in.readString();
        // createStringArrayList returns a new ArrayList, or null when null was written.
        this.values = in.createStringArrayList();
        this.translated_values = in.createStringArrayList();
    }

    /**
     * Rebuilds options from a Parcel through the protected constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<ProductOptions> CREATOR = new Parcelable.Creator<ProductOptions>() {
        @Override
        public ProductOptions createFromParcel(Parcel source) {
            return new ProductOptions(source);
        }

        @Override
        public ProductOptions[] newArray(int size) {
            return new ProductOptions[size];
        }
    };
}
