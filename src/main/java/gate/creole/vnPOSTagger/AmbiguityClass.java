/*
 * Holds one word's candidate tags and their counts as two parallel arrays that share one index,
 * and derives the total count and a printable form from them.
 */
package gate.creole.vnPOSTagger;

import java.io.Serializable;

public class AmbiguityClass
    implements Serializable {

  String[] tags = null;  
  int[] freq = null;

  public String toString() {
    // The output looks like "N/12 V/3". At least one tag is required, because index 0 is read
    // without a check.
    StringBuffer sb = new StringBuffer(tags[0] + "/" + freq[0]);     
    for (int i = 1; i < tags.length; i++) {
      sb.append((" " + tags[i] + "/" + freq[i]));     
    }   
    return sb.toString();   
  }

  /**
   * fr must be at least as long as ts, since only ts.length entries are copied.
   */
  public AmbiguityClass(String[] ts, int[] fr) {    
    tags = new String[ts.length];    
    freq = new int[ts.length];    
    for (int i = 0; i < tags.length; i++) {      
      tags[i] = ts[i];      
      freq[i] = fr[i];      
    }    
  }

  public String getTag(int i) {
    if (i >= 0 && i < tags.length) {
      return tags[i];
    }
    return null;
  }

  public int getFreq(int i) {
    if (i >= 0 && i < freq.length) {
      return freq[i];
    }
    return -1;
  }

  public int getSum() {
    int s = 0;
    for (int i = 0; i < freq.length; i++) {
      s += freq[i];
    }
    return s;
  }

  public int getSize() {
    return tags.length;
  }

}
