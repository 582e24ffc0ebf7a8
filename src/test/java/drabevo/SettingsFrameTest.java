package drabevo;

import static org.junit.Assert.*;

import java.util.concurrent.FutureTask;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Checks the settings window: its defaults with no saved file, saving and reloading each setting,
 * the extra notice when the hdl version changes, Cancel, and a broken settings file. The
 * constructor can show a modal message, so it is started with later and its dialog is closed
 * before get.
 */
public class SettingsFrameTest extends GuiTest{

    @Test
    public void noSettingsGivesPropErrorAndTheFieldsFromTheArguments() throws Exception{
        FutureTask<SettingsFrame> open = later(() -> new SettingsFrame("10.0.0.2", "/isos"));
        // With no settings file the window first shows propError.
        assertEquals(MainFrame.readLngMsg("propError"), closeDialog());
        SettingsFrame set = open.get();
        assertEquals("10.0.0.2", this.<JTextField>field(set, "stdIpField").getText());
        assertEquals("/isos", this.<JTextField>field(set, "stdIsoField").getText());
        // English is the first language listed.
        assertEquals("English", this.<JComboBox>field(set, "langBox").getItemAt(0));
    }

    @Test
    public void savedSettingsAreShownAgainAndAChangedHdlIsTold() throws Exception{
        // Again there are no settings, so the propError dialog must be closed before the window
        // comes back.
        FutureTask<SettingsFrame> open = later(() -> new SettingsFrame("", ""));
        closeDialog();
        SettingsFrame set = open.get();
        onEdt(() -> {
            this.<JTextField>field(set, "stdIpField").setText("10.0.0.3");
            this.<JTextField>field(set, "stdIsoField").setText("/games");
            this.<JComboBox>field(set, "lookBox").setSelectedIndex(2);
            this.<JComboBox>field(set, "hdlBox").setSelectedItem("0.90");
            this.<JCheckBox>field(set, "trayCheck").setSelected(false);
            return null;
        });
        // Saving shows a modal message, so the click runs through later.
        later(() -> { this.<JButton>field(set, "saveSetBut").doClick(); return null; });
        assertEquals(MainFrame.readLngMsg("propSaved"), closeDialog());

        // The file exists now, so no dialog appears and onEdt can wait directly.
        SettingsFrame again = onEdt(() -> new SettingsFrame("", ""));
        assertEquals("10.0.0.3", this.<JTextField>field(again, "stdIpField").getText());
        assertEquals("/games", this.<JTextField>field(again, "stdIsoField").getText());
        assertEquals(2, this.<JComboBox>field(again, "lookBox").getSelectedIndex());
        assertEquals("English", this.<JComboBox>field(again, "langBox").getSelectedItem());
        assertFalse(this.<JCheckBox>field(again, "trayCheck").isSelected());
        // Changing 0.90 to 0.86 makes save show hdlBoxChanged before propSaved, in that order.
        onEdt(() -> { this.<JComboBox>field(again, "hdlBox").setSelectedItem("0.86"); return null; });
        later(() -> { this.<JButton>field(again, "saveSetBut").doClick(); return null; });
        assertEquals(MainFrame.readLngMsg("hdlBoxChanged"), closeDialog());
        assertEquals(MainFrame.readLngMsg("propSaved"), closeDialog());
        // The new version is on disk, where Start reads it on its next click.
        assertEquals("0.86", SettingsFrame.readProperties().getProperty("hdl"));

        onEdt(() -> { this.<JButton>field(again, "cancelSetBut").doClick(); return null; });
        assertFalse(again.isDisplayable());
    }

    @Test
    public void brokenSettingsAreDeletedWithLfError() throws Exception{
        // look=x cannot be read as a look index.
        saveProps("stdIp=10.0.0.4\nlook=x\n");
        SettingsFrame.main(new String[0]);
        assertEquals(MainFrame.readLngMsg("lfError"), closeDialog());
        // The file is deleted, and the settings window still opens.
        assertFalse(PROPS.exists());
        assertNotNull(onEdt(() -> visibleFrame(SettingsFrame.class)));
    }
}
