/*
 * Writes printer config 7 into printer.conf before the program starts, then deletes it through the
 * page action, which succeeds only if the start loaded the file. TestHome.startProgram starts the
 * program once per JVM, so this holds only when no earlier test started it.
 */
package com.calrilor.host.main;

import static com.calrilor.host.main.TestHome.send;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The program's start starts the printer plug-in, which loads the printer configs saved before.
 */
public class PrinterStartTest
{
    @Test
    public void aPrinterConfigSavedBeforeTheStartIsKnownAfterIt() throws Exception
    {
        Files.write(Paths.get(TestHome.configDir() + "printer.conf"),
                "{\"7\":{\"printer_config_id\":7,\"printer_config_name\":\"Labels\"}}".getBytes(StandardCharsets.UTF_8));
        TestHome.startProgram();
        assertTrue(send("delete_printer_config", "{\"delete_config_id\":\"7\"}").at("/response/delete_success").asBoolean());
    }
}
