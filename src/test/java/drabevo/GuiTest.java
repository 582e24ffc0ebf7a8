/*
 * Shared base of the window tests. Each test writes the settings file through saveProps, and the
 * @After method deletes it, disposes every window and removes the tray icons, so the next test
 * starts clean. Code that builds or changes Swing objects runs on the event thread, either through
 * onEdt, which waits, or through later, which does not. later is used when that code opens a modal
 * message dialog, which closeDialog then answers from the test thread.
 */
package drabevo;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;

/** Helpers of the window tests; they run under a display, from the repository root. */
public abstract class GuiTest{

    /**
     * The path is relative, so the tests must run from the repository root, which is where the
     * program reads its settings too.
     */
    static final File PROPS = new File("files/properties.conf");

    @After
    public void closeAll() throws Exception{
        // When a test saved no settings there is nothing to delete, and delete then just returns
        // false.
        PROPS.delete();
        onEdt(() -> {
            for(Window w : Window.getWindows())
                w.dispose();
            // Removing the icons lets the tray tests count from zero.
            if(SystemTray.isSupported())
                for(TrayIcon icon : SystemTray.getSystemTray().getTrayIcons())
                    SystemTray.getSystemTray().remove(icon);
            return null;
        });
    }

    static void saveProps(String text) throws Exception{
        try(FileWriter w = new FileWriter(PROPS)){
            w.write(text);
        }
    }

    static <T> T onEdt(Callable<T> job) throws Exception{
        // Blocks until the job ends, and any exception from the job comes back wrapped in an
        // ExecutionException.
        return later(job).get();
    }

    //Runs the job on the event thread, which a message dialog of it holds up
    static <T> FutureTask<T> later(Callable<T> job){
        // Not waiting matters: a modal dialog opened by the job keeps the event thread inside it,
        // so calling get before closeDialog would hang.
        FutureTask<T> task = new FutureTask<>(job);
        EventQueue.invokeLater(task);
        return task;
    }

    @SuppressWarnings("unchecked")
    <T> T field(Object o, String name) throws Exception{
        // Only finds fields declared by the object's own class, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    //Waits for the next message dialog, closes it and gives its message
    static String closeDialog() throws Exception{
        // Tries 300 times, 100 ms apart, which is about 30 seconds before it gives up.
        for(int i = 0; i < 300; i++){
            for(Window w : Window.getWindows())
                if(w instanceof JDialog && w.isVisible()){
                    // Expects the dialog's first content component to be the option pane, as in a
                    // JOptionPane message dialog.
                    JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                    onEdt(() -> { pane.setValue(JOptionPane.OK_OPTION); return null; });
                    // Waiting until the dialog is hidden keeps the next call from finding this
                    // same dialog again.
                    while(w.isVisible())
                        Thread.sleep(20);
                    return String.valueOf(pane.getMessage());
                }
            Thread.sleep(100);
        }
        throw new AssertionError("no message dialog");
    }

    /**
     * Gives the first visible frame of the type, or null when none is shown.
     */
    static <T extends Frame> T visibleFrame(Class<T> type){
        for(Frame f : Frame.getFrames())
            if(type.isInstance(f) && f.isVisible())
                return type.cast(f);
        return null;
    }
}
