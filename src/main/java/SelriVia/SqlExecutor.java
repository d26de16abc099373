package SelriVia;

import java.util.Arrays;

/**
 * Runs a SELECT through the library's query engine (MetadataAwareSelect) on the tables of a
 * connection and gives back its rows.
 */
public final class SqlExecutor {

    private SqlExecutor() {
    }

    /**
     * The rows of the SELECT, its ? parameters bound to the values in order.
     */
    public static ActonRow[] query(String sql, ConnectionConfig connection, String... values) throws ActonException {
        try {
            ParseContext context = new ParseContext();
            // parseValue takes these from the front, so the first ? gets values[0], the next
            // values[1], and so on.
            context.parameters.addAll(Arrays.asList(values));
            SelectStatement query = new SelectStatement(new StatementWrapper(sql), context);
            ResultCursor result = new MetadataAwareSelect().execute(new TableContext(connection), query, SelectMode.Rows);
            return result.getRows().toArray(new ActonRow[0]);
        } catch (ActonException e) {
            // Rethrown unchanged. Any other exception, such as a parse failure, is wrapped in a
            // ProviderException with a null code.
            throw e;
        } catch (Exception e) {
            throw new ProviderException(null, StringUtils.getMessage(e));
        }
    }
}
