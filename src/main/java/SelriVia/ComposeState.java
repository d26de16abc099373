/*
 * Holds sixteen TextBuffer fields together with boolean flags, a long counter and an int level,
 * and exposes four of the buffers as strings. The constructor allocates every buffer once and then
 * calls reset. reset sets the scalars back to false or zero and clears the buffers in place, so
 * one instance can be reused. clone relies on Object.clone, which copies references, so a clone
 * and its original share the same buffer objects.
 */
package SelriVia;

public class ComposeState implements Cloneable
{
    private boolean active;
    private TextBuffer subjectBuffer;
    private TextBuffer bodyBuffer;
    private TextBuffer fromBuffer;
    private TextBuffer toBuffer;
    private TextBuffer ccBuffer;
    private TextBuffer bccBuffer;
    private TextBuffer replyToBuffer;
    private TextBuffer dateBuffer;
    private TextBuffer idBuffer;
    private TextBuffer sizeBuffer;
    private TextBuffer typeBuffer;
    private TextBuffer nameBuffer;
    private TextBuffer urlBuffer;
    private TextBuffer labelBuffer;
    private long count;
    private boolean flagged;
    private TextBuffer tagBuffer;
    private boolean enabled;
    private int level;
    private boolean ready;
    private TextBuffer extraBuffer;

    /**
     * All sixteen buffers must exist before reset runs, since reset calls clear on each of them;
     * calling reset first would fail on a null buffer.
     */
    public ComposeState()
    {
        this.subjectBuffer = new TextBuffer();
        this.bodyBuffer = new TextBuffer();
        this.fromBuffer = new TextBuffer();
        this.toBuffer = new TextBuffer();
        this.ccBuffer = new TextBuffer();
        this.bccBuffer = new TextBuffer();
        this.replyToBuffer = new TextBuffer();
        this.dateBuffer = new TextBuffer();
        this.idBuffer = new TextBuffer();
        this.sizeBuffer = new TextBuffer();
        this.typeBuffer = new TextBuffer();
        this.nameBuffer = new TextBuffer();
        this.urlBuffer = new TextBuffer();
        this.labelBuffer = new TextBuffer();
        this.tagBuffer = new TextBuffer();
        this.extraBuffer = new TextBuffer();
        this.reset();
    }

    /**
     * Clears the existing buffers instead of replacing them. Any holder of the same buffer
     * objects, a clone included, therefore sees them emptied too.
     */
    public void reset()
    {
        this.active = false;
        this.count = 0L;
        this.flagged = false;
        this.enabled = false;
        this.level = 0;
        this.ready = false;

        this.subjectBuffer.clear();
        this.bodyBuffer.clear();
        this.fromBuffer.clear();
        this.toBuffer.clear();
        this.ccBuffer.clear();
        this.bccBuffer.clear();
        this.replyToBuffer.clear();
        this.dateBuffer.clear();
        this.idBuffer.clear();
        this.sizeBuffer.clear();
        this.typeBuffer.clear();
        this.nameBuffer.clear();
        this.urlBuffer.clear();
        this.labelBuffer.clear();
        this.tagBuffer.clear();
        this.extraBuffer.clear();
    }

    /**
     * Each getter builds its text from the buffer at call time, so the result reflects the
     * buffer's contents at that moment.
     */
    public String getTo() {return this.toBuffer.toText();}
    public String getReplyTo() {return this.replyToBuffer.toText();}
    public String getId() {return this.idBuffer.toText();}
    public String getLabel() {return this.labelBuffer.toText();}

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Shallow copy: the scalar fields are duplicated, but the TextBuffer fields point to the
        // same objects, so writing to a clone's buffer also changes the original's.
        return super.clone();
    }
}
