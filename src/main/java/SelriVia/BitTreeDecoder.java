/*
 * Decodes numBits-bit symbols through a RangeDecoder using a binary tree of probabilities indexed
 * from 1; decode reads the high bit first, while decodeReverse and the static, offset-based
 * decodeWithProbs read the low bit first.
 */
package SelriVia;

import java.io.IOException;

public class BitTreeDecoder {
  short[] probs;
  int numBits;
  
  public BitTreeDecoder(int numBits)
  {
    this.numBits = numBits;
    probs = new short[1 << numBits];
  }
  
  public void reset()
  {
    RangeDecoder.resetProbs(probs);
  }
  
  public int decode(RangeDecoder rangeDecoder) throws IOException
  {
    int m = 1;
    for (int i = numBits; i != 0; i--)
      m = (m << 1) + rangeDecoder.decodeBit(probs, m);
    // m ends as a leading 1 followed by the decoded bits, e.g. bits 1,0,1 give 13, and 13 minus 8
    // is 5.
    return m - (1 << numBits);
  }
  
  public int decodeReverse(RangeDecoder rangeDecoder) throws IOException
  {
    int m = 1;
    int symbol = 0;
    for (int i = 0; i < numBits; i++)
    {
      int bit = rangeDecoder.decodeBit(probs, m);
      m = (m << 1) + bit;
      symbol |= (bit << i);
    }
    return symbol;
  }
  
  public static int decodeWithProbs(short[] probs, int startIndex, RangeDecoder rangeDecoder, int numBits)
    throws IOException
  {
    int m = 1;
    int symbol = 0;
    for (int i = 0; i < numBits; i++)
    {
      int bit = rangeDecoder.decodeBit(probs, startIndex + m);
      m = (m << 1) + bit;
      symbol |= (bit << i);
    }
    return symbol;
  }
}
