package SelriVia;

import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * Class ValueMatcher implements a generic value comparison based on exact, glob
 * or regular expression matching rules.
 * 
 */
public class ValueMatcher implements MatchRule, RuleNode {

	static final MatchNames MATCH_NAMES = new MatchNames("match", "rsb:match", "api:match", "arc:match");

	/**
	 * Rule name
	 */
	private String name = null;

	/**
	 * Match mode: 0 - exact match, 1 - glob match, 2 - regular expression
	 * matching
	 */
	private int matchMode = 0;

	/**
	 * Match pattern expression
	 */
	private ExpressionValue patternExpr;

	/**
	 * Match value expression
	 */
	private ExpressionValue valueExpr;
	
	/**
	 * Container element
	 */
	private ConfigElement element;

	/**
	 * Child match rule
	 */
	private RuleNode childRule;
	
	/**
	 * Compiled regular expression pattern
	 */
	private Pattern compiledPattern;

	/**
	 * Create ValueMatcher from a configuration element.
	 * 
	 * @param element
	 *            Configuration element containing the ValueMatcher information.
	 */
	public ValueMatcher(ConfigElement element) throws ConfigException {
		String matchType = "exact";

		this.element = element;

		// Get the rule name
		this.name = MATCH_NAMES.resolve(this.element);

		this.childRule = null;

		// Iterate through the attributes
		int totalAttrs = 0;
		// Attribute names are compared case-insensitively. Any name other than pattern, type or
		// value is rejected.
		for (Enumeration attrs = this.element.attributes.elements(); attrs.hasMoreElements(); totalAttrs++) {
			ConfigAttribute curAttr = (ConfigAttribute) attrs.nextElement();
			String attrName = curAttr.getName();
			String attrValue = curAttr.getValue();
			if (attrName.equalsIgnoreCase("pattern")) { // Match pattern
				this.patternExpr = new ExpressionValue(attrValue, this.element);
			} else if (attrName.equalsIgnoreCase("type")) { // Match type
				// The type value is compared case-sensitively below, so "Regex" is rejected.
				matchType = attrValue;
			} else if (attrName.equalsIgnoreCase("value")) { // Value to match
				this.valueExpr = new ExpressionValue(attrValue, this.element);
			} else
				throw new ConfigException(getName(), "Unknown attribute " + attrName + ".", this.element);
		}

		// Both are checked after the loop, so attribute order does not matter.
		if (this.valueExpr == null || this.patternExpr == null) {
			throw new ConfigException(getName(), "The attribute 'value' & 'pattern' must be specified for a " + getName() + ".", this.element);
		}

		// Map the match type to the match mode
		if (matchType.equals("exact"))
			this.matchMode = 0;
		else if (matchType.equals("glob"))
			this.matchMode = 1;
		else if (matchType.equals("regex"))
			this.matchMode = 2;
		else throw new ConfigException(this.getName(), "The attribute 'type' can only be 'exact', 'glob' or 'regex'.", this.element);
	}

	/**
	 * Process the pipeline.
	 * 
	 * @param context
	 *            Processing context for the match
	 */
	@Override
	public void run(ProcessingContext context) throws ActonException {
		// Push self onto stack and update current position
		context.setPosition(this.element.position);
		// The push happens before the try, so the finally block always pops it, even when an
		// action throws.
		context.push(this);

		// Invoke children if match
		try {
			// Check for match
			if (matches(this, context)) {
				// Invoke all the action nodes
				for (Enumeration actionElements = this.element.getActions().elements(); actionElements.hasMoreElements();) {
					// On a match, all actions run in order and the child rule is skipped. The
					// child rule runs only on a mismatch, which forms an else chain.
					ConfigElement curElem = (ConfigElement) actionElements.nextElement();
					RuleNode curActionRule = curElem.rule;
					// Action elements without a rule are skipped.
					if (curActionRule != null)
						curActionRule.run(context);
				}
			} else {
				/* Invoke the child rule */
				if (childRule != null)
					childRule.run(context);
			}
		} catch (ActonException e) {
			// The error is reported against this rule, then rethrown to the caller.
			context.reportError(this, e);
			throw e;
		} finally {
			// Pop self from stack
			context.pop(this);
		}
	}

	/**
	 * Exact mode uses case-sensitive equals. Regex mode uses find, so a match on any substring
	 * counts: "b" matches "abc".
	 */
	public static boolean matches(ValueMatcher nodeRule, ProcessingContext context) throws ActonException {
		boolean matches = false;
		
		String value = nodeRule.valueExpr.evaluate(context);
		String pattern = nodeRule.patternExpr.evaluate(context);
		
		switch (nodeRule.matchMode) {
			case 0:
				if(pattern.equals(value)) {
					matches = true;
				} break;
			case 1:
				if(GlobMatcher.match(value, pattern)) {
					matches = true;
				} break;
			case 2:
				// Recompile when the pattern depends on the context
				if(nodeRule.compiledPattern == null || nodeRule.patternExpr.isFormatted()) nodeRule.compiledPattern = Pattern.compile(pattern);
				if(nodeRule.compiledPattern.matcher(value).find()) {
					matches = true;
				} break;				
		}
		
		return matches;
	}

	/**
	 * Add a child rule element.
	 * 
	 * @param childElement
	 *            Child rule element
	 */
	@Override
	public void addChild(ConfigElement childElement) {
		// Only ConfigRule children are kept. A later one replaces the earlier one, and all others
		// are ignored.
		if (childElement.rule instanceof ConfigRule) {
			element.addChild(childElement);
			childRule = childElement.rule;
		}
	}

	/**
	 * Get rule name.
	 * 
	 * @return Rule name
	 */
	public String getName() {
		return name;
	}
}
