package SelriVia;

/**
 * The * of SELECT *: all the columns of the table.
 */
public class WildcardItem extends Item {
}
