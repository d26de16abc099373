package SelriVia;

/**
 * An aggregate over a column's values; data holds the function's extra arguments.
 */
public interface AggregateFunction {

    /**
     * The result comes back as text, whatever the column's type.
     */
    String evaluate(String[] values, String[] data) throws ActonException;
}
