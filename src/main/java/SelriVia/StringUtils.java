package SelriVia;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Null-safe string helpers shared by the whole package; one method per meaning.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String defaultIfEmpty(String s, String def) {
        return isNullOrEmpty(s) ? def : s;
    }

    public static String asString(Object o) {
        return o == null ? null : o.toString();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; a null on one side only gives false, since String.equalsIgnoreCase
        // returns false for a null argument.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean contains(String s, String part, boolean ignoreCase) {
        if (s == null || part == null) {
            return false;
        }
        // Case folding lower-cases both sides with the default locale before the plain substring
        // test.
        return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
    }

    public static boolean containsIgnoreCase(String s, String part) {
        return contains(s, part, true);
    }

    public static boolean startsWith(String s, String prefix) {
        return startsWith(s, prefix, false);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        // regionMatches returns false when the prefix is longer than s, so no length check is
        // needed here; an empty prefix matches any non-null s.
        return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        // The length check keeps the start offset s.length() - suffix.length() from going
        // negative; for s "report" and suffix "PORT" with ignoreCase, the region from offset 2 is
        // compared.
        return s != null && suffix != null && s.length() >= suffix.length()
            && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /**
     * True when the array holds the value; a null array holds nothing.
     */
    public static boolean arrayContains(String[] values, String value) {
        return arrayContains(values, value, false);
    }

    public static boolean arrayContains(String[] values, String value, boolean ignoreCase) {
        if (values == null) {
            return false;
        }
        for (String v : values) {
            // A null entry matches only a null value in both modes, through equalsIgnoreCase or
            // the explicit null test.
            if (ignoreCase ? equalsIgnoreCase(v, value) : (v == null ? value == null : v.equals(value))) {
                return true;
            }
        }
        return false;
    }

    public static List<String> toList(String[] values) {
        // Wrapping Arrays.asList in a new ArrayList gives a list that can grow; a null array gives
        // an empty list, not null.
        return values == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(values));
    }

    public static String toLowerCase(String s) {
        return s == null ? null : s.toLowerCase();
    }

    /**
     * The key under which tables are looked up in the static maps: the lower-cased name.
     */
    public static String normalize(String name) {
        // Trims as well as lower-cases and maps null to an empty key, so " Products" and
        // "products" give the same key.
        return name == null ? "" : name.trim().toLowerCase();
    }

    public static String replace(String s, String find, String with) {
        // A null or empty find returns s untouched, and a null replacement deletes each occurrence
        // of find.
        return s == null || isNullOrEmpty(find) ? s : s.replace(find, with == null ? "" : with);
    }

    public static String[] split(String s, String separator) {
        return split(s, false, separator, false);
    }

    public static String[] split(String s, char separator) {
        return split(s, String.valueOf(separator));
    }

    /**
     * Splits on every occurrence of the separator, optionally trimming the parts and dropping the
     * empty ones; a null string gives null.
     */
    public static String[] split(String s, boolean trim, String separator, boolean removeEmpty) {
        if (s == null) {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        int start = 0;
        while (true) {
            int end = s.indexOf(separator, start);
            // When no further separator is found the rest of the string is the last part, so
            // "a,,b" on "," gives "a", "", "b", and an empty s gives one empty part unless
            // removeEmpty drops it.
            String part = s.substring(start, end < 0 ? s.length() : end);
            if (trim) {
                part = part.trim();
            }
            if (!removeEmpty || part.length() > 0) {
                parts.add(part);
            }
            if (end < 0) {
                break;
            }
            // Skipping the whole separator length lets a separator of several characters, such as
            // ", ", work.
            start = end + separator.length();
        }
        return parts.toArray(new String[0]);
    }

    public static int toInt(String s) {
        // Surrounding spaces are trimmed first; null throws NullPointerException and unreadable
        // text NumberFormatException.
        return Integer.parseInt(s.trim());
    }

    public static int toInt(String s, int def) {
        try {
            // Catching RuntimeException covers both null and bad text, so toInt(null, 5) and
            // toInt("x", 5) both give 5.
            return toInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static double toDouble(String s, double def) {
        try {
            // As with toInt, null or unparseable text gives def.
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static boolean toBoolean(String s, boolean def) {
        if (s == null) {
            return def;
        }
        String v = s.trim();
        // Words compare without case and digits exactly, after trimming, so " YES " is true while
        // "2" or "on" falls back to def.
        if (v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("yes")) {
            return true;
        }
        if (v.equalsIgnoreCase("false") || v.equals("0") || v.equalsIgnoreCase("no")) {
            return false;
        }
        return def;
    }

    public static String formatBoolean(boolean b) {
        return b ? "true" : "false";
    }

    public static String formatInt(int i) {
        return Integer.toString(i);
    }

    /**
     * Replaces each {n} with the n-th argument; placeholders without an argument stay as they are.
     */
    public static String format(String format, Object[] args) {
        if (format == null || args == null) {
            return format;
        }
        String s = format;
        for (int i = 0; i < args.length; i++) {
            // Each index is replaced throughout the text, so "{0} of {1}" with 3 and 5 gives "3 of
            // 5"; a null argument is written as "null" by String.valueOf.
            s = s.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return s;
    }

    public static String urlEncode(String s) {
        // Form encoding turns a space into + and ; into %3B, so "A;B c" becomes "A%3BB+c"; null
        // gives an empty string.
        return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    public static String getMessage(Throwable e) {
        // A throwable without a message falls back to toString, which names its class, so the
        // result is never null.
        return e == null ? "" : (e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
