package SelriVia;

/**
 * Base of the plain data holders.
 */
public class DataObject {
}
