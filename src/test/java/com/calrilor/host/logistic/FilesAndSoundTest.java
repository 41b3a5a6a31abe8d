/*
 * Drives the logistics plug-in's local requests through TestHome.send and checks the JSON replies:
 * folder listing and the folder dialog, the stored machine id, and sound playback. The program is
 * started once for the class before any test runs. Each test then works on its own, making its own
 * temp folder or reading the config folder.
 */
package com.calrilor.host.logistic;

import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.host.logistic.lib.media.PlentyClientSoundClipCollection;
import com.calrilor.host.main.TestHome;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.BeforeClass;
import org.junit.Test;

/** The page's local actions of the logistics plug-in: folders, the machine id and sounds. */
public class FilesAndSoundTest
{
    @BeforeClass
    public static void startProgram() throws Exception
    {
        TestHome.startProgram();
    }

    @Test
    public void selectFileListsSubfoldersOrTakesTheFolderChosenInTheDialog() throws Exception
    {
        // The layout covers each case: "full" has a child folder, "empty" has none, and file.txt
        // is a plain file that the listing must leave out.
        File dir = Files.createTempDirectory("select").toFile();
        new File(dir, "full/inner").mkdirs();
        new File(dir, "empty").mkdir();
        new File(dir, "file.txt").createNewFile();
        JsonNode list = send("select_file", "{\"path\":\"" + dir + "\"}").get("response");
        // Only the two folders are listed, so the plain file is not counted.
        assertEquals(2, list.size());
        for (JsonNode entry : list)
        {
            // has_children must be true exactly for "full", which holds "inner", and false for
            // "empty".
            assertEquals("full".equals(entry.get("name").asText()), entry.get("has_children").asBoolean());
        }

        // The choose_dir request is sent on another thread so that this thread can find and answer
        // the file dialog it opens. A checked exception is wrapped unchecked, and chosen.get then
        // reports it.
        CompletableFuture<JsonNode> chosen = CompletableFuture.supplyAsync(() -> {
            try
            {
                return send("select_file", "{\"path\":\"" + dir + "\",\"choose_dir\":\"true\"}");
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        // Looks for a JDialog holding a JFileChooser, then takes that chooser, the first one
        // matched.
        JFileChooser chooser = TestHome.find(TestHome.window(JDialog.class, d -> TestHome.find(d, JFileChooser.class, c -> true) != null),
                JFileChooser.class, c -> true);
        // Swing components are changed on the event dispatch thread, so selecting and approving
        // run through onEdt.
        TestHome.onEdt(() -> {
            chooser.setSelectedFile(new File(dir, "empty"));
            chooser.approveSelection();
        });
        // Waits at most 20 seconds; the first response entry is the folder chosen in the dialog.
        JsonNode entry = chosen.get(20, TimeUnit.SECONDS).at("/response/0");
        assertEquals(new File(dir, "empty").getPath(), entry.get("path").asText());
        assertTrue(entry.get("is_dir").asBoolean());
        assertEquals("empty", entry.get("name").asText());
    }

    @Test
    public void readMacAddressGivesTheStoredMachineId() throws Exception
    {
        // The first line of the "userid" file in the config folder is the id that read_mac_address
        // must report.
        String stored = Files.readAllLines(new File(TestHome.configDir(), "userid").toPath()).get(0);
        assertEquals(stored, send("read_mac_address", "{}").at("/response/macAddress").asText());
    }

    /** The clips ship in Contents/Media/Sounds; on Linux the program looks under /usr/bin/calrilor/ only. */
    @Test
    public void playSoundPlaysAShippedClipAndFailsForAMissingOne() throws Exception
    {
        // Whether Beep.wav exists decides the expected success, so the test holds with or without
        // the clips installed.
        boolean installed = new File(PlentyClientSoundClipCollection.SOUND_DIR_PATH, "Beep.wav").isFile();
        JsonNode beep = send("playSound", "{\"playSound\":{\"command\":\"play\",\"sound\":\"beep\"}}");
        assertEquals("beep", beep.at("/response/playSound/sound").asText());
        assertEquals(installed, beep.get("success").asBoolean());
        // An unknown sound name gives success false in either case.
        assertFalse(send("playSound", "{\"playSound\":{\"command\":\"play\",\"sound\":\"noSuchSound\"}}").get("success").asBoolean());
    }
}
