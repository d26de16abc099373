/*
 * Stores ints last-in, first-out in an array that starts with 16 slots and doubles when full.
 */
package SelriVia;

/**
 * Growable stack of int values
 */
class IntStack {
    /**
     * Default constructor
     */
    public IntStack() {
        items = new int[capacity];
        size = 0;
    }

    public void clear() {
        // Only the count resets; old values stay until later pushes overwrite them.
        size = 0;
    }

    /**
     * @param value
     *            int
     */
    public void push(int value) {
        items[size++] = value;
        // Growing right after the write keeps a slot free for the next push: the 16th push doubles
        // capacity to 32.
        if (size == capacity) {
            capacity *= 2;
            int grown[] = new int[capacity];
            System.arraycopy(items, 0, grown, 0, size);
            items = grown;
        }
    }

    /**
     * @return int
     */
    public int pop() {
        return items[--size];
    }

    /**
     * @return int
     */
    public int peek() {
        return items[size - 1];
    }

    /**
     * @return int
     */
    public int getSize() {
        return size;
    }

    private int capacity = 16;
    private int items[];
    private int size;
}
