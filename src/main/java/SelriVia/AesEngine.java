package SelriVia;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;

/**
 * The AES block cipher, taken from the JDK; the modes build on encryptBlock.
 */
public class AesEngine
{
    /**
     * Encrypts one 16-byte block in place with the keyed cipher; keyBits is the key length in bits,
     * which the JDK cipher already carries.
     */
    static void encryptBlock(byte[] block, Cipher roundKeys, int keyBits)
    {
        try
        {
            // ECB with no padding takes exactly one 16-byte block. The JDK cipher allows the input
            // and output to be the same array.
            roundKeys.doFinal(block, 0, 16, block, 0);
        }
        catch(GeneralSecurityException e)
        {
            // Rethrown unchecked so that the modes need not declare it.
            throw new IllegalStateException(e);
        }
    }
}
