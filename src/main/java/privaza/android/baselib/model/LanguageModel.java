/*
 * Mutable language entry with a country code, name, language namespace and visibility flag,
 * serializable through Java serialization. No serialVersionUID is declared, so the runtime derives
 * one from the class structure, and changing the fields changes it.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class LanguageModel implements Serializable {
    private String country_code;
    private String name;
    private String language_namespace;
    private boolean show;

    public String getCountry_code() {
        return country_code;
    }

    public String getLanguage_namespace() {
        return language_namespace;
    }

    public String getName() {
        return name;
    }

    public boolean isShow() {
        return show;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setLanguage_namespace(String language_namespace) {
        this.language_namespace = language_namespace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        // Shows only the three string fields in single quotes; the show flag is left out.
        return "{" +
                "country_code:'" + country_code + '\'' +
                ",name:'" + name + '\'' +
                ",language_namespace:'" + language_namespace + '\'' +
                '}';
    }
}
