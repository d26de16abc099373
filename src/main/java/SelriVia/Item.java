package SelriVia;

/**
 * An item of a statement.
 */
public class Item implements Cloneable {

    /**
     * The name of the item; null for items without one.
     */
    public String getName() {
        return null;
    }

    /**
     * The value expression assigned to the item; null when none was given.
     */
    public Expression getValue() {
        return null;
    }

    public void accept(StatementVisitor visitor) throws Exception {
        visitor.visitItem(this);
    }

    /**
     * Shallow copy: parts the item refers to are shared with the original.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies the fields only, so referenced parts stay shared.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reached, since Item implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
