/*
 * String helpers for hash algorithm names. equalsIgnoreCase compares two names without regard to
 * case, tolerates nulls and can apply a given locale. toLowerCaseRoot lower-cases with the root
 * locale. normalizeHashName maps the accepted spellings and dotted identifiers of each supported
 * algorithm to one canonical lowercase name.
 */
package SelriVia;

import java.util.Locale;

class HashAlgorithmNames {
    private static final Locale ROOT_LOCALE = Locale.ROOT;

    public static boolean equalsIgnoreCase(String a, String b) {
        return equalsIgnoreCase(a, b, null);
    }

    /**
     * Two nulls are equal and a single null is not. A length mismatch returns false early, and
     * with no locale String.equalsIgnoreCase decides.
     */
    public static boolean equalsIgnoreCase(String a, String b, Locale locale) {
        if (a == null || b == null) {
            return a == null && b == null;
        }

        if (a.length() != b.length()) {
            return false;
        }

        if (locale == null) {
            return a.equalsIgnoreCase(b);
        }

        if (a.equals(b)) {
            return true;
        }

        // With a locale, both strings are lower-cased and, failing that, also upper-cased again,
        // so letters whose case forms depend on the locale can still match.
        String a0 = a.toLowerCase(locale);
        String b0 = b.toLowerCase(locale);

        if (a0.equals(b0)) {
            return true;
        }

        return a0.toUpperCase(locale).equals(b0.toUpperCase(locale));
    }

    public static String toLowerCaseRoot(String str) {
        // The root locale keeps the result the same whatever the default locale is.
        return (str != null) ? str.toLowerCase(ROOT_LOCALE) : null;
    }

    /**
     * Matching runs on the root-lower-cased name, so SHA256 and sha-256 both give sha-256, while
     * null or empty input gives "". The canonical forms differ in style: sha1 and md5 have no
     * hyphen, but the sha-2xx names do.
     */
    public static String normalizeHashName(String name) {
        String n = null;
        String nName = name != null ? name : "";
        String nameLc = toLowerCaseRoot(nName);

        if (nameLc.equals("")) {
            n = "";
        }
        else if (nameLc.equals("sha1")
            || nameLc.equals("sha-1")
            || nameLc.equals("1.3.14.3.2.26")) {
            n = "sha1";
        }
        else if (nameLc.equals("md5")
            || nameLc.equals("1.2.840.113549.2.5")) {
            n = "md5";
        }
        else if (nameLc.equals("sha-256")
            || nameLc.equals("sha256")
            || nameLc.equals("2.16.840.1.101.3.4.2.1")) {
            n = "sha-256";
        }
        else if (nameLc.equals("sha-384")
            || nameLc.equals("sha384")
            || nameLc.equals("2.16.840.1.101.3.4.2.2")) {
            n = "sha-384";
        }
        else if (nameLc.equals("sha-512")
            || nameLc.equals("sha512")
            || nameLc.equals("2.16.840.1.101.3.4.2.3")) {
            n = "sha-512";
        }
        else if (nameLc.equals("sha-224")
            || nameLc.equals("sha224")
            || nameLc.equals("2.16.840.1.101.3.4.2.4")) {
            n = "sha-224";
        }
        else {
            // Names not listed throw HashException 1099 instead of passing through, so callers
            // only ever get one of the six canonical names or "".
            throw new HashException(1099, "Unsupported hash algorithm.");
        }

        return n;
    }
}
