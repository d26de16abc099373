/*
 * Holds an operator node over two sub-expressions and evaluates it only when both sides are
 * constant, through the static applyOperator, which callers can also use with ready values.
 * Concatenation yields a string; every other operator yields a double.
 */
package SelriVia;

/**
 * Binary Arithmetic Expression
 *  
 */
public final class BinaryArithmeticExpr extends Expression {

	private final ArithmeticOperator operator;
	
	private final Expression left;

	private final Expression right;

	public BinaryArithmeticExpr(ArithmeticOperator op, Expression l, Expression r) {
		this.operator = op;
		this.left = l;
		this.right = r;
	}

	public ArithmeticOperator getOperator() {
		return operator;
	}

	/**
	 * Returns null for any operator outside the seven mapped here.
	 */
	public String getSymbol() {
		if (ArithmeticOperator.PLUS == operator) {
			return "+";
		} else if (ArithmeticOperator.MINUS == operator) {
			return "-";
		} else if (ArithmeticOperator.MULTIPLY == operator) {
			return "*";
		} else if (ArithmeticOperator.DIVIDE == operator) {
			return "/";
		} else if (ArithmeticOperator.MODULUS == operator) {
			return "%";
		}else if (ArithmeticOperator.CONCAT == operator) {
			return "||";
		}else if (ArithmeticOperator.BitwiseAND == operator) {
            return "&";
        }
		
		return null;
	}
	@Override
	public boolean isConstant(){
		// A missing child makes the node non-constant, so evaluate returns a null value instead of
		// failing.
		if(left != null && right != null){
			return left.isConstant() && right.isConstant();
		}else{
			return false;
		}
	}
	
	/**
	 * A null or NULL-typed operand yields a null value before the operator is looked at.
	 */
	public static Value applyOperator(ArithmeticOperator operator, Value left,Value right) {
		if(left == null || ValueType.NULL == left.getType()){
			return Value.nullValue();
		}
		if(right == null || ValueType.NULL == right.getType()){
			return Value.nullValue();
		}
		String l = left.asString(null);
		String r = right.asString(null);
		// CONCAT joins the string forms of any operand types.
		if (ArithmeticOperator.CONCAT == operator) {
			return new Value(ValueType.STRING, l + r);
		}
		// string + string => string concat
		if (ArithmeticOperator.PLUS == operator && left.getType() == ValueType.STRING && right.getType() == ValueType.STRING) {
			return new Value(ValueType.STRING, l + r);
		}
		
		double lVal = 0.0;
		double rVal = 0.0;
		
		// Text that cannot be read as a number counts as 0.0, whether through the default or the
		// swallowed exception.
		try {
			lVal = StringUtils.toDouble(l, 0.0);
		} catch(Exception e){
		}
		try {
			rVal = StringUtils.toDouble(r, 0.0);
		} catch(Exception e){
		}
		double result = 0.0;
		// Any other operator falls through with result 0.0.
		if (ArithmeticOperator.PLUS == operator) {
			result = lVal + rVal;
		} else if (ArithmeticOperator.MINUS == operator) {
			result = lVal - rVal;
		} else if (ArithmeticOperator.MODULUS == operator) {
			result = lVal % rVal;
		} else if (ArithmeticOperator.MULTIPLY == operator) {
			result = lVal * rVal;
		} else if (ArithmeticOperator.DIVIDE == operator) {
			// Only division checks for zero; MODULUS by zero follows Java double rules and gives
			// NaN.
			if (rVal == 0) {
				throw new RuntimeException(
						MessageCatalog.format("Divide by zero."));
			}
			result = lVal / rVal;
		} else if (ArithmeticOperator.BitwiseAND == operator) {
			// Both sides are truncated to long first: 6.9 AND 3.2 becomes 6 & 3 = 2, returned as
			// 2.0.
			result = (long) lVal & (long) rVal;
		}
		return new Value(ValueType.DOUBLE, Double.valueOf(result));
	}
	@Override
	public Value evaluate(){
		// A node that is not constant is never evaluated.
		if(isConstant()){
			return applyOperator(operator, left.evaluate(),right.evaluate());
		}else{
			return Value.nullValue();
		}
	}
	
	public Expression getLeft() {
		return left;
	}

	public Expression getRight() {
		return right;
	}
	@Override
	protected void visitChild(Expression child) {
	}
	@Override
	public Object clone() {
		return new BinaryArithmeticExpr(operator, left, right);
	}

}
