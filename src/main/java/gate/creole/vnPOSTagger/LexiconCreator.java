/*
 * Builds the tagger's resource file from a tagged training text and a dictionary. Each word/tag
 * pair read raises that tag's count for the word, and readData also feeds each sliding three-tag
 * window to HashLexicon.insertMatrix as context counts. main then turns each word's counts into an
 * AmbiguityClass and adds a ?generic? entry built from all tags. It serializes the lexicon to the
 * resource file and prints the context counts to that path plus .ctx.
 */
package gate.creole.vnPOSTagger;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class LexiconCreator {

  /**
   * Maps each word to a HashInc of tag counts; tagset only records each distinct tag seen.
   */
  private Hashtable storage = new Hashtable(100000);
  private Hashtable tagset = new Hashtable();



  /**
   * Training and dictionary entries go through this same counter, so each call adds one to the
   * word's count for that tag.
   */
  public void add(String word, String tag) {
    HashInc tmp = null;
    tmp = (HashInc)storage.get(word);
    if (tmp == null) {
      tmp = new HashInc(4);
      tmp.put(tag);
      storage.put(word, tmp);
    }
    else {
      tmp.put(tag);
    }
    tagset.put(tag, tag);
  }

  public void add(String word, String tag, int freq) {
    HashInc tmp = null;
    tmp = (HashInc)storage.get(word);
    if (tmp == null) {
      tmp = new HashInc(4);
      tmp.put(tag, freq);
      storage.put(word, tmp);
    }
    else {
      tmp.put(tag, freq);
    }
    tagset.put(tag, tag);
  }

  public void remove(String word) {
    storage.remove(word);
  }

  public int size() {
    return storage.size();
  }

  /**
   * Copies the distinct tags into a Vector, in the Hashtable's unspecified order.
   */
  public Vector getAllTags() {
    Vector v = new Vector(tagset.size());
    Enumeration e = tagset.keys();
    while (e.hasMoreElements()) {
      v.addElement(e.nextElement());
    }
    return v;
  }

  public HashInc getTags(String keyW) {
    return (HashInc)storage.get(keyW);
  }

  public Enumeration getWords() {
    return storage.keys();
  }

  public void readData(int niv, String file, HashLexicon data, String encoding)
      throws IOException {
    BufferedReader in = vnPOSTagger.openIN(file, encoding);
    String line = null;
    StringTokenizer st = null;
    String word = null;
    String tag = null;
    // The window starts with two ??? pads. For tags A then B it inserts (???,???,A) and (???,A,B),
    // and the two calls after the loop add (A,B,???) and (B,???,???).
    Vector winSentence = new Vector(3);
    winSentence.addElement("???");
    winSentence.addElement("???");

    do {
      try {
        line = in.readLine();
      }
      catch (IOException e) {
        System.err.println(e);
        line = null;
      }

      if (line != null) {
        // Each line must hold a word and a tag separated by a tab; otherwise nextToken throws
        // NoSuchElementException.
        st = new StringTokenizer(line, "\t");
        word = st.nextToken().trim();
        tag = st.nextToken().trim();

        // Level 1 keeps only a tag's first character, so Np becomes N, unless the tag occurs in
        // PUNCS.
        if (niv == 1 &&
            PUNCS.indexOf(tag) == -1) {
          tag = tag.substring(0, 1);
        }

        this.add(word, tag);
        winSentence.addElement(tag);
        data.insertMatrix( (String)winSentence.elementAt(0),
                           (String)winSentence.elementAt(1),
                           (String)winSentence.elementAt(2));

        winSentence.removeElementAt(0);
      }
    }
    while (line != null);

    data.insertMatrix( (String)winSentence.elementAt(0),
                       (String)winSentence.elementAt(1),
                       "???");
    data.insertMatrix( (String)winSentence.elementAt(1),
                       "???",
                       "???");

    in.close();
  }


  /**
   * read .dico file and create a hashLexique type
   */
  public void readDico(int niv, String dicoFile, String encoding)
      throws IOException {
    BufferedReader in = vnPOSTagger.openIN(dicoFile, encoding);
    String word = null;
    String tag = null;
    String line = null;
    StringTokenizer st = null;
    int ix = 0;

    // A line word<TAB>t1,t2 adds one count for each listed tag; a line without a tab gives the
    // word the tag X.
    while ( (line = in.readLine()) != null) {
      ix = line.indexOf("\t");
      word = null;
      if (ix > -1) {
        word = line.substring(0, ix).trim();
        st = new StringTokenizer(line.substring(ix + 1).trim(), ",");
        while (st.hasMoreTokens()) {
          tag = st.nextToken().trim();
          if (niv == 1 &&
              PUNCS.indexOf(tag) == -1) {
            tag = tag.substring(0, 1);
          }
          this.add(word, tag);
        }
      }
      else {
        word = line.trim();
        this.add(word, "X");
      }
    }
    in.close();
  }

  private static void usage() {
    System.out.println("Usage:");
    System.out.println(
        "LexiconCreator <-1||-2> <tagset> <lexFile> <trainingFile> [<encoding>]");
  }

  public static void main(String [] args)
      throws IOException {
    String dicoFile = null;
    String resFile = null;
    String txtFile = null;
    String encoding = null;
    if (args.length != 5 && args.length != 4) {
      usage();
      System.exit(1);
    }
    resFile = args[1];
    dicoFile = args[2];
    txtFile = args[3];
    if (args.length == 5)
      encoding = args[4];
    else
      encoding = "UTF8";
    LexiconCreator lex = new LexiconCreator();
    HashLexicon data = new HashLexicon();

    System.err.println("reading in data & creating transition matrix");
    if (args[0].equals("-1")) {
      lex.readData(1, txtFile, data, encoding);
      lex.readDico(1, dicoFile, encoding);
    }
    else {
      lex.readData(2, txtFile, data, encoding);
      lex.readDico(2, dicoFile, encoding);
    }

    System.err.println("Storing " + lex.size() +
                       " lexicon entries");
    HashInc tagset = new HashInc();
    Enumeration wListEnum = lex.getWords();
    Enumeration ee = null;
    while (wListEnum.hasMoreElements()) {
      String element = (String)wListEnum.nextElement();
      HashInc h = lex.getTags(element);
      int s = h.size();
      int l = 0;
      String[] ts = new String[s];
      int[] fs = new int[s];
      int idx = 0;
      ee = h.keys();
      while (ee.hasMoreElements()) {
        String tag = (String)ee.nextElement();
        l = h.get(tag);
        ts[idx] = tag;
        fs[idx] = l;
        // This adds one per word, not the word's count, so the generic class weights a tag by how
        // many words can carry it.
        tagset.put(tag);
        idx++;
      }
      AmbiguityClass amb = new AmbiguityClass(ts, fs);
      data.insertWord(element, amb);
      lex.remove(element);
    }
    // insert the default category
    int s = tagset.size();
    String[] ts = new String[s];
    int[] fs = new int[s];
    ee = tagset.keys();
    int i = 0;
    while (ee.hasMoreElements()) {
      String t = (String)ee.nextElement();
      int f = tagset.get(t);
      ts[i] = t;
      fs[i] = f;
      i++;
    }
    // HashLexicon.lookup returns this entry for an unknown word that does not parse as a number
    // and is not a capitalized word without inner whitespace.
    data.insertWord("?generic?", new AmbiguityClass(ts, fs));
    System.err.println("Saving resource file");
    data.save(resFile);
    data.printMatrix(resFile + ".ctx", encoding);
  }

  /**
   * At level 1 a tag is kept whole when it is found as a substring of this string.
   */
  public static String PUNCS = "...?;!\"'-_";
}
