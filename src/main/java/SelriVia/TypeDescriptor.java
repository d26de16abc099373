package SelriVia;

/**
 * One SQL type a dialect advertises, with the columns of JDBC's type list: dataType is a
 * java.sql.Types code or the dialect's own, overrideType the java.sql.Types code it is reported as.
 */
public class TypeDescriptor
{
  public String typeName;
  public int dataType;
  /**
   * Reported in place of dataType.
   */
  public int overrideType;
  public int precision;
  /**
   * How a column of the type is created; {0} and {1} stand for the parameters createParams names.
   */
  public String createFormat;
  /**
   * Names the parameters that {0} and {1} in createFormat stand for.
   */
  public String createParams;
  public String localTypeName;
  public boolean fixedPrecision;
  public boolean searchable;
  public String literalPrefix;
  public String literalSuffix;
  /**
   * True when the type is the one a column of its dataType gets by default.
   */
  public boolean defaultMapping;
  public String defaultPrecision;
  public String defaultScale;
  public String maxPrecision;
  public String maxScale;
}
