package SelriVia;

import java.util.Collections;

/**
 * A node of the chain of sources a select reads its rows from. This one reads no table: it gives a
 * single row with no values, from which a query without a table takes its values.
 */
public class SourceNode {

    protected final TableContext context;

    /**
     * Null ends the chain.
     */
    private final SourceNode next;

    public SourceNode(TableContext context, SourceNode next) {
        this.context = context;
        this.next = next;
    }

    /**
     * The next node of the chain, or null.
     */
    public SourceNode getNext() {
        return next;
    }

    /**
     * The plan's result of the rows read; parameters are values handed to the reading, chunkSize
     * the rows asked for at a time.
     */
    public ResultCursor fetch(QueryPlan plan, ObjectList<Parameter> parameters, int chunkSize) throws ActonException {
        // One empty row, so a query without FROM, such as SELECT 1, gives exactly one row.
        return plan.apply(Collections.singletonList(new ActonRow()));
    }
}
