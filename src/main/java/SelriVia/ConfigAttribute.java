package SelriVia;

/**
 * One attribute of a script element, as written.
 */
public class ConfigAttribute {

    private String name;
    private String value;

    /**
     * As CompiledScript fills it, the name is the qualified name, prefix included.
     */
    public ConfigAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
