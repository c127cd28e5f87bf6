package TorteTo;

/** A column name split at its prefix: "rss:title" has prefix "rss" and local name "title". */
class ColumnName {
  String prefix;
  String localName;
}
