package TorteTo;

/** The table a write statement or procedure call names. */
public class TableIdentifier extends Context {
  public TableIdentifier(String catalog, String schema, String name) {
    super(catalog, schema, name);
  }
}
