package com.calrilor.host.client.core.browser;

import com.calrilor.core.i18n.PlentyText;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Year;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ToolTipManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.apache.log4j.Logger;

public class AboutDialog extends JDialog
{
  /**
   * Filled by getInstance on the first call and kept after the dialog is disposed on close, so
   * later calls return and re-show the same window.
   */
  public static AboutDialog INSTANCE;
  private static Logger logger = Logger.getLogger("CalriLor");

  private AboutDialog()
  {
    init();
  }

  public static AboutDialog getInstance()
  {
    if(INSTANCE == null)
    {
      INSTANCE = new AboutDialog();
    }

    return INSTANCE;
  }

  private void init()
  {
    // The relative path is resolved against the process's working directory, then made absolute
    // and normalized.
    String icon = Paths.get("./Contents/Media/plenty_app_256x256.png").toAbsolutePath().normalize().toString();
    // A missing file is only logged. ImageIO.read below then throws, so the dialog is built
    // without the icon.
    if(!new File(icon).exists())
    {
      logger.error("Image does not exist!");
    }
    try
    {
      String thirdparty =
          "<h3>Third parts components involved:</h3><br><b>Apache PDFBox</b><br>Copyright (c) 2009–2017 The Apache Software Foundation<br>Licence: <a href=\"http://www.apache.org/licenses/LICENSE-2.0\">Apache License v2.0</a>" +
              "<br><br><b>Apache HttpComponents</b><br>Copyright (c) 2009–2017 The Apache Software Foundation<br>Licence: <a href=\"http://www.apache.org/licenses/LICENSE-2.0\">Apache License v2.0</a>";
      JLabel iconLabel = new JLabel();
      try
      {
        ImageIcon imageIcon = new ImageIcon(ImageIO.read(new File(icon)), "calrilor");
        Image image = imageIcon.getImage(); // transform it
        // Scaled to 150x150 for the left column; if reading fails the label stays empty but still
        // takes its place in the layout.
        image = image.getScaledInstance(150, 150, java.awt.Image.SCALE_SMOOTH); // scale it the smooth way
        imageIcon = new ImageIcon(image);
        iconLabel.setIcon(imageIcon);
      }
      catch (Exception ex)
      {
        logger.error("Image could not be read", ex);
      }
      JLabel name = new JLabel("calrilor client");
      JLabel version = new JLabel("version " + VersionProperties.getInstance().getVersionNumber());
      // The label shows only the version number; hovering shows the build number as well.
      version.setToolTipText(VersionProperties.getInstance().getVersionNumber() + " Build " + VersionProperties.getInstance().getBuildNumber());
      JLabel url = new JLabel();
      // The year comes from the clock when the dialog is first built, and the shared instance
      // keeps it.
      JLabel copyright = new JLabel(PlentyText.getString("aboutCopyright", Year.now().toString()));
      JTextPane libraries = new JTextPane();
      // Makes the HTML pane use the Swing font set further down instead of the HTML default font.
      libraries.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true);
      libraries.setContentType("text/html");
      libraries.setText(thirdparty);
      // Puts the caret at the start so the scroll pane opens at the top of the text rather than
      // the end.
      libraries.setCaretPosition(0);
      libraries.setEditable(false);
      // A small preferred size keeps the long HTML from widening the dialog; the rest is reached
      // by scrolling.
      libraries.setPreferredSize(new Dimension(100, 10));
      ToolTipManager.sharedInstance().registerComponent(libraries);
      HyperlinkListener l = e1 -> {
        // Only a click (ACTIVATED) opens the link; hover events are ignored.
        if(HyperlinkEvent.EventType.ACTIVATED == e1.getEventType())
        {
          try
          {
            browseURL(e1.getURL().toString());
          }
          catch (Exception e11)
          {
            e11.printStackTrace();
          }
        }
      };
      libraries.addHyperlinkListener(l);
      JScrollPane pane = new JScrollPane(libraries);

      // The anchor only gives the label link styling; the mouse listener below opens the site, not
      // the empty href.
      url.setText("<html><a href=\"\">www.shopvendor.example</a></html>");
      url.setCursor(new Cursor(Cursor.HAND_CURSOR));
      url.addMouseListener(new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent e)
        {
          browseURL("http://shopvendor.example");
        }
      });
      name.setFont(new Font("Serif", Font.BOLD, 15));
      version.setFont(new Font("Serif", Font.BOLD, 13));
      url.setFont(new Font("Serif", Font.PLAIN, 13));
      copyright.setFont(new Font("Serif", Font.PLAIN, 10));
      libraries.setFont(new Font("Serif", Font.PLAIN, 10));
      // Matches the dialog background so the pane reads as plain text rather than an input field.
      libraries.setBackground(getBackground());
      libraries.setSize(50, 2);

      JButton okButton = new JButton("OK");
      okButton.addActionListener(e1 -> this.dispose());
      // The order matters: createLayout puts the first component alone in the left column, the
      // next five stacked beside it, and the last (OK) in the right column below them.
      createLayout(iconLabel, name, version, url, copyright, pane, okButton);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    setTitle(PlentyText.getString("menuBarHelpAboutApplication"));
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setResizable(false);
    // Centres on screen; this comes after pack in createLayout so the final size is known.
    setLocationRelativeTo(null);
  }

  private void createLayout(JComponent... args)
  {
    // The GroupLayout is installed on the root pane, so all seven components are placed directly
    // in it.
    Container pane = getRootPane();
    GroupLayout gLayout = new GroupLayout(pane);
    pane.setLayout(gLayout);
    gLayout.setAutoCreateContainerGaps(true);
    gLayout.setAutoCreateGaps(true);
    gLayout.setHorizontalGroup(gLayout.createSequentialGroup()
        .addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(args[0]))
        .addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(args[1]).addComponent(args[2]).addComponent(args[3]).addComponent(args[4]).addComponent(args[5]).addComponent(args[6])));
    gLayout.setVerticalGroup(gLayout.createSequentialGroup().addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(args[0]))
        .addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(gLayout.createSequentialGroup().addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(args[1]))
            .addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(args[2])).addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(args[3]))
            .addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(args[4])).addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(args[5])))))
        .addGroup(gLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(args[6])));
    pack();
  }

  private void browseURL(String url)
  {
    try
    {
      // getDesktop is called only when supported because it throws otherwise; a bad URI or failed
      // launch is printed by the catch below.
      Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
      if((desktop != null) && desktop.isSupported(Desktop.Action.BROWSE))
      {
        desktop.browse(new URI(url));
      }
      else
      {
        logger.error("No desktop or browser not supported");
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


}
