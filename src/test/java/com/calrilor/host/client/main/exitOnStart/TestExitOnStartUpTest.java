/*
 * Runs TestExitOnStartUp.main, which shows the start error window. The trace text and the Copy
 * button are checked in this JVM. The Close button is checked in a child JVM, because pressing it
 * ends the process.
 */
package com.calrilor.host.client.main.exitOnStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.main.TestHome;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;

import org.junit.Test;

public class TestExitOnStartUpTest
{
    private static JFrame errorWindow() throws Exception
    {
        // The window is found by this exact title, spelled as the code shows it.
        return TestHome.window(JFrame.class, f -> "Error during programm start".equals(f.getTitle()));
    }

    @Test
    public void theErrorWindowShowsTheTraceCopiesItAndCloses() throws Exception
    {
        TestExitOnStartUp.main(new String[0]);
        JFrame frame = errorWindow();
        String trace = TestHome.find(frame, JEditorPane.class, pane -> true).getText();
        // Passing the trace as the message shows the actual text whenever the prefix does not
        // match.
        assertTrue(trace, trace.startsWith("\nException (Test):\n\n\tjava.base/java.lang.NumberFormatException.forInputString("));
        TestHome.onEdt(TestHome.find(frame, JButton.class, button -> button.getText().equals("Copy"))::doClick);
        // The clipboard must hold exactly the text the pane shows.
        assertEquals(trace, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        frame.dispose();

        // Exit code 0 means Close ended the child JVM before its System.exit(3) could run.
        assertEquals(0, TestHome.child(null, null, ClickClose.class));
    }

    /** In a child JVM: TestExitOnStartUp.main, then the window's Close (exit 3 when it stays open). */
    public static class ClickClose
    {
        public static void main(String[] args) throws Exception
        {
            TestExitOnStartUp.main(args);
            JFrame frame = errorWindow();
            TestHome.onEdt(TestHome.find(frame, JButton.class, button -> button.getText().equals("Close"))::doClick);
            // Reached only if Close left the JVM running, giving the test a distinct exit code to
            // fail on.
            System.exit(3);
        }
    }
}
