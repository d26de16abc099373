/*
 * Marker type for HTTP/3 frames; it adds nothing beyond Frame.
 */
package SelriVia;

public interface Http3Frame extends Frame {
}
