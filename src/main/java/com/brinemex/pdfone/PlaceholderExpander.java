/*
 * Replaces placeholders in text with values drawn from the document, its input and output files,
 * the current date or a caller-supplied handler, and breaks marked-up text into plain and
 * font-styled pieces. expandPlaceholders walks each placeholder match, sends the date name to
 * formatDate and every other name to resolveValue, and consults the handler only when a value
 * comes back as an empty string. expandWithPage wraps it with a page override held in a static
 * field that resolveValue reads. parseMarkup and applySetting share four static font settings, so
 * a setting from one tag stays in force for later tags and later calls until changed.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.readers.T1PFBReader;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Expands placeholders in text and splits text with inline font markup into pieces
 * with their fonts.
 */

class PlaceholderExpander {
    /**
     * Matches one placeholder, ignoring case; the code reads group 1 as an optional prefix, group
     * 2 as the name and group 5 as an optional date format.
     */
    private static final Pattern placeholderPattern = Pattern.compile(T1PFBReader.decodeChars
    		(""), Pattern.CASE_INSENSITIVE);

    /**
     * True if a placeholder occurs anywhere in the string.
     */
    static boolean containsPlaceholder(String string) {                
        Matcher placeholderMatcher = placeholderPattern.matcher(string);
        if (placeholderMatcher.find())
            return true;
        else
            return false;
    }
    
    /**
     * Formats the current time; a null or empty format falls back to SimpleDateFormat's default
     * pattern for the default locale, and an invalid pattern throws IllegalArgumentException.
     */
    private static String formatDate(String whole, String fmt, PdfStdDocument d) {

    	Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf;
        if (fmt != null && !fmt.equals("")) {
                sdf = new SimpleDateFormat(fmt);
        } else {
                sdf = new SimpleDateFormat();
        }
        return sdf.format(cal.getTime());
    }
    
    /**
     * Matches one markup tag, ignoring case; groups 3/6, 9/12, 15/18 and 21/24 are read as up to
     * four setting/value pairs and group 26 as the tagged text.
     */
    private static final Pattern markupPattern = Pattern.compile
    		(PdfSearchElement.decode(""), Pattern.CASE_INSENSITIVE);

    
    /**
     * Current font settings, shared by every caller and kept between calls; colorHex must hold six
     * hex digits, and fontSize an integer or empty for the default size.
     */
    private static String fontName = "";
    private static String colorHex = "000000";
    private static String fontSize = "";
    private static String fontStyle = "";
    
    /**
     * Stores the value under one of four settings chosen by a case-insensitive name match; an
     * unknown name changes nothing.
     */
    private static void applySetting(String setting, String value) {
    	if (setting.equalsIgnoreCase(PdfSearchElement.decode(""))) {
    		fontName = value;
    	} else if (setting.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
    		colorHex = value;
    	} else if (setting.equalsIgnoreCase(PdfSearchElement.decode(""))) {
    		fontSize = value;
    	} else if (setting.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
    		fontStyle = value;
    	}
    }
    
    // While non-zero, used as the current page number
    private static int pageOverride = 0;

    /**
     * An argument of 0 means no override. If expansion throws, the reset to 0 is skipped and the
     * override stays for the next call.
     */
    static String expandWithPage(String string, PdfStdDocument d, int overrideCurrentPageNumber,
                                 PdfCustomPlaceholderHandler placeholderHandler) throws IOException, PdfException {
    	pageOverride = overrideCurrentPageNumber;
    	String result = expandPlaceholders(string, d, placeholderHandler);
    	pageOverride = 0;
    	return result;
    }
    
    /**
     * Returns an empty string when no branch matches the name, and null when the name is known but
     * has no value, such as a missing info entry or no output file. The current page is
     * pageTree.pageCnt unless pageOverride is non-zero.
     */
    static String resolveValue(String placeholder, PdfStdDocument d) throws PdfException, IOException {
    	int currPageNumber = d.pageTree.pageCnt;
    	if (pageOverride != 0) { 
    		currPageNumber = pageOverride;
    	}

    	String replacement = "";
    	if (placeholder.equalsIgnoreCase(PdfSearchElement.decode("")) ||
    			placeholder.trim().equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
    		replacement = new Integer(currPageNumber) + "";
    	} else if (placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))) {
    		replacement = d.getPageCount() + "";
    	} else if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
    		// Page size comes from the current page, so with an override of 3 the width of page 3
    		// is returned.
    		replacement = d.getPage(currPageNumber).getWidth() + "";
    	} else if (placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))) {
    		replacement = d.getPage(currPageNumber).getHeight() + "";
    	} else if (placeholder.equalsIgnoreCase("")) {
		// Reads a string entry from the document info dictionary; no entry gives null, and a
		// non-string value fails the cast.
		PdfString title = (PdfString) d.infoDict.getMap().get(new PdfName(""));
		if (title == null) {
                    replacement = null;
                } else {
                    replacement = title.getString();
                }
    	} else if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars
    			(""))
    			|| placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))
    			|| placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
    		replacement = null;
    		File f = null;
    		// Mode 1 takes the output file from the writer and mode 2 builds it from the reader's
    		// output path; any other mode, or a missing writer or reader, leaves the value null.
    		if (d.mode == 1 && d.writer != null) {
    			f = d.writer.getOutputFile();
    		} else if (d.mode == 2 && d.reader != null) {
    			f = new File(d.reader.getOutFilePath());
    		}
    		
    		if (f != null) {
    			// The bare name is returned as is, while full and parent paths go through
    			// PdfString.escape; a file with no parent leaves null for the parent-path name.
    			if (placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))) {
    				replacement = f.getName();
    			} else if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
    				replacement = PdfString.escape(f.getPath());
    			} else if (placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))
    					&& f.getParentFile() != null) {
    				replacement = PdfString.escape(f.getParentFile().getPath());
    			}
    		}
    	} else if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))
    		|| placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))) {             	
        	replacement = null;             	
            File f = null;
			if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
				// Needs d.reader to be non-null; the name is cut at its first dot, so
				// "report.v2.pdf" gives "report", and a name without a dot is kept whole.
				f = d.reader.inputFile;
				if (f != null) {
					int idx = -1;
					replacement = f.getName();
					idx = replacement.indexOf('.');
					if (idx != -1) {            			
						replacement = replacement.substring(0, idx);
					}
				}
			} else if (placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))) {
				f = d.reader.inputFile;
				if (f != null) {
					// The absolute form is taken first so that a bare name such as "a.pdf" still
					// has a parent directory.
					f = f.getAbsoluteFile();
					if (f != null) {
						replacement = f.getParentFile().getAbsolutePath();
					}
				}
			}
    	} else if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))
    			|| placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))) {            		
			File f = null;
			if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
				// Same base-name rule applied to the reader's output path: everything before the
				// first dot of the file name.
				f = new File(d.reader.getOutFilePath());
				if (f != null) {
					int idx = -1;
					replacement = f.getName();
					idx = replacement.indexOf('.');
					if (idx != -1) {
						replacement = replacement.substring(0, idx);
					}
				}
			} else if (placeholder.equalsIgnoreCase(PdfSearchElement.decode(""))) {
				f = new File(d.reader.getOutFilePath()).getAbsoluteFile();
				if (f != null) {
					replacement = f.getParentFile().getAbsolutePath();
				}
			}
    	}

    	return replacement;
    }

    static String expandPlaceholders(String string, PdfStdDocument d,
                    PdfCustomPlaceholderHandler placeholderHandler)
                    throws IOException, PdfException {
    	// Uses the appendReplacement/appendTail idiom: text between matches is copied unchanged
    	// and each match is replaced in turn.
    	StringBuffer sb = new StringBuffer();
    	Matcher placeholderMatcher = placeholderPattern.matcher(string);
    	String replacement = "";
        while (placeholderMatcher.find()) {
            String placeholder = placeholderMatcher.group(2).toString();

            if (placeholder.equalsIgnoreCase(T1PFBReader.decodeChars(""))) {
            	String format = placeholderMatcher.group(5) != null ? 
            			placeholderMatcher.group(5).toString() :
            			null;
                replacement = formatDate(placeholder, format, d);
            } else {
                replacement = resolveValue(placeholder, d);
            }
            // The handler is asked only when the value is exactly an empty string, i.e. an unknown
            // name or a known one that resolved to empty text; a null value becomes empty without
            // asking. The handler receives pageTree.pageCnt, not the override, and d must be a
            // PdfDocument.
            if(placeholderHandler != null && replacement != null &&
                    replacement.equals("")) {
                replacement = placeholderHandler.onCustomPlaceHolder(placeholder,
                        (PdfDocument) d, d.pageTree.pageCnt);
            }
            if (replacement == null) replacement = "";

            // A prefixed placeholder is written with its prefix turned into tildes
            if (placeholderMatcher.group(1) != null && !placeholderMatcher.group(1).toString().equals("")) {
                if (isEmpty(placeholderMatcher.group(1).toString())) {
                	StringBuffer bldr = new StringBuffer();
                	bldr.append(tildesFor(placeholderMatcher.group(1).toString()));
                	bldr.append(replacement);
                	placeholderMatcher.appendReplacement(sb, bldr.toString());
                } else {
                	// The placeholder is left unexpanded: the output is tildesFor(prefix) followed
                	// by the match text after the prefix, and the computed replacement is not
                	// used. With a two-character prefix this is one tilde plus the rest of the
                	// match.
                	StringBuffer bldr = new StringBuffer();
                	bldr.insert(0, tildesFor(placeholderMatcher.group(1).toString()));
                	bldr.append(substringFrom(placeholderMatcher.group(0).toString(), 
                			placeholderMatcher.group(1).toString().length()));
                	placeholderMatcher.appendReplacement(sb, bldr.toString());
                }
            } else {
                // The value is rewritten with replaceAll before appendReplacement, which itself
                // treats backslashes and dollar signs in its argument as special.
                replacement = replacement.replaceAll(PdfSearchElement.decode(""), 
                		T1PFBReader.decodeChars(""));
                placeholderMatcher.appendReplacement(sb, replacement);
            }
        }        
       	// Copies the text after the last match, or the whole string when nothing matched.
       	placeholderMatcher.appendTail(sb);
    	return sb.toString();
    }
    
    /**
     * Copies from idx to the end; idx advances with i, so for idx within the string this equals
     * string.substring(idx), and an idx at or past the length gives an empty string.
     */
    private static String substringFrom(String string, int idx) {
    	StringBuffer sb = new StringBuffer();
    	for (int i = idx ; i < string.length(); i++) {
    		sb = sb.append(string.charAt(idx++));
		}
    	return sb.toString();
    }
    
    /*
     * Returns a list of {text, font} pairs; the font is null for text outside markup.
     */
    static ArrayList parseMarkup(String string) throws IOException, PdfException {
    	Matcher markupMatcher = markupPattern.matcher(string);
    	ArrayList pieces = new ArrayList();

        // Each match adds two pieces and the tail adds one, so n tags give 2n + 1 entries; a
        // string with no markup gives one entry holding the whole string with a null font.
        while (markupMatcher.find()) {
	            // Settings are applied before the font is built, so a tag's own settings style its
	            // text; a pair with a missing or empty part is skipped.
	            if (markupMatcher.group(3) != null && markupMatcher.group(6) != null &&
	            		!markupMatcher.group(3).equals("") && !markupMatcher.group(6).equals(""))
	                applySetting(markupMatcher.group(3).toString(), markupMatcher.group(6).toString());        		
	            if (markupMatcher.group(9) != null && markupMatcher.group(12) != null &&
	            		!markupMatcher.group(9).equals("") && !markupMatcher.group(12).equals(""))
	                applySetting(markupMatcher.group(9).toString(), markupMatcher.group(12).toString());
	            if (markupMatcher.group(15) != null && markupMatcher.group(18) != null &&
	            		!markupMatcher.group(15).equals("") && !markupMatcher.group(18).equals(""))
	                applySetting(markupMatcher.group(15).toString(), markupMatcher.group(18).toString());
	            if (markupMatcher.group(21) != null && markupMatcher.group(24) != null &&
	            		!markupMatcher.group(21).equals("") && !markupMatcher.group(24).equals(""))
	                applySetting(markupMatcher.group(21).toString(), markupMatcher.group(24).toString());            

            // A fresh buffer with an empty replacement captures only the text between the previous
            // match and this one.
            StringBuffer sb = new StringBuffer();
            markupMatcher.appendReplacement(sb, "");
        	pieces.add(new Object[]{sb.toString(), null});
        	
        	// Size defaults to 10 when none is set; a non-numeric size throws
        	// NumberFormatException.
        	int size = 10;
        	if (!fontSize.equals("")) {
        		size = Integer.valueOf(fontSize);
        	}
        	
        	// Style is 1 only when the style setting matches one keyword, else 0.
        	int style = 0;
        	if (fontStyle.equalsIgnoreCase(PdfSearchElement.decode(""))) {
        		style = 1;
        	}
        	
        	PdfFont t2 = PdfFont.create(fontName, size, style);
        	// Reads three two-digit hex pairs, e.g. "FF8000" gives red 255, green 128, blue 0;
        	// fewer than six characters throws StringIndexOutOfBoundsException and non-hex digits
        	// throw NumberFormatException.
        	sb = new StringBuffer(colorHex);
        	int r = Integer.valueOf((String) sb.subSequence(0, 2), 16);
        	int g = Integer.valueOf((String) sb.subSequence(2, 4), 16);
        	int b = Integer.valueOf((String) sb.subSequence(4, 6), 16);
        	Color c = new Color(r, g, b);
        	t2.setColor(c);
        	// The tagged text from group 26 is paired with the font just built.
        	pieces.add(new Object[]{markupMatcher.group(26), t2});
        }

        StringBuffer sb = new StringBuffer();
        markupMatcher.appendTail(sb);
    	pieces.add(new Object[]{sb.toString(), null});
        return pieces;
    }

    /**
     * True if a markup tag occurs anywhere in the string.
     */
    static boolean containsMarkup(String string) {
    	if (markupPattern.matcher(string).find())
            return true;
        else
            return false;
    }
    
    /**
     * True only for a zero-length string.
     */
    private static boolean isEmpty(String string) {
    	if (string.length() - 1 >= 0) return false;
    	return true;
    }
    
    /**
     * Returns one tilde fewer than the string's length: "abc" gives "~~", and a string of length 0
     * or 1 gives an empty string.
     */
    private static String tildesFor(String string) {

    	StringBuffer sb = new StringBuffer();
    	for (int i = 0; i < string.length() - 1; i++) {
    		sb = sb.append('~');
		}
    	return sb.toString();
	}
}
