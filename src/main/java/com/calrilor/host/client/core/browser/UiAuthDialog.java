/*
 * Collects a user name and a password in a modal dialog. The caller shows it, which blocks until
 * OK, Cancel or the window's close button disposes it, and then reads getCloseValue and the two
 * fields.
 */
package com.calrilor.host.client.core.browser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog asking for the user and password a server wants. getCloseValue tells how it was
 * closed: -1 window closed, 0 Cancel, 1 OK.
 */
public class UiAuthDialog extends JDialog
{
  private final JTextField username = new JTextField(12);
  private final JPasswordField password = new JPasswordField(12);
  /**
   * Stays -1 unless a button sets it, so closing from the window frame can be told apart from
   * Cancel's 0.
   */
  private int closeValue = -1;

  public UiAuthDialog()
  {
    setModal(true);
    setTitle("Authentication");
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
    fields.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
    fields.add(new JLabel("User"));
    fields.add(username);
    fields.add(new JLabel("Password"));
    fields.add(password);

    JButton ok = new JButton("OK");
    ok.addActionListener(e -> close(1));
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(e -> close(0));
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(cancel);
    buttons.add(ok);

    getContentPane().add(fields, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    // Pressing Enter in either field triggers OK, so the dialog closes with value 1.
    getRootPane().setDefaultButton(ok);
  }

  private void close(int value)
  {
    // The value is stored before dispose, so it is already set when the caller's modal wait
    // returns.
    closeValue = value;
    dispose();
  }

  public int getCloseValue()
  {
    return closeValue;
  }

  public String getUsername()
  {
    return username.getText();
  }

  public String getPassword()
  {
    // The password field hands out a char array, so it is copied into a String here.
    return new String(password.getPassword());
  }
}
