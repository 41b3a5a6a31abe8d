/*
 * Builds a small content tree in a temp directory and runs PlentyClientWorkspace.main in child
 * JVMs posing as Mac OS X and as Linux, then checks where the files end up. On Mac,
 * plenty_branding/Login lands under Contents/Login, while libs and plenty_branding/printer land
 * under libs/tools. On Linux, no target folder is made. Each OS needs its own JVM, because
 * SystemProperties takes the OS from its first use.
 */
package com.calrilor.host.client.main.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrilor.core.system.SystemProperties;
import com.calrilor.host.main.TestHome;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class PlentyClientWorkspaceTest
{
    private static void write(Path file, String text) throws Exception
    {
        // Creates any missing parent folders first, so nested paths such as
        // plenty_branding/Login/css can be written directly.
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(Path file) throws Exception
    {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    @Test
    public void theContentTreeIsCopiedByTheMacTableAndNotOnLinux() throws Exception
    {
        TestHome.configDir();
        Path root = Files.createTempDirectory("calrilor-workspace");
        Path content = root.resolve("app-content");
        write(content.resolve("plenty_branding/Login/index.html"), "<html>");
        write(content.resolve("plenty_branding/Login/css/app.css"), "body {}");
        write(content.resolve("libs/tool.jar"), "tool");
        write(content.resolve("plenty_branding/printer/printer.txt"), "printer");
        File out = root.resolve("out.txt").toFile();

        // The child's output goes to out, and "Done" in it shows that main ran to its end.
        assertEquals(0, TestHome.child(null, out, OnOs.class, "Mac OS X", content.toString(), root.resolve("mac").toString()));
        assertTrue(read(out.toPath()).contains("Done"));
        assertEquals("<html>", read(root.resolve("mac/Contents/Login/index.html")));
        assertEquals("body {}", read(root.resolve("mac/Contents/Login/css/app.css")));
        assertEquals("tool", read(root.resolve("mac/libs/tools/tool.jar")));
        assertEquals("printer", read(root.resolve("mac/libs/tools/printer/printer.txt")));

        assertEquals(0, TestHome.child(null, out, OnOs.class, "Linux", content.toString(), root.resolve("linux").toString()));
        // On Linux, even the target folder is not created.
        assertFalse(Files.exists(root.resolve("linux")));
    }

    /**
     * In a child JVM: PlentyClientWorkspace.main on the OS args[0] (os.name for SystemProperties' first use only),
     * copying the content tree args[1] into args[2].
     */
    public static class OnOs
    {
        public static void main(String[] args) throws Exception
        {
            // Must come before anything else touches SystemProperties, since only its first use
            // sees this OS name.
            TestHome.asOs(args[0], SystemProperties::getInstance);
            // The code has no setting for the content checkout (fixed /workspace/app-content), so the test points it here.
            Field content = PlentyClientWorkspace.class.getDeclaredField("plenty_content");
            content.setAccessible(true);
            content.set(null, args[1]);
            // The target is set on the same instance before main runs.
            PlentyClientWorkspace.getInstance().setTargetPath(args[2]);
            PlentyClientWorkspace.main(new String[0]);
        }
    }
}
