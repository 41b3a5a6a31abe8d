package com.brinemex.pdfone;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PrintDialog$2 extends AbstractAction {

   public void actionPerformed(ActionEvent e) {
      printDialog.dispose();
   }

   // Declared as final and initialized in constructor
   final private PrintDialog printDialog;

   PrintDialog$2(PrintDialog dialog) {
      printDialog = dialog;
   }

   private static final long serialVersionUID = 1L;
}
