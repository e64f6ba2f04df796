/*
 * Runs a dictionary-based part-of-speech tagger over the vnWord annotations of a GATE document,
 * writes each tagged word to an output file and writes the tags back onto the annotations. execute
 * reads the two URL parameters, opens the output through openOUT and builds a Tagger from the
 * lexicon file. It then tags the tokens in offset order and collects one outPOS entry for each
 * word the tagger returns. A loop of TAGBUFFER calls with a null word gathers any further words
 * before the writer is closed. A final pass walks the same sorted tokens again and pairs the n-th
 * token that has a string feature with outPOS entry n; in the default 't' mode each such token is
 * replaced by one new annotation for each candidate tag it keeps.
 */
package gate.creole.vnPOSTagger;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Factory;
import gate.FeatureMap;
import gate.creole.AbstractLanguageAnalyser;
import gate.creole.ExecutionException;
import gate.util.Files;
import gate.util.OffsetComparator;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Processing resource whose whole run happens in execute, which turns both URL properties into
 * file paths at its start.
 */
public class vnPOSTagger extends AbstractLanguageAnalyser
{  
    /**
     * Annotation type and feature names that execute reads and writes; the two parameter names are
     * the same strings as the hashURL and outDocURL properties.
     */
    public static final String
        vnTOKEN_ANNOTATION_TYPE = "vnWord",
        vnTOKEN_STRING_FEATURE_NAME = "string",
        vnTOKEN_CATEGORY_FEATURE_NAME = "category",
        vnTOKEN_KIND_FEATURE_NAME = "kind",
        vnTOKEN_LENGTH_FEATURE_NAME = "length",
        vnTOKEN_ORTH_FEATURE_NAME = "orth",
        HASH_URL_PARAMETER_NAME = "hashURL",
        OUT_URL_PARAMETER_NAME = "outDocURL";
    
    /**
     * Set to the document's default annotation set at the start of each pass of execute.
     */
    protected AnnotationSet nameAllAnnots = null;

    /** The lexicon written by LexiconCreator, and the file the tagged words go to. */
    private URL hashURL, outDocURL;

    public URL getHashURL() { return hashURL; }

    public void setHashURL(URL hashURL) { this.hashURL = hashURL; }

    public URL getOutDocURL() { return outDocURL; }

    public void setOutDocURL(URL outDocURL) { this.outDocURL = outDocURL; }
    
    /**
     * Opens the dictionary for reading
     * @param fileName the dictionary file
     * @return a BufferedReader or null on error
     */
    public static BufferedReader openIN(String fileName,String encoding)
    {
        BufferedReader in=null;
        File file = new File(fileName);
        // A missing file ends the whole process with status -1 instead of returning null.
        if (!file.exists()) {
            System.out.println(fileName+" does not exist!");
            System.exit(-1);
        }
        try {
            // Only the exact string "UTF8" selects UTF-8; any other value reads with the platform
            // default charset through FileReader.
            if(encoding.equals("UTF8"))
             {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
             // In UTF8 mode the first character is read and discarded before the reader is
             // returned, so the caller starts at the second character.
             in.read();
             }          
            else{
                in = new BufferedReader(new FileReader(fileName));            
            }
        } catch (IOException e) {
            // A failure is only printed: in comes back null if the reader could not be built, or
            // as the open reader if only that first read failed.
            e.printStackTrace();
        }
        return in;
    }
    /**
     * Opens a file for writing
     * @param fileName the output file
     * @return a PrintWriter; an error in opening is printed and thrown
     */
    public static PrintWriter openOUT(String fileName, String encoding) throws IOException
    {
        PrintWriter out = null;
        // bao loi khi mo ma mo ko dc file
        try {
            // As in openIN, only "UTF8" gives UTF-8 output; anything else writes in the platform
            // default charset.
            if (encoding.equals("UTF8"))
            {
                out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
            }
            else {
                out = new PrintWriter(new BufferedWriter(new FileWriter(fileName)));
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The stack trace is printed here and the same exception is rethrown, so the caller
            // sees it as well.
            throw e;
        }

        return out;
    }
    /**
     * Prints usage instructions messages to screen
     */
    private static void usage() {
        System.out.println("Usage:");
        System.out.println("vnPOSTagger is not running !!");
    }

    /**
     * Takes no arguments; the lexicon and output URLs are supplied afterwards through the setters.
     */
    public vnPOSTagger() {
    }
    /** Chay chuong trinh
     * 
     * @throws gate.creole.ExecutionException 
     */
    @Override
    public void execute()
    throws ExecutionException {
    try{
        // Both URLs are turned into file-system paths, one for the Tagger lexicon and one for
        // openOUT.
        String HashName=Files.fileFromURL(hashURL).getPath();
        String OutfileName=Files.fileFromURL(outDocURL).getPath();
        String encoding = "UTF8";
        // mode chooses both the printed form of each tagged word and the kind of outPOS entry kept
        // for it, and the second pass branches on the same value, so the two must agree.
        char   mode = 't'; // default là t
        // Gets one entry for each word the tagger returns, in return order; the second pass reads
        // it by index.
        List outPOS = new ArrayList();                
        // If openOUT throws, the outer catch reports it as an ExecutionException.
        PrintWriter out = openOUT(OutfileName, encoding);
        Tagger tagger = new Tagger(HashName);    //sử dụng từ điển HashName      
        nameAllAnnots = document.getAnnotations();
        Annotation Annot = null;
        // kiem tra xem cac tag duoc nap chua
        if (null == tagger || !tagger.isOK()) {
            System.err.println("Cannot initialise tagger");
            // When isOK reports false, the whole process exits with status 1 instead of throwing.
            System.exit(1);
        }
        try {
            // The same buffer is passed to every tag call in the first loop.
            StringBuffer aBuffer = new StringBuffer();
            if (!nameAllAnnots.isEmpty() || nameAllAnnots != null) {
            List tokenAllAnnots = new ArrayList(nameAllAnnots.get(vnTOKEN_ANNOTATION_TYPE));
            // Sorting by offset puts outPOS in text order. The second pass sorts the same way and
            // counts the tokens with a string feature to find each one's entry.
            Collections.sort(tokenAllAnnots, new OffsetComparator()) ;          
            String st;
            // chuyen tu annotation sang string cho tu vao tram de gan
            // Tagging stops as soon as the tagger stops reporting OK.
            for (int i=0; tagger.isOK() && i < tokenAllAnnots.size();i++) {
                Annot   =  (Annotation) tokenAllAnnots.get(i);
                // Tokens without a string feature are passed over with no tag call.
                st = (String) Annot.getFeatures().get(vnTOKEN_STRING_FEATURE_NAME);
                if (st != null) {
                    // Only non-null results are printed and stored, so after this loop outPOS can
                    // hold fewer entries than there were tokens tagged.
                    Word taggedWord = tagger.tag(st.trim(), aBuffer);
                    if (taggedWord != null) {
                       // ghi ra file
                        switch (mode) {
                            case 'p': out.println(taggedWord.printSimple());//in out ket qua thuan
                            outPOS.add(taggedWord.outTag());
                                break;
                            // In 't' mode the stored entry is the outallTags result, which the
                            // second pass casts to a List of candidates.
                            case 't': out.println(taggedWord.printTag());
                            outPOS.add(taggedWord.outallTags());
                                break;
                            case 'x': out.println(taggedWord.toString());
                            outPOS.add(taggedWord.outTag());
                                break;
                        }
                    }
                }
            }
        }
        } catch (Exception ex) {
            // The writer is closed before the failure is rethrown, so what was printed so far is
            // flushed to the file.
            out.close();
            throw new ExecutionException(ex);
        }
       //khu nhop phan no token nhung k phai token
        // xu ly ngay
        StringBuffer sgmlTags = new StringBuffer();
        // After the tokens run out, tag is called TAGBUFFER more times with a null word and a
        // fresh buffer; any words it returns are printed and added to outPOS in the same way, so
        // outPOS stays in the same order as the printed lines.
        for (int i = 0; i < Tagger.TAGBUFFER; i++) {
            if (sgmlTags.toString() != null) {
                Word taggedWord = tagger.tag(null, sgmlTags);//tham so 1 :null
                if (taggedWord != null) { 
                    // ghi ra file
                    switch (mode) {
                        case 'p': out.println(taggedWord.printSimple());
                         outPOS.add(taggedWord.outTag());
                            break;
                        case 't': out.println(taggedWord.printTag());
                            outPOS.add(taggedWord.outallTags());
                            break;
                        case 'x': out.println(taggedWord.toString());
                        outPOS.add(taggedWord.outTag());
                            break;
                    }
                }
            }
            // Whatever the call left in sgmlTags is printed as a line of its own after each call.
            if (sgmlTags.length() > 0) {
                out.println(sgmlTags.toString());
            }
        }
        out.close();
        nameAllAnnots = document.getAnnotations();
        if (!nameAllAnnots.isEmpty() || nameAllAnnots != null) {
        // tokenAllAnnots is a copy taken before any change, so the removals and additions below do
        // not alter the list being walked, and annotations added in this pass are never visited.
        List tokenAllAnnots = new ArrayList(nameAllAnnots.get(vnTOKEN_ANNOTATION_TYPE));
        Collections.sort(tokenAllAnnots, new OffsetComparator()) ;
        Annotation aa;
        int n = 0; // outPOS entry of the next token with a string feature
        switch (mode) {

            case 'p': // print là day
                for (int i = 0; i < tokenAllAnnots.size(); i++) {
                    aa = (Annotation) tokenAllAnnots.get(i);                    
                    // Tokens without a string feature got no tag call in the first pass, so they
                    // are skipped here without advancing n.
                    if (aa.getFeatures().get(vnTOKEN_STRING_FEATURE_NAME) != null) {
                        // The annotation is removed and re-added with POS set to the string form
                        // of outPOS entry n.
                        nameAllAnnots.remove(tokenAllAnnots.get(i));
                        aa.getFeatures().put("POS", outPOS.get(n++).toString());
                        nameAllAnnots.add(aa);
                    }
                }
                break;
            case 't':
                for (int i = 0; i < tokenAllAnnots.size(); i++) {
                    aa = (Annotation) tokenAllAnnots.get(i);
                    if (aa.getFeatures().get(vnTOKEN_STRING_FEATURE_NAME) != null) {
                        // A token whose orth is one of these fixed codes takes its orth as POS;
                        // every other token takes its tags from outPOS.
                        if (!"Date".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Np".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Nt".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Nl".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Nn".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Nu".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vla".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vt".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Vit".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vim".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vo".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vs".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Vb".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vv".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Va".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vc".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Cc".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Aa".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"An".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Jt".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Jd".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Jr".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Ja".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Ji".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Pp".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))) {
                            // In 't' mode outPOS entry n must be a List of candidate tags. Any
                            // other type fails the cast and surfaces as an ExecutionException.
                            List candidates = (List) outPOS.get(n);
                            int k=0;
                            // at most the first three candidate tags
                            while(k<candidates.size() && k<3){
                                // Only the trimmed text is tested for the Np prefix; the POS
                                // stored below is the untrimmed string.
                                String text = candidates.get(k).toString().trim();                                                          
                                if(text.startsWith("Np")){ 
                                    // An Np candidate is kept only when it is the sole candidate:
                                    // candidates [Np] give one annotation with POS Np, while [Np,
                                    // N] drop Np and give just one with POS N.
                                    if((candidates.size())==1){
                                        // The replacement copies only string, kind and length and
                                        // spans the same nodes, so orth, category and any other
                                        // features are not carried over.
                                        FeatureMap newFeatures=Factory.newFeatureMap();
                                        newFeatures.put("string", aa.getFeatures().get("string"));
                                        newFeatures.put("kind", aa.getFeatures().get("kind"));
                                        newFeatures.put("length", aa.getFeatures().get("length"));
                                        newFeatures.put("POS", candidates.get(k).toString());
                                        nameAllAnnots.add(aa.getStartNode(),aa.getEndNode(),vnTOKEN_ANNOTATION_TYPE, newFeatures);
                                    }
                                }
                                else {
                                            // Each non-Np candidate among the first three becomes
                                            // its own annotation: candidates [N, V, A, E] give
                                            // three vnWord annotations over the same span, with
                                            // POS N, V and A.
                                            FeatureMap newFeatures=Factory.newFeatureMap();
                                            newFeatures.put("string", aa.getFeatures().get("string"));
                                            newFeatures.put("kind", aa.getFeatures().get("kind"));
                                            newFeatures.put("length", aa.getFeatures().get("length"));
                                            newFeatures.put("POS", candidates.get(k).toString());
                                            nameAllAnnots.add(aa.getStartNode(),aa.getEndNode(),vnTOKEN_ANNOTATION_TYPE, newFeatures);
                                }
                                ++k;
                            }                        
                        }
                        else {
                            FeatureMap newFeatures=Factory.newFeatureMap();                            
                            newFeatures.put("string", aa.getFeatures().get("string"));
                            newFeatures.put("kind", aa.getFeatures().get("kind"));
                            newFeatures.put("length", aa.getFeatures().get("length"));
                            // The single replacement's POS is the token's orth value.
                            newFeatures.put("POS",  aa.getFeatures().get("orth"));
                            nameAllAnnots.add(aa.getStartNode(),aa.getEndNode(),vnTOKEN_ANNOTATION_TYPE, newFeatures);
                        }
                        // The original is removed after its replacements are added. With an empty
                        // candidate list no replacement is made, so the token is only removed. n
                        // moves by one per token, however many candidates it had.
                        nameAllAnnots.remove(tokenAllAnnots.get(i));
                        n++;
                    }
                }                
                break;
                case 'x':
                for (int i = 0; i < tokenAllAnnots.size(); i++) {
                    aa = (Annotation) tokenAllAnnots.get(i);
                    if (aa.getFeatures().get(vnTOKEN_STRING_FEATURE_NAME) != null) {
                        // The annotation is removed, given a POS, and added back, so its other
                        // features stay as they were.
                        nameAllAnnots.remove(tokenAllAnnots.get(i));
                        if (!"Date".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Np".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Nt".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Nl".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Nn".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Nu".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vla".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vt".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Vit".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vim".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vo".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vs".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Vb".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vv".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Va".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Vc".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Cc".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Aa".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"An".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Jt".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Jd".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Jr".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Ja".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME)) && !"Ji".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))
                                && !"Pp".equals(aa.getFeatures().get(vnTOKEN_ORTH_FEATURE_NAME))) {                        
                        // Here the whole outPOS entry becomes one POS string instead of being
                        // split into candidates.
                        aa.getFeatures().put("POS", outPOS.get(n).toString());
                        }
                        else {
                            aa.getFeatures().put("POS", aa.getFeatures().get("orth"));
                        }
                        nameAllAnnots.add(aa);
                        n++;
                    }
                }
                break;
        }
    }

        } catch (Exception ex) {
            // Any other failure, such as outPOS holding fewer entries than the tokens being paired
            // with it, reaches the caller as an ExecutionException.
            throw new ExecutionException(ex);
        }
    }    
}
