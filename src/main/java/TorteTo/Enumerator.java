package TorteTo;

import java.util.Enumeration;

/** Iterates an Enumeration with hasNext / next. */
public class Enumerator {
  private final Enumeration e;

  public Enumerator(Enumeration e) { this.e = e; }

  public boolean hasNext() { return e.hasMoreElements(); }

  public Object next() { return e.nextElement(); }
}
