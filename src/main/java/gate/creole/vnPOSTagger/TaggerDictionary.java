/*
 * Lexicon lookups: each word's tag frequencies, plus trigram tag-context scores.
 */
package gate.creole.vnPOSTagger;

interface TaggerDictionary {

    public abstract AmbiguityClass lookup(String theWord);


    public abstract double getContext(String prevTag, String curTag,
                                      String nextTag);
}
