/*
 * Holds a cart's local-delivery choice: the chosen time, the chosen date and a separate display
 * form of that date, a URL, and a list of time strings. All of these are set and read through
 * plain accessors with no checks, and each field is null until its setter runs. The class is
 * Serializable, so the whole choice can be written out and read back as one object.
 */
package privaza.android.baselib.model.integrations;

import java.io.Serializable;
import java.util.ArrayList;

public class CartLocalDeliveryModel implements Serializable {
    /**
     * Fixed version id that is checked on deserialization; changing it makes earlier serialized
     * instances fail to load.
     */
    private static final long serialVersionUID = -1488186317184287748L;
    private String selected_time;
    private String selected_date;
    private String selected_display_date;
    private String url;
    /**
     * The getter returns this same list, not a copy, so a caller's changes to it show up in the
     * model.
     */
    private ArrayList<String> timeListArrayList;

    public String getSelected_date() {
        return selected_date;
    }

    public String getSelected_display_date() {
        return selected_display_date;
    }

    public String getSelected_time() {
        return selected_time;
    }

    public ArrayList<String> getTimeListArrayList() {
        return timeListArrayList;
    }

    public String getUrl() {
        return url;
    }

    public void setSelected_date(String selected_date) {
        this.selected_date = selected_date;
    }

    public void setSelected_display_date(String selected_display_date) {
        this.selected_display_date = selected_display_date;
    }

    public void setSelected_time(String selected_time) {
        this.selected_time = selected_time;
    }

    public void setTimeListArrayList(ArrayList<String> timeListArrayList) {
        this.timeListArrayList = timeListArrayList;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
