/*
 * Runs two row handlers in order and feeds each one's output mappings to the next as its input. A
 * handler that sets no output passes its own input along unchanged. The caller's context gets the
 * last output produced, or null if neither handler set one.
 */
package SelriVia;

import java.util.ArrayList;
import java.util.List;

class ChainedHandler implements RowHandler {

    private List<RowHandler> handlers = new ArrayList<RowHandler>();

    public ChainedHandler(RowHandler first, RowHandler second) {
        handlers.add(first);
        handlers.add(second);
    }

    @Override
    public void handle(HandlerContext context) throws Exception {
        if (this.handlers == null) {
            return;
        }

        ElementMapping[] output = null;
        HandlerContext ctx = new HandlerContext(context.source, context.input);

        for (RowHandler h : this.handlers) {
            h.handle(ctx);

            if (ctx.output != null) {
                output = ctx.output;
                // Each step gets a fresh context, so an output left by an earlier step cannot be
                // mistaken for the next step's output.
                ctx = new HandlerContext(context.source, output);
            }
            else {
                ctx = new HandlerContext(context.source, ctx.input);
            }
        }

        context.output = output;
    }

}
