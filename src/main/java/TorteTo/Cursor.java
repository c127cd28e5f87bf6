package TorteTo;

import java.util.List;
import java.util.Map;

/** Rows flowing through the engine's steps. */
class Cursor {
  private final List<Map<String, Object>> rows;

  Cursor(List<Map<String, Object>> rows) {
    this.rows = rows;
  }

  List<Map<String, Object>> getRows() {
    return rows;
  }
}
