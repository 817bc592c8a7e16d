/*
 * Carries a logo's path, position and type strings plus a show flag, and parcels them as three
 * strings followed by one byte. writeToParcel and the protected Parcel constructor must keep that
 * same order.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LogoModel implements Parcelable {

    private String logo_path, position, type;
    private boolean show;

    /**
     * Leaves the three strings null and show false until the setters are called.
     */
    public LogoModel() {

    }

    public String getLogo_path() {
        return logo_path;
    }

    public String getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setLogo_path(String logo_path) {
        this.logo_path = logo_path;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logo_path);
        dest.writeString(this.position);
        dest.writeString(this.type);
        // show travels as one byte, 1 or 0; the constructor reads any nonzero byte as true.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
    }

    protected LogoModel(Parcel in) {
        this.logo_path = in.readString();
        this.position = in.readString();
        this.type = in.readString();
        this.show = in.readByte() != 0;
    }

    /**
     * Rebuilds a LogoModel through the protected Parcel constructor; newArray returns an array of
     * nulls.
     */
    public static final Creator<LogoModel> CREATOR = new Creator<LogoModel>() {
        @Override
        public LogoModel createFromParcel(Parcel source) {
            return new LogoModel(source);
        }

        @Override
        public LogoModel[] newArray(int size) {
            return new LogoModel[size];
        }
    };
}
