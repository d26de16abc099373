package SelriVia;

/**
 * A child node of an expression tree; a clone is a node of its own.
 */
public class ExpressionNode implements Copyable, Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
