package SelriVia;

/**
 * Takes the rows an operation gives back.
 */
public interface ActonRowSource {

    /**
     * Called once for each committed row; ActonRequest turns a throw here into a
     * ProviderException.
     */
    void onRow(ActonRow row) throws ActonException;
}
