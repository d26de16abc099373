package SelriVia;

/**
 * The rule made for a script element; running it does what the element says.
 */
public interface RuleNode {
    /**
     * ActonException is the only checked exception a rule may throw.
     */
    public void run(ProcessingContext context) throws ActonException;
}
