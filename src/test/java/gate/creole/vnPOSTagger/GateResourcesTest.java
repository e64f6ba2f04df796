package gate.creole.vnPOSTagger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gate.Annotation;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Gate;
import gate.LanguageAnalyser;
import gate.creole.ExecutionException;
import gate.creole.Plugin;
import gate.util.OffsetComparator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The three processing resources, registered and created through GATE as the example does. */
public class GateResourcesTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static String lexicon;
    private static Document doc;

    @BeforeClass
    public static void setUp() throws Exception {
        if (!Gate.isInitialised()) {
            Gate.init();
        }
        File classes = new File(System.getProperty("basedir", "."), "target/classes");
        Gate.getCreoleRegister().registerPlugin(new Plugin.Directory(classes.toURI().toURL()));
        // OutFile and OutFilePOS write under the working directory, target/ for the tests
        new File("plugins/ANNIE/resources/vnres").mkdirs();
        lexicon = ToolsTest.buildLexicon(tmp.getRoot(), "-2");
        doc = Factory.newDocument(new File(ToolsTest.sample("doc.xml")).toURI().toURL(), "UTF-8");
    }

    @AfterClass
    public static void tearDown() {
        Factory.deleteResource(doc);
    }

    private static void run(String type, FeatureMap params) throws Exception {
        LanguageAnalyser pr = (LanguageAnalyser) Factory.createResource(type, params);
        try {
            pr.setDocument(doc);
            pr.execute();
        } finally {
            Factory.deleteResource(pr);
        }
    }

    private static FeatureMap taggerParams(File hash, File out) throws Exception {
        FeatureMap params = Factory.newFeatureMap();
        params.put(vnPOSTagger.HASH_URL_PARAMETER_NAME, hash.toURI().toURL());
        params.put(vnPOSTagger.OUT_URL_PARAMETER_NAME, out.toURI().toURL());
        return params;
    }

    private static List<String> read(String path) throws Exception {
        return Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
    }

    private static List<String> wordsWithPOS() {
        List<Annotation> words = new ArrayList<>(doc.getAnnotations().get("vnWord"));
        words.sort(new OffsetComparator());
        List<String> got = new ArrayList<>();
        for (Annotation a : words) {
            got.add(a.getFeatures().get("string") + "/" + a.getFeatures().get("POS"));
        }
        return got;
    }

    @Test
    public void taggerSetsPOSAndWritesItsOutput() throws Exception {
        File out = tmp.newFile("OutDoc.txt");
        // a vnWord without a string is passed over and must not shift the tags of later words
        Integer bare = doc.getAnnotations().add(3L, 4L, "vnWord", Factory.newFeatureMap());
        run("gate.creole.vnPOSTagger.vnPOSTagger", taggerParams(new File(lexicon), out));
        doc.getAnnotations().remove(doc.getAnnotations().get(bare));
        List<String> got = wordsWithPOS();
        assertEquals("Tôi/P", got.get(0));
        // mới is ambiguous: one vnWord a candidate tag
        assertEquals(Arrays.asList("mới/R", "mới/A"), got.subList(1, 3));
        // Hà Nội is not in the lexicon, but its orth Np is listed, so POS comes from orth alone
        assertEquals(1, got.stream().filter(w -> w.startsWith("Hà Nội/")).count());
        assertTrue(got.contains("Hà Nội/Np"));
        // Lan is an unknown capitalised word and 2010 a number
        assertTrue(got.containsAll(Arrays.asList("Lan/Np", "2010/M")));
        List<String> written = read(out.getPath());
        assertEquals(12, written.size());
        assertEquals("mới\tR, A", written.get(1));
    }

    @Test(expected = ExecutionException.class)
    public void missingLexiconEndsInExecutionException() throws Exception {
        File missing = new File(tmp.getRoot(), "nothing-here");
        run("gate.creole.vnPOSTagger.vnPOSTagger", taggerParams(missing, tmp.newFile("Out2.txt")));
    }

    @Test
    public void outFileWritesWordsWithHyphens() throws Exception {
        run("gate.creole.vnPOSTagger.OutFile", Factory.newFeatureMap());
        List<String> lines = read("plugins/ANNIE/resources/vnres/Out.txt");
        assertEquals("Tôi", lines.get(0));
        assertTrue(lines.contains("Hà-Nội"));
        assertEquals(".", lines.get(lines.size() - 1));
    }

    @Test
    public void outFilePOSWritesStringAndCategory() throws Exception {
        run("gate.creole.vnPOSTagger.OutFilePOS", Factory.newFeatureMap());
        assertEquals(Arrays.asList("Tôi/PRP", "mới/RB", "đến/VB", "2010/CD", "./."),
            read("plugins/ANNIE/resources/vnres/OutPOS.txt"));
    }
}
