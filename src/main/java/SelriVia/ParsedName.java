package SelriVia;

/**
 * Parts of a name that may have a catalog, schema, table and column; unused parts stay null.
 */
class ParsedName {

    String catalog;
    String schema;
    String table;
    String column;
}
