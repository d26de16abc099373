package SelriVia;

/**
 * A value found by a lookup.
 */
public class ResultValue {
}
