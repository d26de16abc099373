package SelriVia;

/**
 * What a request runs: a source, a handler or the REST operation.
 */
public interface ActonSourceListener {

    /**
     * An ActonException thrown here reaches ActonRequest.execute's caller as a ProviderException.
     */
    void execute(ActonRequest request) throws ActonException;

    String getName();
}
