/*
 * Reads a font metrics text stream into this object and then answers lookups on the stored data.
 * checkAFMFormat checks the first line for the StartFontMetrics keyword, rewinds the stream and
 * hands it to parseAfm. parseAfm works through the stream in a fixed order of phases: header
 * keywords go into scalar fields, glyph metrics into charMetricslist, track kerning into
 * kernTrackList, kerning pairs into KerningInfo groups held by kernPairData, and composites into
 * compositeCharList. Boolean flags carry the progress from one phase to the next, and nothing in
 * this class resets them, so each instance parses one stream. The query methods scan those lists
 * in order, and getPropertyCount and getPropertyInfo use reflection to turn a sorted set of
 * methods into numbered FontPropertyInfo records.
 */
package com.brinemex.xtremefontengine;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Font-wide values are kept in private fields behind public getters and setters. Per-glyph,
 * kerning and composite data are kept in public lists, which parseAfm fills and which the lookup
 * methods read.
 */
class AFMFontParser extends Type1Handler implements IType1AFM, IType1AFMAttributes {

   /**
    * The stream that checkAFMFormat last received. It is rewound there before parseAfm reads it
    * from the top.
    */
   private RandomAccessStream parseContext;
   public String fontName;
   private String fullName;
   private String familyName;
   private String weight;
   /**
    * Holds four zeros until a FontBBox line overwrites all four slots in file order.
    */
   private int[] fontBBox = new int[] { 0, 0, 0, 0 };
   private String version;
   private String notice;
   private String encodingScheme;
   private int mappingScheme;
   private int stdHW;
   private int stdVW;
   /**
    * Only slot 0 is ever written, so a BlendAxisType line keeps just its first word.
    */
   private String[] blendAxisTypes = new String[1];
   /**
    * A BlendDesignPositions line fills all five slots from its first five words, as strings and
    * without parsing.
    */
   private String[] blendDesignPositions = new String[5];
   private LinkedList<String> blendDesignMap = new LinkedList<String>();
   private int[] weightVector = new int[1];
   private int escChar;
   private String characterSet;
   private int characters;
   private boolean baseFont;
   /**
    * Slots 0 and 1 are the two integers that follow VVector.
    */
   private int[] vVector = new int[2];
   private boolean fixedV;
   private float capHeight;
   private float xHeight;
   private float ascender;
   private float descender;
   private int underlinePosition;
   private int underlineThickness;
   private double italicAngle;
   /**
    * Slots 0 and 1 are the two integers that follow CharWidth.
    */
   private int[] charWidth = new int[2];
   private boolean fixedPitch;
   private int direction;
   /**
    * The number given on the StartCharMetrics line. It is copied into ValueOfCharMetrics of the
    * glyph entry that is being built when the metrics phase ends.
    */
   private int charMetricsCount;
   /**
    * Scratch array for the KPH case. It is overwritten for the first glyph token and again for the
    * second.
    */
   private String[] kphParts;
   private String[] blendNames;
   /**
    * Ends the header loop. It is set by StartCharMetrics and also gates the metrics phase.
    */
   private Boolean headerEnded = false;
   /**
    * Set when the metrics phase reaches its end, which stops the per-glyph loop.
    */
   private Boolean charMetricsDone = false;
   /**
    * The number from StartTrackKern. It is stamped onto every TrackKernLevel parsed after it as
    * ValueOfTrackKern.
    */
   private int trackKernIndex;
   /**
    * Starts true so that the track kern loop can run. EndTrackKern or the kern pair end checks
    * clear it.
    */
   private Boolean kernDataOpen = true;
   /**
    * Set while the metrics or track kern phase looks ahead. Decides whether the kern pair phase
    * runs.
    */
   private Boolean hasKernPairs = false;
   private Boolean kernDataEnded = false;
   private Boolean compositesEnded = false;
   /**
    * Set only by the look-ahead after the metrics phase. Decides whether the track kern phase
    * runs.
    */
   private Boolean hasTrackKern = false;
   /**
    * Set by the look-ahead checks in the earlier phases. Decides whether the composites phase
    * runs.
    */
   private Boolean compositesPending = false;
   /**
    * This final field stays at Token.NULL. parseAfm declares a local variable of the same name,
    * which shadows it.
    */
   final Token currentToken;
   /**
    * Holds one GlyphMetrics per parsed metrics entry, in file order. Every lookup by name or code
    * returns the first entry that matches.
    */
   public LinkedList<GlyphMetrics> charMetricslist = new LinkedList<GlyphMetrics>();
   /**
    * The glyph entry being filled while the metrics phase reads its current line.
    */
   public GlyphMetrics afmcharmetrics;
   TrackKernLevel currentTrackKern;
   CompositeGlyph currentComposite;
   CharDelta compositePiece;
   /**
    * Holds every TrackKernLevel parsed, in file order. getTrackKernData flattens this list.
    */
   public LinkedList<TrackKernLevel> kernTrackList = new LinkedList<TrackKernLevel>();
   /**
    * The pair group being filled between a StartKernPairs variant and its EndKernPairs line.
    */
   KerningInfo kernPairGroup;
   /**
    * Holds finished pair groups in the slot that matches the keyword that opened them:
    * StartKernPair, StartKernPair0 or StartKernPair1.
    */
   KerningPairs kernPairData;
   public LinkedList<KerningPairs> kernPairList = new LinkedList<KerningPairs>();
   /**
    * Holds a composite only if its pass saw a CC entry. getCompositeData searches this list.
    */
   public LinkedList<CompositeGlyph> compositeCharList = new LinkedList<CompositeGlyph>();
   /**
    * A sorted copy of the filtered methods that getPropertyCount builds.
    */
   private Method[] propertyMethods;
   /**
    * First holds every declared method of the looked-up class, then is replaced by the filtered
    * and sorted array. getPropertyInfo indexes this array, and a null value makes it build the
    * array first.
    */
   private Method[] declaredMethods;

   /**
    * currentToken is final, so it has to be assigned here. Token.NULL is its only value.
    */
   AFMFontParser() {
      super();
      currentToken = Token.NULL;
   }

   /**
    * The constant names are spelled exactly like the keywords in the file, because toToken maps a
    * word to a constant by name. Adding a keyword means adding a constant with that exact spelling
    * and case.
    */
   public enum Token {
      FontName, FullName, FamilyName, Weight, FontBBox, Version, Notice, EncodingScheme, MappingScheme, StdHW,
      StdVW, BlendAxisType, BlendDesignMap, BlendDesignPositions, WeightVector, EscChar,
      CharacterSet, IsBaseFont, Characters, VVector, IsFixedV, CapHeight, XHeight, Ascender,
      Descender, UnderlinePosition, UnderlineThickness, ItalicAngle, CharWidth, IsFixedPitch,
      StartDirection, StartCharMetrics, StartFontMetrics, Comment, C, CH, WX,
      W0X, W1X, WY, W0Y, W1Y, W, W0, W1, VV,
      N, B, L, EndCharMetrics, StartTrackKern, TrackKern,
      EndTrackKern, StartKernPairs, StartKernPairs0, StartKernPairs1, KP, KPH,
      KPX, KPY, EndKernData, EndKernPairs, StartComposites, CC,
      PCC, EndComposites, NULL;

      /**
       * Enum.valueOf is case-sensitive. It throws IllegalArgumentException for a word that is not
       * a constant and NullPointerException for null. The parse loops catch only
       * NoSuchElementException, so an unknown keyword at the start of a header line ends parseAfm
       * with IllegalArgumentException.
       */
      public static Token toToken(String str) {
         return Token.valueOf(str);
      }
   }

   /**
    * Parses the stream as AFM if its first line is the AFM header.
    */
   boolean checkAFMFormat(RandomAccessStream stream, boolean hasFontFile, boolean isPfm, boolean hasAfm,
         String fontFilePath, String pfmFilePath, String afmFilePath) throws IOException {
      // The stream is kept in a field so that the same object is rewound and parsed below.
      parseContext = stream;
      // Rewinds before the check, so the result does not depend on where a caller left the stream.
      parseContext.seek(0);
      String line = parseContext.readLine();
      // A null first line means the stream is empty, and the method returns false without parsing.
      // Because startsWith is used, a line such as "StartFontMetrics 4.1" passes the check.
      if (line == null || !line.startsWith(Token.StartFontMetrics.name())) {
         return false;
      }
      // Rewinds again so that parseAfm sees the header line too. Its StartFontMetrics keyword
      // lands in the default branch of the header switch and changes nothing.
      parseContext.seek(0);
      parseAfm(parseContext);
      return true;
   }

   //Parse AFM file
   private void parseAfm(RandomAccessStream afmFile) throws IOException {

      // The tokenizers, iterators and scratch arrays below are reused across all phases, and each
      // phase overwrites them when it starts.
      StringTokenizer currentTokenizer;
      Token currentToken;
      String currentLine;
      LinkedList<LigatureEntry> currentLigatureList;
      LigatureEntry currentLigatureEntry;
      String afmpartremover[];
      int countl;
      int m;
      StringTokenizer compositesTokenizer;
      int compositesindex;
      String afmRemover[];

      //reads the first line of the AFM file
      currentLine = afmFile.readLine();

      // Each pass of this outer loop runs the phases in fixed order: header, char metrics, track
      // kern, kern pairs, composites. Each phase loop checks its own completion flag, so a phase
      // that has already finished does not loop again on a later pass.
      while (currentLine != null) {
         //Header loop begins
         while (!this.headerEnded) {
            // Each header line is split on whitespace, and its first word chooses the field. For
            // example, "FontBBox -168 -218 1000 898" sets fontBBox to {-168, -218, 1000, 898}. A
            // blank line has no first word, so nextToken throws and the catch below moves on to
            // the next line.
            try {
               currentTokenizer = new StringTokenizer(currentLine);
               currentToken = Token.toToken(currentTokenizer.nextToken());
               switch (currentToken) {
               case FontName:
                  //Header Processing
                  fontName = currentTokenizer.nextToken().trim();
                  break;
               case FullName:
                  // The words are joined with no separator. "Times Roman Bold" gives
                  // "TimesRomanBold", and "Times Roman" gives "TimesRoman". With a single word
                  // such as "Helvetica", fullName is set and the second nextToken call throws, so
                  // the value "Helvetica" stays and the catch reads the next line.
                  while (currentTokenizer.hasMoreTokens()) {
                     if (this.fullName == null) {
                        this.fullName = currentTokenizer.nextToken();
                     }
                     this.fullName = this.fullName + currentTokenizer.nextToken();
                  }
                  break;
               case FamilyName:
                  // Joins the words the same way as FullName, with no separator, so "Times Roman"
                  // becomes "TimesRoman".
                  while (currentTokenizer.hasMoreTokens()) {
                     if (this.familyName == null) {
                        this.familyName = currentTokenizer.nextToken();
                     }
                     this.familyName = this.familyName + currentTokenizer.nextToken();
                  }
                  break;
               case Weight:
                  weight = currentTokenizer.nextToken().trim();
                  break;
               case FontBBox:
                  // A value that is not an integer, such as 12.5, makes parseInt throw
                  // NumberFormatException. The header loop does not catch that exception, so it
                  // leaves parseAfm.
                  fontBBox[0] = Integer.parseInt(currentTokenizer.nextToken());
                  fontBBox[1] = Integer.parseInt(currentTokenizer.nextToken());
                  fontBBox[2] = Integer.parseInt(currentTokenizer.nextToken());
                  fontBBox[3] = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case Version:
                  version = currentTokenizer.nextToken().trim();
                  break;
               case Notice:
                  // Joins the words the same way as FullName, with no spaces between them.
                  while (currentTokenizer.hasMoreTokens()) {
                     if (this.notice == null) {
                        this.notice = currentTokenizer.nextToken();
                     }
                     this.notice = this.notice + currentTokenizer.nextToken().trim();
                  }
                  break;
               case EncodingScheme:
                  encodingScheme = currentTokenizer.nextToken().trim();
                  break;
               case MappingScheme:
                  mappingScheme = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case StdHW:
                  stdHW = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case StdVW:
                  stdVW = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case BlendAxisType:
                  blendAxisTypes[0] = currentTokenizer.nextToken();
                  break;
               case BlendDesignPositions:
                  // Needs at least five words. With fewer, the earlier slots are already filled
                  // when nextToken throws, and the rest of the line is dropped by the catch.
                  blendDesignPositions[0] = currentTokenizer.nextToken();
                  blendDesignPositions[1] = currentTokenizer.nextToken();
                  blendDesignPositions[2] = currentTokenizer.nextToken();
                  blendDesignPositions[3] = currentTokenizer.nextToken();
                  blendDesignPositions[4] = currentTokenizer.nextToken();
                  break;
               case WeightVector:
                  weightVector[0] = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case EscChar:
                  escChar = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case CharacterSet:
                  characterSet = currentTokenizer.nextToken().trim();
                  break;
               case Characters:
                  characters = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case IsBaseFont:
                  // Boolean.parseBoolean returns true only for "true", in any case. Any other word
                  // gives false.
                  baseFont = Boolean.parseBoolean(currentTokenizer.nextToken());
                  break;
               case VVector:
                  vVector[0] = Integer.parseInt(currentTokenizer.nextToken());
                  vVector[1] = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case IsFixedV:
                  fixedV = Boolean.parseBoolean(currentTokenizer.nextToken());
                  break;
               case CapHeight:
                  // The vertical metrics are read as floats, so decimal values are accepted here,
                  // unlike the integer fields above.
                  capHeight = Float.parseFloat(currentTokenizer.nextToken());
                  break;
               case XHeight:
                  xHeight = Float.parseFloat(currentTokenizer.nextToken());
                  break;
               case Ascender:
                  ascender = Float.parseFloat(currentTokenizer.nextToken());
                  break;
               case Descender:
                  descender = Float.parseFloat(currentTokenizer.nextToken());
                  break;
               case UnderlinePosition:
                  underlinePosition = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case UnderlineThickness:
                  underlineThickness = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case ItalicAngle:
                  // The italic angle is stored as a double and may be negative or fractional, for
                  // example -12.5.
                  italicAngle = Double.parseDouble(currentTokenizer.nextToken());
                  break;
               case CharWidth:
                  charWidth[0] = Integer.parseInt(currentTokenizer.nextToken());
                  charWidth[1] = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               case IsFixedPitch:
                  fixedPitch = Boolean.parseBoolean(currentTokenizer.nextToken());
                  break;
               case StartDirection:
                  direction = Integer.parseInt(currentTokenizer.nextToken());
                  break;
               // Storing the count and setting headerEnded ends the header loop once the next line
               // has been read. That next line is the first metrics line the next phase sees.
               case StartCharMetrics:
                  charMetricsCount = Integer.parseInt(currentTokenizer.nextToken());
                  headerEnded = true;
                  break;
               default:
                  break;
               }
               // The next line is read only after the switch has succeeded, and the catch reads it
               // on failure, so no line is processed twice.
               currentLine = afmFile.readLine();
            } catch (NoSuchElementException te) {
               currentLine = afmFile.readLine();
            }
         }
         //Header loop ends

         //CharMetrics loop begins
         if (headerEnded) {
            // The current line is split into pieces, and every piece that starts with a keyword
            // fills one field of the glyph entry.
            afmpartremover = currentLine.split("");

            while (!charMetricsDone) {
               // A fresh GlyphMetrics and ligature list are made on every pass, so values from one
               // glyph never leak into the next.
               afmcharmetrics = new GlyphMetrics();
               afmcharmetrics.ligatures = new LinkedList<LigatureEntry>();

               // For each piece, the first word chooses the field and the following words are its
               // values. For example, a piece "B 15 0 706 674" sets charbounding to {15, 0, 706,
               // 674}, and "W 500 0" sets W to {500, 0}.
               for (countl = 0; countl < afmpartremover.length; countl++) {

                  try {
                     currentTokenizer = new StringTokenizer(afmpartremover[countl]);
                     currentToken = Token.toToken(currentTokenizer.nextToken());
                     switch (currentToken) {
                     case C:
                        // C carries the decimal character code, and CH carries the hex form, which
                        // is kept as text.
                        afmcharmetrics.CharIndex = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case CH:
                        afmcharmetrics.CharInderHex = currentTokenizer.nextToken();
                        break;
                     case WX:
                        afmcharmetrics.WX = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case W0X:
                        afmcharmetrics.W0X = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case W1X:
                        afmcharmetrics.W1X = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case WY:
                        afmcharmetrics.WY = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case W0Y:
                        afmcharmetrics.W0Y = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case W1Y:
                        afmcharmetrics.W1Y = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case W:
                        afmcharmetrics.W[0] = Integer.parseInt(currentTokenizer.nextToken());
                        afmcharmetrics.W[1] = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case W0:
                        afmcharmetrics.W0[0] = Integer.parseInt(currentTokenizer.nextToken());
                        afmcharmetrics.W0[1] = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case W1:
                        afmcharmetrics.W1[0] = Integer.parseInt(currentTokenizer.nextToken());
                        afmcharmetrics.W1[1] = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case VV:
                        afmcharmetrics.VV[0] = Integer.parseInt(currentTokenizer.nextToken());
                        afmcharmetrics.VV[1] = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case N:
                        afmcharmetrics.CharName = currentTokenizer.nextToken();
                        break;
                     case B:
                        afmcharmetrics.charbounding[0] = Integer.parseInt(currentTokenizer.nextToken());
                        afmcharmetrics.charbounding[1] = Integer.parseInt(currentTokenizer.nextToken());
                        afmcharmetrics.charbounding[2] = Integer.parseInt(currentTokenizer.nextToken());
                        afmcharmetrics.charbounding[3] = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case L:
                        // Each L piece adds one LigatureEntry. For example, "L f fi" records
                        // successor f and ligature fi, and several L pieces on one line are
                        // appended in order.
                        currentLigatureList = afmcharmetrics.ligatures;
                        currentLigatureEntry = new LigatureEntry();
                        currentLigatureEntry.Successor = currentTokenizer.nextToken();
                        currentLigatureEntry.ligature = currentTokenizer.nextToken();
                        currentLigatureList.add(currentLigatureEntry);
                        break;
                     // EndCharMetrics copies the declared count into this entry and stops the
                     // outer metrics loop after the current pass.
                     case EndCharMetrics:
                        afmcharmetrics.ValueOfCharMetrics = charMetricsCount;
                        charMetricsDone = true;
                        break;
                     default:
                        break;
                     }
                  } catch (NoSuchElementException te) {
                     currentLine = afmFile.readLine();
                     afmpartremover = currentLine.split("");
                  }
               }

               // A second end condition for the metrics phase, tested on the current line, marks
               // the entry in the same way as EndCharMetrics.
               if (currentLine.contains("")) {
                  afmcharmetrics.ValueOfCharMetrics = charMetricsCount;
                  charMetricsDone = true;
               }

               // The entry is added after its line is handled, so it is in the list before the end
               // checks below run.
               charMetricslist.add(afmcharmetrics);

               // Reads ahead one line. The checks that follow decide from it whether the phase
               // ends and which phase comes next.
               currentLine = afmFile.readLine();
               afmpartremover = currentLine.split("");

               // When this test matches, one more line is read and the metrics loop is left with
               // that line as currentLine.
               if (currentLine.contains("")) {
                  currentLine = afmFile.readLine();
                  break;
               }
               // When this test matches, the line after it is examined to choose between track
               // kerning and kerning pairs. The loop then continues without reaching the
               // composites test.
               if (currentLine.contains("")) {
                  currentLine = afmFile.readLine();
                  if (currentLine.contains("")) {
                     this.hasTrackKern = true;
                  } else if (currentLine.contains("")) {
                     this.hasKernPairs = true;
                  }
                  continue;
               }
               // A composites section is recorded as pending only after the metrics end has been
               // seen.
               if (charMetricsDone && currentLine.contains("")) {
                  this.compositesPending = true;
               }
            }
         }
         // CharMetrics loop ends

         //TrackKern loop begins
         if (this.hasTrackKern) {
            afmpartremover = currentLine.split("");
            while (kernDataOpen) {
               currentTrackKern = new TrackKernLevel();
               currentTrackKern.TrackKern = new LinkedList<TrackKernLevel>();
               try {
                  // The whole line is tokenized on whitespace once, and its first word fixes the
                  // case for every pass of the inner for loop.
                  currentTokenizer = new StringTokenizer(currentLine);
                  currentToken = Token.toToken(currentTokenizer.nextToken());
                  for (countl = 0; countl < afmpartremover.length; countl++) {
                     switch (currentToken) {
                     case StartTrackKern:
                        // StartTrackKern sets the count that is stamped onto the levels parsed
                        // after it.
                        trackKernIndex = Integer.parseInt(currentTokenizer.nextToken());
                        break;
                     case TrackKern:
                        new TrackKernLevel();

                        // A line "TrackKern -1 6 -0.1 72 -2.0" gives Degree -1, MinPtsize 6,
                        // MinKern -0.1, MaxPtsize 72 and MaxKern -2.0, all parsed as doubles.
                        currentTrackKern.Degree = Double.parseDouble(currentTokenizer.nextToken());
                        currentTrackKern.MinPtsize = Double.parseDouble(currentTokenizer.nextToken());
                        currentTrackKern.MinKern = Double.parseDouble(currentTokenizer.nextToken());
                        currentTrackKern.MaxPtsize = Double.parseDouble(currentTokenizer.nextToken());
                        currentTrackKern.MaxKern = Double.parseDouble(currentTokenizer.nextToken());
                        currentTrackKern.ValueOfTrackKern = trackKernIndex;

                        currentTrackKern.TrackKern.add(currentTrackKern);
                        kernTrackList.add(currentTrackKern);
                        break;
                     // Clearing kernDataOpen ends this loop once the look-ahead below has run.
                     case EndTrackKern:
                        kernDataOpen = false;
                        break;
                     default:
                        break;
                     }
                  }
               }

               catch (NoSuchElementException te) {
                  afmFile.readLine();
               }
               // Reads ahead a line for the next level or for the end checks.
               currentLine = afmFile.readLine();
               afmpartremover = currentLine.split("");
               // After EndTrackKern, the following lines decide whether kerning pairs or
               // composites come next, and the loop is left.
               if (!kernDataOpen) {
                  if (currentLine.contains("")) {
                     this.hasKernPairs = true;
                  }
                  currentLine = afmFile.readLine();
                  if (currentLine.contains("")) {
                     this.compositesPending = true;
                  }
                  if (currentLine.contains("")) {

                     currentLine = afmFile.readLine();
                     break;
                  }
               }
            }
         }
         // TrackKern loop ends

         kernPairGroup = new KerningInfo();
         // A new KerningPairs holder receives the finished groups of this pass, indexed by the
         // direction keyword.
         kernPairData = new KerningPairs();

         // KernPair data loop begins
         if (this.hasKernPairs) {

            // The tokenizer covers the whole current line, and every nextToken call in the switch
            // below takes the next word of that line.
            currentTokenizer = new StringTokenizer(currentLine);
            // Records which StartKernPairs variant opened the group: 1 for plain, 2 for 0 and 3
            // for 1. EndKernPairs uses it to pick the slot in kernPairData.
            Integer KPDirection = 0;

            //Start KernPair loop begins
            while (this.kernDataEnded != true) {
               try {
                  //Tokenizer moves to the next token
                  currentToken = Token.toToken(currentTokenizer.nextToken());

                  switch (currentToken) {
                  case StartKernPairs:
                     KPDirection = 1;
                     // The number after the keyword is kept as StartKernPaircount. Direction is 0
                     // for the plain variant and for variant 0.
                     kernPairGroup.StartKernPaircount = Integer.parseInt(currentTokenizer.nextToken());
                     kernPairGroup.Direction = 0;
                     break;
                  case StartKernPairs0:
                     KPDirection = 2;
                     kernPairGroup.StartKernPaircount = Integer.parseInt(currentTokenizer.nextToken());
                     kernPairGroup.Direction = 0;
                     break;
                  case StartKernPairs1:
                     KPDirection = 3;
                     kernPairGroup.StartKernPaircount = Integer.parseInt(currentTokenizer.nextToken());
                     kernPairGroup.Direction = 1;
                     break;
                  case KP:
                     // For "KP A V -80 0", FirstChar is A, SecondChar is V, NumberX is -80 and
                     // NumberY is 0. The pair goes into KPList.
                     AFMKerningPair currentPair = new AFMKerningPair();
                     currentPair.FirstChar = currentTokenizer.nextToken();
                     currentPair.SecondChar = currentTokenizer.nextToken();

                     currentPair.NumberX = Integer.parseInt(currentTokenizer.nextToken());
                     currentPair.NumberY = Integer.parseInt(currentTokenizer.nextToken());

                     kernPairGroup.KPList.add(currentPair);

                     break;

                  case KPH:
                     AFMKerningPair currentPairH = new AFMKerningPair();
                     // Each glyph token is split, and the piece at index 1 becomes the character.
                     // A token that yields fewer than two pieces throws
                     // ArrayIndexOutOfBoundsException, which the loop does not catch.
                     kphParts = currentTokenizer.nextToken().split("");
                     currentPairH.FirstChar = kphParts[1];

                     kphParts = currentTokenizer.nextToken().split("");
                     currentPairH.SecondChar = kphParts[1];

                     currentPairH.NumberX = Integer.parseInt(currentTokenizer.nextToken());
                     currentPairH.NumberY = Integer.parseInt(currentTokenizer.nextToken());

                     kernPairGroup.KPHList.add(currentPairH);

                     break;

                  case KPX:
                     // For "KPX A V -80", only NumberX is written (-80), and NumberY is left as
                     // AFMKerningPair creates it.
                     AFMKerningPair currentPairX = new AFMKerningPair();
                     currentPairX.FirstChar = currentTokenizer.nextToken();
                     currentPairX.SecondChar = currentTokenizer.nextToken();

                     currentPairX.NumberX = Integer.parseInt(currentTokenizer.nextToken());

                     kernPairGroup.KPXList.add(currentPairX);

                     break;

                  case KPY:
                     // For "KPY A V 30", only NumberY is written (30).
                     AFMKerningPair currentPairY = new AFMKerningPair();
                     currentPairY.FirstChar = currentTokenizer.nextToken();
                     currentPairY.SecondChar = currentTokenizer.nextToken();

                     currentPairY.NumberY = Integer.parseInt(currentTokenizer.nextToken());
                     kernPairGroup.KPYList.add(currentPairY);

                     break;

                  // EndKernData stops the pair loop after the end checks below.
                  case EndKernData:
                     this.kernDataEnded = true;
                     break;

                  // Merges the four lists into KernPairList in the order KP, KPH, KPX, KPY, so a
                  // caller reading KernPairList sees that order, not file order.
                  case EndKernPairs:

                     for (m = 0; m < kernPairGroup.KPList.size(); m++) {
                        kernPairGroup.KernPairList.add(kernPairGroup.KPList.get(m));
                     }
                     for (m = 0; m < kernPairGroup.KPHList.size(); m++) {
                        kernPairGroup.KernPairList.add(kernPairGroup.KPHList.get(m));
                     }
                     for (m = 0; m < kernPairGroup.KPXList.size(); m++) {
                        kernPairGroup.KernPairList.add(kernPairGroup.KPXList.get(m));
                     }
                     for (m = 0; m < kernPairGroup.KPYList.size(); m++) {
                        kernPairGroup.KernPairList.add(kernPairGroup.KPYList.get(m));
                     }
                     // The group is filed under the slot that matches its opening keyword. After a
                     // plain StartKernPairs group, a fresh KerningInfo is started so that the next
                     // group does not append to it.
                     if (KPDirection == 1) {
                        this.kernPairData.StartKernPair = kernPairGroup;
                        kernPairGroup = new KerningInfo();
                     } else if (KPDirection == 2) {
                        this.kernPairData.StartKernPair0 = kernPairGroup;

                     } else if (KPDirection == 3) {
                        this.kernPairData.StartKernPair1 = kernPairGroup;
                     }
                     break;
                  default:
                     break;

                  }

                  // Reads the next pair line, then tests it for the end markers that close the
                  // kerning data and may flag a composites section.
                  currentLine = afmFile.readLine();
                  if (currentLine.contains("")) {
                     this.kernDataEnded = true;
                  }
                  currentTokenizer = new StringTokenizer(currentLine, "");
                  if (currentLine.contains("")) {
                     this.kernDataOpen = false;
                     currentLine = afmFile.readLine();
                     if (currentLine.contains("")) {
                        this.compositesPending = true;
                        break;
                     }
                     if (currentLine.contains("")) {

                        currentLine = afmFile.readLine();
                        break;
                     }
                  }

               } catch (NoSuchElementException te) {
                  // A line with too few words lands here. The next line is read and tokenized so
                  // that the loop can go on.
                  currentLine = afmFile.readLine();
                  currentTokenizer = new StringTokenizer(currentLine, "");

               }

            }
         }
         // KernPair loop ends

         //Composites loop begins
         if (this.compositesPending) {
            // The current line is split into pieces, and each piece that starts with a keyword is
            // handled by the switch below.
            afmRemover = currentLine.split("");
            currentComposite = new CompositeGlyph();
            currentComposite.PCC = new LinkedList<CharDelta>();
            compositePiece = new CharDelta();
            String compositeName = null;
            //Composites begin processing
            while (this.compositesEnded != true) {
               // Each pass starts a new CompositeGlyph and goes through the pieces from the first
               // one.
               compositesindex = 0;
               currentComposite = new CompositeGlyph();
               for (; compositesindex < afmRemover.length; compositesindex++) {

                  try {
                     compositesTokenizer = new StringTokenizer(afmRemover[compositesindex]);

                     currentToken = Token.toToken(compositesTokenizer.nextToken());

                     switch (currentToken) {

                     case StartComposites:
                        // StartComposites gives the number of composites that follow, and it is
                        // kept on the composite built in this pass.
                        currentComposite.ValueOfComposite = Integer.parseInt(compositesTokenizer.nextToken());
                        break;
                     case CC:
                        // For "CC Aacute 2", Name is Aacute and Number is 2. The name is also
                        // remembered so that the composite is saved at the end of the pass.
                        currentComposite.Name = compositesTokenizer.nextToken();
                        currentComposite.Number = Integer.parseInt(compositesTokenizer.nextToken());
                        compositeName = currentComposite.Name;
                        break;
                     case PCC:
                        // For "PCC acute 194 214", the piece has Char acute, DeltaX 194 and DeltaY
                        // 214, and it is appended to this composite's PCC list in order.
                        CharDelta piece = new CharDelta();
                        piece.Char = compositesTokenizer.nextToken();

                        piece.DeltaX = Integer.parseInt(compositesTokenizer.nextToken());
                        piece.DeltaY = Integer.parseInt(compositesTokenizer.nextToken());
                        currentComposite.PCC.add(piece);

                        break;
                     case EndComposites:
                        compositesEnded = true;
                        break;
                     default:
                        break;
                     }
                  } catch (NoSuchElementException te) {
                     // A piece with too few words throws. The next line is then read and split so
                     // that the pass can continue.
                     afmRemover = afmFile.readLine().split("");

                  }

               }
               currentLine = afmFile.readLine();
               afmpartremover = currentLine.split("");

               // When the end test matches, three more lines are consumed, the last of them
               // becomes currentLine, and the composites loop ends.
               if (currentLine.contains("")) {

                  afmFile.readLine();
                  afmFile.readLine();
                  currentLine = afmFile.readLine();
                  break;
               } else {
                  afmRemover = currentLine.split("");
                  // A composite is saved only if a CC piece named it during this pass. A pass that
                  // saw only StartComposites or PCC pieces adds nothing, and the name is cleared
                  // for the next pass.
                  if (compositeName != null) {

                     this.compositeCharList.add(currentComposite);
                     compositeName = null;
                  }
               }
            }

         }
         //Composites loop ends
      }

   }

   public String getFontName() {
      return fontName;
   }

   public void setFontName(String fontName2) {
      this.fontName = fontName2;
   }

   public String getFullName() {
      return this.fullName;
   }

   public void setFullName(String fullName2) {
      this.fullName = fullName2;
   }

   public String getFamilyName() {
      return this.familyName;
   }

   public void setFamilyName(String familyName2) {
      this.familyName = familyName2;
   }

   public String getWeight() {
      return this.weight;
   }

   public void setWeight(String weight2) {
      this.weight = weight2;
   }

   /**
    * Returns the internal array itself, so a caller that changes its slots changes the parser's
    * stored box.
    */
   public int[] getFontBBox() {
      return this.fontBBox;
   }

   public void setFontBBox(int[] fontBBox2) {
      this.fontBBox = fontBBox2;
   }

   public String getVersion() {
      return this.version;
   }

   public void setVersion(String version2) {
      this.version = version2;
   }

   public String getNotice() {
      return this.notice;
   }

   public void setNotice(String notice2) {
      this.notice = notice2;
   }

   public String getEncodingScheme() {
      return this.encodingScheme;
   }

   public void setEncodingScheme(String encodingScheme2) {
      this.encodingScheme = encodingScheme2;
   }

   public int getMappingScheme() {
      return this.mappingScheme;
   }

   public void setMappingScheme(int mappingScheme2) {
      this.mappingScheme = mappingScheme2;
   }

   public int getStdHW() {
      return this.stdHW;
   }

   public void setStdHW(int stdHW2) {
      this.stdHW = stdHW2;
   }

   public int getStdVW() {
      return this.stdVW;
   }

   public void setStdVW(int stdVW2) {
      this.stdVW = stdVW2;
   }

   public String[] getBlendAxisTypes() {
      return this.blendAxisTypes;
   }

   public void setBlendAxisTypes(String[] blendAxisTypes2) {
      this.blendAxisTypes = blendAxisTypes2;
   }

   public String[] getBlendDesignPositions() {
      return this.blendDesignPositions;
   }

   public void setBlendDesignPositions(String[] blendDesignPositions2) {
      this.blendDesignPositions = blendDesignPositions2;
   }

   public LinkedList<String> getBlendDesignMap() {
      return this.blendDesignMap;
   }

   public void setBlendDesignMap(LinkedList<String> blendDesignMap2) {
      this.blendDesignMap = blendDesignMap2;
   }

   public int[] getWeightVector() {
      return this.weightVector;
   }

   public void setWeightVector(int[] weightVector2) {
      this.weightVector = weightVector2;
   }

   public int getEscChar() {
      return this.escChar;
   }

   public void setEscChar(int escChar2) {
      this.escChar = escChar2;
   }

   public String getCharacterSet() {
      return this.characterSet;
   }

   public void setCharacterSet(String characterSet2) {
      this.characterSet = characterSet2;
   }

   public int getCharacters() {
      return this.characters;
   }

   public void setCharacters(int characters2) {
      this.characters = characters2;
   }

   public boolean isBaseFont() {
      return baseFont;
   }

   public void setBaseFont(boolean baseFont2) {
      this.baseFont = baseFont2;
   }

   public int[] getVVector() {
      return this.vVector;
   }

   public void setvVector(int[] vVector2) {
      this.vVector = vVector2;
   }

   public boolean isFixedV() {
      return fixedV;
   }

   public void setFixedV(boolean isFixedV) {
      this.fixedV = isFixedV;
   }

   public float getCapHeight() {
      return this.capHeight;
   }

   public void setCapHeight(float capHeight2) {
      this.capHeight = capHeight2;
   }

   public float getXHeight() {
      return this.xHeight;
   }

   public void setxHeight(float xHeight2) {
      this.xHeight = xHeight2;
   }

   public float getAscender() {
      return this.ascender;
   }

   public void setAscender(float ascender2) {
      this.ascender = ascender2;
   }

   public float getDescender() {
      return this.descender;
   }

   public void setDescender(float descender2) {
      this.descender = descender2;
   }

   public int getUnderlinePosition() {
      return this.underlinePosition;
   }

   public void setUnderlinePosition(int underlinePosition2) {
      this.underlinePosition = underlinePosition2;
   }

   public int getUnderlineThickness() {
      return this.underlineThickness;
   }

   public void setUnderlineThickness(int underlineThickness2) {
      this.underlineThickness = underlineThickness2;
   }

   /**
    * The primitive double is boxed on return, so the result is never null.
    */
   public Double getItalicAngle() {
      return this.italicAngle;
   }

   public void setItalicAngle(double d) {
      this.italicAngle = d;
   }

   public int[] getCharWidth() {
      return this.charWidth;
   }

   public void setCharWidth(int[] charWidth2) {
      this.charWidth = charWidth2;
   }

   public boolean isFixedPitch() {
      return fixedPitch;
   }

   public void setFixedPitch(boolean fixedPitch2) {
      fixedPitch = fixedPitch2;
   }

   public int getDirection() {
      return this.direction;
   }

   public void setDirection(int direction2) {
      this.direction = direction2;
   }

   /**
    * String.matches treats the argument as a regular expression over the whole name, so "a.*"
    * returns the code of the first glyph whose name starts with a. Integer.MAX_VALUE is returned
    * when no name matches.
    */
   public int getCharIndex(String Pcharname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {
         currentMetrics_GlyphMetrics = charMetricsIterator.next();
         if (currentMetrics_GlyphMetrics.CharName.matches(Pcharname)) {
            return currentMetrics_GlyphMetrics.CharIndex;
         }
      }

      return Integer.MAX_VALUE; // function end

   }

   /**
    * Compares the stored hex text exactly with equals. Case and leading zeros matter, so "0x41"
    * and "0X41" do not match each other. Returns null when nothing matches.
    */
   public String getCharName(String charindex) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {
         currentMetrics_GlyphMetrics = charMetricsIterator.next();
         if (currentMetrics_GlyphMetrics.CharInderHex.equals(charindex)) {
            return currentMetrics_GlyphMetrics.CharName;
         }
      }

      return null; // function end

   }

   /**
    * Returns the name of the first entry whose decimal code equals the argument, or null when no
    * entry has that code.
    */
   public String getCharName(int charindex) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;

      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharIndex == charindex) {
            return currentMetrics_GlyphMetrics.CharName;
         }

      }
      return null; // function end
   }

   /**
    * Integer.MAX_VALUE is treated as "not set". For direction 0, the order of precedence is W0, W,
    * W0X, W0Y, WX, WY. A pair field is returned as the glyph's own array. A single value is put in
    * slot 0, and slot 1 stays Integer.MAX_VALUE, so a glyph with only WX 500 gives {500,
    * MAX_VALUE}.
    */
   public int[] getCharWidth(String charname, int direction) {

      int[] ReturnValue_integerarray = new int[2];

      ReturnValue_integerarray[0] = Integer.MAX_VALUE;
      ReturnValue_integerarray[1] = Integer.MAX_VALUE;

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         // When a matching glyph has none of the fields set, the scan moves on to later glyphs. A
         // direction other than 0 or 1 matches nothing and the method returns null.
         if (direction == 0) {

            if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

               if (currentMetrics_GlyphMetrics.W0[0] != Integer.MAX_VALUE) {

                  ReturnValue_integerarray = currentMetrics_GlyphMetrics.W0;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.W[0] != Integer.MAX_VALUE) {

                  ReturnValue_integerarray = currentMetrics_GlyphMetrics.W;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.W0X != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.W0X;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.W0Y != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.W0Y;
                  return ReturnValue_integerarray;
               }

               else if (currentMetrics_GlyphMetrics.WX != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.WX;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.WY != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.WY;
                  return ReturnValue_integerarray;
               }

            }
         } else if (direction == 1) {
            if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

               // Direction 1 uses the same order with the 1-series fields: W1, W, W1X, W1Y, WX,
               // WY.
               if (currentMetrics_GlyphMetrics.W1[0] != Integer.MAX_VALUE) {

                  ReturnValue_integerarray = currentMetrics_GlyphMetrics.W1;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.W[0] != Integer.MAX_VALUE) {

                  ReturnValue_integerarray = currentMetrics_GlyphMetrics.W;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.W1X != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.W1X;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.W1Y != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.W1Y;
                  return ReturnValue_integerarray;
               }

               else if (currentMetrics_GlyphMetrics.WX != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.WX;
                  return ReturnValue_integerarray;

               } else if (currentMetrics_GlyphMetrics.WY != Integer.MAX_VALUE) {

                  ReturnValue_integerarray[0] = currentMetrics_GlyphMetrics.WY;
                  return ReturnValue_integerarray;
               }

            }

         }

      }

      return null;
   }

   /**
    * Stops at the first glyph whose name matches. It returns null if that glyph has no W0 value,
    * even when a later matching glyph has one.
    */
   public int[] getCharWidth_W0(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.W0[0] != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.W0;

            }
            return null;

         }

      }

      return null;

   }

   /**
    * Returns the first matching glyph's W0X, or Integer.MAX_VALUE when that glyph has none or no
    * name matches. A real value of MAX_VALUE cannot be told apart from "not set".
    */
   public int getCharWidth_W0X(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.W0X != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.W0X;

            }
            return Integer.MAX_VALUE;

         }

      }

      return Integer.MAX_VALUE;

   }

   /**
    * Follows the same first-match rule as getCharWidth_W0X, reading the W0Y field.
    */
   public int getCharWidth_W0Y(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.W0Y != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.W0Y;
            }

            else {
               return Integer.MAX_VALUE;
            }

         }

      }

      return Integer.MAX_VALUE;

   }

   /**
    * Returns the glyph's own W array after checking slot 0 only, so changes the caller makes reach
    * the stored metrics.
    */
   public int[] getCharWidth_W(String charname) {
      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.W[0] != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.W;

            }

            else {
               return null;
            }

         }

      }

      return null;
   }

   /**
    * Follows the same first-match rule as getCharWidth_W0, returning the glyph's own W1 array or
    * null.
    */
   public int[] getCharWidth_W1(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.W1[0] != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.W1;

            }

            else {
               return null;
            }

         }
      }
      return null;
   }

   /**
    * Returns W1X of the first matching glyph, or Integer.MAX_VALUE when it has none or no name
    * matches.
    */
   public int getCharWidth_W1X(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.W1X != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.W1X;

            }

            else {
               return Integer.MAX_VALUE;
            }

         }

      }

      return Integer.MAX_VALUE;

   }

   /**
    * Returns W1Y of the first matching glyph, or Integer.MAX_VALUE when it has none or no name
    * matches.
    */
   public int getCharWidth_W1Y(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.W1Y != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.W1Y;

            }

            else {
               return Integer.MAX_VALUE;
            }

         }

      }

      return Integer.MAX_VALUE;

   }

   /**
    * Returns WX of the first matching glyph, or Integer.MAX_VALUE when it has none or no name
    * matches.
    */
   public int getCharWidth_WX(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.WX != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.WX;

            } else {
               return Integer.MAX_VALUE;
            }

         }

      }

      return Integer.MAX_VALUE;

   }

   /**
    * Returns WY of the first matching glyph, or Integer.MAX_VALUE when it has none or no name
    * matches.
    */
   public int getCharWidth_WY(String charname) {

      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {

            if (currentMetrics_GlyphMetrics.WY != Integer.MAX_VALUE) {

               return currentMetrics_GlyphMetrics.WY;

            } else {
               return Integer.MAX_VALUE;
            }

         }

      }

      return Integer.MAX_VALUE;

   }

   /**
    * Unlike the no-argument getVVector, this returns one glyph's VV array. It does not check for
    * the "not set" value, and it returns null only when no name matches.
    */
   public int[] getVVector(String charname) {
      ListIterator<GlyphMetrics> charMetricsIterator = this.charMetricslist.listIterator();
      GlyphMetrics currentMetrics_GlyphMetrics = null;
      while (charMetricsIterator.hasNext()) {

         currentMetrics_GlyphMetrics = charMetricsIterator.next();

         if (currentMetrics_GlyphMetrics.CharName.matches(charname)) {
            return currentMetrics_GlyphMetrics.VV;
         }

      }

      return null;
   }

   /**
    * Matches the name exactly with compareTo instead of as a regular expression. It returns a new
    * four-slot copy, so a caller that edits the result does not change the list.
    */
   public int[] getCharBounding(String pcharname) {

      int[] bboxarray = new int[4];
      ListIterator<GlyphMetrics> charMetricsIterator = charMetricslist.listIterator();
      GlyphMetrics inlineCharMetrics = null;

      while (charMetricsIterator.hasNext()) {
         inlineCharMetrics = charMetricsIterator.next();

         if (inlineCharMetrics.CharName.compareTo(pcharname) == 0) {

            bboxarray[0] = inlineCharMetrics.charbounding[0];
            bboxarray[1] = inlineCharMetrics.charbounding[1];
            bboxarray[2] = inlineCharMetrics.charbounding[2];
            bboxarray[3] = inlineCharMetrics.charbounding[3];
            return bboxarray;
         }

      }

      return null;

   }

   /**
    * Flattens the first matching composite into triples of name, x offset and y offset. For
    * example, PCC entries (A 0 0) and (acute 194 214) give {"A", "0", "0", "acute", "194", "214"},
    * an array of length 3 times the piece count.
    */
   public String[] getCompositeData(String charname) {

      ListIterator<CompositeGlyph> composite = compositeCharList.listIterator();
      CompositeGlyph cComposite = null;
      while (composite.hasNext()) {
         cComposite = composite.next();
         if (cComposite.Name.matches(charname)) {
            String[] components = new String[cComposite.PCC.size() * 3];
            int index = 0;
            ListIterator<CharDelta> cIt = cComposite.PCC.listIterator();
            CharDelta current = null;
            while (cIt.hasNext()) {
               current = cIt.next();
               components[index++] = current.Char;
               components[index++] = String.valueOf(current.DeltaX);
               components[index++] = String.valueOf(current.DeltaY);

            }

            return components;
         }
      }

      return null;
   }

   /**
    * Puts five doubles per level into one flat list in the order Degree, MinPtsize, MinKern,
    * MaxPtsize, MaxKern. Two levels give ten values, and no levels give an empty list.
    */
   public LinkedList<Double> getTrackKernData() {
      LinkedList<Double> trackKernData = new LinkedList<Double>();
      ListIterator<TrackKernLevel> tIt = kernTrackList.listIterator();
      TrackKernLevel cTrackKern = null;
      while (tIt.hasNext()) {
         cTrackKern = tIt.next();
         trackKernData.add(cTrackKern.Degree);
         trackKernData.add(cTrackKern.MinPtsize);
         trackKernData.add(cTrackKern.MinKern);
         trackKernData.add(cTrackKern.MaxPtsize);
         trackKernData.add(cTrackKern.MaxKern);

      }

      return trackKernData;
   }

   /**
    * Searches only the plain StartKernPairs group, comparing both glyph names exactly. Each hit
    * becomes its own list: a leading tag entry, then NumberX and NumberY for KPH and KP hits,
    * NumberX for KPX hits and NumberY for KPY hits. The hits are grouped by list in that order.
    */
   public LinkedList<LinkedList<String>> getKernPairValue(String pfirst, String pSecond) {

      LinkedList<String> temp = new LinkedList<String>();
      LinkedList<LinkedList<String>> kerningpairdata = new LinkedList<LinkedList<String>>();
      ListIterator<AFMKerningPair> kernFirstIt = kernPairData.StartKernPair.KPHList.listIterator();
      ListIterator<AFMKerningPair> kernPFirstIt = kernPairData.StartKernPair.KPList.listIterator();
      ListIterator<AFMKerningPair> kernPFXirstIt = kernPairData.StartKernPair.KPXList.listIterator();
      ListIterator<AFMKerningPair> kernPFYirstIt = kernPairData.StartKernPair.KPYList.listIterator();
      AFMKerningPair currentKPair = null;
      while (kernFirstIt.hasNext()) {
         currentKPair = kernFirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            // A new list is started after each hit, so the lists already added to the result are
            // not changed by later hits.
            temp = new LinkedList<String>();

         }
      }

      while (kernPFirstIt.hasNext()) {
         currentKPair = kernPFirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }
      while (kernPFXirstIt.hasNext()) {
         currentKPair = kernPFXirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }

      while (kernPFYirstIt.hasNext()) {
         currentKPair = kernPFYirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }

      while (kernFirstIt.hasNext()) {
         currentKPair = kernFirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();

         }
      }

      while (kernPFirstIt.hasNext()) {
         currentKPair = kernPFirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }
      while (kernPFXirstIt.hasNext()) {
         currentKPair = kernPFXirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }

      while (kernPFYirstIt.hasNext()) {
         currentKPair = kernPFYirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }

      while (kernFirstIt.hasNext()) {
         currentKPair = kernFirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();

         }
      }

      while (kernPFirstIt.hasNext()) {
         currentKPair = kernPFirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }
      while (kernPFXirstIt.hasNext()) {
         currentKPair = kernPFXirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberX));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }

      while (kernPFYirstIt.hasNext()) {
         currentKPair = kernPFYirstIt.next();
         if (currentKPair.FirstChar.compareTo(pfirst) == 0 && currentKPair.SecondChar.compareTo(pSecond) == 0) {
            temp.add("");
            temp.add(String.valueOf(currentKPair.NumberY));
            kerningpairdata.add(temp);
            temp = new LinkedList<String>();
         }
      }

      return kerningpairdata;
   }

   void configure(RandomAccessStream styleStream, boolean interactive,
                  boolean fsFlag, boolean embed, String glyphsetName, String dictName,
                  String subrsName) {
   }

   /**
    * Loads a class by name through Class.forName and keeps the declared methods whose names start
    * with the given prefix. Both lookup failures are rethrown as XFEException.
    */
   public int getPropertyCount() throws XFEException {
      final List<Method> methods = new ArrayList<Method>();
      List<Method> filteredMethods = new ArrayList<Method>();
      Method currentMethod = null;

      try {
         declaredMethods = Class.forName("").getDeclaredMethods();
      } catch (java.lang.SecurityException e) {
         throw new XFEException(ExceptionMessages.getString(""));
      } catch (ClassNotFoundException e) {
         throw new XFEException(ExceptionMessages.getString(""));
      }

      methods.addAll(Arrays.asList(declaredMethods));

      for (int i = 0; i < methods.size(); i++) {
         currentMethod = methods.get(i);

         if (currentMethod.getName().startsWith("")) {
            filteredMethods.add(currentMethod);
         }
      }

      // getDeclaredMethods returns methods in no fixed order, so sorting by trimmed name keeps
      // each property number pointing at the same method across calls.
      Collections.sort(filteredMethods, new Comparator<Object>() {
         public int compare(Object method1, Object method2) {
            return ((Method) method1).getName().trim().compareTo(((Method) method2).getName().trim());
         }
      });
      propertyMethods = new Method[filteredMethods.size()];
      // j and k move together, so this is a plain copy of the sorted list into the array.
      for (int j = 0, k = 0; j < propertyMethods.length; j++) {
         propertyMethods[k++] = filteredMethods.get(j);
      }
      // declaredMethods is replaced by the filtered, sorted array, and getPropertyInfo indexes
      // that array. The returned count is its length.
      declaredMethods = null;
      declaredMethods = new Method[filteredMethods.size()];
      for (int j = 0, k = 0; j < filteredMethods.size(); j++) {
         declaredMethods[k++] = filteredMethods.get(j);

      }
      return declaredMethods.length;
   }

   /**
    * Calls getPropertyCount first when nothing is cached yet. Valid indices run from 0 to count
    * minus 1, and an index outside that range throws ArrayIndexOutOfBoundsException, which is not
    * translated.
    */
   public FontPropertyInfo getPropertyInfo(int pFileldNumber) throws XFEException {
      Method CurrentMethod = null;

      if (declaredMethods == null) {
         getPropertyCount();
      }
      CurrentMethod = declaredMethods[pFileldNumber];

      try {
         // The method is invoked on this object with no arguments, and its trimmed name keys both
         // string lookups. A method that needs arguments, or that does not belong to this object's
         // class, raises IllegalArgumentException, which becomes XFEException.
         return new FontPropertyInfo(
                  ResourceStrings.getString(CurrentMethod.getName().trim()),
                  CurrentMethod.getReturnType(),
                  CurrentMethod.invoke(this, (Object[]) null),
                  MessageBundle.getString(CurrentMethod.getName().trim()));

      } catch (IllegalArgumentException e) {
         throw new XFEException(ExceptionMessages.getString(""));
      } catch (IllegalAccessException e) {
         throw new XFEException(ExceptionMessages.getString(""));
      } catch (InvocationTargetException e) {
         throw new XFEException(ExceptionMessages.getString(""));
      }
   }
}
