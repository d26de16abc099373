/*
 * Static helpers that turn text into a BigDecimal and a BigDecimal back into plain text.
 */
package SelriVia;

import java.math.BigDecimal;

/**
 * Parsing and formatting of decimal numbers.
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    public static BigDecimal parse(String s, BigDecimal def) {
        try {
            // Surrounding spaces are trimmed; null or text such as "abc" returns def.
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static String format(BigDecimal d) {
        // No exponent in the result: 1E+3 gives "1000".
        return d.toPlainString();
    }
}
