/*
 * Compares reference tags with tagger output line by line and writes a report of each mismatch
 * with its line number. The reference file gives word<TAB>tag on each line. The test file is read
 * in lockstep, one line per reference line, and its tag is cut out of the pos attribute.
 */
package gate.creole.vnPOSTagger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

public class Evaluation {

  /**
   * @param file
   * @param testFile
   * @param res
   * @throws IOException
   */
  public static void eval(int level, String file, String testFile, String res, String encoding) throws IOException {

    BufferedReader in = vnPOSTagger.openIN(file, encoding);
    BufferedReader t = vnPOSTagger.openIN(testFile, encoding);
    PrintWriter out = vnPOSTagger.openOUT(res, "");
    String line = null;
    String realTag = null;
    String foundTag = null;
    int ix = 0;
    int j = 0;
    int lineNo = 0;

    out.println("Line:\tReal Tag\tFound Tag");

    try {
    while ( (line = in.readLine()) != null) {
      lineNo++;
      ix = line.indexOf("\t");
      // substring(ix) still begins with the tab, and trim removes it.
      realTag = line.substring(ix).trim();
      // At level 1 a tag is cut to its first character, as in training, unless the tag occurs in
      // PUNCS.
      if (level == 1 && LexiconCreator.PUNCS.indexOf(realTag) == -1)
        realTag = realTag.substring(0, 1);
      line = t.readLine();
      ix = line.indexOf("pos=");
      j = line.indexOf(">");
      // ix+5 skips the five characters pos=" and j-1 drops the quote before >, so a line
      // containing pos="Np"> yields Np.
      foundTag = line.substring(ix+5, j-1);
      if (realTag.compareTo(foundTag) != 0)
        out.println(lineNo + ":\t" + realTag + "\t" + foundTag);
    }
    }
    finally {
    in.close();
    t.close();
    out.close();
    }
  }

  private static void usage() {
    System.out.println("Usage:");
    System.out.println(
        "Evaluation <level> <realtag> <testtag> <res> [<encoding>]");
  }

  public static void main(String[] args) throws IOException {

    String file = null;
    String testFile = null;
    String res = null;
    String encoding = null;    int level;

    if (args.length != 4 && args.length != 5) {
      usage();
      System.exit(0);
    }

    // Only "1" selects level 1; any other first argument means level 2.
    if (args[0].equals("1")) {
      level = 1;
    }
    else {
      level = 2;
   }


    file = args[1];
    testFile = args[2];
    res = args[3];
    if (args.length == 5)
      encoding = args[4];
    else
      encoding = "UTF8";

      eval(level, file, testFile, res, encoding);

  }

}
