package SelriVia;

/**
 * A column as a table statement defines it: its name and type as written, and the options, flags
 * and values a dialect writes it with.
 */
public class ColumnSpec
  extends Item
{
  final String name;
  final String type;
  /**
   * Option bits the column is written with.
   */
  public int options;
  /**
   * Bits of what may be altered about an existing column: 0x20 its data type, 0x10 its size.
   */
  public int flags;
  public int valueMode;
  public Object[] values;
  
  public ColumnSpec(String name, String type)
  {
    this.name = name;
    this.type = type;
  }
  
  @Override
  public String getName()
  {
    return name;
  }
  
  public ColumnSpec copy()
  {
    return (ColumnSpec)clone();
  }
  
  public boolean hasOption(int option)
  {
    // True when any one bit of the mask is set, not only when all are; a mask of 0 always gives
    // false.
    return (options & option) != 0;
  }
  
  public boolean hasFlag(int flag)
  {
    // Same any-bit test against flags, e.g. hasFlag(0x20) when the data type may be altered.
    return (flags & flag) != 0;
  }
}
