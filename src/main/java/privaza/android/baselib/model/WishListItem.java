/*
 * Records a product saved to a wish list, together with the chosen variant by index and by id, a
 * position and an availability flag, and makes it Parcelable. The two parcel methods must keep the
 * order variantIndex, variant_id, position, isAvailable_onStore, product.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WishListItem implements Parcelable {
    private ProductModel mProduct;
    private int variantIndex;
    private String variant_id;
    private int position;
    private boolean isAvailable_onStore;

    public WishListItem(){

    }
    public int getPosition() {
        return position;
    }

    public ProductModel getProduct() {
        return mProduct;
    }

    public int getVariantIndex() {
        return variantIndex;
    }

    public String getVariant_id() {
        return variant_id;
    }

    public boolean isAvailable_onStore() {
        return isAvailable_onStore;
    }
    public void setIsAvailable_onStore( boolean isAvailable_onStore ) {
        this.isAvailable_onStore = isAvailable_onStore;
    }

    public void setPosition( int position ) {
        this.position = position;
    }

    public void setProduct( ProductModel mProduct ) {
        this.mProduct = mProduct;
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
        dest.writeInt( this.variantIndex );
        dest.writeString( this.variant_id );
        dest.writeInt( this.position );
        dest.writeByte( this.isAvailable_onStore ? ( byte ) 1 : ( byte ) 0 );
        dest.writeParcelable( this.mProduct, flags );
    }

    protected WishListItem( Parcel in ) {
        this.variantIndex = in.readInt();
        this.variant_id = in.readString();
        this.position = in.readInt();
        this.isAvailable_onStore = in.readByte() != 0;
        // ProductModel's class loader lets readParcelable locate the nested product's class when
        // rebuilding it.
        this.mProduct = in.readParcelable( ProductModel.class.getClassLoader() );
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor, which reads from the
     * Parcel's current position onward.
     */
    public static final Creator< WishListItem > CREATOR = new Creator< WishListItem >() {
        @Override
        public WishListItem createFromParcel( Parcel source ) {
            return new WishListItem( source );
        }

        @Override
        public WishListItem[] newArray( int size ) {
            return new WishListItem[size];
        }
    };
}
