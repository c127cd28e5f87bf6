/*
 * Declares, on top of BlockHandler, setters for text, named and blob values, along with ways to
 * add, clear, remove and delete named entries.
 */
package TorteTo;

public interface ValueSink extends BlockHandler {

  void setTextValue(int block, String value);
  void setNamedValue(String name, int idx, String value);
  void setTextAt(int start, String text);
  void setFlagText(int idx, String text);
  void setName(String blockName);
  void setBlob(String blockName, byte[] value, boolean append);
  void setBlobWithNulls(String blockName, String as, byte[] value, boolean[] isnull);
  void removeName(String blockName);
  void updateBlob(String func, String locn, byte[] blob, boolean[] append);
  void addBlob(String name, String as, byte[] value);
  void clearName(String blockName);
  void deleteName(String as);
}
