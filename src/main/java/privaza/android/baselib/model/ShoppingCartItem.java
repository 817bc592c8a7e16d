/*
 * Represents one shopping-cart line and lets it pass between Android components as a Parcelable.
 * The line holds a product, the chosen variant (by index and by id), quantity, position, a display
 * note, availability flags and ordered custom attributes. writeToParcel and the protected Parcel
 * constructor form a pair: both handle the fields in one fixed sequence, and CREATOR is the entry
 * point the platform uses to rebuild instances. An instance from the no-argument constructor
 * starts with null references, zero numbers and false flags until its setters fill them.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;

public class ShoppingCartItem implements Parcelable {
    private ProductModel product;
    /**
     * variantIndex and variant_id are stored separately and are never checked against each other
     * or against product in this class.
     */
    private int variantIndex;
    private String variant_id;
    private String line_item_unique_id;
    private int position;
    private int quantity;
    private String extra_display_note;
    private boolean isAvailableForSale;
    /**
     * A LinkedHashMap keeps attributes in insertion order, and that order survives parceling
     * because the map is written as a Serializable.
     */
    private LinkedHashMap<String,String > customAttributes;
    private boolean isOutOfStock;

    public ShoppingCartItem(){

    }

    /**
     * Returns the stored map itself, so changes made through the returned reference alter this
     * item.
     */
    public LinkedHashMap< String, String > getCustomAttributes() {
        return customAttributes;
    }

    public String getExtra_display_note() {
        return extra_display_note;
    }

    public String getLine_item_unique_id() {
        return line_item_unique_id;
    }

    public int getPosition() {
        return position;
    }

    public ProductModel getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getVariantIndex() {
        return variantIndex;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public boolean isAvailableForSale() {
        return isAvailableForSale;
    }

    public boolean isOutOfStock() {
        return isOutOfStock;
    }

    public void setAvailableForSale( boolean availableForSale ) {
        isAvailableForSale = availableForSale;
    }

    public void setCustomAttributes( LinkedHashMap< String, String > customAttributes ) {
        this.customAttributes = customAttributes;
    }

    public void setExtra_display_note( String extra_display_note ) {
        this.extra_display_note = extra_display_note;
    }

    public void setIsOutOfStock( boolean isOutOfStock ) {
        this.isOutOfStock = isOutOfStock;
    }

    public void setLine_item_unique_id( String line_item_unique_id ) {
        this.line_item_unique_id = line_item_unique_id;
    }

    public void setPosition( int position ) {
        this.position = position;
    }

    public void setProduct( ProductModel product ) {
        this.product = product;
    }

    public void setQuantity( int quantity ) {
        this.quantity = quantity;
    }

    public void setVariantIndex( int variantIndex ) {
        this.variantIndex = variantIndex;
    }

    public void setVariant_id( String variant_id ) {
        this.variant_id = variant_id;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeParcelable( this.product, flags );
        dest.writeInt( this.variantIndex );
        dest.writeString( this.variant_id );
        dest.writeString( this.line_item_unique_id );
        dest.writeInt( this.position );
        dest.writeInt( this.quantity );
        dest.writeString( this.extra_display_note );
        // Booleans travel as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte( this.isAvailableForSale ? ( byte ) 1 : ( byte ) 0 );
        dest.writeSerializable( this.customAttributes );
        dest.writeByte( this.isOutOfStock ? ( byte ) 1 : ( byte ) 0 );
    }

    /**
     * Rebuilds an item by reading fields in the same order writeToParcel wrote them.
     * ProductModel's class loader is passed so readParcelable can find the nested product's class.
     */
    protected ShoppingCartItem( Parcel in ) {
        this.product = in.readParcelable( ProductModel.class.getClassLoader() );
        this.variantIndex = in.readInt();
        this.variant_id = in.readString();
        this.line_item_unique_id = in.readString();
        this.position = in.readInt();
        this.quantity = in.readInt();
        this.extra_display_note = in.readString();
        this.isAvailableForSale = in.readByte() != 0;
        this.customAttributes = ( LinkedHashMap< String, String > ) in.readSerializable();
        this.isOutOfStock = in.readByte() != 0;
    }

    public static final Parcelable.Creator< ShoppingCartItem > CREATOR = new Parcelable.Creator< ShoppingCartItem >() {
        @Override
        public ShoppingCartItem createFromParcel( Parcel source ) {
            return new ShoppingCartItem( source );
        }

        @Override
        public ShoppingCartItem[] newArray( int size ) {
            return new ShoppingCartItem[size];
        }
    };
}
