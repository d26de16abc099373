package SelriVia;

/**
 * What a select runs for: its rows, or its columns alone.
 */
public enum SelectMode {
    Rows, SchemaOnly;

    /**
     * True only for SchemaOnly: the select is run for its columns, not its rows.
     */
    public boolean isSchemaOnly() {
        return this == SchemaOnly;
    }
}
