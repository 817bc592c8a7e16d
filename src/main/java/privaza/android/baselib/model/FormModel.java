/*
 * Mutable description of one form field: default values, id, key, input type, label, minimum and
 * maximum range as strings, current value, required flag, display view, position and a dependency
 * id. It travels only through Java serialization; there is no Parcelable support, and every getter
 * and setter is plain.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class FormModel implements Serializable

{

    /**
     * A fixed serialVersionUID keeps serialized copies readable across builds while the fields
     * stay compatible; changing this number makes previously serialized FormModel data fail to
     * deserialize.
     */
    private static final long serialVersionUID = -1488186317184287748L;
    private String default_values;
    private String id;
    private String key;
    private String input_type;
    private String label;
    /**
     * Both range bounds are kept as strings, and nothing here parses or compares them.
     */
    private String maximum_range;
    private String minimum_range;
    /**
     * Starts as an empty string rather than null for new instances.
     */
    private String value = "";
    private boolean required;
    private String display_view;
    private int position;
    /**
     * Has no access modifier, so other classes in this package can read and write it directly as
     * well as through the accessors; it defaults to 0.
     */
    int dependent_on;


    public String getDefault_values() {
        return default_values;
    }

    public int getDependent_on() {
        return dependent_on;
    }

    public String getDisplay_view() {
        return display_view;
    }

    public String getId() {
        return id;
    }

    public String getInput_type() {
        return input_type;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public String getMaximum_range() {
        return maximum_range;
    }

    public String getMinimum_range() {
        return minimum_range;
    }

    public int getPosition() {
        return position;
    }

    public String getValue() {
        return value;
    }

    public boolean isRequired() {
        return required;
    }

    public void setDefault_values(String default_values) {
        this.default_values = default_values;
    }

    public void setDependent_on(int dependent_on) {
        this.dependent_on = dependent_on;
    }

    public void setDisplay_view(String display_view) {
        this.display_view = display_view;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaximum_range(String maximum_range) {
        this.maximum_range = maximum_range;
    }

    public void setMinimum_range(String minimum_range) {
        this.minimum_range = minimum_range;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
