/*
 * Mutable country record with code, ids, a name, tax settings and a shipping zone id, nested one
 * level so that a country can list provinces of the same type. Every member is a plain getter or
 * setter with no validation or conversion.
 */
package privaza.android.baselib.model;

import java.util.ArrayList;

public class CountryModel {

    private String code;
    private long country_id;
    private long id;
    private String name;
    private double tax;
    private String tax_name;
    private double tax_percentage;
    private String tax_type;
    private long shipping_zone_id;
    /**
     * Starts as an empty list, so getProvinces returns an empty list rather than null until
     * setProvinces replaces it. Each province is itself a CountryModel, so the same tax and zone
     * fields apply to it.
     */
    private ArrayList<CountryModel> provinces = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public long getCountry_id() {
        return country_id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes entries changes
     * this country's provinces.
     */
    public ArrayList<CountryModel> getProvinces() {
        return provinces;
    }

    public long getShipping_zone_id() {
        return shipping_zone_id;
    }

    public double getTax() {
        return tax;
    }

    public String getTax_name() {
        return tax_name;
    }

    public double getTax_percentage() {
        return tax_percentage;
    }

    public String getTax_type() {
        return tax_type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountry_id(long country_id) {
        this.country_id = country_id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given reference as is; passing null makes later getProvinces calls return null.
     */
    public void setProvinces(ArrayList<CountryModel> provinces) {
        this.provinces = provinces;
    }

    public void setShipping_zone_id(long shipping_zone_id) {
        this.shipping_zone_id = shipping_zone_id;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTax_name(String tax_name) {
        this.tax_name = tax_name;
    }

    public void setTax_percentage(double tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }
}
