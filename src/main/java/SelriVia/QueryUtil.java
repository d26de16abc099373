package SelriVia;

/**
 * Helpers of the query engine: the tables a query reads, and the WHERE evaluated on a row or, when
 * it holds no columns, on none (three-valued: null is unknown, as a comparison with NULL is).
 */
public final class QueryUtil {

    private QueryUtil() {
    }

    /**
     * The tables of the FROM clause: the one it names, or none.
     */
    public static ObjectList<TableReference> getRelations(TableReference from) {
        ObjectList<TableReference> relations = new ObjectList<TableReference>();
        if (from != null) {
            relations.add(from);
        }
        return relations;
    }

    /**
     * True for DUAL (any case), the table of a query that reads none.
     */
    public static boolean isDualTable(String name) {
        return StringUtils.equalsIgnoreCase(name, "DUAL");
    }

    /**
     * True when the condition names no column, so that it evaluates without a row.
     */
    public static boolean canEvaluate(Condition condition, boolean caseSensitive) {
        if (condition instanceof CompoundCondition) {
            CompoundCondition compound = (CompoundCondition) condition;
            return canEvaluate(compound.getLeft(), caseSensitive) && canEvaluate(compound.getRight(), caseSensitive);
        }
        if (condition instanceof NotFilter) {
            return canEvaluate(((NotFilter) condition).getFilter(), caseSensitive);
        }
        if (condition instanceof RawFilter) {
            return ((RawFilter) condition).getExpression().isConstant();
        }
        if (condition instanceof ComparisonCondition) {
            ComparisonCondition comparison = (ComparisonCondition) condition;
            return comparison.getReference().isConstant() && comparison.getValue().isConstant();
        }
        // Any other kind of condition needs no row, and test counts it as true.
        return true;
    }

    /**
     * The condition's value without a row: BOOLEAN, or NULL when unknown.
     */
    public static Value evaluate(Condition condition, boolean caseSensitive) {
        Boolean result = test(condition, null, caseSensitive);
        // Unknown becomes SQL NULL, not false.
        return result == null ? Value.nullValue() : new Value(ValueType.BOOLEAN, result);
    }

    /**
     * Whether the row (null for none) meets the condition; null when that is unknown.
     */
    public static Boolean test(Condition condition, ActonRow row, boolean caseSensitive) {
        if (condition instanceof CompoundCondition) {
            CompoundCondition compound = (CompoundCondition) condition;
            // Both sides are always evaluated, so a deciding right side settles the result even
            // when the left is unknown.
            Boolean left = test(compound.getLeft(), row, caseSensitive);
            Boolean right = test(compound.getRight(), row, caseSensitive);
            // AND is false when either side is, OR true when either side is; else unknown
            // when either side is unknown.
            Boolean decides = compound.getOperator() == LogicalOperator.Or;
            if (decides.equals(left) || decides.equals(right)) {
                return decides;
            }
            // e.g. unknown AND true is unknown, false OR false is false.
            return left == null || right == null ? null : !decides;
        }
        if (condition instanceof NotFilter) {
            Boolean inner = test(((NotFilter) condition).getFilter(), row, caseSensitive);
            return inner == null ? null : !inner;
        }
        if (condition instanceof RawFilter) {
            String value = valueOf(((RawFilter) condition).getExpression(), row);
            // Text that is not a boolean counts as false, not unknown.
            return value == null ? null : StringUtils.toBoolean(value, false);
        }
        if (condition instanceof ComparisonCondition) {
            return compare((ComparisonCondition) condition, row, caseSensitive);
        }
        return true;
    }

    private static Boolean compare(ComparisonCondition comparison, ActonRow row, boolean caseSensitive) {
        String left = valueOf(comparison.getReference(), row);
        if (left == null) {
            return null;
        }
        if (comparison.getOperator() == ComparisonOperator.IN) {
            // An unknown item makes the result unknown unless some item matches: x=2 IN (1, NULL)
            // is unknown, x=1 IN (1, NULL) is true.
            Boolean found = false;
            // The value of an IN must be a ListValue; the cast does not check.
            for (Expression item : ((ListValue) comparison.getValue()).getItems()) {
                String right = valueOf(item, row);
                if (right == null) {
                    found = null;
                } else if (compare(left, right, caseSensitive) == 0) {
                    return true;
                }
            }
            return found;
        }
        String right = valueOf(comparison.getValue(), row);
        if (right == null) {
            return null;
        }
        int c = compare(left, right, caseSensitive);
        switch (comparison.getOperator()) {
            case EQUAL:
                return c == 0;
            case NOT_EQUAL:
                return c != 0;
            case SMALLER:
                return c < 0;
            case SMALLER_EQUAL:
                return c <= 0;
            case BIGGER:
                return c > 0;
            default:
                // Any other operator is taken as bigger-or-equal.
                return c >= 0;
        }
    }

    /**
     * Numbers compare as numbers, other values as text.
     */
    private static int compare(String left, String right, boolean caseSensitive) {
        try {
            // Both sides must parse to compare as numbers: "10" vs "9" is greater, while "10" vs
            // "9a" compares as text and is smaller.
            return Double.compare(Double.parseDouble(left), Double.parseDouble(right));
        } catch (NumberFormatException e) {
            return caseSensitive ? left.compareTo(right) : left.compareToIgnoreCase(right);
        }
    }

    /**
     * A constant's value, or the row's value of the column (null without a row).
     */
    private static String valueOf(Expression expression, ActonRow row) {
        if (expression.isConstant()) {
            return expression.evaluate().asString(null);
        }
        // Without a row every column is unknown, which is why canEvaluate requires constants.
        return row == null ? null : row.get(expression.getName());
    }
}
