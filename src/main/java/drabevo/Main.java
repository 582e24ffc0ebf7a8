package drabevo;

import javax.swing.JOptionPane;

public class Main{
    
    /**
     * Creates a new instance of Main
     */
    public Main(){
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args){
        //Start the Class Splash
        Splash init = new Splash("splash");
        //Check if we have at least Java 1.6
        String version = System.getProperty("java.specification.version");
        // "1.5" sorts below "1.6" and is rejected. Versions without a "1." prefix, such as "11",
        // always pass.
        if(!version.startsWith("1.") || version.compareTo("1.6")>=0){
            init.dispose();
            //Load and start the Main Frame
            new MainFrame();
        }
        else{
            JOptionPane.showMessageDialog(init, "You need at least Java 6 to run this program!\n"+
                "Please update to the latest version.", "Error", JOptionPane.ERROR_MESSAGE);
            init.dispose();
        }
    }
    
}
