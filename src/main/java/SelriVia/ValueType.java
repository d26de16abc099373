package SelriVia;

/**
 * The type of a value.
 */
public enum ValueType
{
    ANY,
    NULL, STRING, DOUBLE, BOOLEAN;

    /**
     * The type that accepts a value of any type.
     */
    public static ValueType any()
    {
        // The same as ANY.
        return ANY;
    }
}
