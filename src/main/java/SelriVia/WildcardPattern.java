package SelriVia;

/**
 * A pattern consisting of the single wildcard "*".
 */
public final class WildcardPattern extends AbstractPattern implements Matcher
{
    /**
     * Initializes a new instance of this class.
     */
    public WildcardPattern()
    {
        super("*");
    }

    /**
     * Initializes a new instance of this class.
     * @param owner The owner of this pattern.
     */
    public WildcardPattern(Owner owner)
    {
        super(owner, "*");
    }

    /** {@inheritDoc} */
    @Override
    public boolean matches(String v)
    {
        // Empty or null values never match.
        if(StringUtils.isNullOrEmpty(v))
            return false;

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLiteral() { return false; }

    /** {@inheritDoc} */
    @Override
    public final ValueType getValueType()
    {
        return ValueType.any();
    }

    /** {@inheritDoc} */
    @Override
    public Object clone()
    {
        // Keeps the same owner; copyFrom carries over the remaining state.
        WildcardPattern pattern = new WildcardPattern(this.owner);

        pattern.copyFrom(this);

        return pattern;
    }
}
