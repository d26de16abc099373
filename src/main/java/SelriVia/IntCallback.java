/*
 * Receives a single integer count.
 */
package SelriVia;

public abstract interface IntCallback
{
  public abstract void onCount(int count);
}
