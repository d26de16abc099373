/*
 * Adds no members of its own to ActonSourceRoot; subclasses inherit everything from that type.
 */
package SelriVia;

public class ActonSourceBase
  extends ActonSourceRoot
{}
