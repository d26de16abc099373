package SelriVia;

/**
 * The kinds of SQL tokens.
 */
public enum TokenType
{
	Identifier, Null, Parameter, ESCInitiator, ESCTerminator, Open, Close, Dot, Operator
}
