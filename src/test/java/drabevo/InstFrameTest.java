package drabevo;

import static org.junit.Assert.*;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;

import org.junit.Test;

/** Jobs started from the main window's Start, run by the stand-in hdl_dump in stubs/. */
public class InstFrameTest extends GuiTest{

    /**
     * The folder named by the PS2_HDD environment variable, plus a subfolder for the IP that
     * runJob types.
     */
    static final File DISK = new File(System.getenv("PS2_HDD"), "127.0.0.1");

    //Fills the main window and presses Start; gives the job's closing message
    String runJob(MainFrame main, String name, File file) throws Exception{
        onEdt(() -> {
            this.<JTextField>field(main, "ipField").setText("127.0.0.1");
            this.<JTextField>field(main, "nameField").setText(name);
            this.<JTextField>field(main, "isoField").setText(file.getPath());
            this.<JButton>field(main, "startBut").doClick();
            return null;
        });
        // The job ends with a message dialog, which closeDialog answers; Start may come back
        // slightly later, so the loop waits up to 50 × 20 ms = 1 s for it.
        String msg = closeDialog();
        JButton start = field(main, "startBut");
        for(int i = 0; i < 50 && !start.isEnabled(); i++)
            Thread.sleep(20);
        assertTrue(start.isEnabled());
        return msg;
    }

    static byte[] image(File file) throws Exception{
        byte[] bytes = new byte[300000];
        // Seed 7 makes the same 300000 bytes on every run.
        new Random(7).nextBytes(bytes);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return bytes;
    }

    @Test
    public void installPutsTheImageOnTheDiskAndResetsTheTray() throws Exception{
        File iso = new File("target/test.iso");
        byte[] bytes = image(iso);
        MainFrame main = onEdt(() -> new MainFrame());
        TrayIcon tray = SystemTray.getSystemTray().getTrayIcons()[0];
        // Cleared first, so the later check shows that the job itself puts the window title back
        // as the tooltip.
        tray.setToolTip("");
        assertEquals("Install Test "+MainFrame.readLngMsg("instFrameOK"), runJob(main, "Install Test", iso));
        assertArrayEquals(bytes, Files.readAllBytes(new File(DISK, "Install Test").toPath()));
        assertEquals("HDL Dump Helper GUI", tray.getToolTip());
    }

    @Test
    public void extractWritesTheGameBackIntoAFile() throws Exception{
        byte[] bytes = image(new File(DISK, "Extract Test"));
        File out = new File("target/extracted.iso");
        // Removes any file from an earlier run, so the byte check sees only what this extract
        // wrote.
        out.delete();
        MainFrame main = onEdt(() -> new MainFrame());
        onEdt(() -> { this.<JRadioButtonMenuItem>field(main, "exRadItem").doClick(); return null; });
        assertEquals("Extract Test "+MainFrame.readLngMsg("exFrameOK"), runJob(main, "Extract Test", out));
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void aFailedJobIsToldAndTheSavedHdlVersionIsRun() throws Exception{
        MainFrame main = onEdt(() -> new MainFrame());
        // This image does not exist, so the job fails.
        assertEquals(MainFrame.readLngMsg("instFrameFailed"), runJob(main, "Missing", new File("target/missing.iso")));
        File iso = new File("target/test.iso");
        image(iso);
        // Saved between the two runs; Start reads the version on each click, so the second job
        // runs hdl_dump-0.0-none, which fails and writes no game.
        saveProps("hdl=0.0-none\n");
        assertEquals(MainFrame.readLngMsg("instFrameFailed"), runJob(main, "Version Test", iso));
        assertFalse(new File(DISK, "Version Test").exists());
    }
}
