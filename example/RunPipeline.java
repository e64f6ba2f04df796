import gate.Annotation;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Gate;
import gate.ProcessingResource;
import gate.creole.Plugin;
import gate.creole.SerialAnalyserController;
import gate.creole.vnPOSTagger.vnPOSTagger;
import gate.util.OffsetComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Does GATE's part for the plug-in: registers it, loads a document, runs vnPOSTagger, OutFile and
 * OutFilePOS over it and prints the vnWord annotations.
 * Usage: RunPipeline <pluginDir> <document> <lexicon> <outputFile>
 */
public class RunPipeline {

    public static void main(String[] args) throws Exception {
        Gate.init();
        Gate.getCreoleRegister().registerPlugin(new Plugin.Directory(new File(args[0]).toURI().toURL()));
        Document doc = Factory.newDocument(new File(args[1]).toURI().toURL(), "UTF-8");
        Corpus corpus = Factory.newCorpus("corpus");
        corpus.add(doc);

        FeatureMap params = Factory.newFeatureMap();
        params.put(vnPOSTagger.HASH_URL_PARAMETER_NAME, new File(args[2]).toURI().toURL());
        params.put(vnPOSTagger.OUT_URL_PARAMETER_NAME, new File(args[3]).toURI().toURL());
        SerialAnalyserController app = (SerialAnalyserController)
            Factory.createResource("gate.creole.SerialAnalyserController");
        app.add((ProcessingResource) Factory.createResource("gate.creole.vnPOSTagger.vnPOSTagger", params));
        app.add((ProcessingResource) Factory.createResource("gate.creole.vnPOSTagger.OutFile"));
        app.add((ProcessingResource) Factory.createResource("gate.creole.vnPOSTagger.OutFilePOS"));
        app.setCorpus(corpus);
        app.execute();

        List<Annotation> words = new ArrayList<>(doc.getAnnotations().get("vnWord"));
        words.sort(new OffsetComparator());
        for (Annotation a : words) {
            System.out.println(a.getStartNode().getOffset() + "-" + a.getEndNode().getOffset() + "\t" + a.getFeatures());
        }
    }
}
