/*
 * Builds the menu bar as the program would on Windows and drives its items: cache clearing, print
 * history, developer entries, the settings frame that writes login.conf, and About and Exit, which
 * run in a child JVM. windowsMenuBar gets a new bar each time by clearing PlentyBrowserMenuBar's
 * static menuBar field while os.name reads as Windows, and item finds an entry by text across all
 * menus. The program starts once for the class and login.conf is reset before each test.
 */
package com.calrilor.host.client.core.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.core.i18n.PlentyText;
import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.client.lib.io.Config;
import com.calrilor.host.containers.argumentcontainer.ArgumentContainer;
import com.calrilor.host.main.TestHome;
import com.calrilor.printer.history.PrinterHistoryDialog;
import com.teamdev.jxbrowser.chromium.Browser;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The menu actions as the program builds them; Linux shows no menus, so the tests take the Windows bar. */
public class PlentyBrowserMenuBarTest
{
    /**
     * The config directory from TestHome, where the settings test reads login.conf back.
     */
    private static String configDir;

    @BeforeClass
    public static void startProgram() throws Exception
    {
        configDir = TestHome.configDir();
        TestHome.startProgram();
    }

    @Before
    public void loadLoginConf() throws Exception
    {
        // Each test starts from the same login.conf, so changes from another test do not carry
        // over.
        TestHome.resetLoginConf();
    }

    /** The menu bar the program builds on Windows (os.name set for the build only; AWT, Swing and SystemProperties keep the real OS). */
    static JMenuBar windowsMenuBar() throws Exception
    {
        // These three are set up here with the real OS; if first used inside asOs they could keep
        // the Windows name for the rest of the run.
        Toolkit.getDefaultToolkit();
        UIManager.getLookAndFeel();
        SystemProperties.getInstance();
        // Clearing the static field makes getMenuBar build a new bar under the Windows name
        // instead of returning one built earlier.
        Field menuBar = PlentyBrowserMenuBar.class.getDeclaredField("menuBar");
        menuBar.setAccessible(true);
        return TestHome.asOs("Windows 10", () -> {
            // The first null is the instance, which a static field ignores; the second empties the
            // field.
            menuBar.set(null, null);
            return PlentyBrowserMenuBar.getInstance().getMenuBar();
        });
    }

    /** The item with this text in any menu of the bar. */
    static JMenuItem item(JMenuBar bar, String text)
    {
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
            {
                // Items are compared by exact text; the first match in bar order wins.
                if (bar.getMenu(i).getItem(j).getText().equals(text))
                {
                    return bar.getMenu(i).getItem(j);
                }
            }
        }
        // Fails the test with the missing text rather than returning null.
        throw new AssertionError("no menu item " + text);
    }

    private static void click(AbstractButton button) throws Exception
    {
        TestHome.onEdt(button::doClick);
    }

    @Test
    public void windowsMenusWithDevelopAndTheirActions() throws Exception
    {
        // -develop is only needed while the bar is built; finally removes it so other tests build
        // their bars without it.
        ArgumentContainer.getInstance().putArg("-develop", "");
        JMenuBar bar;
        try
        {
            bar = windowsMenuBar();
        }
        finally
        {
            ArgumentContainer.getInstance().removeArg("-develop");
        }
        List<String> menus = new ArrayList<>();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            menus.add(bar.getMenu(i).getText());
        }
        // Four menus in this order; Test is the fourth, expected here with -develop set.
        assertEquals(Arrays.asList(PlentyText.getString("menuBarFile"), PlentyText.getString("menuBarExtras"),
                PlentyText.getString("menuBarHelp"), PlentyText.getString("menuBarTest")), menus);

        Browser browser = PlentyBrowser.getMainBrowser();
        click(item(bar, PlentyText.getString("menuBarExtrasClearCache")));
        // The newest script the browser ran; assertTrue's message shows it if the check fails.
        String sent = browser.getScripts().get(browser.getScripts().size() - 1);
        assertTrue(sent, sent.startsWith("__uiActionEntryPoint(\"client_status_message\"")
                && sent.contains(PlentyText.getString("browserClearCacheSucceeded")));

        click(item(bar, PlentyText.getString("menuBarExtrasOpenPrintHistory")));
        // Closes the print history dialog the click opened so it does not stay open for the next
        // steps.
        TestHome.window(PrinterHistoryDialog.class, dialog -> true).dispose();

        // The developer items have fixed English labels, not localized keys.
        click(item(bar, "Open devtools"));
        assertTrue(browser.getScripts().get(browser.getScripts().size() - 1).startsWith("window.open("));
        click(item(bar, "Browse Google"));
        assertEquals("http://www.google.de", browser.getURL());
    }

    @Test
    public void settingsSaveTheProxyAndPdfOptionsToLoginConf() throws Exception
    {
        click(item(windowsMenuBar(), PlentyText.getString("menuBarExtrasOpenSettings")));
        // The settings frame is the one titled with the same localized text as its menu item.
        JFrame frame = TestHome.window(JFrame.class, f -> PlentyText.getString("menuBarExtrasOpenSettings").equals(f.getTitle()));
        TestHome.onEdt(() -> {
            TestHome.find(frame, AbstractButton.class, b -> b.getText().equals("Use a proxy")).setSelected(true);
            String[] values = {"127.0.0.1", "3128", "max"};
            // A one-element array serves as counter, since the lambda may not assign a local; the
            // predicate always returns false, so find visits every text field in turn.
            int[] next = {0};
            TestHome.find(frame, JTextField.class, f -> {
                if (!(f instanceof JPasswordField))
                {
                    // The first three plain fields get host, port and user name in the order find
                    // visits them, which the proxy assertions below depend on.
                    f.setText(values[next[0]++]);
                }
                return false;
            });
            TestHome.find(frame, JPasswordField.class, f -> true).setText("pw");
            // The PDF viewer, print dialog and plugin are picked by button text before Save writes
            // login.conf.
            for (String option : new String[] {"system viewer", "alternative", "Apache PDFBox", "Save"})
            {
                TestHome.find(frame, AbstractButton.class, b -> b.getText().equals(option)).doClick();
            }
        });
        Map<String, Object> conf = Config.loadConfig(configDir + "login.conf");
        // proxyEnabled is read back as the string "true", while the PDF flags below compare as
        // Booleans.
        assertEquals("true", conf.get("proxyEnabled"));
        assertEquals(Arrays.asList("127.0.0.1", "3128", "max", "pw"),
                Arrays.asList(conf.get("proxyHost"), conf.get("proxyPort"), conf.get("proxyUsername"), conf.get("proxyPassword")));
        // Each pair holds one false and one true; the true ones are the three options clicked
        // above.
        assertEquals(Arrays.asList(false, true, false, true, false, true), Arrays.asList(conf.get("pdfInternalPreview"), conf.get("pdfSystemPreview"),
                conf.get("pdfChromiumPrintdialog"), conf.get("pdfAlternatePrintdialog"), conf.get("pdfDefaultPlugin"), conf.get("pdfApachePdfBoxPlugin")));
        // Save also disposed of the frame.
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void aboutShowsTheVersionAndExitEndsTheProgram() throws Exception
    {
        // The directory handed to the child gets a Contents/Media folder holding an icon file made
        // from an empty 8x8 image.
        File dir = Files.createTempDirectory("calrilor-about").toFile();
        File media = new File(dir, "Contents/Media");
        assertTrue(media.mkdirs());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB), "png", new File(media, "plenty_app_256x256.png"));
        File out = new File(dir, "out.txt");
        // About ends through ClickMenuItem's exit(3) after printing the dialog's labels to out;
        // one label ends with "version " and the number from version.properties, followed by
        // println's line separator.
        assertEquals(3, TestHome.child(dir, out, ClickMenuItem.class, "menuBarHelpAboutApplication"));
        Properties version = new Properties();
        version.load(getClass().getResourceAsStream("/version.properties"));
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("version " + version.getProperty("VERSION_NUMBER") + System.lineSeparator()));

        // Exit gives 0, not 3: the program ended before main reached System.exit(3), which is why
        // these clicks run in a child JVM rather than the test's own.
        assertEquals(0, TestHome.child(dir, out, ClickMenuItem.class, "menuBarFileExitApplication"));
    }

    /** In a child JVM: clicks the Windows menu item with the text of key args[0], then prints the About texts (exit 3). */
    public static class ClickMenuItem
    {
        public static void main(String[] args) throws Exception
        {
            // args[0] is a PlentyText key, so the child looks up the same localized text the
            // parent test would.
            JMenuBar bar = windowsMenuBar();
            click(item(bar, PlentyText.getString(args[0])));
            // The predicate never matches, so find goes through every label of the About dialog
            // and each text is printed.
            TestHome.find(TestHome.window(AboutDialog.class, dialog -> true), JLabel.class, label -> {
                System.out.println(label.getText());
                return false;
            });
            // Exit code 3 tells the parent the About path ran to the end.
            System.exit(3);
        }
    }
}
