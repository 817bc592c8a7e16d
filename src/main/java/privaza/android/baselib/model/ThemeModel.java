/*
 * Carries a theme's visual settings and makes them Parcelable so they can be passed between
 * Android components. The settings are colours as strings, a logo, a layout type, drawer and tab
 * bar switches, text visibility and a submenu depth. writeToParcel and the protected Parcel
 * constructor must stay in step: each writes or reads the same eleven values in the same order,
 * with booleans as single bytes and the logo as a nested Parcelable.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeModel implements Parcelable {
    /**
     * Colours are kept as raw strings; this class does no parsing or format checking on them.
     */
    private String bg_color;
    private String text_color;
    private String secondary_bg_color;
    private String secondary_text_color;
    private String icon_color;
    private LogoModel logoModel;
    private boolean showText;
    private String layout_type;
    private boolean drawer;
    private boolean hide_tabbar;
    /**
     * A plain int with no range check here; a ThemeModel from the no-argument constructor reports
     * 0.
     */
    private int submenu_levels;

    public ThemeModel(){

    }

    public String getBg_color() {
        return bg_color;
    }

    public boolean getDrawer() {
        return drawer;
    }

    public boolean getHide_tabbar() {
        return hide_tabbar;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public String getLayout_type() {
        return layout_type;
    }

    public LogoModel getLogoModel() {
        return logoModel;
    }

    public String getSecondary_bg_color() {
        return secondary_bg_color;
    }

    public String getSecondary_text_color() {
        return secondary_text_color;
    }

    public int getSubmenu_levels() {
        return submenu_levels;
    }

    public String getText_color() {
        return text_color;
    }

    public boolean isShowText() {
        return showText;
    }

    public void setBg_color( String bg_color ) {
        this.bg_color = bg_color;
    }

    public void setDrawer( boolean drawer ) {
        this.drawer = drawer;
    }

    public void setHide_tabbar( boolean hide_tabbar ) {
        this.hide_tabbar = hide_tabbar;
    }

    public void setIcon_color( String icon_color ) {
        this.icon_color = icon_color;
    }

    public void setLayout_type( String layout_type ) {
        this.layout_type = layout_type;
    }

    public void setLogoModel( LogoModel logoModel ) {
        this.logoModel = logoModel;
    }

    public void setSecondary_bg_color( String secondary_bg_color ) {
        this.secondary_bg_color = secondary_bg_color;
    }

    public void setSecondary_text_color( String secondary_text_color ) {
        this.secondary_text_color = secondary_text_color;
    }

    public void setShowText( boolean showText ) {
        this.showText = showText;
    }

    public void setSubmenu_levels( int submenu_levels ) {
        this.submenu_levels = submenu_levels;
    }

    public void setText_color( String text_color ) {
        this.text_color = text_color;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( this.bg_color );
        dest.writeString( this.text_color );
        dest.writeString( this.secondary_bg_color );
        dest.writeString( this.secondary_text_color );
        dest.writeString( this.icon_color );
        // The flags argument is passed on so the nested LogoModel is written under the same
        // conditions as this object.
        dest.writeParcelable( this.logoModel, flags );
        dest.writeByte( this.showText ? ( byte ) 1 : ( byte ) 0 );
        dest.writeString( this.layout_type );
        dest.writeByte( this.drawer ? ( byte ) 1 : ( byte ) 0 );
        dest.writeByte( this.hide_tabbar ? ( byte ) 1 : ( byte ) 0 );
        dest.writeInt( this.submenu_levels );
    }

    /**
     * Reads fields in writeToParcel's order; LogoModel's class loader lets readParcelable locate
     * the nested class. A byte of 0 becomes false and any other value becomes true.
     */
    protected ThemeModel( Parcel in ) {
        this.bg_color = in.readString();
        this.text_color = in.readString();
        this.secondary_bg_color = in.readString();
        this.secondary_text_color = in.readString();
        this.icon_color = in.readString();
        this.logoModel = in.readParcelable( LogoModel.class.getClassLoader() );
        this.showText = in.readByte() != 0;
        this.layout_type = in.readString();
        this.drawer = in.readByte() != 0;
        this.hide_tabbar = in.readByte() != 0;
        this.submenu_levels = in.readInt();
    }

    /**
     * The static CREATOR field is required by the Parcelable contract. createFromParcel delegates
     * to the protected constructor, while newArray only allocates an array whose slots are all
     * null.
     */
    public static final Parcelable.Creator< ThemeModel > CREATOR = new Parcelable.Creator< ThemeModel >() {
        @Override
        public ThemeModel createFromParcel( Parcel source ) {
            return new ThemeModel( source );
        }

        @Override
        public ThemeModel[] newArray( int size ) {
            return new ThemeModel[size];
        }
    };
}
