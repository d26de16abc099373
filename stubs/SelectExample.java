package SelriVia;

/**
 * Example (not a stand-in): starts the Act-On API stand-in with a list in it, runs a SELECT with
 * a WHERE on that list through the library's query engine (MetadataAwareSelect) and prints the
 * rows. Run it as the README says.
 */
public class SelectExample {

  public static void main(String[] args) throws Exception
  {
    ActonApiStub api = new ActonApiStub();
    System.setProperty("acton.url", api.getUrl());
    api.addList("l-1", "Spring Leads", "E-mail Address", "E-mail Address", "Name", "City");
    api.addRecord("l-1", "ann@x.org", "Ann", "Oslo");
    api.addRecord("l-1", "bob@x.org", "Bob", "Rome");
    api.addRecord("l-1", "cy@x.org", "Cy", "Oslo");
    api.addRecord("l-1", "di@x.org", "Di", "Lima");
    try {
      String sql = "SELECT Name, [E-mail Address] FROM List_Spring_Leads WHERE City = 'Oslo' OR Name = 'Di'";
      SelectStatement query = new SelectStatement(new StatementWrapper(sql), new ParseContext());
      ResultCursor result = new MetadataAwareSelect().execute(new TableContext(new ConnectionConfig()), query, SelectMode.Rows);
      System.out.println(sql);
      for (ActonRow row : result.getRows()) {
        StringBuilder line = new StringBuilder();
        for (ColumnInfo column : result.getColumns()) {
          line.append(line.length() == 0 ? "" : " | ").append(column.getText()).append(" = ").append(row.get(column.getText()));
        }
        System.out.println(line);
      }
    } finally {
      api.stop();
    }
  }
}
