/*
 * Tests BinaryArithmeticExpr over literal operands. It checks each operator's result and type,
 * string and NULL operands, division by zero, constant detection, the operator symbols and
 * cloning.
 */
package SelriVia;

import static org.junit.Assert.*;

import org.junit.Test;

public class SqlArithmeticTest {

    static Expression lit(ValueType type, Object value) {
        return new LiteralExpression(type, value);
    }

    /**
     * evaluate takes no row, so a column operand has no value to read here.
     */
    static Value eval(ArithmeticOperator op, Expression l, Expression r) {
        return new BinaryArithmeticExpr(op, l, r).evaluate();
    }

    @Test
    public void operators() {
        // The literals are given as text with type DOUBLE, so results print as doubles: 7 % 2
        // gives 1.0, and 7 & 2 gives 2.0 (0111 & 0010 = 0010).
        Expression seven = lit(ValueType.DOUBLE, "7"), two = lit(ValueType.DOUBLE, "2");
        assertEquals("9.0", eval(ArithmeticOperator.PLUS, seven, two).asString(null));
        assertEquals("5.0", eval(ArithmeticOperator.MINUS, seven, two).asString(null));
        assertEquals("14.0", eval(ArithmeticOperator.MULTIPLY, seven, two).asString(null));
        assertEquals("3.5", eval(ArithmeticOperator.DIVIDE, seven, two).asString(null));
        assertEquals("1.0", eval(ArithmeticOperator.MODULUS, seven, two).asString(null));
        assertEquals("2.0", eval(ArithmeticOperator.BitwiseAND, seven, two).asString(null));
        assertEquals(ValueType.DOUBLE, eval(ArithmeticOperator.PLUS, seven, two).getType());
        // CONCAT joins the operands' text as given, "7" and "2", with no ".0".
        assertEquals("72", eval(ArithmeticOperator.CONCAT, seven, two).asString(null));
        Expression a = lit(ValueType.STRING, "a"), b = lit(ValueType.STRING, "b");
        assertEquals("ab", eval(ArithmeticOperator.PLUS, a, b).asString(null));
        // A NULL operand gives a NULL result rather than raising.
        assertEquals(ValueType.NULL, eval(ArithmeticOperator.PLUS, seven, lit(ValueType.NULL, null)).getType());
        try {
            // Division by a zero literal raises a RuntimeException with the message checked below.
            eval(ArithmeticOperator.DIVIDE, seven, lit(ValueType.DOUBLE, "0"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("Divide by zero.", e.getMessage());
        }
    }

    @Test
    public void constantSymbolAndClone() {
        BinaryArithmeticExpr e = new BinaryArithmeticExpr(ArithmeticOperator.MODULUS, lit(ValueType.DOUBLE, "1"), lit(ValueType.DOUBLE, "2"));
        // Both operands are literals, so the expression is constant; with a column operand it is
        // not, and it evaluates to NULL.
        assertTrue(e.isConstant());
        assertEquals("%", e.getSymbol());
        assertEquals("||", new BinaryArithmeticExpr(ArithmeticOperator.CONCAT, null, null).getSymbol());
        BinaryArithmeticExpr column = new BinaryArithmeticExpr(ArithmeticOperator.PLUS, new ColumnExpression("c"), e);
        assertFalse(column.isConstant());
        assertEquals(ValueType.NULL, column.evaluate().getType());
        // The clone is a separate object that still evaluates 1 % 2 to 1.0.
        BinaryArithmeticExpr copy = (BinaryArithmeticExpr) e.clone();
        assertNotSame(e, copy);
        assertEquals("1.0", copy.evaluate().asString(null));
    }
}
