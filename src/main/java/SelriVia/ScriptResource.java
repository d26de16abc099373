/*
 * A loaded script that can be run and that exposes its compiled result.
 */
package SelriVia;

public interface ScriptResource {
    public void run(ProcessingContext pcontext) throws ActonException;
    public CompiledScript getResult();
}
