/*
 * Marks a Channel usable by an HTTP/2 session; Http2Session returns its connection as this type.
 */
package SelriVia;

public abstract interface Http2Channel
  extends Channel
{}
