/*
 * Shows a borderless window with a centered picture, either as a timed start-up splash or as an
 * about box, chosen by the constructor argument. For "splash" the constructor blocks the calling
 * thread for five seconds and then hides the window. For "about" it adds an HTML text pane with
 * version and system details and stays open until the picture or the text is clicked. Any other
 * argument builds the window but never shows it.
 */
package drabevo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

class Splash extends JWindow{
    
    private JLabel pic;
    
    public Splash(String text){
        //Enable visual parts
        getContentPane().setLayout(new BorderLayout());
        //Load the splash
        pic = new JLabel(new ImageIcon(getClass().getResource("/drabevo/files/hdlstart.gif")),
            SwingConstants.CENTER);
        getContentPane().add(pic, BorderLayout.CENTER);
        //Detect about or splash
        if(text.equals("splash"))
            showSplash();
        else if(text.equals("about"))
            showAbout();
    }
    
    /**
     * Runs inside the constructor, so creating a splash blocks the caller for 5000 ms; the window
     * is hidden afterwards even if showing or sleeping failed, but it is not disposed here.
     */
    private void showSplash(){
        try{
            //Resize and center
            Dimension  dim = Toolkit.getDefaultToolkit().getScreenSize();
            // Centers a 420x300 window: on a 1920x1080 screen it sits at (750, 390).
            setLocation(dim.width/2-210, dim.height/2-150);
            setSize(420, 300);

            //Show it and wait 5 sec.
            setVisible(true);
            Thread.sleep(5000);
        }catch(Exception e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "Couldn't show the SplashScreen!",
                "Warning", JOptionPane.WARNING_MESSAGE);
        }
        setVisible(false);
    }
    
    private void showAbout(){
        //Resize and Center
        Dimension  dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The taller 420x385 window is raised 40 pixels more to stay centered: 1080/2-190 gives y
        // 350.
        setLocation(dim.width/2-210, dim.height/2-190);
        setSize(420, 385);
        // Clicking the picture or the text disposes the window; there is no other way to close it.
        pic.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt){
                closeFrame();
            }
        });
        JEditorPane text = new JEditorPane();
        text.setEditable(false);
        text.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent evt){
                closeFrame();
            }
        });
        text.setContentType("text/html");
        text.setBorder(new LineBorder(new Color(0, 0, 0), 1, false));
        // The system lines are read from JVM properties each time the box is built.
        text.setText("<html><head><title>About Text</title>"+
        "<style>body{color:black;font-family: sans-serif, Verdana, Arial, Helvetica;"+
        "font-size: 11;text-decoration: none;}</style>"+
        "</head><body>"+
        "<br>&nbsp<b>Version:&nbsp</b> 2.1 (2008-08-06)"+
        "<br>&nbsp<b>Author:&nbsp&nbsp</b> Alex Sample"+
        "<br>&nbsp<b>System:&nbsp&nbsp</b> "+
            System.getProperty("os.name")+", "+System.getProperty("os.version")+
            " running on a "+System.getProperty("os.arch")+"<br>"+
        "&nbsp<b>Java:&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp</b> "+
            System.getProperty("java.runtime.name")+" "+System.getProperty("java.version")+"<br>"+
        "<br>"+
        "</body>"+
    "</html>");
        // The text pane sits in the south area, below the picture.
        add(text, java.awt.BorderLayout.SOUTH);
        setAlwaysOnTop(true);
        setVisible(true);
    }
    
    private void closeFrame(){
        dispose();
    }
    
}
