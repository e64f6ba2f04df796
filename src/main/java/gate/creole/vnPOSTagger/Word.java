/*
 * Holds one token and its candidate part-of-speech tags from the dictionary's ambiguity class. For
 * an ambiguous token, four parallel arrays keep each tag, its log word probability, its
 * accumulated context score and their running total. Tagger feeds context scores in through
 * setCProb, which keeps theTag and theProb on the best total so far. sortTags reorders the arrays
 * by total, and the output methods format either the best tag or up to six ranked tags.
 */
package gate.creole.vnPOSTagger;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Word implements Serializable {

    private String theWord = null;
    private String theTag = null;
    private double theProb = 0.0;


    /**
     * Allocated only when the ambiguity class does not have exactly one tag; a single-tag word
     * keeps just theTag.
     */
    private String[] tag = null;
    private double[] wProb = null;
    private double[] cProb = null;
    private double[] tProb = null;
    private int tagNum = 0;

    /**
     * Stays -1 until setID is called.
     */
    private int id = -1;

    /**
     * Null for a word with exactly one tag.
     */
    public String[] getTags() {
        // get a tag array
        return tag;
    }

    public double[] getProbs() {
        // get the tag probabilities
        return tProb;
    }

    /**
     * A null token yields a placeholder with tag "???". A token the dictionary cannot resolve
     * throws IOException, which Tagger turns into its disabled state.
     */
    Word(String w, TaggerDictionary dict)
            throws IOException {
        theWord = w;
        if (theWord == null) {
            theWord = "???";
            tagNum = 1;
            theTag = "???";
            theProb = 0.0;
            return;
        }

        AmbiguityClass ambClass = dict.lookup(theWord);
        if (ambClass == null) {
            throw new IOException("Cannot look up word data");
        }
        tagNum = ambClass.getSize();
        if (tagNum == 1) {
            theTag = ambClass.getTag(0);
            theProb = 0.0;
        } else {
            tag = new String[tagNum];
            wProb = new double[tagNum];
            cProb = new double[tagNum];
            tProb = new double[tagNum];
            double sum = ambClass.getSum();
            for (int i = 0; i < tagNum; i++) {
                tag[i] = ambClass.getTag(i);
                // Log of relative frequency: frequencies 3 and 1 (sum 4) give about -0.288 and
                // -1.386.
                wProb[i] = Math.log(ambClass.getFreq(i) / sum);
                cProb[i] = 0.0;
            }
        }

    }


    public String getString() {
        return theWord;
    }


    /**
     * An ambiguous word not yet scored has no tag, so it gets "X" and keeps it.
     */
    public String getTag() {
        if (theTag == null) {
            theTag = "X";
        }
        return theTag;
    }


    public double getProb() {
        return theProb;
    }


    public int numOfTags() {
        return tagNum;
    }


    /**
     * Returns null for an index at or past the count; for a single-tag word, index 0 gives theTag.
     */
    public String getTag(int which) {
        if (which >= tagNum) {
            return null;
        }
        if (tagNum == 1) {
            return theTag;
        } else {
            return tag[which];
        }
    }


    /**
     * Adds p to the context score, then adds the whole context score plus the word probability to
     * the total, so earlier context keeps counting. With wProb -0.693, p = -1 gives tProb -1.693;
     * a later p = -2 makes cProb -3 and tProb -5.386. Out-of-range indexes and single-tag words
     * are ignored.
     */
    void setCProb(int which, double p) {
        if ((tagNum > 1) &&
                (which >= 0) &&
                (which < cProb.length)) {
            cProb[which] += p;
            tProb[which] += cProb[which] + wProb[which];
            // The null check makes the first scored tag the best one even when its total is below
            // the starting theProb of 0.0.
            if ((tProb[which] > theProb) || (theTag == null)) {
                theProb = tProb[which];
                theTag = tag[which];
            }
        }
    }

    void setID(int idx) {
        id = idx;
    }

    public int getID() {
        return id;
    }

    /**
     * Moves all four parallel entries together, so each tag keeps its own scores.
     */
    private void swap(int i, int j) {
        String tmp = tag[i];
        tag[i] = tag[j];
        tag[j] = tmp;

        double p;
        p = wProb[i];
        wProb[i] = wProb[j];
        wProb[j] = p;

        p = cProb[i];
        cProb[i] = cProb[j];
        cProb[j] = p;

        p = tProb[i];
        tProb[i] = tProb[j];
        tProb[j] = p;
    }


    /**
     * Bidirectional bubble sort, highest tProb first. Looping ends after a pass with no swaps.
     */
    void sortTags() {
        // Single-tag words have no arrays to sort.
        if (tagNum <= 1) {
            return;
        }

        boolean swapped = true;
        do {
            swapped = false;
            for (int i = 1; i < tag.length; i++) {
                if (tProb[i - 1] < tProb[i]) {
                    swap(i, i - 1);
                    swapped = true;
                }
            }
            for (int i = tag.length - 1; i > 0; i--) {
                if (tProb[i - 1] < tProb[i]) {
                    swap(i, i - 1);
                    swapped = true;
                }
            }
        } while (swapped);
        // The highest total becomes the best tag.
        theTag = tag[0];
    }


    public String toString() {
        return "<w pos=\"" +
                theTag +
                "\">" +
                theWord +
                "</w> ";
    }


    public String outTag() {
        sortTags();
        if (theTag == null) {
            theTag = "X";
        }
        return theTag;
    }


    public String outAllTag() {
        sortTags();
        if (theTag == null) {
            theTag = "X";
        }
        if (tagNum == 1) {
            return theTag;
        }

        StringBuffer result = new StringBuffer("");
        // Joins at most six ranked tags with ", "; the substring then drops the last separator.
        for (int i = 0; i < tag.length && i < 6; i++) {
            result.append(tag[i] + ", ");

        }
        return result.substring(0, result.length() - 2).trim();
    }

    /**
     * Same ranking as outAllTag, returned as a list; an unscored word yields just "X".
     */
    public List outallTags() {
        sortTags();
        List tag_s = new ArrayList();
        if (theTag == null) {
            theTag = "X";
            tag_s.add(theTag);
            return tag_s;
        }
        if (tagNum == 1) {
            tag_s.add(theTag);
            return tag_s;
        }
        for (int i = 0; i < tag.length && i < 6; i++) {
            tag_s.add(tag[i]);
        }
        return tag_s;
    }

    public String printSimple() {
        // Fills an unset tag from the first entry without sorting first, unlike printTag.
        while (theTag == null) {
            if (tagNum == 1) {
                theTag = "???";
                theProb = 0.0;
            } else {
                theTag = tag[0];
                theProb = tProb[0];
            }
        }
        if (tagNum == 1) {
            return (theWord + " [" + theTag + ":0]");
        }
        StringBuffer result = new StringBuffer(theWord);
        // Totals are scaled by 1000 and truncated, so a total of -0.288 prints as -288.
        for (int i = 0; i < tag.length && i < 6; i++) {
            result.append(" [" +
                    tag[i] +
                    ":" +
                    (int) (tProb[i] * 1000) +
                    "] ");
        }
        return result.toString();
    }


    /**
     * Like outAllTag, but prefixed by the word and a tab.
     */
    public String printTag() {
        sortTags();
        while (theTag == null) {
            if (tagNum == 1) {
                theTag = "???";
                theProb = 0.0;
            } else {
                theTag = tag[0];
                theProb = tProb[0];
            }
        }
        if (tagNum == 1) {
            return (theWord + "\t" + theTag);
        }
        StringBuffer result =
                new StringBuffer(theWord + "\t");
        for (int i = 0; i < tag.length && i < 6; i++) {
            result.append(tag[i] + ", ");
        }
        return result.substring(0, result.length() - 2).trim();
    }

}
