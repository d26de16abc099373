package SelriVia;

/**
 * A rule that runs its actions when it matches and otherwise its child rule, so matches nested
 * in a match form an else chain.
 */
public interface MatchRule extends ConfigRule {
    /**
     * Adds the rule run when this one does not match.
     */
    public void addChild(ConfigElement childElement);
}
