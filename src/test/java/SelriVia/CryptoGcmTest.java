/*
 * Checks GcmMode, a stepwise AES-GCM cipher driven through a CipherState, against the JDK's
 * AES/GCM/NoPadding cipher. The gcm helper calls init, updateNonce, updateAad, crypt twice and
 * computeTag in that order. It then appends the 16-byte tag after the data, the same layout jdk
 * gets from doFinal, so the two arrays can be compared whole. The tests cover 128- and 256-bit
 * keys, decryption, nonces other than 12 bytes, and the CryptoException raised when a step comes
 * in the wrong phase.
 */
package SelriVia;

import static org.junit.Assert.*;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CryptoGcmTest {

    /**
     * Gives n bytes that stay fixed between runs but differ by seed, each being seed + 37 * i cut
     * to a byte; bytes(3, 5) gives 5, 42 and 79.
     */
    static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) b[i] = (byte) (seed + 37 * i);
        return b;
    }

    /**
     * Builds the reference result with a 128-bit tag, which doFinal appends after the ciphertext,
     * so the array is pt.length + 16 bytes long.
     */
    static byte[] jdk(byte[] key, byte[] nonce, byte[] aad, byte[] pt) throws Exception {
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        c.updateAAD(aad);
        return c.doFinal(pt);
    }

    /** GcmMode's steps, the data in two calls; returns the data written and the tag. */
    static byte[] gcm(byte[] key, byte[] nonce, byte[] aad, byte[] data, boolean encrypt) throws Exception {
        CipherState s = new CipherState(key);
        GcmMode.init(s);
        GcmMode.updateNonce(s, nonce);
        GcmMode.updateAad(s, aad);
        // Starts as a copy of the input plus 16 spare bytes for the tag; the loop overwrites every
        // data byte.
        byte[] out = Arrays.copyOf(data, data.length + 16);
        // Splits the data at byte 16 so that crypt is tested across two calls; 45 bytes go in as
        // 16 and then 29. The data must be at least 16 bytes, since with fewer the second range
        // has from greater than to and copyOfRange throws.
        for (int from : new int[] {0, 16}) {
            int to = from == 0 ? 16 : data.length;
            byte[] given = Arrays.copyOfRange(data, from, to), made = new byte[to - from];
            // Decryption takes the ciphertext in out and writes the plaintext to in.
            GcmMode.crypt(s, encrypt ? given : made, encrypt ? made : given, encrypt);
            System.arraycopy(made, 0, out, from, made.length);
        }
        byte[] tag = new byte[16];
        // The tag is taken only after the last crypt, and it is placed after the data to match the
        // JDK layout.
        GcmMode.computeTag(s, tag);
        System.arraycopy(tag, 0, out, data.length, 16);
        return out;
    }

    @Test
    public void encryptEqualsJdkFor128And256BitKeys() throws Exception {
        // The 45-byte plaintext is two full blocks and 13 bytes (45 = 2 * 16 + 13), so the last
        // block is partial.
        byte[] nonce = bytes(12, 5), aad = bytes(20, 9), pt = bytes(45, 3);
        for (int len : new int[] {16, 32}) {
            // A 16-byte key gives AES-128 and a 32-byte key gives AES-256.
            byte[] key = bytes(len, len);
            assertArrayEquals(jdk(key, nonce, aad, pt), gcm(key, nonce, aad, pt, true));
        }
    }

    @Test
    public void decryptGivesPlaintextBackWithSameTag() throws Exception {
        byte[] key = bytes(16, 1), nonce = bytes(12, 2), aad = bytes(7, 4), pt = bytes(37, 8);
        byte[] sealed = jdk(key, nonce, aad, pt);
        // Gives GcmMode only the ciphertext part of the sealed array, leaving off the JDK tag.
        // GcmMode's own tag is then compared with the JDK one byte for byte.
        byte[] opened = gcm(key, nonce, aad, Arrays.copyOf(sealed, pt.length), false);
        assertArrayEquals(pt, Arrays.copyOf(opened, pt.length));
        assertArrayEquals(Arrays.copyOfRange(sealed, pt.length, sealed.length),
            Arrays.copyOfRange(opened, pt.length, opened.length));
    }

    @Test
    public void otherNonceLengthsTakeTheHashedCounterPath() throws Exception {
        byte[] key = bytes(32, 6), aad = bytes(19, 1), pt = bytes(29, 2);
        // None of 8, 13 or 20 is 12, so GCM builds the first counter block by hashing the nonce
        // with GHASH rather than by appending a counter to it.
        for (int n : new int[] {8, 13, 20}) {
            byte[] nonce = bytes(n, n);
            assertArrayEquals(jdk(key, nonce, aad, pt), gcm(key, nonce, aad, pt, true));
        }
    }

    @Test
    public void callsInTheWrongPhaseRaiseCryptoException() throws Exception {
        CipherState s = new CipherState(bytes(16, 0));
        GcmMode.init(s);
        byte[] b = new byte[16];
        // Each assertThrows tries a step that the phase reached by the call before it rules out: a
        // tag before any nonce, data before the AAD, a second nonce after the AAD, AAD after data,
        // and data after the tag.
        assertThrows(CryptoException.class, () -> GcmMode.computeTag(s, b));
        GcmMode.updateNonce(s, bytes(12, 0));
        assertThrows(CryptoException.class, () -> GcmMode.crypt(s, b, b, true));
        GcmMode.updateAad(s, b);
        assertThrows(CryptoException.class, () -> GcmMode.updateNonce(s, b));
        // This valid crypt moves the state into the data phase, so the AAD call that follows is
        // refused.
        GcmMode.crypt(s, b, new byte[16], true);
        assertThrows(CryptoException.class, () -> GcmMode.updateAad(s, b));
        GcmMode.computeTag(s, b);
        assertThrows(CryptoException.class, () -> GcmMode.crypt(s, b, b, true));
    }
}
