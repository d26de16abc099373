package SelriVia;

/**
 * Runs a SELECT on the tables of a connection and gives back its rows.
 */
public final class SqlExecutor {

    private SqlExecutor() {
    }

    public static ActonRow[] query(String sql, ConnectionConfig connection) throws ActonException {
        throw new UnsupportedOperationException("SqlExecutor: the query engine (MetadataAwareSelect) is not on this branch yet");
    }
}
