/*
 * Parses a USE statement. The constructor reads the USE keyword with readIf, lets SqlParser parse
 * the statement, takes the next token's text as the database name, and raises a syntax error if
 * the reader is closed or no name was read. accept does nothing, and clone copies the base fields
 * and the name into a new instance.
 */
package SelriVia;

/**
 * Represents a USE statement.
 */
public class UseStatement extends SqlStatement {

	private String databaseName;



    public UseStatement(StatementWrapper wrapper, ParseContext scope) throws Exception{
        super(scope);
        wrapper.readIf("USE");
        SqlParser.parse(this, wrapper);
        // The name is the next token's text.
        this.databaseName = wrapper.next().text;

        // The reader must still be open after the name and the name must be non-null; the error
        // text carries the wrapper's count.
        if (!wrapper.isOpen() || this.databaseName == null)
        {
            throw wrapper.syntaxError(MessageCatalog.format("Syntax error near [{0}]", Integer.valueOf(wrapper.getCount())));
        }
    }

    private UseStatement(ParseContext parentScope){
        super(parentScope);
    }

    @Override
    public void accept(StatementVisitor visitor) throws Exception{}

    /**
     * Gets the database name given in the USE statement.
     */
    public String getDatabaseName(){
    	return this.databaseName;
    }

    @Override
    public Object clone(){
        // The private constructor takes a null scope, and copyFrom then fills in the base fields
        // and the database name.
        var clonedStatement = new UseStatement(null);
        clonedStatement.copyFrom(this);
        return clonedStatement;
    }

    @Override
    protected void copyFrom(SqlStatement other){
        super.copyFrom(other);
        this.databaseName = ((UseStatement)other).databaseName;
    }
}
