/*
 * Holds two strings, on and action, and an enabled flag as public fields with no accessors, and
 * parcels them in that order as two strings and one byte.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ObserverModel implements Parcelable {


    public String on;
    public String action;
    public boolean enabled;




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.on);
        dest.writeString(this.action);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves on and action null and enabled false.
     */
    public ObserverModel() {
    }

    protected ObserverModel(Parcel in) {
        this.on = in.readString();
        this.action = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for enabled.
        this.enabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ObserverModel> CREATOR = new Parcelable.Creator<ObserverModel>() {
        @Override
        public ObserverModel createFromParcel(Parcel source) {
            return new ObserverModel(source);
        }

        @Override
        public ObserverModel[] newArray(int size) {
            return new ObserverModel[size];
        }
    };
}
