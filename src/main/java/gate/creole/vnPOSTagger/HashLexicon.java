package gate.creole.vnPOSTagger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Every entry lives in one table, so the whole model is saved and loaded as a single object.
 */
class HashLexicon
    implements TaggerDictionary {

  /**
   * data is the table which stores the information of the corpus.
   * The key can be of several type.  1: the keys which begin with "-G"
   * are a guessing entry.
   *            2: the keys which begin with "-M" are a context entry.
   *            3: all the other keys are a normal word entry
   */
  private Hashtable data = new Hashtable();

  public HashLexicon() {}


  public HashLexicon(String resFile)
    throws IOException, ClassNotFoundException {

    load(resFile);
  }


  /**
   * insert a contextDouble into matrix
   */
  public void insertMatrix(String prev, String cur, String next) {

    int [] nb = null;
    // Counts both the trigram and its two-tag prefix, so getContext can divide one by the other.
    // If "A B" was seen 4 times and "A B C" once, getContext("A","B","C") is 0.25.
    String key = "-M " + prev + " " + cur + " " + next;
    nb = (int [])data.get(key);

    if (nb == null) {

      nb = new int[1];
      data.put(key, nb);
    }

    nb[0]++;

    key = "-M " + prev + " " + cur;
    nb = (int [])data.get(key);

    if (nb == null) {

      nb = new int[1];
      data.put(key, nb);
    }

    nb[0]++;
  }


  /**
* insert a current word with current item value
 */
  public void insertWord(String word, AmbiguityClass itemValue) {

    data.put(word, itemValue);
  }


  public void insertGuess(String word, AmbiguityClass itemValue) {

    // The "-G" prefix keeps a guess entry apart from a word entry of the same spelling.
    data.put("-G" + word, itemValue);
  }


  /**
   * save resultat into a file
   */
  public void save(String file)
    throws IOException {

    ObjectOutputStream o =
        new ObjectOutputStream(
      new BufferedOutputStream(
      new FileOutputStream(file)));

    // The Hashtable is written with Java serialization, so everything stored in it must be
    // Serializable. load expects exactly this object.
    o.writeObject(data);
    o.close();
  }


  /**
   * load a old resultat
   */
  public void load(String file)
    throws IOException, ClassNotFoundException {

    ObjectInputStream in =
        new ObjectInputStream(
      new BufferedInputStream(
      new FileInputStream(file)));

    // Replaces the whole table; anything inserted before load is discarded.
    try {
      data = (Hashtable)in.readObject();
    }
    finally {
      in.close();
    }
  }


  /**
* return current item
   */
  public AmbiguityClass lookup(String word) {

    AmbiguityClass r = null;
    r = (AmbiguityClass)data.get(word);

    // Fallback for an unknown word: a string that parses as a Double (such as "3.5") comes first,
    // then a capitalised form without inner whitespace, then the generic class.
    if (r == null) {

      Double x = null;

      try {
        x = new Double(word);
      }
      catch (NumberFormatException e) {
        ;
      }

      // word must be non-empty, because charAt(0) throws on "".
      char car1 = word.charAt(0);

      // whiteSpace stays true only when no character after the first is whitespace.
      boolean whiteSpace = true;

      for (int i = 1; i < word.length(); i++) {

        char car = word.charAt(i);
        if (Character.isWhitespace(car))
          whiteSpace = false;
      }

      if (x != null) {
        // Returns null when the table holds no entry under this key.
        r = (AmbiguityClass)data.get("?isDigit?");
      }
      else if (whiteSpace && Character.isUpperCase(car1)) {
        r = (AmbiguityClass)data.get("?isName?");
      }
      else {
        r = (AmbiguityClass)data.get("?generic?"   );
      }
    }

    return(r);
  }


  /**
   * return resultat from lefttwo and prev word with current word
   */
  public double getContext(String leftTwo, String prev, String cur) {

    int [] nb = null;
    int [] div = null;
    nb = (int [])data.get("-M " + leftTwo + " " + prev + " " + cur);
    div = (int [])data.get("-M " + leftTwo + " " + prev);

    // An unseen trigram yields 1.0 rather than 0. When the trigram exists its prefix exists too,
    // because insertMatrix always counts both, so div is never null here.
    if (nb == null){
    return(1.0)  ;
    }

    else
      return( ( (double)nb[0]) / div[0]);
  }


  /**
   * print resultat into a file
   */
  public void printMatrix(String path, String encoding)
    throws IOException {

    String key = null;
    PrintWriter out = vnPOSTagger.openOUT(path, encoding);
    int [] nb = null;
    Enumeration e = data.keys();

    while (e.hasMoreElements()) {

      key = (String)e.nextElement();
      // Writes only context counts, one "key<TAB>count" line each, in hash order.
      if (key.startsWith("-M")) {
        nb = (int [])data.get(key);
        out.println(key + "\t" + nb[0]);
      }
    }
    out.close();
  }
}
