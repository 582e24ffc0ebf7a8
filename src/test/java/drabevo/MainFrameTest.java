package drabevo;

import static org.junit.Assert.*;

import java.awt.SystemTray;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * Checks the main window's start from Main, the language lookup with its fallback to the key, the
 * saved look, the tray setting and the about window. Each test builds its own windows, and
 * GuiTest's cleanup disposes them and deletes the settings file.
 */
public class MainFrameTest extends GuiTest{

    @Test
    public void startShowsTheMainWindowAfterTheSplash() throws Exception{
        Main.main(new String[0]);
        assertNotNull(visibleFrame(MainFrame.class));
    }

    @Test
    public void textsComeFromTheSavedLanguageOrAreTheKey() throws Exception{
        // Writes a Test language whose three files each give optionItem a different text, so each
        // lookup shows which file it read.
        File dir = new File("files/lang/Test");
        dir.mkdirs();
        String[] files = { "text", "msg", "tips" };
        try{
            for(String name : files)
                try(FileWriter w = new FileWriter(new File(dir, name+".properties"))){
                    w.write("optionItem="+name+" of Test\n");
                }
            saveProps("lang=Test\n");
            assertEquals("text of Test", MainFrame.readLngText("optionItem"));
            assertEquals("msg of Test", MainFrame.readLngMsg("optionItem"));
            assertEquals("tips of Test", MainFrame.readLngTips("optionItem"));
            // propSaved is not in the Test files, so the key itself comes back.
            assertEquals("propSaved", MainFrame.readLngMsg("propSaved"));
        }finally{
            for(String name : files)
                new File(dir, name+".properties").delete();
            dir.delete();
        }
        // With no settings the language is English again, read from the repository's files.
        PROPS.delete();
        assertEquals("Settings", MainFrame.readLngText("optionItem"));
    }

    @Test
    public void theSavedLookIsInForce() throws Exception{
        saveProps("look=2\n");
        try{
            onEdt(() -> new MainFrame());
            // Index 2 of MainFrame's list of looks.
            assertEquals("com.pagosoft.plaf.PgsLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        }finally{
            // Puts Metal back so that later tests are not built in this look.
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
        }
    }

    @Test
    public void trayIconOnlyWhenSwitchedOn() throws Exception{
        assertTrue("a tray host must run on the display", SystemTray.isSupported());
        saveProps("tray=0\n");
        onEdt(() -> new MainFrame());
        // The cleanup of earlier tests removed every icon, so zero here means tray=0 added none.
        assertEquals(0, SystemTray.getSystemTray().getTrayIcons().length);
        saveProps("tray=1\n");
        onEdt(() -> new MainFrame());
        assertEquals(1, SystemTray.getSystemTray().getTrayIcons().length);
    }

    @Test
    public void aboutShowsVersionAndSystemAndAClickClosesIt() throws Exception{
        Splash about = onEdt(() -> new Splash("about"));
        // Component 1 of the about window is the text pane holding the version and the system
        // name.
        String text = ((JEditorPane) about.getContentPane().getComponent(1)).getText();
        assertTrue(text.contains("2.1"));
        assertTrue(text.contains(System.getProperty("os.name")));
        onEdt(() -> {
            JLabel pic = field(about, "pic");
            // A single click on the picture disposes the window, which isDisplayable then shows.
            pic.dispatchEvent(new MouseEvent(pic, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            return null;
        });
        assertFalse(about.isDisplayable());
    }
}
