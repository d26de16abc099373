package SelriVia;

/**
 * An error in a script: the tag it was raised for and the element it was found on.
 */
public class ConfigException extends ActonException {

    public final ConfigElement element;

    public ConfigException(String tagName, String msg, ConfigElement element) {
        super(tagName, msg);
        // The element's position gives the file and line of the error, as "path:line".
        this.element = element;
    }
}
