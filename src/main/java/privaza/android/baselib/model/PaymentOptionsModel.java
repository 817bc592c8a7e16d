/*
 * Groups a payment option's name, label and id with a list of OrderDetailsItemModel extra charges,
 * and parcels the list first and the three strings after it. The list goes through writeTypedList
 * and comes back through OrderDetailsItemModel.CREATOR, so each element is rebuilt as a plain
 * OrderDetailsItemModel.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PaymentOptionsModel implements Parcelable {

    /**
     * Stays null until setExtraCharges is called; the getter returns this same list, so changes a
     * caller makes to it show up in this object.
     */
    private ArrayList<OrderDetailsItemModel> extraCharges;
    private String name;
    private String label;
    private String id;

    public PaymentOptionsModel() {
    }

    public ArrayList<OrderDetailsItemModel> getExtraCharges() {
        return extraCharges;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public void setExtraCharges(ArrayList<OrderDetailsItemModel> extraCharges) {
        this.extraCharges = extraCharges;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.extraCharges);
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.id);
    }

    protected PaymentOptionsModel(Parcel in) {
        // A null extraCharges list written by the sender comes back as null here, not as an empty
        // list.
        this.extraCharges = in.createTypedArrayList(OrderDetailsItemModel.CREATOR);
        this.name = in.readString();
        this.label = in.readString();
        this.id = in.readString();
    }

    public static final Creator<PaymentOptionsModel> CREATOR = new Creator<PaymentOptionsModel>() {
        @Override
        public PaymentOptionsModel createFromParcel(Parcel source) {
            return new PaymentOptionsModel(source);
        }

        @Override
        public PaymentOptionsModel[] newArray(int size) {
            return new PaymentOptionsModel[size];
        }
    };
}
