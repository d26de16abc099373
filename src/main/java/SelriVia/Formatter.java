package SelriVia;

import java.util.Vector;

/**
 * One bracketed part of an ExpressionValue: the attribute it reads (mode 0) from its item, or the
 * function it calls (mode 1, an evaluator), and the calls its value is piped through.
 */
class Formatter {

    int mode = 0;
    ExpressionValue name;
    ExpressionValue item;
    /**
     * FunctionCall objects, applied in order.
     */
    Vector calls = new Vector();

    String apply(ProcessingContext pctx, ConfigElement config) throws ActonException {
        var name = this.name.evaluate(pctx);
        String value = null;
        // Any mode other than 0 starts the calls with a null value.
        if (this.mode == 0) {
            value = pctx.getItem(this.item == null ? ProcessingContext.DEFAULT_ITEM : this.item.evaluate(pctx)).get(name);
        }
        // Each call gets the previous call's output, so the order of calls matters.
        for (int i = 0; i < this.calls.size(); i += 1) {
            value = ((FunctionCall) this.calls.elementAt(i)).apply(pctx, name, value);
        }
        return value;
    }
}
