/*
 * Holds four untyped public slots, each null until assigned directly.
 */
package privaza.android.baselib.model;

public class ConfigModel {
    public Object object1 = null, object2 = null, object3 = null, object4 = null;
}
