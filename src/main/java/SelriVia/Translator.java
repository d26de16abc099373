package SelriVia;

/**
 * Translates message text for a resource.
 */
public interface Translator {

    /**
     * rid names the resource whose translation of s is returned.
     */
    String translate(String rid, String s);
}
