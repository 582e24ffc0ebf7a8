/*
 * Builds the main window from the saved settings and the language files, then turns a click on
 * Start into a command line for the chosen job and hands it to an InstFrame. The constructor reads
 * the settings once for the look, the IP and the tray icon. Each Start, Browse and text lookup
 * reads them again, so a saved change to the hdl version or the image folder counts from the next
 * click. Start stays disabled from the moment a job is handed off until afterInstall is called.
 * Both job menu items share one listener, and Start and Browse read which of the two is selected.
 */
package drabevo;

import java.awt.Dimension;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Main window: takes the PS2's IP, the game's name and the image file, and starts an install or
 * extract job with hdl_dump in an InstFrame. Texts come from files/lang/<lang>/.
 */
public class MainFrame extends JFrame{
    //GUI-Components
    private javax.swing.JMenuItem aboutItem;
    /**
     * All of these are built in initComponents, which the constructor must call before it touches
     * any of them.
     */
    private javax.swing.JButton browseBut;
    private javax.swing.JRadioButtonMenuItem exRadItem;
    private javax.swing.JRadioButtonMenuItem instRadItem;
    private javax.swing.JTextField ipField;
    private javax.swing.JLabel ipLbl;
    private javax.swing.JTextField isoField;
    private javax.swing.JLabel isoLbl;
    private javax.swing.ButtonGroup jobGroup;
    private javax.swing.JMenu jobMenu;
    private javax.swing.JPanel mainPl;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JTextField nameField;
    private javax.swing.JLabel nameLbl;
    private javax.swing.JMenuItem optionItem;
    private javax.swing.JPasswordField pwField;
    private javax.swing.JLabel pwLbl;
    private javax.swing.JButton startBut;

    /** Creates new form MainFrame */
    public MainFrame(){
        // Read once here, for the keys look, stdIp and tray used below.
        Properties props = SettingsFrame.readProperties();
        //Set the saved Look&Feel, by the index of SettingsFrame's lookBox
        String looks[] = { "javax.swing.plaf.metal.MetalLookAndFeel", "com.incors.plaf.kunststoff.KunststoffLookAndFeel",
            "com.pagosoft.plaf.PgsLookAndFeel", "com.sun.java.swing.plaf.gtk.GTKLookAndFeel" };
        // On Windows the fourth entry becomes the Windows look and elsewhere it stays GTK, so a
        // saved look of 3 means the system's own look on either.
        if(System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1)
            looks[3] = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
        try{
            // A missing look key means index 0, the Metal look. A value that is not a number, or
            // an index outside 0 to 3, throws and is caught below, so the window then opens in
            // whatever look is already set.
            UIManager.setLookAndFeel(looks[Integer.parseInt(props.getProperty("look", "0"))]);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Must come after the look is set, since each component takes the look in force when it is
        // built.
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/drabevo/files/hdl_cmd.gif")));
        // Only the IP is filled from the settings, while the name and image fields start empty.
        ipField.setText(props.getProperty("stdIp"));
        //Tray icon, on unless switched off in the settings
        if(!"0".equals(props.getProperty("tray")) && SystemTray.isSupported()){
            try{
                SystemTray.getSystemTray().add(new TrayIcon(Toolkit.getDefaultToolkit().getImage(
                    getClass().getResource("/drabevo/files/tray.gif")), "HDL Dump Helper GUI"));
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        //Center and set visible
        Dimension  dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Depends on the size that pack fixed in initComponents, so it must come after it; on a
        // 1920-wide screen a 400-wide window goes to x = 960 - 200 = 760.
        setLocation(dim.width/2-getWidth()/2, dim.height/2-getHeight()/2);
        setVisible(true);
    }

    /**
     * Places each control at fixed pixel positions and wires the five action listeners; every text
     * and tooltip comes from the language files, and each lookup reads its file again.
     */
    private void initComponents() {
        jobGroup = new javax.swing.ButtonGroup();
        mainPl = new javax.swing.JPanel();
        ipLbl = new javax.swing.JLabel();
        ipField = new javax.swing.JTextField();
        nameLbl = new javax.swing.JLabel();
        nameField = new javax.swing.JTextField();
        isoLbl = new javax.swing.JLabel();
        isoField = new javax.swing.JTextField();
        browseBut = new javax.swing.JButton();
        pwLbl = new javax.swing.JLabel();
        pwField = new javax.swing.JPasswordField();
        startBut = new javax.swing.JButton();
        menuBar = new javax.swing.JMenuBar();
        jobMenu = new javax.swing.JMenu();
        instRadItem = new javax.swing.JRadioButtonMenuItem();
        exRadItem = new javax.swing.JRadioButtonMenuItem();
        optionItem = new javax.swing.JMenuItem();
        aboutItem = new javax.swing.JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("HDL Dump Helper GUI");
        setResizable(false);
        // With this layout each add gives x, y, width and height, where -1 means the preferred
        // size.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Install is the job selected at start, so the panel takes the install title;
        // jobRadItemActionPerformed keeps the title and the selection in step afterwards.
        mainPl.setBorder(javax.swing.BorderFactory.createTitledBorder(readLngText("instRadItem")));
        mainPl.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ipLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        ipLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/ip.gif")));
        ipLbl.setText("PS2-IP:");
        // Rows sit 40 pixels apart at y = 20, 60, 100 and 140, with labels at x = 20 and fields at
        // x = 170, 160 wide.
        mainPl.add(ipLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        ipField.setToolTipText(readLngTips("ipField"));
        mainPl.add(ipField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 160, -1));

        nameLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        nameLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/hdl_cmd.gif")));
        nameLbl.setText(readLngText("nameLbl"));
        mainPl.add(nameLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));

        nameField.setToolTipText(readLngTips("nameField"));
        mainPl.add(nameField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, 160, -1));

        isoLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        isoLbl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/isosource.gif")));
        isoLbl.setText(readLngText("isoLbl"));
        mainPl.add(isoLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, -1, -1));

        // The image field has no tooltip; the browse button beside it fills it.
        mainPl.add(isoField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 100, 160, -1));

        browseBut.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        browseBut.setText("...");
        browseBut.setToolTipText(readLngTips("browseBut"));
        browseBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButActionPerformed(evt);
            }
        });
        mainPl.add(browseBut, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 100, -1, 20));

        pwLbl.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        pwLbl.setText(readLngText("pwLbl"));
        mainPl.add(pwLbl, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        pwField.setToolTipText(readLngTips("pwField"));
        mainPl.add(pwField, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 140, 160, -1));

        // The panel covers the top 400 by 180 pixels, and Start sits just below it at y = 180.
        getContentPane().add(mainPl, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 400, 180));

        startBut.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/install.gif")));
        startBut.setMnemonic('S');
        startBut.setText(readLngText("startBut"));
        startBut.setToolTipText(readLngTips("startBut"));
        startBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButActionPerformed(evt);
            }
        });
        // At x = 125 with width 150 its middle is at 200, the centre of the 400-pixel panel.
        getContentPane().add(startBut, new org.netbeans.lib.awtextra.AbsoluteConstraints(125, 180, 150, -1));

        jobMenu.setText(readLngText("jobMenu"));

        // Sharing one ButtonGroup makes the two items exclude each other, so exactly one job is
        // selected at any time.
        jobGroup.add(instRadItem);
        instRadItem.setSelected(true);
        instRadItem.setText(readLngText("instRadItem"));
        instRadItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jobRadItemActionPerformed(evt);
            }
        });
        jobMenu.add(instRadItem);

        jobGroup.add(exRadItem);
        exRadItem.setText(readLngText("exRadItem"));
        exRadItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jobRadItemActionPerformed(evt);
            }
        });
        jobMenu.add(exRadItem);
        jobMenu.addSeparator();

        optionItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/drabevo/files/param.gif")));
        optionItem.setText(readLngText("optionItem"));
        optionItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                optionItemActionPerformed(evt);
            }
        });
        jobMenu.add(optionItem);

        aboutItem.setText(readLngText("aboutItem"));
        aboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutItemActionPerformed(evt);
            }
        });
        jobMenu.add(aboutItem);

        menuBar.add(jobMenu);
        setJMenuBar(menuBar);

        // Sizes the window from the panel and Start, which the centering in the constructor relies
        // on.
        pack();
    }

    /**
     * Both job items call this, and it reads the selection rather than the event source, so a
     * click on either item gives the matching title.
     */
    private void jobRadItemActionPerformed(java.awt.event.ActionEvent evt) {
        //Show the chosen job
        if(exRadItem.isSelected())
            mainPl.setBorder(javax.swing.BorderFactory.createTitledBorder(readLngText("exRadItem")));
        else
            mainPl.setBorder(javax.swing.BorderFactory.createTitledBorder(readLngText("instRadItem")));
    }

    private void browseButActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens in the saved image folder, or in the home folder, and reads the setting again on
        // each click.
        JFileChooser fc = new JFileChooser(stdIsoFold());
        int returnVal;
        //Extract writes a new file
        if(exRadItem.isSelected())
            returnVal = fc.showSaveDialog(this);
        else
            returnVal = fc.showOpenDialog(this);
        // Cancelling or closing the dialog leaves the image field as it was.
        if(returnVal == JFileChooser.APPROVE_OPTION)
            isoField.setText(fc.getSelectedFile().getAbsolutePath());
    }

    /**
     * Builds the command as separate arguments: the tool name with the saved version, the job's
     * subcommand, and then the IP, game name and image path exactly as typed.
     */
    private void startButActionPerformed(java.awt.event.ActionEvent evt) {
        //Build the hdl_dump command of the chosen job
        String act = "install", cmd = "inject_dvd";
        if(exRadItem.isSelected()){
            act = "extract";
            cmd = "extract";
        }
        // Read on each click with 0.86 as the default, so with nothing saved an install runs
        // hdl_dump-0.86 inject_dvd followed by the IP, name and path.
        String hdl = "hdl_dump-"+SettingsFrame.readProperties().getProperty("hdl", "0.86");
        String pw = new String(pwField.getPassword());
        String exec[];
        // A typed password puts sudo in front and moves each argument one place to the right; the
        // password itself goes to InstFrame on its own, not into the command.
        if(pw.length()>0)
            exec = new String[]{ "sudo", hdl, cmd, ipField.getText(), nameField.getText(), isoField.getText() };
        else
            exec = new String[]{ hdl, cmd, ipField.getText(), nameField.getText(), isoField.getText() };
        // Disabled before the job starts so that a second click cannot start another one;
        // afterInstall enables it again.
        startBut.setEnabled(false);
        new InstFrame(exec, pw, this, act);
    }

    private void optionItemActionPerformed(java.awt.event.ActionEvent evt) {
        // The settings window gets the current IP and image folder; SettingsFrameTest shows these
        // fill its fields when no settings are saved.
        new SettingsFrame(ipField.getText(), stdIsoFold());
    }

    private void aboutItemActionPerformed(java.awt.event.ActionEvent evt) {
        // In about mode, MainFrameTest shows it lists the version and the system name and closes
        // on a click on its picture.
        new Splash("about");
    }

    //Gives the window back after a job
    public void afterInstall(String act){
        // Undoes the disabling done in startButActionPerformed, so another job can be started.
        startBut.setEnabled(true);
    }

    //The standard image folder, or the home folder when none is saved
    private String stdIsoFold(){
        // With no stdIsoFold saved, the browse and settings windows start in the user's home
        // folder.
        return SettingsFrame.readProperties().getProperty("stdIsoFold", System.getProperty("user.home"));
    }

    //Language Loader: the key's value in files/lang/<lang>/<file>, or the key itself
    private static String readLng(String file, String key){
        // Stays empty when the file cannot be read, so every lookup then falls back to the key.
        Properties lng = new Properties();
        try{
            // The path is relative to the working folder and the language defaults to English; for
            // example, with lang=Test a text lookup reads files/lang/Test/text.properties.
            Reader reader = new FileReader("files/lang/"+SettingsFrame.readProperties().getProperty("lang", "English")+"/"+file);
            lng.load(reader);
            reader.close();
        }catch(IOException e){
            e.printStackTrace();
        }
        // A key missing from the file comes back unchanged, so a label is never null; for example,
        // readLngMsg("propSaved") gives "propSaved" when the file lacks that key.
        return lng.getProperty(key, key);
    }

    public static String readLngText(String key){
        // Labels, titles and menu texts; each of the three lookups reads its own file in the
        // chosen language folder.
        return readLng("text.properties", key);
    }

    public static String readLngMsg(String key){
        // Texts of the message dialogs; the tests compare the dialogs' messages against these.
        return readLng("msg.properties", key);
    }

    public static String readLngTips(String key){
        // Tooltip texts of the fields and buttons.
        return readLng("tips.properties", key);
    }
}
