/*
 * Keeps one StringBuilder that clear empties for reuse and toText copies out as a String.
 */
package SelriVia;

/**
 * A reusable text buffer.
 */
public class TextBuffer
{
    private final StringBuilder text = new StringBuilder();

    public void clear()
    {
        this.text.setLength(0);
    }

    public String toText()
    {
        return this.text.toString();
    }
}
