/*
 * Holds one sort option (an id, a display name, a sort key and a sort order) whose getters never
 * return null.
 */
package privaza.android.baselib.model;

import android.text.TextUtils;

public class SortItems {
    String id,name,sort_by,sort_order;
    public String getId() {
        // TextUtils.isEmpty is true for null or zero length, so a null id is replaced and the
        // replacement is kept in the field, giving the same result on later calls.
        if (TextUtils.isEmpty(id)){
            id="";
        }
        return id;
    }

    public String getName() {
        if (TextUtils.isEmpty(name)){
            name="";
        }
        return name;
    }

    public String getSort_by() {
        if (TextUtils.isEmpty(sort_by)){
            sort_by="";
        }
        return sort_by;
    }

    public String getSort_order() {
        if (TextUtils.isEmpty(sort_order)){
            sort_order="";
        }
        return sort_order;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public void setSort_by( String sort_by ) {
        this.sort_by = sort_by;
    }

    public void setSort_order( String sort_order ) {
        this.sort_order = sort_order;
    }
}
