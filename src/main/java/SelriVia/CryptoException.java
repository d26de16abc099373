package SelriVia;

/**
 * Raised by a cipher mode for a call in the wrong phase or with bad arguments.
 */
public class CryptoException extends Exception
{
    public CryptoException(String message)
    {
        // Only a message; no cause is kept.
        super(message);
    }
}
