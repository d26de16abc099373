package SelriVia;

/**
 * Base of the cipher modes; a mode works on a CipherState that the caller holds.
 */
public abstract class AbstractCipher
{
}
