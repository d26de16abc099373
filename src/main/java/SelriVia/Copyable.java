package SelriVia;

/**
 * Something that makes a copy of itself.
 */
public interface Copyable {

    /**
     * Declared public here, so an implementer must widen Object's protected clone to public.
     */
    Object clone();
}
