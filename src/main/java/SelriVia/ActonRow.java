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
        // The index can lie past this row's values when the indexes are shared and another row
        // added a name after this row was written.
        return index == null || index >= values.size() ? null : StringUtils.asString(values.get(index));
    }

    public void set(String name, Object value) {
        String key = StringUtils.toLowerCase(name);
        Integer index = indexes.get(key);
        if (index == null) {
            // The next free place: the indexes may be shared with rows laid out before this one.
            index = RowFiller.width(indexes);
            indexes.put(key, index);
        }
        if (index >= values.size()) {
            // setSize fills the gap with nulls, so a name this row never set reads as null.
            values.setSize(index + 1);
        }
        values.set(index, value);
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

    /**
     * Lays the row out by the given indexes, which it then shares with the rows laid out by them.
     */
    public void setHeaders(HashMap<String, Integer> indexes) {
        // The map is shared, not copied: a name set on any row that shares it gets an index in all
        // of them.
        this.indexes = indexes;
    }

    /**
     * Takes the values of a row laid out by this row's indexes as its own.
     */
    public void addRow(Vector<Object> values) {
        // The vector is taken as given, not copied.
        this.values = values;
    }
}
