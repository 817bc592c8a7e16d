/*
 * Holds a menu entry's badge text, badge background color, active and inactive colors and a
 * feature id, all as strings with no parsing or checks. It is not Parcelable, and its fields are
 * public, so code may read or write them directly as well as through the accessors, which only
 * return or assign.
 */
package privaza.android.baselib.model;

public class MenuModel {


    public String badgeText;
    public String badgeBgColor;
    public String activeColor;
    public String inactiveColor;
    public String featureId;

    public String getFeatureId() {
        return featureId;
    }

    public void setFeatureId(String featureId) {
        this.featureId = featureId;
    }




    public String getBadgeText() {
        return badgeText;
    }

    public String getActiveColor() {
        return activeColor;
    }

    public String getBadgeBgColor() {
        return badgeBgColor;
    }

    public String getInactiveColor() {
        return inactiveColor;
    }

    //setters

    public void setActiveColor(String activeColor) {
        this.activeColor = activeColor;
    }

    public void setBadgeBgColor(String badgeBgColor) {
        this.badgeBgColor = badgeBgColor;
    }

    public void setBadgeText(String badgeText) {
        this.badgeText = badgeText;
    }

    public void setInactiveColor(String inactiveColor) {
        this.inactiveColor = inactiveColor;
    }


}
