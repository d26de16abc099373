package SelriVia;

/**
 * A step that turns the context's input into its output.
 */
interface RowHandler {

    /**
     * Any failure propagates as thrown; the signature allows any Exception.
     */
    void handle(HandlerContext context) throws Exception;
}
