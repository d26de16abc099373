package SelriVia;

import java.util.Hashtable;

/**
 * Maps one element of a source to a column: the column's properties as its table defines them
 * (name, key, other:fieldname, other:pathparameter, ...) and the table (its type) it belongs to.
 */
public class ElementMapping {

    private String type;
    private Hashtable<String, String> properties = new Hashtable<String, String>();

    public ElementMapping() {
    }

    public ElementMapping(String type) {
        this.type = type;
    }

    public String getName() {
        // The column name is the "name" property, so it is null until that is set.
        return getProperty("name");
    }

    /**
     * The name of the table the column belongs to.
     */
    public String getType() {
        return type;
    }

    public boolean isKey() {
        return StringUtils.toBoolean(getProperty("key"), false);
    }

    /**
     * The property (any case), or null.
     */
    public String getProperty(String name) {
        return properties.get(StringUtils.toLowerCase(name));
    }

    public void setProperty(String name, String value) {
        // A null value is ignored, so an existing property keeps its old value rather than being
        // removed.
        if (value != null) {
            properties.put(StringUtils.toLowerCase(name), value);
        }
    }
}
