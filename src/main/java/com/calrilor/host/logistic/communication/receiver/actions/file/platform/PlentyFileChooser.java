/*
 * Shows a Swing file or directory picker from a background thread and blocks the caller until the
 * user closes it. chooseFile resets the shared static result, schedules the dialog on the event
 * dispatch thread, then polls isReady every 200 ms. The dialog task writes filename only on
 * approval and sets isReady in a finally block. The method is synchronized, so two callers cannot
 * overwrite each other's shared result.
 */
package com.calrilor.host.logistic.communication.receiver.actions.file.platform;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class PlentyFileChooser
{
  /**
   * Absolute path of the approved selection; it stays empty when the user cancels. Volatile so the
   * polling thread sees the write made on the event thread.
   */
  private static volatile String filename = "";
  private static volatile boolean isReady = false;
  
  public static synchronized String chooseFile(final String dir, final boolean directory)
  {
    // Reset before scheduling so an earlier call's result is not returned.
    isReady = false;
    filename = "";
 
    SwingUtilities.invokeLater(new Runnable() {
       @Override
       public void run() {
         try {
           JFileChooser fc = new JFileChooser(){
              @Override
              protected JDialog createDialog(Component parent) throws HeadlessException {
                  JDialog jDialog = super.createDialog(parent);
                  jDialog.setLocationByPlatform(true);
                  jDialog.setAlwaysOnTop(true);
                  return jDialog;
              }
           };
           fc.setDialogTitle("Select");
           fc.setCurrentDirectory(new File(dir));
           fc.setAcceptAllFileFilterUsed(false);

           if (directory)
           {
              fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
           }

           int state = fc.showOpenDialog(null);

           if (state == JFileChooser.APPROVE_OPTION)
           {
              filename = fc.getSelectedFile().getAbsolutePath();
           }
                
         } finally {
           // Set in finally so the polling loop also ends when building or showing the dialog
           // throws, leaving filename empty.
           isReady = true;
         }
        }
      });

    while (!isReady)
    {
      try
      {
        Thread.sleep(200);
      }
      catch (final InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    
    return filename;
  }
}
