/*
 * A Swing action that, when triggered, disposes the print dialog given to its constructor.
 */
package com.brinemex.pdfone;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseAction extends AbstractAction {

   public void actionPerformed(ActionEvent e) {
      printDialog.dispose();
   }

   // Declared as final and initialized in constructor
   final private PrintDialog printDialog;

   CloseAction(PrintDialog dialog) {
      printDialog = dialog;
   }

   /**
    * AbstractAction is Serializable, so the class declares its own serial version.
    */
   private static final long serialVersionUID = 1L;
}
