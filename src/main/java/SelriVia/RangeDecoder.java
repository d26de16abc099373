package SelriVia;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The LZMA range decoder: bits coded with adaptive 11-bit probabilities.
 */
public class RangeDecoder {
  /**
   * Range is renormalised once its top 8 bits are all zero, i.e. below 2^24.
   */
  static final int kTopMask = ~((1 << 24) - 1);
  static final int kNumBitModelTotalBits = 11;
  static final int kBitModelTotal = 1 << kNumBitModelTotalBits;
  static final int kNumMoveBits = 5;

  int range;
  int code;
  InputStream stream;

  /**
   * Reads the 5-byte start of the range coder from the stream.
   */
  public RangeDecoder(InputStream stream) throws IOException
  {
    this.stream = stream;
    range = -1;
    // Five bytes into a 32-bit code: the first byte is shifted out by the other four.
    for (int i = 0; i < 5; i++)
      code = (code << 8) | next();
  }

  private int next() throws IOException
  {
    int b = stream.read();
    if (b < 0)
      throw new EOFException();
    return b;
  }

  public static void resetProbs(short[] probs)
  {
    // Every model starts at a probability of one half.
    for (int i = 0; i < probs.length; i++)
      probs[i] = kBitModelTotal >>> 1;
  }

  /**
   * Decodes one bit with the model probs[index] and adapts that model.
   */
  public int decodeBit(short[] probs, int index) throws IOException
  {
    int prob = probs[index];
    // prob/2048 of range goes to bit 0; prob 1024 gives half.
    int newBound = (range >>> kNumBitModelTotalBits) * prob;
    int bit;
    // The sign flips make the 32-bit comparison unsigned.
    if ((code ^ 0x80000000) < (newBound ^ 0x80000000))
    {
      range = newBound;
      // The model moves 1/32 of its distance toward 2048 after a 0, toward 0 after a 1.
      probs[index] = (short)(prob + ((kBitModelTotal - prob) >>> kNumMoveBits));
      bit = 0;
    }
    else
    {
      range -= newBound;
      code -= newBound;
      probs[index] = (short)(prob - (prob >>> kNumMoveBits));
      bit = 1;
    }
    if ((range & kTopMask) == 0)
    {
      code = (code << 8) | next();
      range <<= 8;
    }
    return bit;
  }
}
