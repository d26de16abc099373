/*
 * Stores string values by xpath and column name, and looks up a value by xpath and cursor row.
 */
package SelriVia;

public interface ResultLookup {
    public void put(String xpath, String columnName, String value) throws ActonException;


    public ResultValue lookup(String xpath, int iCursorRow) throws ActonException;
}
