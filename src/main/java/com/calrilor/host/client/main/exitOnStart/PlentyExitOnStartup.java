/*
 * Shows a startup error window with an exception's stack trace and ends the program when the user
 * closes it. The constructor builds and displays the frame at once. getStringFromStackTrace
 * formats the text for an editor pane, a Copy button puts that text on the system clipboard, and
 * both the Close button and the window's close box end the process with status 0.
 */
package com.calrilor.host.client.main.exitOnStart;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlentyExitOnStartup
{
	/**
	 * Used both for the frame size and for centering it, so changing either keeps the window
	 * centered.
	 */
	private static int frameWith = 500;
	private static int frameHeight = 500;

	public PlentyExitOnStartup(Exception e, String details)
	{
	    JFrame frame = new JFrame("Error during programm start");
	    JPanel background = new JPanel();
	    background.setLayout(new BorderLayout());
	    
	    final JEditorPane ta = new JEditorPane(); 
	    ta.setContentType("text");
	    ta.setText(getStringFromStackTrace(e, details));
	    
	    JPanel buttonPanel = new JPanel();
	    // Five equal cells; the three empty labels act as spacers so Copy and Close sit in the
	    // second and fourth.
	    buttonPanel.setLayout(new GridLayout(1,5));

	    JButton closeButton = new JButton("Close");
	    closeButton.addActionListener(e1 -> System.exit(0));

	    JButton copyButton = new JButton("Copy");
	    // Copies the pane's current text, including any edits the user made in it.
	    copyButton.addActionListener(e1 -> Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
	            new StringSelection(ta.getText()), null
	        ));
	    
	    buttonPanel.add(new JLabel(""));
	    buttonPanel.add(copyButton);
	    buttonPanel.add(new JLabel(""));
	    buttonPanel.add(closeButton);
	    buttonPanel.add(new JLabel(""));
	    
	    background.add(buttonPanel, BorderLayout.SOUTH);
	    background.add(ta, BorderLayout.CENTER);
	    
	    frame.getContentPane().add(background);
	    
	    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    frame.setSize(frameWith,frameHeight);
	    // On a 1920 by 1080 screen this puts the top-left corner at 710, 290.
	    frame.setLocation(Toolkit.getDefaultToolkit().getScreenSize().width / 2 - frameWith / 2,
	                      Toolkit.getDefaultToolkit().getScreenSize().height / 2 - frameHeight / 2);
	    frame.setVisible(true);
	}
	
	private String getStringFromStackTrace(Exception e, String details)
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n");
        sb.append("Exception (" + details + "):");
        sb.append("\n\n");
        for (StackTraceElement ste : e.getStackTrace()) 
        {
        	sb.append("\t");
            sb.append(ste.toString());
            sb.append("\n");
        }
        
        return sb.toString();
	}
}
