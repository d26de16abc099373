package SelriVia;

/**
 * A rule that can stand as another rule's child rule, run when that rule does not match.
 */
public interface ConfigRule extends RuleNode {
}
