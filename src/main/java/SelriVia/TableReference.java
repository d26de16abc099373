package SelriVia;

/**
 * A table a statement reads.
 */
public class TableReference {
}
