package com.calrilor.printer.lib.printing.adapter.printer.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * Merging and measuring go through the PDF library, which opens files with a hidden mode
 * (PdfReader.fileReader), so both stop there: the helper logs the error and returns its fallback.
 */
public class PlentyPrinterHelperTest
{
    @Test(timeout = 60000)
    public void mergeAndPageSizeStopWhereThePdfLibraryOpensTheFile() throws Exception
    {
        assertEquals(new Dimension(0, 0), PlentyPrinterHelper.getPageSizeByDocument("testPage.pdf"));
        File dir = Files.createTempDirectory("merge").toFile();
        String merged = PlentyPrinterHelper.mergePDF(new ArrayList<String>(Arrays.asList("testPage.pdf", "testPage.pdf")), dir.getPath() + "/");
        assertNull(merged);
        assertEquals(0, dir.list().length);
    }
}
