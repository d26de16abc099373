package SelriVia;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Vector;

/**
 * One call in a formatter: the public static StringUtils method of its name, given the value and
 * then the parameters. An evaluator's call (name FUNC) calls the method the formatter names with
 * the parameters alone; the call with no name passes the value on unchanged.
 */
class FunctionCall {

    private String name;
    /**
     * ExpressionValue objects, evaluated when the call is applied.
     */
    private Vector params;
    private String source;
    private ConfigElement config;

    FunctionCall(String name, Vector params, String source, ConfigElement config) {
        this.name = name;
        this.params = params;
        this.source = source;
        this.config = config;
    }

    FunctionCall(ConfigElement config, String source) {
        this("", new Vector(), source, config);
    }

    String apply(ProcessingContext pctx, String formatterName, String value) throws ActonException {
        // The unnamed call from the two-argument constructor passes the value on unchanged.
        if (this.name.length() == 0) {
            return value;
        }
        var evaluator = this.name.equals("FUNC");
        var function = evaluator ? formatterName : this.name;
        var args = new Vector<Object>();
        if (!evaluator) {
            args.addElement(value);
        }
        for (int i = 0; i < this.params.size(); i += 1) {
            // Parameters are evaluated each time the call is applied, not once when parsed.
            args.addElement(((ExpressionValue) this.params.elementAt(i)).evaluate(pctx));
        }
        // Only overloads with this many parameters, all String, qualify; if several do, which runs
        // follows the order of getMethods, which Java leaves unspecified.
        for (Method m : StringUtils.class.getMethods()) {
            var types = m.getParameterTypes();
            if (m.getName().equals(function) && Modifier.isStatic(m.getModifiers()) && types.length == args.size()
                    && Arrays.stream(types).allMatch(t -> t == String.class)) {
                try {
                    // The result is made text again, since every call in the chain takes and gives
                    // strings.
                    return StringUtils.asString(m.invoke(null, args.toArray()));
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new ConfigException("rsb:format", "Formatter " + function + " failed: " + StringUtils.getMessage(e.getCause()), this.config);
                }
            }
        }
        // Also reached when the name exists but no overload takes this many String parameters.
        throw new ConfigException("rsb:format", "Unknown formatter " + function + ". Evaluating " + this.source, this.config);
    }
}
