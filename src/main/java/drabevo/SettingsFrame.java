/*
 * Edits the program's stored preferences in a fixed-size window and writes them to
 * files/properties.conf. The constructor builds the widgets with initComponents(), adds a
 * look-and-feel entry for the current OS and the installed language folders, then loads the saved
 * values with readProperties() and copies them into the fields. If loading reports an error, it
 * shows a notice and fills the IP and ISO fields from the constructor arguments instead. The save
 * button writes the widget state back as string properties, the browse button fills the ISO folder
 * field, and cancel simply disposes the window.
 */
package drabevo;

import java.awt.Dimension;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SettingsFrame extends JFrame {
    //GUI-Components
    private javax.swing.JButton cancelSetBut;
    private javax.swing.JComboBox hdlBox;
    private javax.swing.JLabel hdlLbl;
    private javax.swing.JComboBox langBox;
    private javax.swing.JLabel langLbl;
    private javax.swing.JComboBox lookBox;
    private javax.swing.JLabel lookLbl;
    private javax.swing.JButton saveSetBut;
    private javax.swing.JPanel setButPl;
    private javax.swing.JPanel setPl;
    private javax.swing.JButton stdBrowseBut;
    private javax.swing.JLabel stdFoldLbl;
    private javax.swing.JTextField stdIpField;
    private javax.swing.JLabel stdIpLbl;
    private javax.swing.JTextField stdIsoField;
    private javax.swing.JCheckBox trayCheck;
    private javax.swing.JLabel trayLbl;
    /**
     * Values loaded when the window opened; the save handler compares its "hdl" entry with the new
     * choice to decide whether to show an extra notice.
     */
    private Properties readedProps;

    /**
     * Creates new form SettingsFrame
     */
    public SettingsFrame(String ip, String iso){
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/drabevo/files/param.gif")));
        //The effects depend on the OS!
        if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1)
            lookBox.addItem("Java-GTK");
        else if(System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1)
            lookBox.addItem("Java-Windows");
        //Add available Languages
        File langDir = new File("files/lang");
        // Paths here are relative to the process's working directory, not to the jar.
        FilenameFilter langFilter = new Filter.LangFilter();
        String langNames[] = langDir.list(langFilter);
        for (String item : langNames) {
            // A language folder is offered only if it holds three or more entries, so a folder
            // with two files is skipped; the folder name is the value later saved under "lang".
            if(new File("files/lang/"+item).list().length>=3)
                langBox.addItem(item);
        }
        //Pre-select the right settings
        readedProps = readProperties();
        //No error? Set all field, box, etc. to the saved value, else to std-folder
        if(readedProps.getProperty("Error")==null){
            // readProperties() flags a failed read with an "Error" key, so reaching here means the
            // file loaded. A missing or non-numeric "look" or "tray" value makes parseInt throw,
            // while a missing text or unknown item just leaves that widget as it was.
            try{
                stdIpField.setText(readedProps.getProperty("stdIp"));
                stdIsoField.setText(readedProps.getProperty("stdIsoFold"));
                // The stored look value is an index: 0 to 2 are the built-in entries and 3 is the
                // entry added on Linux or Windows, so a 3 saved on another system throws here.
                lookBox.setSelectedIndex(Integer.parseInt(readedProps.getProperty("look")));
                hdlBox.setSelectedItem(readedProps.getProperty("hdl"));
                langBox.setSelectedItem(readedProps.getProperty("lang"));
                // Only an explicit 0 clears the box; trayCheck starts selected in initComponents,
                // so any other number leaves it on.
                if(Integer.parseInt(readedProps.getProperty("tray"))==0)
                    trayCheck.setSelected(false);
            } catch(Exception e){
                // A bad entry deletes the settings file, so the next read fails and falls back to
                // the argument values; fields set before the throw keep what they got.
                e.printStackTrace();
                //Delete the broken settings!
                File propsFile = new File("files/properties.conf");
                propsFile.delete();
                JOptionPane.showMessageDialog(this, MainFrame.readLngMsg("lfError"), "Attention", JOptionPane.WARNING_MESSAGE);
            }
        }
        else{
            // No readable file: after the notice, non-empty arguments prefill the IP and ISO
            // fields.
            JOptionPane.showMessageDialog(this, MainFrame.readLngMsg("propError"), "Information", JOptionPane.INFORMATION_MESSAGE);
            if(ip.length()>0) //re-write the standard data
                stdIpField.setText(ip);
            if(iso.length()>0)
                stdIsoField.setText(iso);
        }
        // Without tray support the box is forced off and locked, overriding the loaded value, so a
        // later save stores tray=0.
        if(SystemTray.isSupported()==false){
            trayCheck.setSelected(false);
            trayCheck.setEnabled(false);
        }        
        //Resize and set visible
        Dimension  dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers using half of a 400x292 size (200 by 146) rather than the size pack() computed.
        setLocation(dim.width/2-200, dim.height/2-146);
        setVisible(true);
    }

    /**
     * Builds every widget on absolute coordinates: labels at x 20, inputs at x 170, rows about 40
     * pixels apart from y 20, the settings panel fixed at 400x260 and the button row below it at y
     * 260. Visible texts and tooltips come from MainFrame's language lookups.
     */
    private void initComponents() {
        setPl = new javax.swing.JPanel();
        stdIpLbl = new javax.swing.JLabel();
        stdIpField = new javax.swing.JTextField();
        stdFoldLbl = new javax.swing.JLabel();
        stdIsoField = new javax.swing.JTextField();
        lookLbl = new javax.swing.JLabel();
        lookBox = new javax.swing.JComboBox();
        stdBrowseBut = new javax.swing.JButton();
        trayLbl = new javax.swing.JLabel();
        trayCheck = new javax.swing.JCheckBox();
        hdlLbl = new javax.swing.JLabel();
        hdlBox = new javax.swing.JComboBox();
        langBox = new javax.swing.JComboBox();
        langLbl = new javax.swing.JLabel();
        setButPl = new javax.swing.JPanel();
        saveSetBut = new javax.swing.JButton();
        cancelSetBut = new javax.swing.JButton();

        // Closing disposes only this window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(MainFrame.readLngText("optionItem"));
        setAlwaysOnTop(true);
        setResizable(false);
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setPl.setBorder(javax.swing.BorderFactory.createTitledBorder(MainFrame.readLngText("optionItem")));
        setPl.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        stdIpLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        stdIpLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/ip.gif")));
        stdIpLbl.setText("Standard PS2-IP: ");
        setPl.add(stdIpLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        setPl.add(stdIpField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 160, -1));
        stdIpField.setToolTipText(MainFrame.readLngTips("stdIpField"));

        stdFoldLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        stdFoldLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/isosource.gif")));
        stdFoldLbl.setText(MainFrame.readLngText("stdFoldLbl"));
        setPl.add(stdFoldLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        setPl.add(stdIsoField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, 160, -1));

        lookLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lookLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/lf.gif")));
        lookLbl.setText("Look&Feel:");
        setPl.add(lookLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

        lookBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // The order of these three entries defines the stored "look" index, so reordering them
        // changes what saved files mean.
        lookBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{ "Swing-Standard (Metal)", "Kunststoff", "PGS" }));
        lookBox.setToolTipText(MainFrame.readLngTips("lookBox"));
        setPl.add(lookBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 100, -1, 20));

        stdBrowseBut.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        stdBrowseBut.setText("...");
        stdBrowseBut.setToolTipText(MainFrame.readLngTips("stdBrowseBut"));
        stdBrowseBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stdBrowseButActionPerformed(evt);
            }
        });
        setPl.add(stdBrowseBut, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 60, -1, 20));

        trayLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        trayLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/tray.gif")));
        trayLbl.setText(MainFrame.readLngText("trayLbl"));
        setPl.add(trayLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        trayCheck.setSelected(true);
        trayCheck.setToolTipText(MainFrame.readLngTips("trayCheck"));
        setPl.add(trayCheck, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 140, -1, 20));

        hdlLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        hdlLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/hdl_cmd.gif")));
        hdlLbl.setText("hdl_dump version:");
        setPl.add(hdlLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 180, -1, -1));

        hdlBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // The selected version text itself is what gets saved under "hdl".
        hdlBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{ "0.86", "0.90" }));
        hdlBox.setToolTipText(MainFrame.readLngTips("hdlBox"));
        setPl.add(hdlBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 180, -1, 20));

        langBox.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        setPl.add(langBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 224, -1, 20));

        langLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        langLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/lang.gif")));
        langLbl.setText(MainFrame.readLngText("langLbl"));
        setPl.add(langLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, -1));

        getContentPane().add(setPl, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 260));

        setButPl.setLayout(new java.awt.GridLayout(1, 2, 4, 4));

        saveSetBut.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/target.gif")));
        saveSetBut.setMnemonic('S');
        saveSetBut.setText(MainFrame.readLngText("saveSetBut"));
        saveSetBut.setToolTipText(MainFrame.readLngTips("saveSetBut"));
        saveSetBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSetButActionPerformed(evt);
            }
        });
        setButPl.add(saveSetBut);

        cancelSetBut.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/quit.gif")));
        cancelSetBut.setMnemonic('N');
        cancelSetBut.setText(MainFrame.readLngText("cancelSetBut"));
        cancelSetBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelSetButActionPerformed(evt);
            }
        });
        setButPl.add(cancelSetBut);

        getContentPane().add(setButPl, new org.netbeans.lib.awtextra.AbsoluteConstraints(75, 260, 250, -1));

        // pack() sizes the frame from the absolute constraints, and setResizable(false) keeps that
        // size.
        pack();
    }

    private void cancelSetButActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * Writes six values as strings: look as its index, hdl and lang as the selected item text, and
     * tray as 1 or 0. An empty language box stores the text "null" through String.valueOf.
     */
    private void saveSetButActionPerformed(java.awt.event.ActionEvent evt) {
        FileWriter writer = null;
        Properties props = new Properties();
        props.setProperty("stdIp",stdIpField.getText());
        props.setProperty("stdIsoFold",stdIsoField.getText());
        props.setProperty("look",String.valueOf(lookBox.getSelectedIndex()));
        props.setProperty("hdl", String.valueOf(hdlBox.getSelectedItem()));
        props.setProperty("lang", String.valueOf(langBox.getSelectedItem()));
        if(trayCheck.isSelected())
            props.setProperty("tray",String.valueOf(1));
        else
            props.setProperty("tray",String.valueOf(0));
        try{
            // Overwrites the whole file each time, so any key not written here is dropped.
            writer = new FileWriter("files/properties.conf");
            props.store(writer, "HDL Dump Helper GUI v2 - Properties");
            writer.close();
            // The extra notice appears only when the file held an "hdl" value before this window
            // opened and the new choice differs; after a failed read there is no old value and it
            // is skipped.
            if(readedProps.getProperty("hdl")!=null && readedProps.getProperty("hdl").equals(props.getProperty("hdl"))==false)
                JOptionPane.showMessageDialog(this, MainFrame.readLngMsg("hdlBoxChanged"),
                    "Information", JOptionPane.INFORMATION_MESSAGE);
            JOptionPane.showMessageDialog(this, MainFrame.readLngMsg("propSaved"),
                "Information", JOptionPane.INFORMATION_MESSAGE);
        } catch(IOException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, MainFrame.readLngMsg("propFailed"), "Error", JOptionPane.ERROR_MESSAGE);
        }finally{
            // Covers the path where store() threw before the close above.
            try{ if(writer!=null) writer.close(); } catch(IOException e){}
        }
    }

    /**
     * Only directories can be picked; cancelling leaves the field unchanged, and a chosen folder's
     * absolute path replaces any typed text.
     */
    private void stdBrowseButActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnValOpen = fc.showOpenDialog(this);
        if (returnValOpen == JFileChooser.APPROVE_OPTION){
            File fileOpen = fc.getSelectedFile();
            stdIsoField.setText(fileOpen.getAbsolutePath());
        }
    }
    
    //Property Loader
    public static Properties readProperties(){
        // Loads files/properties.conf relative to the working directory. On any IOException,
        // including a missing file, it adds Error=IOException, the flag callers test for instead
        // of catching anything.
        Properties props = new Properties();
        //Try to read them!
        try{
            Reader reader = new FileReader("files/properties.conf");
            props.load(reader);
            reader.close();
        }catch(IOException e){
            e.printStackTrace();
            props.setProperty("Error","IOException");
        }
        return props;
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Opens the window on the event thread with empty arguments, so a failed read leaves both
        // fields blank.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new SettingsFrame("", "");
            }
        });
    }
}
