package SelriVia;

/**
 * Translates a message through a translator and fills in its {n} placeholders.
 */
public final class MessageFormatter {

    public static final String defaultResource = "default";

    private MessageFormatter() {
    }

    public static String format(Translator translator, String format, Object... args) {
        // Translated first, then filled in, so the translated text must keep the {n} placeholders.
        return StringUtils.format(translator.translate(defaultResource, format), args);
    }

    public static ProviderException createException(Translator translator, String code, String format,
            Object... args) {
        // The message is translated and formatted before the exception is made.
        return new ProviderException(code, format(translator, format, args));
    }
}
