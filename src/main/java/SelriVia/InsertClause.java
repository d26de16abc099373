package SelriVia;

/**
 * The OUTPUT clause an INSERT may have before VALUES: the columns of the inserted rows it returns.
 */
public class InsertClause extends Item {

  private final ObjectList<Item> columns;

  public InsertClause(ObjectList<Item> columns) {
    // Kept as given; getColumns returns this same list.
    this.columns = columns;
  }

  public ObjectList<Item> getColumns() {
    return columns;
  }
}
