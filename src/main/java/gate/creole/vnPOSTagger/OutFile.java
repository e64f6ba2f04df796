/*
 * A GATE processing resource that writes the string feature of each vnWord annotation in the
 * document's default annotation set to a fixed UTF-8 text file. Each string goes on its own line,
 * in document offset order, with spaces replaced by hyphens. execute opens the file through
 * openOUT and closes it in a finally block, so the file is closed even when reading the
 * annotations fails.
 */
package gate.creole.vnPOSTagger;

import gate.Annotation;
import gate.AnnotationSet;
import gate.creole.AbstractLanguageAnalyser;
import gate.creole.ExecutionException;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutFile  extends AbstractLanguageAnalyser {

    // token annotation
    public final static String vnTOKEN_ANNOTATION_TYPE = "vnWord";
    
    public final static String vnTOKEN_STRING_FEATURE_NAME = "string";

    public final static String vnTOKEN_CATEGORY_FEATURE_NAME = "category";
    
	public final static String vnTOKEN_KIND_FEATURE_NAME = "kind";
    
    public final static String vnTOKEN_LENGTH_FEATURE_NAME = "length";
    
    public final static String vnTOKEN_ORTH_FEATURE_NAME = "orth";
    
    /**
     * Set on each execute call to the current document's default annotations.
     */
    protected AnnotationSet nameAllAnnots = null;
    

	    /**
	     * Exits the JVM when the file is missing. After an IOException the trace is printed and
	     * the reader built so far, or null, is returned.
	     */
	    public static BufferedReader openIN(String name,String encoding) {
		BufferedReader in = null;

		//create in file
		File infile = new File(name);
	    if (!infile.exists()) {
		    System.out.println(name+" does not exist!");
		    System.exit(-1);
		}
	    try{
	    	if (encoding.equals("UTF8")) {
	    		in = new BufferedReader(
		    		new InputStreamReader(
		    				new FileInputStream(name),"UTF-8"));
	    		in.read();  // skip the first character of the file
	    	}
	    	else 
	    		in = new BufferedReader(
			    		new FileReader(name));
	    } catch (IOException e) {
			e.printStackTrace();
		}
			return in;
		}
		
		/**
		 * An IOException while opening is printed and thrown.
		 */
		public static PrintWriter openOUT(String name,String encoding) throws IOException {
			PrintWriter out = null;
			try {
		    	// Only the exact value UTF8 selects UTF-8; any other value uses FileWriter with
		    	// the platform default charset.
		    	if (encoding.equals("UTF8")) {
					out = new PrintWriter(
				    		new OutputStreamWriter(new FileOutputStream(name),"UTF-8"));
		    	}
		    	else {
		    		out = new PrintWriter( 
		        		new BufferedWriter (new FileWriter(name)));
				}			
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}	
			return out;
		}


    public void execute() throws ExecutionException {
  	     try{
             // The path is relative to the working directory, and each run overwrites the file.
             String Outfile = "plugins/ANNIE/resources/vnres/Out.txt";
             String fileCode = "UTF8";
             
             PrintWriter of = openOUT(Outfile, fileCode);
    		 String Outst= null;
	 		 
             // Only the default annotation set is read.
             nameAllAnnots = document.getAnnotations();
             Annotation Annot = null;
    	
             try {
                if (!nameAllAnnots.isEmpty() || nameAllAnnots != null) {
                    List tokenAllAnnots = new ArrayList(nameAllAnnots.get(vnTOKEN_ANNOTATION_TYPE));
                    // The annotation set has no defined order, so sorting with OffsetComparator
                    // puts the words in document order.
                    Collections.sort(tokenAllAnnots, new OffsetComparator());
	      	        for (int i = 0; i < tokenAllAnnots.size(); i++) {    	
	      	            Annot = (Annotation)tokenAllAnnots.get(i);
	      	            String annotationString = (String) Annot.getFeatures().get(vnTOKEN_STRING_FEATURE_NAME);          
			            String st = annotationString.trim();
			  	        if(st!=null) {
			  	        	// Inner spaces become hyphens, so the string "a b" is written as a-b,
			  	        	// one token per line.
			  	        	Outst = st.replaceAll(" ", "-");
			  	        	of.println(Outst);
			             }
			  	    }
		        }
              }
             catch (Exception e) {	
		         // Any failure, including a missing string feature, is rethrown as
		         // ExecutionException after the finally block closes the file.
		         throw new ExecutionException(e);           
		     }
		     finally {
                of.close();
		     }
		   }
		   catch (Exception e) { 
			   throw new ExecutionException(e);
		   }
        }
   }
