/*
 * Holds one mutable string: assign replaces it, append extends it, and matches compares the whole
 * current text exactly, case included.
 */
package TorteTo;

/** A reusable text value. */
class TextBuffer {
  private StringBuilder text = new StringBuilder();

  public void assign(String s) {
    text.setLength(0);
    text.append(s);
  }

  public void append(String s) {
    text.append(s);
  }

  public boolean matches(String s) {
    return text.toString().equals(s);
  }

  @Override
  public String toString() {
    return text.toString();
  }
}
