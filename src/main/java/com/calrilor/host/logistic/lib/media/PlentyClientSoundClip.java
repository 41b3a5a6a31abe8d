package com.calrilor.host.logistic.lib.media;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;

/**
 * Abstraction of a PlentyClient sound clip class
 */

public class PlentyClientSoundClip {
   private static Logger logger = Logger.getLogger("CalriLor");
   private String fileName;
   private String path;
   private File file;
   private AudioClip clip;

   /**
    * PlentyClientSoundClip constructor
    *
    * @param path Path to the directory where the sound clip is saved
    * @param fileName Name of the sound clip file
    */
   public PlentyClientSoundClip(String path, String fileName) {
      this.path = path;
      this.fileName = fileName;
   }

   public String getFileName() {
      return fileName;
   }

   public File getFile() {
      return file;
   }

   public AudioClip getClip() {
      return clip;
   }

   /**
    * The path is joined to the file name by plain concatenation, so it must end with a separator.
    * If the file is missing, the clip stays null and playSound does nothing.
    */
   public void init() {
      file = new File(path + fileName);

      if (file.exists()) {
         try {
            clip = Applet.newAudioClip(file.toURI().toURL());
            logger.debug("File URL: " + file.toURI().toURL());
         }
         catch (MalformedURLException e) {
            logger.error("MalformedURLException for " + path + fileName);
            logger.error("", e);
         }
      }
      else {
         logger.debug("File not found: " + path + fileName);
      }
   }

   /**
    * Play the audio clip
    */
   public void playSound() {
      // The clip is null until init has found the file and created it, and in that case playing is
      // skipped without error.
      if (clip != null) {
         clip.play();
         logger.debug("Play sound: " + path + fileName);
      }
   }
}
