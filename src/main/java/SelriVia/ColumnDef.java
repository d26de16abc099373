package SelriVia;

/**
 * One column of a table as its metadata row describes it; flags are "true", "false" or null.
 */
public class ColumnDef {

    public String name;
    public String tableName;
    /**
     * A column stays "string" until its metadata sets another type.
     */
    public String dataType = "string";
    public String internalName;
    public String key;
    public String readOnly;
    public String updateRequired;
    public String emailColumn;
    public String filterable;
    public String standardColumn;
    public String pseudoColumn;
    public String hidden;
    public String mirror;
}
