package SelriVia;

import java.util.ArrayList;

/**
 * An ordered list of objects.
 */
public class ObjectList<T> extends ArrayList<T> {
}
