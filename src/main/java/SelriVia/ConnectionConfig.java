package SelriVia;

import java.util.Hashtable;

/**
 * The connection a request carries under "connection": its properties, by name in any case.
 */
public class ConnectionConfig {

    private Hashtable<String, String> properties = new Hashtable<String, String>();

    public String getProperty(String name) {
        // Names are stored and looked up lower-cased, so "Catalog" and "catalog" are the same
        // property.
        return properties.get(StringUtils.toLowerCase(name));
    }

    public void setProperty(String name, String value) {
        // Hashtable rejects null, so a null value here throws NullPointerException.
        properties.put(StringUtils.toLowerCase(name), value);
    }

    public String getCatalog() {
        return getProperty("Catalog");
    }

    public String getSchema() {
        return getProperty("Schema");
    }

    /**
     * True when the columns a query names are not checked against its table: the
     * "DisableValidation" property is true.
     */
    public boolean isValidationDisabled() {
        return StringUtils.toBoolean(getProperty("DisableValidation"), false);
    }
}
