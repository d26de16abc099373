package SelriVia;

/**
 * What the values seen in one column tell of its data type; empty values tell nothing.
 */
public class ColumnStats {

    private boolean seen;
    private boolean allBoolean = true;
    private boolean allInteger = true;
    private boolean allDecimal = true;

    public void add(String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            return;
        }
        seen = true;
        allBoolean &= value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
        // At most 18 digits, so every integer counted here fits in a long; a 19-digit value counts
        // only as decimal.
        allInteger &= value.matches("[-+]?\\d{1,18}");
        allDecimal &= value.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
    }

    /**
     * "boolean", "integer" or "decimal" when every value seen is one; else "string".
     */
    public String getDataType() {
        if (!seen) {
            return "string";
        }
        // Order matters: every integer also matches the decimal pattern, so integer must be
        // checked before decimal.
        return allBoolean ? "boolean" : allInteger ? "integer" : allDecimal ? "decimal" : "string";
    }
}
