/*
 * Checked exception with a message; Tagger throws it when lexicon loading fails.
 */
package gate.creole.vnPOSTagger;

public class TaggerException extends Exception {

  public TaggerException( String msg )
  {
    super( msg );
  }

}
