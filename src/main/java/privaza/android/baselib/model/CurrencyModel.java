/*
 * Mutable currency record carrying a code, name, format, decimal string, visibility flag, rate and
 * two bookkeeping values, passable between Android components as a Parcelable. writeToParcel and
 * the protected Parcel constructor form a pair that must handle the same fields in the same order,
 * and CREATOR links the two for the platform.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrencyModel implements Parcelable {
    private String currency_code;
    private String name;
    private String currency_format;
    private String decimal;
    private boolean show;
    private double rate;
    private long lastUpdatedTime;
    private boolean apiCalled;

    public CurrencyModel() {
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public String getCurrency_format() {
        return currency_format;
    }

    public String getDecimal() {
        return decimal;
    }

    public long getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public String getName() {
        return name;
    }

    public double getRate() {
        return rate;
    }

    public boolean isApiCalled() {
        return apiCalled;
    }

    public boolean isShow() {
        return show;
    }

    public void setApiCalled(boolean apiCalled) {
        this.apiCalled = apiCalled;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setCurrency_format(String currency_format) {
        this.currency_format = currency_format;
    }

    public void setDecimal(String decimal) {
        this.decimal = decimal;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        // Prints only the four string fields, each wrapped in single quotes, so show, rate,
        // lastUpdatedTime and apiCalled never appear; a null field prints as null, for example
        // currency_code:'null'.
        return "{" +
                "currency_code:'" + currency_code + '\'' +
                ",name:'" + name + '\'' +
                ",currency_format:'" + currency_format + '\'' +
                ",decimal:'" + decimal + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero tells Parcel that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency_code);
        dest.writeString(this.name);
        dest.writeString(this.currency_format);
        dest.writeString(this.decimal);
        // Booleans travel as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.rate);
        dest.writeLong(this.lastUpdatedTime);
        dest.writeByte(this.apiCalled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads four strings, a byte, a double, a long and a byte, exactly mirroring writeToParcel;
     * reordering or adding a field on only one side shifts every later value into the wrong field.
     */
    protected CurrencyModel(Parcel in) {
        this.currency_code = in.readString();
        this.name = in.readString();
        this.currency_format = in.readString();
        this.decimal = in.readString();
        this.show = in.readByte() != 0;
        this.rate = in.readDouble();
        this.lastUpdatedTime = in.readLong();
        this.apiCalled = in.readByte() != 0;
    }

    /**
     * Parcel looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<CurrencyModel> CREATOR = new Creator<CurrencyModel>() {
        @Override
        public CurrencyModel createFromParcel(Parcel source) {
            return new CurrencyModel(source);
        }

        @Override
        public CurrencyModel[] newArray(int size) {
            return new CurrencyModel[size];
        }
    };
}
