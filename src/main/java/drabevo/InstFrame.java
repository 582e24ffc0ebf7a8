/*
 * Shows a small always-on-top progress window for one external copy job, either an install or an
 * extract, and runs the job's command line as a child process. The constructor stores the command
 * array, the optional password, the owning MainFrame and the action word, then builds a label, a
 * progress bar and a status line. It ends by starting a new thread with a DoInstall built from
 * this frame. install() feeds the password to the process and reads its output line by line into
 * the bar, the status label and the first tray icon's tooltip. It then reports success or failure
 * and calls main.afterInstall(act) on either path.
 */
package drabevo;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class InstFrame extends JFrame{
    
    private JProgressBar instProgress;
    private JLabel instLbl, statusLbl;
    /**
     * Password piped to the process's standard input; install() only writes it when it is longer
     * than one character, so the empty default skips that step.
     */
    private String pw = "";
    /**
     * Command line passed as-is to Runtime.exec; when element 0 contains "sudo" the job name sits
     * at index 4 instead of 3, a rule both the labels and the result dialogs apply.
     */
    String exec[];
    private Thread th;
    private MainFrame main;
    /**
     * Either "install" or "extract"; any other word shows no job label and no result dialog, yet
     * the job still runs and afterInstall is still called.
     */
    private String act;
    
    /** Creates a new instance of InstFrame */
    //ex: exec[] 'Array' containing copy arguments
    //pass: password if sudo was used
    //mFrame: MainFrame that is notified when the job is done
    //action: "install" if read, "extract" if extract
    public InstFrame(String[] ex, String pass, MainFrame mFrame, String action){
        super(MainFrame.readLngText("instRadItem"));
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/drabevo/files/install.gif")));
        //Layout/Design
        getContentPane().setLayout(new GridLayout(3, 1));
        setSize(300, 100);
        Dimension  dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the fixed 300x100 window: on a 1920x1080 screen it lands at (810, 490).
        setLocation(dim.width/2-150, dim.height/2-50);
        // Closing is ignored, so the window stays until install() hides it once the job ends or
        // fails.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setAlwaysOnTop(true);
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        //Variables
        pw = pass;
        exec = ex;
        main = mFrame;
        act = action;
        //Adding Components's
        JPanel lblPl = new JPanel(new FlowLayout(FlowLayout.CENTER));
        instLbl = new JLabel("");
        statusLbl = new JLabel("");
        statusLbl.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblPl.add(statusLbl);
        instProgress = new JProgressBar();
        instProgress.setValue(0);
        instProgress.setMaximum(100);
        instProgress.setStringPainted(true); // '%'
        add(instLbl);
        add(instProgress);
        add(lblPl);
        setVisible(true);
        //Installationstext
        if(action.equals("install")){
            if(exec[0].indexOf("sudo")!=-1)
                instLbl.setText(MainFrame.readLngMsg("jobLbl1")+" "+exec[4]+" ...");
            else
                instLbl.setText(MainFrame.readLngMsg("jobLbl1")+" "+exec[3]+" ...");
            setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/drabevo/files/install.gif")));
        }
        //Extraktionstext
        else if(action.equals("extract")){
            if(exec[0].indexOf("sudo")!=-1)
                instLbl.setText(MainFrame.readLngText("instLblEx")+" "+exec[4]+" ...");
            else
                instLbl.setText(MainFrame.readLngText("instLblEx")+" "+exec[3]+" ...");
            setTitle(MainFrame.readLngText("instFrameEx"));
            setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/drabevo/files/download.gif")));
        }
        //Install
        DoInstall runAction = new DoInstall(this);
        // The job runs on its own thread, so the constructor returns as soon as that thread has
        // started.
        th = new Thread(runAction);
        th.start();
    }
    
    public void install(){
        Process proc = null;
        try{
            //Start Installation
            proc = Runtime.getRuntime().exec(exec);
            //Read from/write to the process
            BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            // Writing and then closing the stream hands the password to the child and signals end
            // of input; with no password the stream is left open.
            if(pw.length()>1){
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(proc.getOutputStream()));
                out.write(pw);
                out.flush();
                out.close();
            }
            String s = "", p = "";
            char[] look = new char[3];
            // Each line is expected to carry a right-aligned percentage in its first three
            // characters; a line shorter than three characters, or a first line with no usable
            // digits, throws and lands in the catch below as a failed job. The loop ends at the
            // first line longer than 15 characters that starts with "100"; a shorter "100" line
            // keeps it reading.
            do{
                s = in.readLine();
                //The first three characters hold the progress in percent
                look = (s.substring(0,3)).toCharArray();
                // Keeps the trailing characters that sort above '/', which digits do: " 42" gives
                // ' ','4','2', the first test fails on the space and the second yields p = "42".
                // If none pass, p keeps the previous line's value.
                if(look[0]>'/' && look[1]>'/' && look[2]>'/')
                    p = ""+look[0]+look[1]+look[2];
                else if(look[1]>'/' && look[2]>'/')
                    p = ""+look[1]+look[2];
                else if(look[2]>'/')
                    p = ""+look[2];
                
                instProgress.setValue(Integer.parseInt(p));
                // Lines over ten characters also carry a message; the first five characters, which
                // include the percentage, are dropped before display.
                if(s.length()>10){
                    statusLbl.setText(s.substring(5, s.length()));
                }
                // Only the first registered tray icon is updated; with no tray support or no icon
                // this step is skipped.
                if( SystemTray.isSupported() && SystemTray.getSystemTray().getTrayIcons().length>0 ){
                    TrayIcon[] tray = SystemTray.getSystemTray().getTrayIcons();
                    tray[0].setToolTip(MainFrame.readLngText("instTrayPr")+" "+p+"%");
                }
            }while(s.length()<=15 || !s.substring(0, 3).equals("100")); //until Download is finished
            //Wait for the process
            proc.waitFor();
            //Now unvisible
            setVisible(false);
            //Installation successfull?
            int index = 3; if(exec[0].indexOf("sudo")!=-1) index = 4;
            if(act.equals("install"))
                JOptionPane.showMessageDialog(main, exec[index]+" "+MainFrame.readLngMsg("instFrameOK"),
                    "Information", JOptionPane.INFORMATION_MESSAGE);
            else if(act.equals("extract"))
                JOptionPane.showMessageDialog(main, exec[index]+" "+MainFrame.readLngMsg("exFrameOK"),
                    "Information", JOptionPane.INFORMATION_MESSAGE);
            //Reset the tray tooltip and notify
            if( SystemTray.isSupported() && SystemTray.getSystemTray().getTrayIcons().length>0 ){
                TrayIcon[] tray = SystemTray.getSystemTray().getTrayIcons();
                // Restores the default tooltip and shows a balloon message on the same first icon.
                tray[0].setToolTip("HDL Dump Helper GUI");
                if(act.equals("install"))
                    tray[0].displayMessage(MainFrame.readLngMsg("trayJob1"), 
                        exec[index]+" "+MainFrame.readLngMsg("trayJob2"), TrayIcon.MessageType.INFO);
                else if(act.equals("extract"))
                    tray[0].displayMessage(MainFrame.readLngMsg("trayEx1"), 
                        exec[index]+" "+MainFrame.readLngMsg("trayEx2"), TrayIcon.MessageType.INFO);
            }
            //Finish - back to main_frame
            main.afterInstall(act);
        }
        //Installation NOT successfull?
        catch(Exception e){
            // Any exception from exec, the streams, parsing or waitFor hides the window, shows the
            // action's localized error and still hands control back through afterInstall.
            setVisible(false);
            e.printStackTrace();
            //Error?
            if(act.equals("install"))
                JOptionPane.showMessageDialog(main, MainFrame.readLngMsg("instFrameFailed"), "Error", JOptionPane.ERROR_MESSAGE);
            else if(act.equals("extract"))
                JOptionPane.showMessageDialog(main, MainFrame.readLngMsg("exFrameFailed"), "Error", JOptionPane.ERROR_MESSAGE);
            //back to main_frame
            main.afterInstall(act);
        }
        //Close the process's output and error streams
        finally{
            // Closes the stdout and stderr pipes on both paths; proc stays null if exec itself
            // threw.
            try{ if(proc!=null){ proc.getInputStream().close(); proc.getErrorStream().close(); } } catch(IOException e){}
        }
    }
    
}
