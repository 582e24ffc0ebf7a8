package drabevo;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File name filters for the folders the program lists.
 */
class Filter{
    
    //Accepts the language folders under files/lang
    static class LangFilter implements FilenameFilter{
        public boolean accept(File dir, String name){
            // Every subfolder counts as a language; plain files lying beside them are skipped.
            return new File(dir, name).isDirectory();
        }
    }
    
}
