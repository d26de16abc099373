package SelriVia;

/**
 * Runs a SELECT through the library's query engine (MetadataAwareSelect) on the tables of a
 * connection and gives back its rows.
 */
public final class SqlExecutor {

    private SqlExecutor() {
    }

    public static ActonRow[] query(String sql, ConnectionConfig connection) throws ActonException {
        try {
            SelectStatement query = new SelectStatement(new StatementWrapper(sql), new ParseContext());
            ResultCursor result = new MetadataAwareSelect().execute(new TableContext(connection), query, SelectMode.Rows);
            return result.getRows().toArray(new ActonRow[0]);
        } catch (ActonException e) {
            throw e;
        } catch (Exception e) {
            throw new ProviderException(null, StringUtils.getMessage(e));
        }
    }
}
