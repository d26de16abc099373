package SelriVia;

/**
 * Features of the query engine a connection switches on or off by a property of the feature's
 * name (TableContext.isEnabled).
 */
public enum Feature {
    /** SELECT * is rewritten to the table's columns, by name. */
    ExpandAsteriskColumn,
    /** A query without a table (or on the dual table) is read from the table source as well. */
    SupportNoTableQuery,
    /** A WHERE made of constants is evaluated before the rows are read. */
    AllowEvaluateCriteria
}
