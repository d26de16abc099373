/*
 * A checked exception that carries an error code next to its message and keeps a separate display
 * text. The constructors taking a message, or a message and a cause, build that text as code + "
 * -- " + message. The third constructor takes the display text exactly as given. toString puts the
 * bracketed code before the message only when the code is non-empty.
 */
package SelriVia;

public class ActonException extends Exception {

    private String code;
    private String messageText;

    public ActonException(String code, String msg) {
        super(msg);
        this.code = code;
        // A null code becomes an empty prefix, so code null with message "x" gives the display
        // text " -- x".
        messageText = (code == null ? "" : code) + " -- " + msg;
    }

    public ActonException(String code, String msg, Throwable t) {
        super(msg, t);
        this.code = code;
        messageText = (code == null ? "" : code) + " -- " + msg;
    }

    public ActonException(String code, String msg, String messageText) {
        super(msg);
        this.code = code;
        this.messageText = messageText;
    }

    public String getMessageText() {
        return this.messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getErrorCode() {
        return this.code;
    }

    @Override
    public String toString() {
        if (this.code != null && !this.code.equals("")) {
            return "[" + this.code + "] " + this.getMessage();
        }
        else {
            return this.getMessage();
        }
    }

}
