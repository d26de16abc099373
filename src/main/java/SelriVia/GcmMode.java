/*
 * Implements AES-GCM as static functions over a caller-owned CipherState, which carries the hash
 * accumulator, counter block, tag mask, partial-block buffer and bit counts from one call to the
 * next. Calls must follow the phase order: updateNonce, then at least one updateAad (even with
 * null, since crypt rejects phase 0), then at least one crypt, then computeTag. A call made out of
 * order raises CryptoException. Input may arrive in pieces of any size: each step takes whole
 * 16-byte blocks directly when it is aligned, gathers the remaining bytes at blockOffset, and
 * folds each full block into the hash with multiplyH. The AES round keys must already be in the
 * state before init runs, because init encrypts a zero block with them.
 */
package SelriVia;

/**
 * AES-GCM with a streaming API: phase 0 takes the nonce, phase 1 takes the AAD (hashed input
 * before encryption), phase 2 encrypts or decrypts, and computeTag returns the state to phase 0.
 */
public class GcmMode extends AbstractCipher
{
    // Reduction values for the 4-bit table-driven GHASH multiplication.
    private static final long[] REDUCTION_TABLE = new long[]
    {
        0x00000000000000L,
        0x00000000001c20L,
        0x00000000003840L,
        0x00000000002460L,
        0x00000000007080L,
        0x00000000006ca0L,
        0x000000000048c0L,
        0x000000000054e0L,
        0x0000000000e100L,
        0x0000000000fd20L,
        0x0000000000d940L,
        0x0000000000c560L,
        0x00000000009180L,
        0x00000000008da0L,
        0x0000000000a9c0L,
        0x0000000000b5e0L,
    };
    
    public GcmMode() throws CryptoException
    {
    }

    /**
     * Allocates fresh zeroed buffers, so a later call starts a new message with an empty hash,
     * counter and lengths. The H table is built last because it needs only the round keys.
     */
    static void init(CipherState state)
    {
        state.hashState = new byte[16];
        state.counter = new byte[16];
        state.tagMask = new byte[16];
        state.block = new byte[16];
        state.blockOffset = 0;
        state.phase = 0;
        state.standardNonce = true;
        state.aadLength = 0;
        state.dataLength = 0;
        state.hTableLo = new long[16];
        state.hTableHi = new long[16];
        state.cipherKey = null;
        state.blocksRemaining = -1;

        initHTable(state);
    }

    // Precomputes multiples of the hash key H (the encrypted zero block).
    private static void initHTable(CipherState state)
    {
        final byte[] h = new byte[16];
        AesEngine.encryptBlock(h, state.roundKeys, state.keyBits);

        // Packs H big-endian into two longs, hi holding bytes 0-7 and lo holding bytes 8-15.
        // readInt returns non-negative values, so the OR cannot spread sign bits into the upper
        // half.
        long hi = readInt(h, 0) << 32 | readInt(h, 4);
        long lo = readInt(h, 8) << 32 | readInt(h, 12);

        // Index 8 (binary 1000) holds H itself, because in GHASH's reflected bit order the high
        // bit of a nibble is its lowest power of x.
        state.hTableLo[8] = lo;
        state.hTableHi[8] = hi;

        // Each pass shifts the 128-bit pair right by one bit, which multiplies by x in GHASH bit
        // order; t folds the bit shifted out of lo back in at the top. The passes fill entries 4,
        // 2 and 1 in turn.
        for(int idx = 4; idx > 0; idx >>>= 1)
        {
            final long t = (lo & 0x1) * 0xe1000000L;
            lo = hi << 63 | lo >>> 1;
            hi = hi >>> 1 ^ t << 32;

            state.hTableLo[idx] = lo;
            state.hTableHi[idx] = hi;
        }

        // Fills the remaining entries by linearity: entry idx+lIdx is entry idx XOR entry lIdx.
        // For example, entry 6 = entry 4 ^ entry 2 and entry 13 = entry 8 ^ entry 5. Entry 0 stays
        // zero.
        for(int idx = 2; idx <= 8; idx *= 2)
        {
            final long hiL = state.hTableLo[idx];
            final long hiH = state.hTableHi[idx];

            for(int lIdx = 0; lIdx < idx; lIdx++)
            {
                state.hTableLo[idx + lIdx] = hiL ^ state.hTableLo[lIdx];
                state.hTableHi[idx + lIdx] = hiH ^ state.hTableHi[lIdx];
            }
        }
    }

    /**
     * Nonce bytes are staged in block rather than hashed at once, so a 12-byte nonce can later be
     * copied into the counter unchanged. Only whole 16-byte blocks are hashed here, and meanwhile
     * aadLength counts the nonce's bits.
     */
    public static void updateNonce(CipherState state, byte[] in) throws CryptoException
    {

        if(state.phase != 0)
            throw new CryptoException("Invalid call.");

        if(state.blockOffset < 0 || state.blockOffset >= 16)
            throw new CryptoException("Invalid arguments.");

        if(in == null)
            in = new byte[0];

        // A nonce longer than 12 bytes makes updateAad take the hashed path. The test adds
        // blockOffset, the position within the current block, to this call's length.
        if(in.length + state.blockOffset > 12)
        {
            state.standardNonce = false;
        }

        int idx1 = 0;
        int idx2 = 0;

        if(state.blockOffset == 0)
        {
            // Rounds down to whole blocks. For a 40-byte input, 32 bytes are hashed here and the
            // other 8 are staged one byte at a time below.
            int copyLen = in.length & -16;
            for(idx1 = 0; idx1 < copyLen; idx1 += 16)
            {
                for(int idx = 0; idx < 16; idx++)
                    state.hashState[idx] ^= in[idx1 + idx];

                multiplyH(state,state.hashState);
                state.aadLength += 128;
            }

            // Both indices resume at the first byte the fast path left unprocessed.
            idx2 += idx1;
        }

        while(idx1 < in.length)
        {
            state.block[state.blockOffset] = in[idx2];
            idx2++;
            state.blockOffset++;

            if(state.blockOffset == 16)
            {
                for(int idx = 0; idx < 16; idx++)
                    state.hashState[idx] ^= state.block[idx];

                multiplyH(state,state.hashState);
                state.blockOffset = 0;
                state.aadLength += 128;
            }

            idx1++;
        }
    }

    /**
     * The first call after the nonce phase derives the initial counter from the bytes gathered so
     * far.
     */
    public static void updateAad(CipherState state, byte[] in) throws CryptoException
    {
        if(state.blockOffset > 16 || state.blockOffset < 0)
            throw new CryptoException("Invalid arguments.");

        if(state.phase == 0)
        {
            // With exactly 12 nonce bytes, the initial counter is the nonce followed by 00 00 00
            // 01, and no hashing is done.
            if(state.standardNonce && state.blockOffset == 12)
            {
                System.arraycopy(state.block,0,state.counter,0,12);
                state.counter[12] = 0;
                state.counter[13] = 0;
                state.counter[14] = 0;
                state.counter[15] = 1;
            }
            else
            {
                // For any other length, the partial block is hashed with zero padding, then a
                // block of 64 zero bits plus the nonce's bit length. For example, a 16-byte nonce
                // was already hashed as one block, and the length block then ends in 128.
                for(int idx = 0; idx < state.blockOffset; idx++)
                    state.hashState[idx] ^= state.block[idx];

                if(state.blockOffset > 0)
                {
                    state.aadLength += state.blockOffset * 8;
                    multiplyH(state,state.hashState);
                }

                for(int idx = 0; idx < 8; idx++)
                    state.block[idx] = 0;

                writeInt((int) (state.aadLength >>> 32),state.block,8);
                writeInt((int) state.aadLength,state.block,12);

                for(int idx = 0; idx < 16; idx++)
                    state.hashState[idx] ^= state.block[idx];

                multiplyH(state,state.hashState);
                System.arraycopy(state.hashState,0,state.counter,0,16);
                // Zeroes the accumulator so that the AAD hash starts fresh. The 12-byte branch
                // never touched it, because a nonce that short never fills a block.
                state.hashState = new byte[16];
            }

            // tagMask keeps the initial counter for computeTag, while counter itself goes on to be
            // advanced for the data.
            System.arraycopy(state.counter,0,state.tagMask,0,16);

            state.block = new byte[16];
            state.blockOffset = 0;
            // aadLength held the nonce's bit length until here; from now on it counts AAD bits.
            state.aadLength = 0;
            state.phase = 1;
        }

        if(state.phase != 1 || state.blockOffset >= 16)
            throw new CryptoException("Invalid arguments.");

        if(in == null)
            in = new byte[0];

        int idx1 = 0;
        int idx2 = 0;

        if(state.blockOffset == 0)
        {
            int copyLen = in.length & -16;
            for(idx1 = 0; idx1 < copyLen; idx1 += 16)
            {
                for(int idx = 0; idx < 16; idx++)
                    state.hashState[idx] ^= in[idx1 + idx];

                multiplyH(state,state.hashState);
                state.aadLength += 128;
            }

            idx2 += idx1;
        }

        while(idx1 < in.length)
        {
            // AAD bytes are XORed straight into the accumulator at their offset, which zero-pads a
            // partial block. The multiply happens only once 16 bytes are filled, or later in
            // crypt.
            state.hashState[state.blockOffset] ^= in[idx2];
            idx2++;
            state.blockOffset++;

            if(state.blockOffset == 16)
            {
                multiplyH(state,state.hashState);
                state.blockOffset = 0;
                state.aadLength += 128;
            }

            idx1++;
        }
    }

    public static void crypt(CipherState state, byte[] in, byte[] out, boolean encrypt) throws CryptoException
    {
        if(state.blockOffset > 16 || state.blockOffset < 0)
            throw new CryptoException("Invalid arguments.");

        if(state.phase == 1)
        {
            // The first crypt call closes the AAD: a pending partial block is multiplied and its
            // bits are counted. Then the counter is advanced past the initial value and encrypted
            // into block as the first keystream block.
            if(state.blockOffset > 0)
            {
                state.aadLength += state.blockOffset * 8;
                multiplyH(state,state.hashState);
            }

            incrementCounter(state);
            System.arraycopy(state.counter,0,state.block,0,16);
            AesEngine.encryptBlock(state.block,state.roundKeys,state.keyBits);

            state.blockOffset = 0;
            state.phase = 2;
        }

        if(state.phase != 2)
            throw new CryptoException("Invalid arguments.");

        if(in == null)
            in = new byte[0];

        int idx = 0;
        byte c;

        // When decrypting, the ciphertext is read from out and the plaintext is written into in.
        // In both directions the hash therefore absorbs ciphertext, and both arrays must be at
        // least in.length bytes long.
        if(state.blockOffset == 0)
        {
            if(encrypt)
            {
                int copyLen = in.length & -16;
                for(idx = 0; idx < copyLen; idx += 16)
                {
                    for(int lIdx = 0; lIdx < 16; lIdx++)
                    {
                        out[idx + lIdx] = (byte)(in[idx + lIdx] ^ state.block[lIdx]);
                        state.hashState[lIdx] ^= out[idx + lIdx];
                    }

                    // Each finished block is counted and hashed, and the next keystream block is
                    // prepared at once, so blockOffset stays 0.
                    state.dataLength += 128;
                    multiplyH(state,state.hashState);
                    incrementCounter(state);
                    System.arraycopy(state.counter,0,state.block,0,16);
                    AesEngine.encryptBlock(state.block,state.roundKeys,state.keyBits);
                }
            }
            else
            {
                int copyLen = in.length & -16;
                for(idx = 0; idx < copyLen; idx += 16)
                {
                    for( int lIdx = 0; lIdx < 16; lIdx++)
                    {
                        state.hashState[lIdx] ^= out[idx + lIdx];
                        in[idx + lIdx] = (byte)(out[idx + lIdx] ^ state.block[lIdx]);
                    }

                    state.dataLength += 128;
                    multiplyH(state,state.hashState);
                    incrementCounter(state);
                    System.arraycopy(state.counter,0,state.block,0,16);
                    AesEngine.encryptBlock(state.block,state.roundKeys,state.keyBits);
                }
            }
        }

        // A full block is hashed only when the next byte arrives. A block that ends exactly at the
        // end of a call therefore stays pending, with blockOffset 16, until the next crypt or
        // computeTag.
        while(idx < in.length)
        {
            if(state.blockOffset == 16)
            {
                state.dataLength += 128;
                multiplyH(state,state.hashState);
                incrementCounter(state);
                System.arraycopy(state.counter,0,state.block,0,16);
                AesEngine.encryptBlock(state.block,state.roundKeys,state.keyBits);
                state.blockOffset = 0;
            }

            if(encrypt)
            {
                out[idx] = (byte)(in[idx] ^ state.block[state.blockOffset]);
                c = out[idx];
            }
            else
            {
                c = out[idx];
                in[idx] = (byte)(out[idx] ^ state.block[state.blockOffset]);
            }

            // c is always the ciphertext byte, whichever direction is running.
            state.hashState[state.blockOffset++] ^= c;

            idx++;
        }
    }

    public static void computeTag(CipherState state, byte[] out) throws CryptoException
    {
        if(state.blockOffset > 16 || state.blockOffset < 0)
            throw new CryptoException("Invalid arguments.");

        if(state.phase != 2)
            throw new CryptoException("Invalid arguments.");

        // Handles both a partial block and a full one left pending at offset 16. For example, 20
        // bytes in one aligned call hash 16 in the loop and the last 4 here, giving dataLength 128
        // + 32 = 160.
        if(state.blockOffset > 0)
        {
            state.dataLength += state.blockOffset * 8;
            multiplyH(state,state.hashState);
        }

        // The length block holds the AAD bit count in bytes 0-7 and the data bit count in bytes
        // 8-15, each big-endian.
        writeInt((int) (state.aadLength >>> 32),state.block,0);
        writeInt((int) state.aadLength,state.block,4);
        writeInt((int) (state.dataLength >>> 32),state.block,8);
        writeInt((int) state.dataLength,state.block,12);

        for(int idx = 0; idx < 16; idx++)
            state.hashState[idx] ^= state.block[idx];

        multiplyH(state,state.hashState);
        System.arraycopy(state.tagMask,0,state.block,0,16);
        AesEngine.encryptBlock(state.block,state.roundKeys,state.keyBits);

        // Writes min(16, out.length) bytes, so a shorter out array receives a truncated tag.
        for(int idx = 0; idx < 16 && idx < out.length; idx++)
            out[idx] = (byte)(state.block[idx] ^ state.hashState[idx]);

        // Only the phase is reset here; the other state fields keep their values, and init
        // allocates fresh ones.
        state.phase = 0;
    }

    private static long readInt(byte[] in, int offset)
    {
        // The masks drop each byte's sign extension, so the result is the unsigned big-endian
        // value.
        return (in[offset] << 24 & 0xff000000L) |
            (in[offset + 1] << 16 & 0xff0000L) |
            (in[offset + 2] << 8 & 0xff00L) |
            (in[offset + 3] & 0xffL);
    }

    private static void writeInt(int value, byte[] out, int offset)
    {
        // Callers store a 64-bit count by making two calls, high half first.
        out[offset] = (byte) (value >>> 24);
        out[offset + 1] = (byte) (value >>> 16);
        out[offset + 2] = (byte) (value >>> 8);
        out[offset + 3] = (byte) value;
    }

    // Multiplies the block by H in GF(2^128), in place, one nibble at a time.
    private static void multiplyH(CipherState state, byte[] in)
    {
        // Horner's rule over 32 nibbles, from byte 15's low nibble to byte 0's high nibble. Each
        // step multiplies the accumulator by x^4: it shifts right 4 bits and reduces the 4 bits
        // shifted out through REDUCTION_TABLE. It then adds the table entry for the next nibble.
        final byte lastNibble = (byte)(in[15] & 0x0f);
        long lo = state.hTableLo[lastNibble];
        long hi = state.hTableHi[lastNibble];

        for(int idx = 15; idx >= 0; idx--)
        {
            final byte lowNibble = (byte)(in[idx] & 0x0f);
            final byte highNibble = (byte)((in[idx] & 0xff) >>> 4);

            // Byte 15's low nibble already seeded the accumulator, so it is skipped here.
            if(idx != 15)
            {
                int rem = (int)(lo & 0x0f);
                long newLo = hi << 60 | lo >>> 4;
                long newHi = hi >>> 4;
                newHi ^= REDUCTION_TABLE[rem] << 48;

                lo = newLo ^ state.hTableLo[lowNibble];
                hi = newHi ^ state.hTableHi[lowNibble];
            }

            int rem = (int)(lo & 0x0f);
            long newLo = hi << 60 | lo >>> 4;
            long newHi = hi >>> 4;
            newHi ^= REDUCTION_TABLE[rem] << 48;

            lo = newLo ^ state.hTableLo[highNibble];
            hi = newHi ^ state.hTableHi[highNibble];
        }

        // Stores the product back into the same array, big-endian, hi first.
        writeInt((int) (hi >>> 32),in,0);
        writeInt((int) hi,in,4);
        writeInt((int) (lo >>> 32),in,8);
        writeInt((int) lo,in,12);
    }

    // Increments the last 32 bits of the counter block; a negative block limit means unlimited.
    private static void incrementCounter(CipherState state) throws CryptoException
    {
        // The check comes before the decrement, so a limit of n allows exactly n increments.
        if(state.blocksRemaining == 0)
            throw new CryptoException("Too many blocks.");

        state.blocksRemaining--;

        int idx = 15;
        // The carry stops at byte 12, so the counter wraps within 32 bits and never touches the
        // nonce part. For example, ... 00 00 00 FF becomes ... 00 00 01 00, and FF FF FF FF
        // becomes 00 00 00 00.
        while(idx >= 12 && ++state.counter[idx] == 0)
            idx--;
    }
}
