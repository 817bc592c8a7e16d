package privaza.android.baselib.customView;

import android.os.Parcel;
import android.os.Parcelable;

class ScrollStateCreator implements Parcelable.Creator<HeaderScrollListener.ScrollState> {

    @Override
    public HeaderScrollListener.ScrollState createFromParcel(Parcel in) {
        return new HeaderScrollListener.ScrollState(in);
    }

    @Override
    public HeaderScrollListener.ScrollState[] newArray(int size) {
        return new HeaderScrollListener.ScrollState[size];
    }
}
