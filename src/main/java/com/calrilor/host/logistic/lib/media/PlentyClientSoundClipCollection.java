package com.calrilor.host.logistic.lib.media;

import com.calrilor.core.system.SystemProperties;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Abstraction of a PlentyClient sound clip collection class
 */

public class PlentyClientSoundClipCollection {
   private static Logger logger = Logger.getLogger("CalriLor");
   public static final String CMD_PLAY = "play";
   /**
    * The path ends with "/" because PlentyClientSoundClip appends the file name to it directly.
    */
   public static final String SOUND_DIR_PATH = SystemProperties.getInstance().getApplicationDir() + SystemProperties.getInstance().getFileSeparator() + "Contents/Media/Sounds/";
   private static PlentyClientSoundClipCollection INSTANCE = null;

   /**
    * Collection of sounds
    */
   private enum SoundClipEntry {
      /**
       * Each entry owns one clip instance, built when the enum is first used. The clip stays
       * without a file or clip until initClipCollection calls init on it.
       */
      BEEP("beep", new PlentyClientSoundClip(SOUND_DIR_PATH, "Beep.wav")),
      BIG_ALARM("bigAlarm", new PlentyClientSoundClip(SOUND_DIR_PATH, "BigAlarm.wav")),
      CHEERING("cheering", new PlentyClientSoundClip(SOUND_DIR_PATH, "Cheering.wav")),
      COMPLETED_1("completed1", new PlentyClientSoundClip(SOUND_DIR_PATH, "Completed-1.wav")),
      COMPLETED_2("completed2", new PlentyClientSoundClip(SOUND_DIR_PATH, "Completed-2.wav")),
      COMPLETED_3("completed3", new PlentyClientSoundClip(SOUND_DIR_PATH, "Completed-3.wav")),
      DRUM("drum", new PlentyClientSoundClip(SOUND_DIR_PATH, "Drum.wav")),
      ERROR_1("error1", new PlentyClientSoundClip(SOUND_DIR_PATH, "Error-1.wav")),
      ERROR_2("error2", new PlentyClientSoundClip(SOUND_DIR_PATH, "Error-2.wav")),
      ERROR_3("error3", new PlentyClientSoundClip(SOUND_DIR_PATH, "Error-3.wav")),
      GUITAR("guitar", new PlentyClientSoundClip(SOUND_DIR_PATH, "Guitar.wav")),
      GUN_COCKING("gunCocking", new PlentyClientSoundClip(SOUND_DIR_PATH, "GunCocking.wav")),
      GUN_FIRING("gunFiring", new PlentyClientSoundClip(SOUND_DIR_PATH, "GunFiring.wav")),
      TINKLE_BELL("tinkleBell", new PlentyClientSoundClip(SOUND_DIR_PATH, "TinkleBell.wav"));

      private String name;
      private PlentyClientSoundClip clip;

      /**
       * Sound clip entry constructor
       *
       * @param name
       * @param clip
       */
      SoundClipEntry(String name, PlentyClientSoundClip clip) {
         this.name = name;
         this.clip = clip;
      }

      private String getName() {
         return name;
      }

      private PlentyClientSoundClip getClip() {
         return clip;
      }

      /**
       * Get a specific SoundClipEntry by name
       *
       * @param sound Name of the sound clip
       * @return Sound clip
       */
      public static SoundClipEntry getClipByName(String sound) {
         // Matches the key exactly and is case sensitive, scanning every entry. A null or unknown
         // name returns null.
         if (sound != null) {
            for (SoundClipEntry soundFile : SoundClipEntry.values()) {
               if (soundFile.getName().equals(sound)) {
                  return soundFile;
               }
            }
         }
         return null;
      }
   }

   /**
    * Get the instance of the sound clip collection singleton
    *
    * @return INSTANCE
    */
   public static PlentyClientSoundClipCollection getInstance() {
      // Created lazily on the first call. The constructor initialises every clip, so the first
      // call does all the file lookups.
      if (INSTANCE == null) {
         INSTANCE = new PlentyClientSoundClipCollection();
      }
      return INSTANCE;
   }

   /**
    * PlentyClientSoundClipCollection constructor
    */
   private PlentyClientSoundClipCollection() {
      initClipCollection();
   }

   /**
    * Initializes the collection of clips
    */
   private void initClipCollection() {
      File soundDir = new File(SOUND_DIR_PATH);

      // If the directory is missing, no clip is initialised, and every later play command returns
      // false.
      if (soundDir.exists()) {
         logger.debug("Sound dir path exists: " + SOUND_DIR_PATH);
         //iterate through sound clip entries
         for (SoundClipEntry entry : SoundClipEntry.values()) {
            entry.getClip().init();
         }
      }
      else {
         logger.error("Sound dir path does not exist: " + SOUND_DIR_PATH);
      }
   }

   /**
    * Perform command using the sound entries
    *
    * @param command command
    * @param sound   sound clip
    * @return boolean to indicate if command was performed successfully
    */
   public boolean executeCommand(String command, String sound) {
      boolean success = false;

      // The command must not be null, since equals is called on it. Any command other than "play"
      // returns false.
      if (command.equals(CMD_PLAY)) {
         success = runPlayCommand(sound);
      }
      return success;
   }

   /**
    * Run 'play' command
    *
    * @param sound sound clip
    * @return True if the clip was found and is being played
    */
   private boolean runPlayCommand(String sound) {
      logger.info("play sound: " + sound);
      SoundClipEntry soundEntry = SoundClipEntry.getClipByName(sound);

      // The file is null for clips that were never initialised. True is returned whenever the file
      // exists, even if the clip could not be created, and then nothing is heard.
      if (soundEntry != null && soundEntry.getClip().getFile() != null && soundEntry.getClip().getFile().exists()) {
         soundEntry.getClip().playSound();

         return true;
      }
      return false;
   }

}
