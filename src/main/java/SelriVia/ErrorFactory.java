package SelriVia;

/**
 * Makes the provider's errors from a category, a code and a message format.
 */
public final class ErrorFactory {

    private ErrorFactory() {
    }

    public static ProviderException create(ErrorCategory category, int code, String format, Object... args) {
        // Only the code, as text, and the format reach the exception.
        return MessageCatalog.createException(String.valueOf(code), format, args);
    }
}
