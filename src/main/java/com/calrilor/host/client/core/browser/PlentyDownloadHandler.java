/*
 * Decides, for each download started in an embedded browser, whether it proceeds and where it is
 * saved. A file typed application/pdf with a .pdf name is silently redirected to the temp
 * directory and opened in the system viewer once it completes. Any other download shows a save
 * dialog on the Swing event thread and proceeds only if the user approves a location.
 * getFileExtension supplies the name check used for the PDF case.
 */
package com.calrilor.host.client.core.browser;

import com.calrilor.core.system.SystemProperties;
import com.teamdev.jxbrowser.chromium.DownloadHandler;
import com.teamdev.jxbrowser.chromium.DownloadItem;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.HeadlessException;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PlentyDownloadHandler implements DownloadHandler
{
    private static Logger logger = Logger.getLogger("CalriLor");
    private JComponent component;

    public PlentyDownloadHandler(JComponent component)
    {

        if(component == null)
        {
            throw new IllegalArgumentException("'node' parameter cannot be null!");
        }
        this.component = component;
    }

    /**
     * @param downloadItem the item to download
     * @return true if the download is allowed
     */
    @Override
    public boolean allowDownload(DownloadItem downloadItem)
    {
        logger.debug("DownloadItem mime type: " + downloadItem.getMimeType());

        // Only the exact type "application/pdf" with a ".pdf" file name takes the automatic path.
        if(downloadItem.getMimeType().equals("application/pdf") && "pdf".equalsIgnoreCase(getFileExtension(downloadItem.getDestinationFile())))
        {
            // Only the file name is kept and moved under the temp directory, e.g. a suggested
            // downloads/label.pdf becomes tempDir + separator + label.pdf.
            downloadItem.setDestinationFile(new File(SystemProperties.getInstance().getTempDir() + SystemProperties.getInstance().getFileSeparator() + downloadItem.getDestinationFile().getName()));

            // The listener runs on each download event, but only the completed state opens the
            // file; open failures are logged, not reported to the page.
            downloadItem.addDownloadListener(downloadEvent -> {
                DownloadItem item = downloadEvent.getDownloadItem();
                if(item.isCompleted())
                {
                    try
                    {
                        if(Desktop.isDesktopSupported())
                        {
                            Desktop.getDesktop().open(item.getDestinationFile());
                        }
                    }
                    catch(Exception e1)
                    {
                        logger.error("allowDownload: " + e1);
                    }
                }
            });

            // Returning true lets the PDF download proceed without asking the user.
            return true;
        }
        else
        {
            // Create JFileChooser
            JFileChooser fileChooser = new JFileChooser()
            {
                @Override
                protected JDialog createDialog(Component parent) throws HeadlessException
                {
                    // Keep the dialog on top and centered on screen
                    JDialog jDialog = super.createDialog(parent);
                    jDialog.setAlwaysOnTop(true);
                    jDialog.setLocationRelativeTo(null);
                    return jDialog;
                }
            };

            // Set initial filename (not directory)
            fileChooser.setSelectedFile(downloadItem.getDestinationFile());

            // Show save dialog
            AtomicReference<Integer> result = new AtomicReference<>();
            try
            {
                // invokeAndWait blocks this browser callback until the modal save dialog closes on
                // the event thread, so the user's answer is known before returning.
                SwingUtilities.invokeAndWait(() -> {
                    result.set(fileChooser.showSaveDialog(null));
                });

            }
            catch(InterruptedException | InvocationTargetException e)
            {
                // On interruption the interrupt flag is restored and result stays null, which the
                // approval check below treats like a cancel.
                if(e instanceof InterruptedException)
                {
                    Thread.currentThread().interrupt();
                }
                e.printStackTrace();
            }
            // Accept the chosen file
            if(Integer.valueOf(JFileChooser.APPROVE_OPTION).equals(result.get()))
            {
                // The path the user chose replaces the suggested one that was preselected above.
                downloadItem.setDestinationFile(fileChooser.getSelectedFile());
                logger.debug("Download to: " + downloadItem.getDestinationFile().getAbsolutePath());

                return true;
            }
            else
            {
                logger.debug("Download canceled!");
                // Returning false cancels the download, both for a dismissed dialog and for a
                // failed wait.
                return false;
            }
        }
    }

    /**
     * Get a file's extension.
     *
     * @param file the file path
     * @return the file extension
     */
    private String getFileExtension(File file)
    {
        String filename = file.getName();

        // Returns null when there is no dot or the only dot is leading: "a.b.pdf" gives "pdf",
        // ".pdf" gives null, and "label.PDF" gives "PDF", which the caller's case-insensitive
        // check accepts.
        if(filename.lastIndexOf(".") == -1 || filename.lastIndexOf(".") == 0)
        {
            return null;
        }
        else
        {
            return filename.substring(filename.lastIndexOf(".") + 1);
        }
    }
}
