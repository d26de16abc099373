/*
 * A single callback that receives a ProcessingContext and a boolean, and may throw ActonException.
 */
package SelriVia;

interface ProcessingHandler
{
    void handle(ProcessingContext context, boolean created) throws ActonException;
}
