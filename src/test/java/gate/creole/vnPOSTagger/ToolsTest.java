package gate.creole.vnPOSTagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The command-line tools (LexiconCreator, Evaluation, HashInc) and the Tagger they feed. */
public class ToolsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static String sample(String name) {
        return new File(System.getProperty("basedir", "."), "sample/" + name).getPath();
    }

    /** Builds the lexicon from the sample data as the README does and returns its path. */
    static String buildLexicon(File dir, String level) throws Exception {
        String res = new File(dir, "Hash").getPath();
        LexiconCreator.main(new String[] {level, res, sample("dict.txt"), sample("train.txt")});
        return res;
    }

    private static Map<String, Integer> counts(AmbiguityClass amb) {
        Map<String, Integer> m = new HashMap<>();
        for (int i = 0; i < amb.getSize(); i++) {
            m.put(amb.getTag(i), amb.getFreq(i));
        }
        return m;
    }

    private static List<String> lines(String file) throws Exception {
        return Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void lexiconCreatorWritesLexiconAndContextCounts() throws Exception {
        String res = buildLexicon(tmp.getRoot(), "-2");
        HashLexicon lex = new HashLexicon(res);
        // học is V twice in the training data, and V and N in the dictionary
        Map<String, Integer> hoc = counts(lex.lookup("học"));
        assertEquals(Integer.valueOf(3), hoc.get("V"));
        assertEquals(Integer.valueOf(1), hoc.get("N"));
        assertEquals(2, hoc.size());
        // the first word of the file is read whole once the byte-order mark is skipped
        assertEquals("P", lex.lookup("Tôi").getTag(0));
        assertTrue(lines(res + ".ctx").contains("-M P V\t3"));
        assertTrue(lines(res + ".ctx").contains("-M ? ??? ???\t1"));
    }

    @Test
    public void levelOneKeepsFirstLettersButNotPunctuation() throws Exception {
        HashLexicon lex = new HashLexicon(buildLexicon(tmp.getRoot(), "-1"));
        assertEquals("N/1", lex.lookup("quyển").toString());
        assertEquals("N", lex.lookup("Lan").getTag(0));
        assertEquals("?/1", lex.lookup("?").toString());
        assertEquals("./2", lex.lookup(".").toString());
    }

    @Test
    public void lookupFallsBackForUnknownWords() throws Exception {
        HashLexicon lex = new HashLexicon(buildLexicon(tmp.getRoot(), "-2"));
        assertEquals("M/1", lex.lookup("1975").toString());
        assertEquals("Np/1", lex.lookup("Lan").toString());
        AmbiguityClass generic = lex.lookup("?generic?");
        // a capitalised word with a space inside is no name
        assertEquals(generic, lex.lookup("Đà Nẵng"));
        assertEquals(generic, lex.lookup("xe"));

        // without a ?isDigit? entry a number finds nothing, and the tagger stops on it
        HashLexicon bare = new HashLexicon();
        bare.insertWord("?generic?", new AmbiguityClass(new String[] {"N"}, new int[] {1}));
        assertNull(bare.lookup("3.5"));
        String path = new File(tmp.getRoot(), "bare").getPath();
        bare.save(path);
        Tagger tagger = new Tagger(path);
        assertNull(tagger.tag("3.5", new StringBuffer()));
        assertFalse(tagger.isOK());
    }

    @Test
    public void contextIsTrigramCountOverPairCount() throws Exception {
        HashLexicon lex = new HashLexicon(buildLexicon(tmp.getRoot(), "-2"));
        assertEquals(1.0 / 3, lex.getContext("P", "V", "N"), 1e-9);
        assertEquals(1.0, lex.getContext("P", "V", "A"), 1e-9);
    }

    @Test
    public void taggerHandsWordsBackThreeCallsLateWithTagsOrdered() throws Exception {
        Tagger tagger = new Tagger(buildLexicon(tmp.getRoot(), "-2"));
        StringBuffer sgml = new StringBuffer();
        assertNull(tagger.tag("Tôi", sgml));
        tagger.sgmlAdd("<s>");
        assertNull(tagger.tag("mới", sgml));
        assertNull(tagger.tag("đến", sgml));
        Word first = tagger.tag("Hà Nội", sgml);
        assertEquals("Tôi", first.getString());
        assertEquals("<s>", sgml.toString());

        Word amb = tagger.tag(null, sgml);
        assertEquals("mới", amb.getString());
        assertEquals(2, amb.numOfTags());
        assertTrue(amb.getProbs()[0] >= amb.getProbs()[1]);
        assertEquals(amb.getTags()[0], amb.getTag());
        assertEquals("đến", tagger.tag(null, sgml).getString());
        assertEquals("Hà Nội", tagger.tag(null, sgml).getString());
        assertEquals("<s>", sgml.toString());
    }

    @Test
    public void oldestWordIsScoredAgainstTheMiddleWordsBestTag() throws Exception {
        HashLexicon lex = new HashLexicon();
        lex.insertWord("a", new AmbiguityClass(new String[] {"A", "B"}, new int[] {1, 1}));
        // C is the middle word's best tag, D its last candidate
        lex.insertWord("c", new AmbiguityClass(new String[] {"C", "D"}, new int[] {9, 1}));
        lex.insertWord("z", new AmbiguityClass(new String[] {"Z"}, new int[] {1}));
        // B C Z and A D Z score 0.5, unseen trigrams 1.0
        for (String[] t : new String[][] {{"B", "C", "Z"}, {"B", "C", "Y"}, {"A", "D", "Z"}, {"A", "D", "Y"}}) {
            lex.insertMatrix(t[0], t[1], t[2]);
        }
        String path = new File(tmp.getRoot(), "abc").getPath();
        lex.save(path);
        Tagger tagger = new Tagger(path);
        for (String w : new String[] {"a", "c", "z"}) {
            tagger.tag(w, null);
        }
        assertEquals("A", tagger.tag(null, null).getTag());
    }

    @Test
    public void evaluationWritesOnlyDifferingLines() throws Exception {
        String res = new File(tmp.getRoot(), "res.txt").getPath();
        Evaluation.main(new String[] {"2", sample("gold.txt"), sample("tagged.txt"), res});
        assertEquals(Arrays.asList("Line:\tReal Tag\tFound Tag", "4:\tNc\tN", "6:\tA\tR"), lines(res));
        // level 1 compares first letters, so Nc and N agree
        Evaluation.main(new String[] {"1", sample("gold.txt"), sample("tagged.txt"), res});
        assertEquals(Arrays.asList("Line:\tReal Tag\tFound Tag", "6:\tA\tR"), lines(res));
    }

    @Test
    public void hashIncCountsLinesFromStandardInput() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("N\nV\nN\n".getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(buf, true, "UTF-8"));
            HashInc.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        List<String> got = Arrays.asList(buf.toString("UTF-8").trim().split("\\R"));
        Collections.sort(got);
        assertEquals(Arrays.asList("N 2", "V 1"), got);
    }
}
