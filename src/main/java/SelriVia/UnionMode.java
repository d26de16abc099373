package SelriVia;

/**
 * How a union combines its sources' rows: UNION keeps one of each, UNION ALL keeps them all.
 */
public enum UnionMode {
    Distinct, All
}
