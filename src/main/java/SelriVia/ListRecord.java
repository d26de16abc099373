package SelriVia;

/**
 * One record of a list.
 */
public class ListRecord {
}
