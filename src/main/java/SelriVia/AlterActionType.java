package SelriVia;

/**
 * What an ALTER TABLE statement does to the table.
 */
public enum AlterActionType
{
  /**
   * AlterTableStatement's parser only ever builds ADD_COLUMN.
   */
  ADD_COLUMN;
}
