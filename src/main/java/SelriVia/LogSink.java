/*
 * Log output target: write takes a numeric level, the others an info type, and record and note
 * also take an int.
 */
package SelriVia;

public interface LogSink
{
    void write(int level, String info);

    void record(String infoType, String info, int traceC);

    void note(String infoType, String info, int traceC);

    void log(String infoType, String info);

    void emit(String infoType, String info);
}
