package SelriVia;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One row: its values in the order they were set, their indexes by lower-case name, and the
 * attributes of the page the row came from.
 */
public class ActonRow {

    private HashMap<String, Integer> indexes = new HashMap<String, Integer>();
    private Vector<Object> values = new Vector<Object>();
    private Hashtable<String, String> attributes = new Hashtable<String, String>();

    /**
     * The value under the name (any case) as text, or null.
     */
    public String get(String name) {
        Integer index = indexes.get(StringUtils.toLowerCase(name));
        return index == null || index >= values.size() ? null : StringUtils.asString(values.get(index));
    }

    public void set(String name, Object value) {
        String key = StringUtils.toLowerCase(name);
        Integer index = indexes.get(key);
        if (index == null) {
            indexes.put(key, values.size());
            values.add(value);
        } else {
            values.set(index, value);
        }
    }

    public HashMap<String, Integer> getIndexes() {
        return indexes;
    }

    public Vector<Object> getValues() {
        return values;
    }

    public String getAttribute(String name) {
        return attributes.get(StringUtils.toLowerCase(name));
    }

    public void setAttribute(String name, String value) {
        if (value != null) {
            attributes.put(StringUtils.toLowerCase(name), value);
        }
    }
}
