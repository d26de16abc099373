package SelriVia;

/**
 * The tag names one rule is made for, plain and with the script prefixes.
 */
public class MatchNames {

    private String[] names;

    public MatchNames(String... names) {
        this.names = names;
    }

    /**
     * The element's tag name when it is one of these names, else null.
     */
    public String resolve(ConfigElement element) {
        // Null when the element's name is not among the names.
        return StringUtils.arrayContains(this.names, element.name) ? element.name : null;
    }
}
