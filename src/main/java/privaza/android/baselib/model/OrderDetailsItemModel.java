/*
 * Holds a float amount, a name, an id and an isAdd flag behind plain getters and setters. It
 * parcels them as a float, two strings and a byte, and the protected constructor reads them back
 * in that order. PaymentOptionsModel rebuilds lists of these through CREATOR.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailsItemModel implements Parcelable {

    /**
     * A float keeps about seven significant digits, so an amount such as 1234567.89 is stored as
     * 1234567.875.
     */
    private float amount;
    private String name;
    private String id;
    private boolean isAdd;

    public OrderDetailsItemModel() {
    }

    public float getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The setter is named setIsAdd while the getter is isAdd().
     */
    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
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
        dest.writeFloat(this.amount);
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the float first; reading a string first would misread every later value.
     */
    protected OrderDetailsItemModel(Parcel in) {
        this.amount = in.readFloat();
        this.name = in.readString();
        this.id = in.readString();
        this.isAdd = in.readByte() != 0;
    }

    public static final Creator<OrderDetailsItemModel> CREATOR = new Creator<OrderDetailsItemModel>() {
        @Override
        public OrderDetailsItemModel createFromParcel(Parcel source) {
            return new OrderDetailsItemModel(source);
        }

        @Override
        public OrderDetailsItemModel[] newArray(int size) {
            return new OrderDetailsItemModel[size];
        }
    };
}
