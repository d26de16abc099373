/*
 * Single-method callback interface; implementers receive a long value named as the current time in
 * milliseconds on each tick.
 */
package SelriVia;

interface TickListener {

    void onTick(long nowMillis);
}
