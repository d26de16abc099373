package SelriVia;

import java.util.regex.Pattern;

/**
 * Matches a whole value against a glob pattern: * stands for any run of characters, ? for any
 * one character, everything else for itself.
 */
public final class GlobMatcher {

    private GlobMatcher() {
    }

    /**
     * Every character other than * and ? is quoted, so regex signs such as . or + match only
     * themselves.
     */
    public static boolean match(String value, String pattern) {
        var regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        // matches() requires the whole value to fit; DOTALL lets * and ? also match line breaks.
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(value).matches();
    }
}
