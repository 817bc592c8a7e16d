/*
 * Mutable description of one integration: ids, version, type, URL, event, label, error message,
 * current value, required flag, position, an arbitrary details object and a list of ObserverModel
 * entries. It travels through Java serialization only, and every accessor is a plain getter or
 * setter.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class IntegrationsModel implements Serializable

{
    /**
     * Fixes the serial form's version so saved copies stay readable across builds. The value is
     * per class, so sharing the number with FormModel causes no clash.
     */
    private static final long serialVersionUID = -1488186317184287748L;
    private String default_values;
    private String id;
    private String version;
    private String integration_id;
    private String type;
    private String url;
    private String event;
    private String label;
    private String error_message;
    /**
     * Starts as an empty string for new instances.
     */
    private String value = "";
    private boolean required;
    /**
     * Typed as Object, so Java serialization of this model throws NotSerializableException at
     * write time if the object stored here does not implement Serializable.
     */
    private Object detailsObject;
    /**
     * Stored as a String here, so sorting by it compares text, not numbers.
     */
    private String position;
    /**
     * Java serialization writes each list element, so every element must itself be serializable
     * for the model to serialize; the list may also be null.
     */
    private ArrayList<ObserverModel> observerModelArrayList;


    public String getDefault_values() {
        return default_values;
    }

    public Object getDetailsObject() {
        return detailsObject;
    }

    public String getError_message() {
        return error_message;
    }

    public String getEvent() {
        return event;
    }

    public String getId() {
        return id;
    }

    public String getIntegration_id() {
        return integration_id;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<ObserverModel> getObserverModelArrayList() {
        return observerModelArrayList;
    }

    public String getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getValue() {
        return value;
    }

    public String getVersion() {
        return version;
    }

    public boolean isRequired() {
        return required;
    }

    public void setDefault_values(String default_values) {
        this.default_values = default_values;
    }

    public void setDetailsObject(Object detailsObject) {
        this.detailsObject = detailsObject;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegration_id(String integration_id) {
        this.integration_id = integration_id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setObserverModelArrayList(ArrayList<ObserverModel> observerModelArrayList) {
        this.observerModelArrayList = observerModelArrayList;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
