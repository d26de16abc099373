/*
 * Parses an expression string one character at a time with an integer state machine into a list of
 * parts. Each part is literal text or a Formatter written in square brackets, such as [item.attr |
 * func(a, 'b') | trim]. Nested ExpressionValue instances hold formatter names, item names and
 * parameters, and each of them is parsed completely at once. parse can be called repeatedly to
 * append text, and the buffer, state and depth counters carry over between calls. finish, run by
 * the constructor or by the first evaluate, rejects text that ends inside a formatter and flushes
 * the buffer. evaluate joins literal parts with each formatter's result, or returns the plain text
 * when no formatter was seen.
 */
package SelriVia;

import java.util.Vector;

/**
 * Parses and evaluates a string containing one or more expressions to be
 * evaluated at runtime.
 */
public class ExpressionValue {

    /**
     * Stores the original source string for better error reporting
     */
    private String source = "";

    /**
     * Stores the current formatter being parsed
     */
    private Formatter formatter = null;
    /**
     * Name of the call being read. It is set from the text before '(' in state 7, or to FUNC in
     * evaluator mode, and cleared when the call is stored.
     */
    private String functionName = "";
    /**
     * Parameters of the current call, held as nested ExpressionValues. After each stored call this
     * field gets a new Vector rather than clearing the old one.
     */
    private Vector params = new Vector();
    /**
     * Set by the first unescaped '[' outside a formatter; once it is true, evaluate uses parts
     * instead of plainText.
     */
    private boolean hasFormatters;
    /**
     * Literal Strings and Formatter objects, in source order.
     */
    private Vector parts;

    /**
     * Stores the entire string, used only for simple expressions without any formatters
     */
    private String plainText = "";

    /**
     * Stores the depth of bracket nesting, so we know when it's stop being
     * considered a value terminator
     */
    private int bracketDepth = 0;
    /**
     * Passed to every nested ExpressionValue, FunctionCall and ConfigException.
     */
    private ConfigElement config;

    /**
     * State to return to after an escape sequence
     */
    private int savedState = 1;

    /**
     * Current parser state: 1 outside a formatter, 2 escape outside a formatter,
     * 3 after an item name, 4 after a quoted parameter, 5 inside an evaluator's
     * parentheses, 6 single-quoted parameter, 7 reading a function name,
     * 8 formatter name, 9 double-quoted parameter, 10 escape inside a quoted parameter
     */
    private int state = 1;

    /**
     * Stores partially parsed values
     */
    private StringBuffer buffer = null;
    /**
     * Depth of parentheses nested inside a call's argument list. While it is above zero, quotes,
     * commas and ')' are kept as literal text of the current parameter.
     */
    private int parenDepth = 0;








    /**
     * Initializes a new parsed expression given a string containing the
     * expression, and a config element to provide additional configuration.
     */
    public ExpressionValue(String expression, ConfigElement config) throws ConfigException{
        // Delegates with deferParse false, so a malformed expression throws here at construction.
        this(expression, config, false);
    }

    /**
     * Initializes a new parsed expression given a string containing the
     * expression, and a config element to provide additional configuration.
     * Unless deferParse is set, parsing is finished right away.
     */
    public ExpressionValue(String expression, ConfigElement config, boolean deferParse) throws ConfigException{
        this.parts = new Vector();
        this.hasFormatters = false;

        this.config = config;
        this.plainText = "";
        // Sized to the expression plus some room for text appended by later parse calls.
        this.buffer = new StringBuffer(expression.length() + 32);
        parse(expression);

        // With deferParse, the caller must call parse for the rest of the text; evaluate finishes
        // the parse.
        if (!deferParse){finish();}
    }

    /**
     * Appends an additional string to the expression.
     */
    public void parse(String partial) throws ConfigException{
        // source keeps every appended piece, empty ones too, for error messages and toString.
        this.source += partial;
        if (partial.length() == 0){
            return;
        }

        // Each case either consumes the character and continues, or breaks out to the shared
        // append at the bottom of the loop.
        for (int charNum = 0; charNum < partial.length(); charNum += 1){
            char c = partial.charAt(charNum);

            switch(c){
                case '"':
                    if (this.state == 5){
                        //start a quoted parameter; inside nested parentheses the quote is kept as is
                        if (this.parenDepth == 0){
                            // The opening quote is dropped, and any text typed before it in this
                            // parameter is discarded. For example, f(x'a') passes only a.
                            this.buffer.setLength(0);
                            this.state = 9;
                        }else{
                            this.buffer.append('"');
                        }
                    
                        continue;
                    
                    }else if (this.state == 10){
                        this.buffer.append('"');
                        this.state = this.savedState;
                        continue;
                    
                    //end quoted parameter string
                    }else if (this.state == 9){
                        // The quoted text is parsed as its own expression, so "[x]" used as a
                        // parameter is itself a formatter. The parser then waits in state 4 for
                        // ',' or ')'.
                        this.params.addElement(new ExpressionValue(this.buffer.toString(), this.config, false));
                        this.buffer.setLength(0);
                        this.state = 4;
                        continue;
                    
                    }
                    break;
                case '\'':
                    //start single quoted parameter string
                    if (this.state == 5){
                        if (this.parenDepth == 0){
                            this.buffer.setLength(0);
                            this.state = 6;
                        }else{
                            this.buffer.append('\'');
                        }
                        
                        continue;
                    }else if (this.state == 10){
                        this.buffer.append('\'');
                        this.state = this.savedState;
                        continue;
                    
                    //end single quoted parameter string
                    }else if (this.state == 6){
                        this.params.addElement(new ExpressionValue(this.buffer.toString(), this.config, false));
                        this.buffer.setLength(0);
                        this.state = 4;
                        continue;
                    
                    }
                    break;
                case '(':
                    // The text since the last '|' or ')' becomes the function name; upper( gives
                    // upper. Because ')' leaves the parser in state 7, f()g() stores two calls.
                    if (this.state == 7){
                        this.functionName = this.buffer.toString().trim();
                        this.buffer.setLength(0);
                        this.state = 5;
                        continue;
                    }else if ((this.state == 3 || this.state == 8) && this.bracketDepth == 0){
                        //start evaluator, get name from stream
                        if (this.buffer.length() == 0){
                            throw new ConfigException("rsb:format", "Invalid formatter, class and function name must be specified.", this.config);
                        }
                        // A '(' right after the formatter name, at bracket depth 0, switches to
                        // evaluator mode. For example, [cls(a, b)] gives formatter name cls, mode
                        // 1 and one call FUNC with parameters a and b.
                        var className = this.buffer.toString().trim();
                        //evaluator mode
                        this.formatter.mode = 1;
                        this.formatter.name = new ExpressionValue(className, this.config, false);
                        this.buffer.setLength(0);
                        this.functionName = "FUNC";
                        this.state = 5;
                        continue;
                    }else if (this.state == 5){
                        // Nested parentheses are kept in the argument and counted, so f(g(1, 2))
                        // passes g(1, 2) as a single parameter.
                        this.buffer.append('(');
                        this.parenDepth += 1;
                        continue;
                    }
                    break;
                case ')':
                    if (this.state == 5){
                        if (this.parenDepth == 0){
                            var bufferStr = this.buffer.toString().trim();
                            // An empty argument list, as in upper(), adds no parameter, and a
                            // blank last argument after a comma is dropped here as well.
                            if (bufferStr.trim().length() > 0){
                               this.params.addElement(new ExpressionValue(bufferStr, this.config, false)); 
                            }
                            this.formatter.calls.addElement(new FunctionCall(this.functionName, this.params, partial, this.config));
                            this.functionName = "";
                            this.params = new Vector();
                            this.buffer.setLength(0);
                            // After a call the parser goes back to state 7 and expects '|', ']' or
                            // another function name.
                            this.state = 7;
                            continue;
                        
                        }else{
                            this.parenDepth -= 1;
                            this.buffer.append(')');
                            continue;
                        }
                    }else if (this.state == 4){
                        this.formatter.calls.addElement(new FunctionCall(this.functionName, this.params, partial, this.config));
                        this.functionName = "";
                        this.params = new Vector();
                        // Non-blank text between the closing quote and ')' is rejected, so f('a'
                        // b) fails; the call has already been stored when this check runs.
                        var bufferStr = this.buffer.toString().trim();
                        if (bufferStr.length() > 0){
                            throw new ConfigException("rsb:format", "Parameter to an evaluator if quoted, should not have any other characters following it. Evaluating " + this.source, this.config);
                        }
                        
                        this.buffer.setLength(0);
                        this.state = 7;
                        continue;
                    }
                    break;
                case ',':
                    if (this.state == 5){
                        if (this.parenDepth == 0){
                            // At depth 0 a comma ends the current unquoted parameter, trimmed. An
                            // empty parameter, as in f(,a), is still added.
                            this.params.addElement(new ExpressionValue(this.buffer.toString().trim(), this.config, false));
                            this.buffer.setLength(0);
                            this.state = 5;
                            continue;
                        
                        }else{
                            this.buffer.append(',');
                            continue;
                        }
                    }else if (this.state == 4){
                        // After a quoted parameter, only whitespace may come before the comma.
                        var bufferStr = this.buffer.toString().trim();
                        if (bufferStr.length() > 0){
                            throw new ConfigException("rsb:format", "Parameter to an evaluator if quoted, should not have any other characters following it. Evaluating " + this.source, this.config);
                        }
                    
                        this.buffer.setLength(0);
                        this.state = 5;
                        continue;
                    }
                    break;
                case '.':
                    // The first '.' at bracket depth 0 splits the item from the attribute, as in
                    // [item.attr]. Later dots belong to the attribute name, because the parser is
                    // then in state 3.
                    if (this.state == 8 && this.bracketDepth == 0){
                        if (this.buffer.length() == 0){
                            throw new ConfigException("rsb:format", "Invalid formatter, the item name is empty.", this.config);
                        }else if (this.formatter.item != null){
                            throw new ConfigException("rsb:format", "Invalid formatter", this.config);
                        }
                        // The item text is parsed as its own expression, so [[x].attr] uses the
                        // formatter [x] as its item.
                        this.formatter.item = new ExpressionValue(this.buffer.toString().trim(), this.config, false);
                    
                        this.buffer.setLength(0);
                        this.state = 3;
                        continue;
                    }
                    break;
                case '[':
                    if (this.state == 1){
                        this.hasFormatters = true;
                        // Literal text before the bracket is flushed as a String part, so "Hi
                        // [name]" stores "Hi " first.
                        if (this.buffer.length() > 0){
                            this.parts.addElement(this.buffer.toString());}
                        
                        this.formatter = new Formatter();
                        this.buffer.setLength(0);
                        this.state = 8;
                        continue;
                    
                    //escaped [ - write an actual [
                    }else if (this.state == 2 && this.savedState == 1){
                        this.buffer.append('[');
                        this.state = this.savedState;
                        continue;
                    
                    }else if ((this.state == 3 || this.state == 8)){
                        this.buffer.append('[');
                        this.bracketDepth += 1;
                        continue;
                    
                    }else if (this.state == 7){
                        // A '[' while reading the call list is an error.
                        throw new ConfigException("rsb:format", "Malformed formatter, formatter name must be specified. Evaluating " + this.source, this.config);
                    }
                    break;
                case '\\':
                    //escape character - literal string [ or ], or other special
                    if (this.state == 1){
                        this.savedState = this.state;
                        this.state = 2;
                        continue;
                    
                    }else if (this.state == 6 || this.state == 9){
                        this.savedState = this.state;
                        this.state = 10;
                        continue;
                    
                    }else if(this.state == 2){
                        this.state = this.savedState;
                        this.buffer.append('\\');
                        continue;
                    }
                    break;
                case ']':
                    if (this.state == 7){
                        // Trailing text, as in [a | upper], becomes a final call written without
                        // parentheses. Then the formatter is stored and a new one is started.
                        var bufferStr = this.buffer.toString().trim();
                        if (bufferStr.length() > 0){
                            this.formatter.calls.addElement(new FunctionCall(bufferStr, this.params, partial, this.config));}
                        
                        this.parts.addElement(this.formatter);
                        this.formatter = new Formatter();
                        this.params = new Vector();
                        this.buffer.setLength(0);
                        this.state = 1;
                        continue;
                    
                    }else if ((this.state == 3 || this.state == 8)){
                        // A formatter with no calls, such as [name], is stored with name as its
                        // name and a single default FunctionCall.
                        if (this.bracketDepth == 0){
                            if (this.buffer.length() == 0){
                                throw new ConfigException("rsb:format", "Invalid formatter, attribute name must be specified.", this.config);
                            }
                            this.formatter.name = new ExpressionValue(this.buffer.toString().trim(), this.config, false);
                            this.formatter.calls.addElement(new FunctionCall(this.config, partial));
                            this.parts.addElement(this.formatter);
                            this.formatter = new Formatter();
                            this.buffer.setLength(0);
                            this.state = 1;
                            continue;
                        
                        }else{
                            this.bracketDepth -= 1;
                            this.buffer.append(']');
                            continue;
                        }
                    //escaped ] - write an actual ]
                    }else if (this.state == 2 && this.savedState == 1){
                        this.buffer.append(']');
                        this.state = this.savedState;
                        continue;
                    }
                    break;
                case '|':
                    if ((this.state == 3 || this.state == 8) && this.bracketDepth == 0){
                        if (this.buffer.length() == 0){
                            throw new ConfigException("rsb:format","Invalid formatter, attribute name must be specified.", this.config);
                        }
                        //get fieldname from stream and set up Formatter object
                        
                        var attrName = this.buffer.toString().trim();
                        // '|' after the name ends it and starts the call list, as in [name | upper
                        // | trim].
                        this.formatter.name = new ExpressionValue(attrName, this.config, false);
                        this.buffer.setLength(0);
                        this.state = 7;
                        continue;
                    }else if (this.state == 7){
                        // Between calls, '|' stores the buffered text as a call without
                        // parentheses, such as upper in [a | upper | trim]. Empty text, as right
                        // after ')', adds nothing.
                        var callName = this.buffer.toString().trim();
                        if (callName.length() > 0){
                            this.formatter.calls.addElement(new FunctionCall(callName, this.params, partial, this.config));}
                        
                        this.params = new Vector();
                        this.buffer.setLength(0);
                        this.state = 7;
                        continue;
                    }
                    break;
                case 'n':
                    // n, r and t are special only right after a backslash outside formatters,
                    // where they give newline, carriage return and tab.
                    if (this.state == 2){
                        this.buffer.append('\n');
                        this.state = this.savedState;
                        continue;
                    }
                    break;
                case 'r':
                    if (this.state == 2){
                        this.buffer.append('\r');
                        this.state = this.savedState;
                        continue;
                    }
                    break;
                case 't':
                    if (this.state == 2){
                        this.buffer.append('\t');
                        this.state = this.savedState;
                        continue;
                    }
                    break;


            }

            //an escape with no special meaning keeps the backslash
            if (this.state == 2 || this.state == 10){
                this.buffer.append("\\" + c);
                this.state = this.savedState;
            }else{
                this.buffer.append(c);}
            
        }
    }

    /**
     * Evaluates the parsed expression.
     *
     * @param pctx Provides additional processing context such as access to internal resultsets and variables to facilitate runtime expression evaluation
     * @return The result of the expression in a string representation
     */
    public String evaluate(ProcessingContext pctx) throws ActonException{
        var result = "";
        // The first evaluate of a deferred parse finishes it. buffer is null afterwards, so later
        // calls skip this step.
        if (this.buffer != null){finish();}

        if (pctx == null && this.hasFormatters){
            throw new ConfigException("rsb:format", "Strings with formatters can only be evaluated at runtime.", this.config);
        }

        //static strings are returned as parsed
        if (!this.hasFormatters){return this.plainText;}

        //loop through all expression parts and append them to the result
        for(var i = 0; i < this.parts.size(); i += 1){
            // Parts are joined in order, so "Hi [name]!" yields "Hi ", then the formatter result,
            // then "!".
            var part = this.parts.elementAt(i);
            if (part instanceof String){
                result += part;
            }else{
                var thisResult = ((Formatter) part).apply(pctx, this.config);
                // A lone formatter part returns its result as is, which may be null; with several
                // parts a null result is skipped.
                if (this.parts.size() == 1){
                    result = thisResult;
                }else if (thisResult != null){
                    result += thisResult;
                }

            }
        }

        return result;
            
        
    }

    /**
     * Finishes parsing; fails if the expression ended inside a formatter.
     */
    private void finish() throws ConfigException{
        // Any state other than 1 means the text ended inside a formatter or an escape, as with
        // "[name" or a trailing backslash.
        if (this.state != 1){
            throw new ConfigException("rsb:format", "Malformed formatter. Evaluating " + this.source, this.config);
        }

        if (this.state == 2){
            this.buffer.append('\\');
        }

        // plainText is taken only when no formatter was seen, so formatted expressions leave it
        // empty.
        if (!this.hasFormatters){ this.plainText = this.buffer.toString();}

        //append remaining buffer to parts
        if (this.buffer.length() > 0){
            this.parts.addElement(this.buffer.toString());
        }

        // A null buffer marks parsing as done for evaluate's check.
        this.buffer = null;

    }

    /**
     * Whether this parsed expression contains any formatters/expressions.
     */
    public boolean isFormatted(){
        return this.hasFormatters;
    }

    /**
     * Returns the original source string that was parsed for this expression value.
     */
    @Override
    public String toString(){
        return this.source;
    }

}
