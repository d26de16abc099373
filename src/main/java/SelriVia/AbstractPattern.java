package SelriVia;

/**
 * Base of the patterns: the pattern text and the owner it belongs to.
 */
public abstract class AbstractPattern implements Cloneable
{
    protected Owner owner;
    protected String text;

    protected AbstractPattern(String text)
    {
        this(null, text);
    }

    protected AbstractPattern(Owner owner, String text)
    {
        this.owner = owner;
        this.text = text;
    }

    public abstract boolean isLiteral();

    public abstract ValueType getValueType();

    /**
     * Copies the state a clone does not get from its constructor.
     */
    protected void copyFrom(AbstractPattern other)
    {
        // Only the text is copied here; the owner stays as the clone's constructor set it.
        this.text = other.text;
    }

    @Override
    public abstract Object clone();
}
