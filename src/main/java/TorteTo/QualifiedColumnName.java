package TorteTo;

/**
 * Plain field holder for the four parts of a qualified column name.
 */
class QualifiedColumnName {
  String catalog;
  String schema;
  String table;
  String column;
}
