package SelriVia;

import java.util.List;

/**
 * How a query's rows are made from the rows its source reads: the condition they must still meet
 * (the part of the WHERE the source could not take; null for none), how its text values compare,
 * and the request's offset, limit and columns.
 */
public class QueryPlan {

    private final PlanRequest request;

    private final Condition filter;

    private final boolean caseSensitive;

    public QueryPlan(PlanRequest request, Condition filter, boolean caseSensitive) {
        this.request = request;
        this.filter = filter;
        this.caseSensitive = caseSensitive;
    }

    public PlanRequest getRequest() {
        return request;
    }

    public Condition getFilter() {
        return filter;
    }

    /**
     * The result of the rows read: those the filter keeps, past the offset and up to the limit,
     * with the request's columns (a value column gives its value).
     */
    public ResultCursor apply(List<ActonRow> rows) {
        ResultCursor result = new ResultCursor(request.getColumns());
        int skip = request.getOffset();
        for (ActonRow row : rows) {
            // A negative limit means none; it is checked before each row, so a limit of 0 yields
            // no rows.
            if (request.getLimit() >= 0 && result.getRows().size() >= request.getLimit()) {
                break;
            }
            // Rows the filter rejects or leaves unknown are dropped before skip is touched, so the
            // offset counts only kept rows.
            if ((filter != null && !Boolean.TRUE.equals(QueryUtil.test(filter, row, caseSensitive))) || skip-- > 0) {
                continue;
            }
            ActonRow out = new ActonRow();
            for (ColumnInfo column : request.getColumns()) {
                // A column with values is a constant: its first value is used, not the row's.
                out.set(column.getText(), column.getValues().isEmpty() ? row.get(column.getText()) : column.getValues().get(0));
            }
            result.getRows().add(out);
        }
        return result;
    }
}
