package SelriVia;

import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key and the running state of one message of a cipher mode.
 */
public class CipherState
{
    byte[] cipherKey;
    // The JDK's AES in ECB mode, keyed once: it holds the expanded round keys.
    Cipher roundKeys;
    int keyBits;

    byte[] hashState;
    byte[] counter;
    byte[] tagMask;
    byte[] block;
    int blockOffset;
    int phase;
    boolean standardNonce;
    long aadLength;
    long dataLength;
    long[] hTableLo;
    long[] hTableHi;
    long blocksRemaining;

    /**
     * Sets the round keys for a 128-, 192- or 256-bit AES key.
     */
    public CipherState(byte[] key) throws CryptoException
    {
        try
        {
            // NoPadding works on whole 16-byte blocks only, which is what encryptBlock passes in.
            roundKeys = Cipher.getInstance("AES/ECB/NoPadding");
            roundKeys.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        }
        catch(GeneralSecurityException e)
        {
            // A key length AES does not take, or a missing AES provider, ends here; the cause is
            // not kept.
            throw new CryptoException("Invalid key.");
        }
        // The key array is kept as given, not copied.
        cipherKey = key;
        // A 16-byte key gives 128, and a 32-byte key gives 256.
        keyBits = key.length * 8;
    }
}
