package SelriVia;

/**
 * Marker interface extending Entity
 */
public interface Portable extends Entity  {
}
