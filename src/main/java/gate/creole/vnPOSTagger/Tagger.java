/*
 * Tags a stream of words through a three-word window. Each tag call pushes a new Word into the
 * last slot, rescores the window with trigram context scores from the dictionary, and returns the
 * word that has just left the front slot. SGML strings given to sgmlAdd move through the window
 * beside the newest word and are appended to the caller's buffer when that word is returned. After
 * any word lookup fails, the tagger stays disabled.
 */
package gate.creole.vnPOSTagger;

import java.io.IOException;
import java.util.Vector;

public class Tagger {

    /**
     * Window size; process reads slots 0, 1 and TAGBUFFER - 1 directly, so its scoring relies on
     * this being three.
     */
    static final int TAGBUFFER = 3;
    private TaggerDictionary dictionary = null;
    private Word[] tagBuffer = null;
    /**
     * Pending SGML strings for each window slot, shifted in step with tagBuffer.
     */
    private Vector[] sgmlBuffer = null;
    private boolean ok = true;


    public Tagger(String lexicon)
            throws TaggerException {
        this(lexicon, false);
    }


    private Tagger(String lexicon, boolean unused)
            throws TaggerException {

        tagBuffer = new Word[TAGBUFFER];

        sgmlBuffer = new Vector[TAGBUFFER];
        try {
            // The lexicon path is loaded as a HashLexicon; read failures and class-loading
            // failures both become TaggerException.
            dictionary = new HashLexicon(lexicon);
        } catch (IOException e1) {
            throw new TaggerException("loi tai day 1 Tagger: " + e1);
        } catch (ClassNotFoundException e2) {
            throw new TaggerException(" loi tai day 2 Tagger: " + e2);
        }


        for (int i = 0; i < TAGBUFFER; i++) {
            tagBuffer[i] = null;
            sgmlBuffer[i] = new Vector();
        }
    }


    public boolean isOK() {
        return ok;
    }


    public void sgmlAdd(String sgmlTag) {
        sgmlBuffer[TAGBUFFER - 1].addElement(sgmlTag);
    }


    /**
     * Returns the word pushed three calls earlier, so the first three calls return null: after
     * tag(a), tag(b), tag(c), the call tag(d) returns a. Passing sgmlTags as null discards that
     * word's queued SGML.
     */
    public Word tag(String wordWithSpaces, StringBuffer sgmlTags) {
        if (!ok) {
            return null;
        }

        Word result = tagBuffer[0];
        Vector localSgml = sgmlBuffer[0];
        if (sgmlTags != null) {
            for (int i = 0; i < localSgml.size(); i++) {
                sgmlTags.append((String) localSgml.elementAt(i));
            }
        }

        for (int j = 1; j < tagBuffer.length; j++) {
            tagBuffer[j - 1] = tagBuffer[j];
            sgmlBuffer[j - 1] = sgmlBuffer[j];
        }

        // A fresh vector for the incoming word, since the previous one has moved to slot 1.
        sgmlBuffer[TAGBUFFER - 1] = new Vector();
        Word tmp;
        try {
            tmp = new Word(wordWithSpaces, dictionary);
        } catch (IOException e) {
            System.err.println(e);
            // Once ok is false, every later call returns null without touching the window.
            ok = false;
            return null;
        }
        tagBuffer[tagBuffer.length - 1] = tmp;
        process();
        return result;
    }


    /**
     * Slot 0 is the oldest word, slot 1 the middle one and slot 2 the newest, and a missing
     * neighbour uses the placeholder tag. Because setCProb adds rather than replaces, an ambiguous
     * word collects a context score at each of the three positions it passes through.
     */
    private void process() {
        int t = tagBuffer.length - 1;
        if (tagBuffer[t] == null) {
            return;
        }
        String prevTag;
        if (tagBuffer[0] == null) {
            prevTag = "???";
        } else {
            prevTag = tagBuffer[0].getTag();
        }
        String curTag;
        if (tagBuffer[1] == null) {
            curTag = "???";
        } else {
            curTag = tagBuffer[1].getTag();
        }
        if (tagBuffer[TAGBUFFER - 1].numOfTags() > 1) {
            for (int k = 0; k < tagBuffer[TAGBUFFER - 1].numOfTags(); k++) {
                String t3 = tagBuffer[TAGBUFFER - 1].getTag(k);
                double p = dictionary.getContext(prevTag,
                        curTag, t3);
                tagBuffer[TAGBUFFER - 1].setCProb(k, p);
            }
        }
        String tagX = tagBuffer[TAGBUFFER - 1].getTag();
        if ((tagBuffer[1] != null) && (tagBuffer[1].numOfTags() > 1)) {
            for (int k = 0; k < tagBuffer[1].numOfTags(); k++) {
                // curTag keeps the middle word's best tag for slot 0 below
                String t2 = tagBuffer[1].getTag(k);
                // tagX is the newest word's best tag, chosen by the loop above.
                double p = dictionary.getContext(prevTag, t2, tagX);
                tagBuffer[1].setCProb(k, p);
            }
        }

        if ((tagBuffer[0] != null) && (tagBuffer[0].numOfTags() > 1)) {
            for (int k = 0; k < tagBuffer[0].numOfTags(); k++) {
                String t1 = tagBuffer[0].getTag(k);
                double p = dictionary.getContext(t1, curTag, tagX);
                tagBuffer[0].setCProb(k, p);
            }
            // Slot 0 is scored no further before tag returns it, so its ranking is settled here.
            tagBuffer[0].sortTags();
        }
    }
}
