/*
 * Declares a writer contract, on top of StreamHandler, for writing keyed values, text, numeric
 * codes, binary ranges and markers.
 */
package TorteTo;

public interface BinaryWriter extends StreamHandler {
  
  void writeKeyed(String value, int intVal, String varName);

  void writeText(int val, String value);

  void writeTextAt(int idx, String value);
  
  void writeCode(int val);
  
  void writeBinary(int val, long cnt, int idx, byte[] buf);
  
  void writeMarker(int type);
}
