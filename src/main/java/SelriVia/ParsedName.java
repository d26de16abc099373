/*
 * Holds the catalog, schema, table and column parts of a qualified name. create builds a
 * table-level name, stores empty parts as null and leaves the column unset.
 */
package SelriVia;

class ParsedName {

    String catalog;
    String schema;
    String table;
    String column;

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getTable() {
        return table;
    }

    /**
     * A table name from its parts; empty parts are stored as null.
     */
    public static ParsedName create(String catalog, String schema, String table) {
        ParsedName name = new ParsedName();
        name.catalog = StringUtils.isNullOrEmpty(catalog) ? null : catalog;
        name.schema = StringUtils.isNullOrEmpty(schema) ? null : schema;
        name.table = StringUtils.isNullOrEmpty(table) ? null : table;
        return name;
    }
}
