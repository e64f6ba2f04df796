/*
 * Counts occurrences per key. Each key maps to a Counter that put raises by one or by a given
 * amount, and get reads it back, returning 0 for keys never put.
 */
package gate.creole.vnPOSTagger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class HashInc
    implements Serializable {
  /**
   * Backed by Hashtable, so null keys are rejected and the order of keys() is unspecified.
   */
  private Hashtable storage = null;
  public HashInc() {
    this(10);
  }

  public HashInc(int size) {
    storage = new Hashtable(size);
  }

  public void put(Object key) {
    Counter value = (Counter)storage.get(key);

    if (value == null)
      storage.put(key, new Counter(1));

    else
      value.inc();
  }

  public void put(Object key, int incr) {

    Counter value = (Counter)storage.get(key);

    // A new key starts at incr itself, so put(k, 3) on an empty table gives get(k) == 3.
    if (value == null)
      storage.put(key, new Counter(incr));

    else
      value.setValue(value.intValue() + incr);
  }

  public int get(Object key) {

    Counter l = (Counter)storage.get(key);

    if (l == null)
      return(0);

    else
      return(l.intValue());
  }

  public Enumeration keys() {
    return(storage.keys());
  }

  public int size() {
    return(storage.size());
  }

  /**
   * Reads lines from standard input and prints each distinct line with the number of times it
   * occurred, in no set order.
   */
  public static void main(String [] args)
      throws IOException {
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line = null;
    HashInc h = new HashInc();

    while ( (line = in.readLine()) != null)
      h.put(line);

    Enumeration e = h.keys();

    while (e.hasMoreElements()) {
      line = (String)e.nextElement();
      System.out.println(line + " " + h.get(line));
    }
  }
}
