/*
 * A mutable int box, so a count stored in a table can be raised in place.
 */
package gate.creole.vnPOSTagger;

import java.io.Serializable;

public class Counter
    implements Serializable {
  private int value;
  public Counter(int val) {
    value = val;
  }

  public int intValue() {
    return(value);
  }

  public void inc() {
    value++;
  }

  public void setValue(int val) {
    value=val;
  }
}
