/*
 * Holds one string, set only by the constructor and not exposed.
 */
package app.checkout;

public class StringHolder {
    private String value = null;


    public StringHolder(String value) {
        this.value = value;
    }
}
