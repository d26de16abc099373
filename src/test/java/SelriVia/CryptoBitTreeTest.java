/*
 * Checks the range decoder and the bit-tree decoders against a small encoder kept in the test:
 * symbols are written with forward, reverse and single-bit models, then read back in the same
 * order. Encoding and decoding stay in step only if both sides reset their probability arrays the
 * same way and visit the models in the same sequence.
 */
package SelriVia;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class CryptoBitTreeTest {

    /** A small LZMA range encoder, the writing side of RangeDecoder. */
    static class Encoder {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        long low;
        /**
         * range starts at -1, with all 32 bits set, while low needs 33 bits to hold a carry. cache
         * and cacheSize hold the last output byte and the run of 0xFF bytes that a later carry may
         * still change. Starting at 1 with cache 0 makes the stream begin with a zero byte.
         */
        int range = -1, cache, cacheSize = 1;

        void bit(short[] probs, int index, int bit) {
            // Probabilities are 11-bit, out of 2048. A 0 keeps the lower part of the range and
            // moves the probability 1/32 of the way toward 2048; a 1 keeps the upper part and
            // lowers the probability by 1/32.
            int prob = probs[index], bound = (range >>> 11) * prob;
            if (bit == 0) {
                range = bound;
                probs[index] = (short) (prob + ((2048 - prob) >>> 5));
            } else {
                low += bound & 0xFFFFFFFFL;
                range -= bound;
                probs[index] = (short) (prob - (prob >>> 5));
            }
            // Keeps range at 2^24 or more by emitting one byte of low for each byte shifted into
            // range.
            for (; (range & 0xFF000000) == 0; range <<= 8) shiftLow();
        }

        void shiftLow() {
            int carry = (int) (low >>> 32);
            // When low's top byte is 0xFF and no carry has come in, that byte cannot be settled
            // yet and is only counted. Otherwise the cached byte and any pending 0xFF bytes are
            // written with the carry added, so on a carry the 0xFF bytes become 0x00.
            if (carry != 0 || low < 0xFF000000L) {
                for (int b = cache; cacheSize > 0; cacheSize--, b = 0xFF) out.write(b + carry);
                cache = (int) (low >>> 24) & 0xFF;
            }
            cacheSize++;
            low = (low & 0xFFFFFF) << 8;
        }

        /** Writes symbol into the tree at probs[start + 1 ...], top bit first or, reversed, low bit first. */
        void tree(short[] probs, int start, int numBits, int symbol, boolean reverse) {
            for (int i = 0, m = 1; i < numBits; i++) {
                // For symbol 5, which is 101 in binary, three forward bits 1, 0 and 1 go to nodes
                // 1, 3 and 6, each child index being 2m + bit.
                int bit = symbol >>> (reverse ? i : numBits - 1 - i) & 1;
                bit(probs, start + m, bit);
                m = (m << 1) + bit;
            }
        }

        RangeDecoder decoder() throws Exception {
            // Five shifts flush the bytes still held in low together with the cached byte, so the
            // decoder sees the whole stream.
            for (int i = 0; i < 5; i++) shiftLow();
            return new RangeDecoder(new ByteArrayInputStream(out.toByteArray()));
        }
    }

    @Test
    public void decodersReadBackWhatTheEncoderWrote() throws Exception {
        int[] symbols = {0, 5, 7, 1, 6, 6, 6, 6, 3, 2, 7, 0, 4};
        Encoder enc = new Encoder();
        // Three-bit trees use nodes 1 to 7, so 8 slots suffice; the shared array holds the bit
        // model at 2 and a four-bit tree at offset 4, which uses slots 5 to 19.
        short[] fwd = new short[8], rev = new short[8], shared = new short[20];
        RangeDecoder.resetProbs(fwd);
        RangeDecoder.resetProbs(rev);
        RangeDecoder.resetProbs(shared);
        for (int s : symbols) {
            enc.tree(fwd, 0, 3, s, false);
            enc.tree(rev, 0, 3, s, true);
            // The shared array also holds a one-bit model below the tree's offset.
            enc.bit(shared, 2, s & 1);
            // s * 2 + 1 is odd and at most 15, so it fits in four bits.
            enc.tree(shared, 4, 4, s * 2 + 1, true);
        }
        RangeDecoder rd = enc.decoder();
        BitTreeDecoder forward = new BitTreeDecoder(3), reverse = new BitTreeDecoder(3);
        forward.reset();
        reverse.reset();
        // The decoder side needs its own freshly reset array that mirrors the encoder's shared
        // one.
        short[] probs = new short[20];
        RangeDecoder.resetProbs(probs);
        // Reading in the encoder's exact order keeps the decoder's probabilities in step; swapping
        // any two calls would put them out of step.
        for (int s : symbols) {
            assertEquals(s, forward.decode(rd));
            assertEquals(s, reverse.decodeReverse(rd));
            assertEquals(s & 1, rd.decodeBit(probs, 2));
            assertEquals(s * 2 + 1, BitTreeDecoder.decodeWithProbs(probs, 4, rd, 4));
        }
    }
}
