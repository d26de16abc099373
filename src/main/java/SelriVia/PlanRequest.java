package SelriVia;

import java.util.Hashtable;

/**
 * What a plan is made for: the query, the columns its result gives, the rows skipped and the most
 * rows given (null: none skipped, the query's LIMIT), and properties such as the table's metadata
 * under "DataMetadata".
 */
public class PlanRequest {

    private final SelectStatement query;

    private final ColumnInfo[] columns;

    private final Integer offset;

    private final Integer limit;

    /**
     * setProperties replaces the whole table rather than merging into it.
     */
    private Hashtable properties = new Hashtable();

    public PlanRequest(SelectStatement query, ColumnInfo[] columns, Integer offset, Integer limit) {
        this.query = query;
        this.columns = columns;
        this.offset = offset;
        this.limit = limit;
    }

    public SelectStatement getQuery() {
        return query;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }

    public int getOffset() {
        // Without an offset no rows are skipped.
        return offset == null ? 0 : offset;
    }

    /**
     * The most rows given, or -1 for all.
     */
    public int getLimit() {
        // A limit given here takes precedence over the query's own LIMIT; null falls back to the
        // query's.
        return limit == null ? query.getLimit() : limit;
    }

    public Hashtable getProperties() {
        return properties;
    }

    public void setProperties(Hashtable properties) {
        this.properties = properties;
    }
}
