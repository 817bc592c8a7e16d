/*
 * Models one purchasable variant of a product. It holds identifiers, title, sku and barcode,
 * weight, pricing (price, original price, discount, tax and shipping charge), stock quantity, its
 * option values and images, and cart and selection flags. It is Parcelable, so writeToParcel and
 * the protected Parcel constructor must agree on one field sequence. That sequence starts with
 * quantityCheck and otherwise follows declaration order, except that taxable comes between
 * isDefaultSelected and isAddedToCart. Money and weight values are floats, and no setter checks
 * ranges or relations between them, such as price against original_price.
 */
package privaza.android.baselib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Variant implements Parcelable {
    private String created_at;
    private String barcode;
    private String product_id;
    private String sku;
    private String title;
    private String updated_at;
    /**
     * The weight number is meaningful only together with weight_unit; no conversion between units
     * happens here.
     */
    private float weight;
    private String weight_unit;
    private int position;
    private float price;
    private float original_price;
    private float total_discount;
    private int quantity;
    private String variants_Id;
    private float shippingCharges;
    private boolean shippingRequires;
    /**
     * Both lists are parceled as typed lists, so their element classes must be Parcelable;
     * ProductOptions.CREATOR and ImageInfo.CREATOR rebuild the elements on read.
     */
    private ArrayList< ProductOptions > optionList;
    private float productTax;
    private boolean isDefaultSelected;
    /**
     * This is the only boolean field with a true default, and it applies to instances made by the
     * no-argument constructor. The Parcel constructor replaces it with whatever byte was written.
     */
    private boolean quantityCheck = true;
    private boolean isAddedToCart;
    private ArrayList< ImageInfo > imageInfoArrayList;
    private boolean taxable;

    public Variant() {

    }

    public boolean isAddedToCart() {
        return isAddedToCart;
    }

    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    public boolean isQuantityCheck() {
        return quantityCheck;
    }

    public boolean isShippingRequires() {
        return shippingRequires;
    }

    public boolean isTaxable() {
        return taxable;
    }

    public void setAddedToCart( boolean addedToCart ) {
        isAddedToCart = addedToCart;
    }

    public void setDefaultSelected( boolean defaultSelected ) {
        isDefaultSelected = defaultSelected;
    }

    public void setQuantityCheck( boolean quantityCheck ) {
        this.quantityCheck = quantityCheck;
    }

    public void setShippingRequires( boolean shippingRequires ) {
        this.shippingRequires = shippingRequires;
    }

    public void setTaxable( boolean taxable ) {
        this.taxable = taxable;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Returns the stored list itself, so adding or removing through it changes this variant.
     */
    public ArrayList<ImageInfo> getImageInfoArrayList() {
        return imageInfoArrayList;
    }

    public ArrayList<ProductOptions> getOptionList() {
        return optionList;
    }

    public float getOriginal_price() {
        return original_price;
    }

    public int getPosition() {
        return position;
    }

    public float getPrice() {
        return price;
    }

    public float getProductTax() {
        return productTax;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public float getShippingCharges() {
        return shippingCharges;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public float getTotal_discount() {
        return total_discount;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getVariants_Id() {
        return variants_Id;
    }

    public float getWeight() {
        return weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setBarcode( String barcode ) {
        this.barcode = barcode;
    }

    public void setCreated_at( String created_at ) {
        this.created_at = created_at;
    }

    public void setImageInfoArrayList( ArrayList< ImageInfo > imageInfoArrayList ) {
        this.imageInfoArrayList = imageInfoArrayList;
    }

    public void setOptionList( ArrayList< ProductOptions > optionList ) {
        this.optionList = optionList;
    }

    public void setOriginal_price( float original_price ) {
        this.original_price = original_price;
    }

    public void setPosition( int position ) {
        this.position = position;
    }

    public void setPrice( float price ) {
        this.price = price;
    }

    public void setProductTax( float productTax ) {
        this.productTax = productTax;
    }

    public void setProduct_id( String product_id ) {
        this.product_id = product_id;
    }

    public void setQuantity( int quantity ) {
        this.quantity = quantity;
    }

    public void setShippingCharges( float shippingCharges ) {
        this.shippingCharges = shippingCharges;
    }

    public void setSku( String sku ) {
        this.sku = sku;
    }

    public void setTitle( String title ) {
        this.title = title;
    }

    public void setTotal_discount( float total_discount ) {
        this.total_discount = total_discount;
    }

    public void setUpdated_at( String updated_at ) {
        this.updated_at = updated_at;
    }

    public void setVariants_Id( String variants_Id ) {
        this.variants_Id = variants_Id;
    }

    public void setWeight( float weight ) {
        this.weight = weight;
    }

    public void setWeight_unit( String weight_unit ) {
        this.weight_unit = weight_unit;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeByte( this.quantityCheck ? ( byte ) 1 : ( byte ) 0 );
        dest.writeString( this.created_at );
        dest.writeString( this.barcode );
        dest.writeString( this.product_id );
        dest.writeString( this.sku );
        dest.writeString( this.title );
        dest.writeString( this.updated_at );
        dest.writeFloat( this.weight );
        dest.writeString( this.weight_unit );
        dest.writeInt( this.position );
        dest.writeFloat( this.price );
        dest.writeFloat( this.original_price );
        dest.writeFloat( this.total_discount );
        dest.writeInt( this.quantity );
        dest.writeString( this.variants_Id );
        dest.writeFloat( this.shippingCharges );
        dest.writeByte( this.shippingRequires ? ( byte ) 1 : ( byte ) 0 );
        // writeTypedList writes a count and then each element through its own writeToParcel. A
        // null list is written as a count of -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList( this.optionList );
        dest.writeFloat( this.productTax );
        dest.writeByte( this.isDefaultSelected ? ( byte ) 1 : ( byte ) 0 );
        dest.writeByte( this.taxable ? ( byte ) 1 : ( byte ) 0 );
        dest.writeByte( this.isAddedToCart ? ( byte ) 1 : ( byte ) 0 );
        dest.writeTypedList( this.imageInfoArrayList );
    }

    /**
     * Reads values back in writeToParcel's order. Each float, int, string and byte is consumed
     * exactly once, so the position of every read decides which field it fills.
     */
    protected Variant( Parcel in ) {
        this.quantityCheck = true;
        this.quantityCheck = in.readByte() != 0;
        this.created_at = in.readString();
        this.barcode = in.readString();
        this.product_id = in.readString();
        this.sku = in.readString();
        this.title = in.readString();
        this.updated_at = in.readString();
        this.weight = in.readFloat();
        this.weight_unit = in.readString();
        this.position = in.readInt();
        this.price = in.readFloat();
        this.original_price = in.readFloat();
        this.total_discount = in.readFloat();
        this.quantity = in.readInt();
        this.variants_Id = in.readString();
        this.shippingCharges = in.readFloat();
        this.shippingRequires = in.readByte() != 0;
        // The count written ahead of the list tells createTypedArrayList how many ProductOptions
        // elements to rebuild with ProductOptions.CREATOR.
        this.optionList = in.createTypedArrayList( ProductOptions.CREATOR );
        this.productTax = in.readFloat();
        this.isDefaultSelected = in.readByte() != 0;
        this.taxable = in.readByte() != 0;
        this.isAddedToCart = in.readByte() != 0;
        // This is the last value read, matching the last value written; anything appended to
        // writeToParcel must be read after this line.
        this.imageInfoArrayList = in.createTypedArrayList( ImageInfo.CREATOR );
    }

    /**
     * CREATOR lets readParcelable and typed-list readers rebuild a Variant through the protected
     * constructor; newArray returns an array of nulls.
     */
    public static final Creator< Variant > CREATOR = new Creator< Variant >() {
        @Override
        public Variant createFromParcel( Parcel source ) {
            return new Variant( source );
        }

        @Override
        public Variant[] newArray( int size ) {
            return new Variant[size];
        }
    };
}
