/*
 * Pairs an expression operator with its child nodes. clone builds a new child array and clones
 * each child into it, while the operator object is shared between the original and the copy.
 */
package SelriVia;

public final class ExpressionTree implements Copyable {

    private ExpressionOperator root;
    private ExpressionNode[] children;






    public ExpressionTree(ExpressionOperator root, ExpressionNode[] children){
        this.root = root;
        this.children = children;
    }

    /**
     * Gets the root node for this expression.
     */
    public ExpressionOperator getRoot(){
        return this.root;
    }

    /**
     * Gets the children for this expression node.
     */
    public ExpressionNode[] getChildren(){
        return this.children;
    }

    @Override
    public Object clone(){
        // The new array has the same length as the old one, so an empty child array gives a copy
        // with no children.
        var c = new ExpressionNode[this.children.length];
        for (var i = 0; i < c.length; i += 1){
            c[i] = (ExpressionNode)this.children[i].clone();
        }
        return new ExpressionTree(this.root, c);
    }

}
