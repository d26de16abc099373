package SelriVia;

/**
 * An error raised by the provider, with its code.
 */
public class ProviderException extends ActonException {

    public ProviderException(String code, String msg) {
        // The code may be null, as OAuthFlow passes it.
        super(code, msg);
    }
}
