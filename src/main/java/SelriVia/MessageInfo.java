/*
 * Holds one message text, translated and filled in by its Builder through MessageFormatter; once
 * built, the text cannot change.
 */
package SelriVia;

/**
 * A translated message.
 */
public class MessageInfo {

    private final String message;

    private MessageInfo(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Builds a message info.
     */
    public static class Builder {

        private String message;

        public Builder message(Translator translator, String format, Object... args) {
            // A later call replaces the text set by an earlier one.
            this.message = MessageFormatter.format(translator, format, args);
            return this;
        }

        public MessageInfo build() {
            return new MessageInfo(this.message);
        }
    }
}
