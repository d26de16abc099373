/*
 * Extends BaseType without adding any members.
 */
package SelriVia;

public interface ExtendedType extends BaseType {
}
