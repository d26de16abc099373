package SelriVia;

/**
 * Maps one element of a source to a column.
 */
public class ElementMapping {
}
