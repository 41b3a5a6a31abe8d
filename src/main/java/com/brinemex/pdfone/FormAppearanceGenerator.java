/*
 * Generates the appearance streams (PDF Form XObjects) that draw the interactive form fields of a
 * document: push buttons, text fields, list boxes and combo boxes. getAppearance picks a builder
 * by field type. Each builder clamps and floors the border width and takes the box size from the
 * field rectangle, swapping width and height for 90 and 270 degree rotation. It reads the font
 * name and size from the default appearance, fits a size when none is given, positions the text,
 * and draws the background and border rectangles before the text. The acroForm dictionary, read
 * once by the constructor, is used both for font lookup and as the stream's Resources entry.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * One instance serves one document, because acroForm is bound to that document's catalog;
 * getAppearance is synchronized, so calls on a shared instance run one at a time.
 */
class FormAppearanceGenerator {
	/**
	 * Dictionary found inside the catalog's AcroForm entry; it stays null when the catalog has
	 * none, and then every font lookup falls back to Helvetica and no Resources entry is written.
	 */
	PdfDict acroForm;
	/**
	 * Scales each 0..255 channel to 0..1 and joins the three values with separator strings, e.g.
	 * red 255 gives 1.0 and 128 gives 0.5019608; a null colour yields a fixed string instead.
	 */
	private String colorToString(java.awt.Color cl) {
		if (cl == null || cl.equals(""))
			return PdfTextState.decryptString("");
		return String.valueOf(((float) cl.getRed() / 255)) +
				MouseActivityEvent.unscramble("") + ((float) cl.getGreen() / 255) + PdfTextState.decryptString("") +
				((float) cl.getBlue() / 255);
	} 

	/**
	 * Widths from charWidths are per 1 point of size, so each one is multiplied by the size and
	 * summed, e.g. {0.5, 0.25} at size 12 gives 9.0; an empty array gives 0.
	 */
	private float sumScaled(float fontSize, float widths[]) {
		float width = 0;
		for (int i = 0; i < widths.length; i++)
			width += widths[i] * fontSize;
		return width;
	}
    
	/**
	 * Decodes a bracket-delimited hex string into characters, two hex digits per character, after
	 * removing spaces, tabs and newlines. Italic Type0 fonts are handed to CMapFontProcessor with
	 * the hex flag set and return its result directly.
	 */
	protected String getTextFromAngle(String text, AbstractFontTextMapper g)
			throws PdfException {
		int i = 0, end = (text.length() - 1), val;
		String temp = "", str = "";
		char ch;
		StringBuffer s = new StringBuffer();

		// Starts at index 1 to skip the opening delimiter.
		i++;
		
		for (int j = 0; j < text.length(); j++) {
			ch = text.charAt(j);
			if (ch != ' ' && ch != '\t' && ch != '\n')
				s.append(ch);
		}
		text = s.toString();
		
		if (g.isItalic && (g.fontType == AbstractFontTextMapper.FONT_TYPE0)) {
			if (g.usesFontProcessor()) {
				str = ((CMapFontProcessor) g).getCIDTextForEmbFont(text,
						true, null);
			} else {
				str = ((CMapFontProcessor) g).getCIDTextForNonEmbFont(
						text, true, null);
			}
			return str;
		}
		
		// Stops at the closing '>'. An odd final digit is padded with '0': "<414>" reads 41 as
		// 'A', then 4 plus '0' as 0x40 '@'.
		while ((i < end) && (text.charAt(i) != '>')) {
			temp += text.charAt(i++);
			if (text.charAt(i) != '>')
				temp += text.charAt(i);
			else
				temp += '0';
			val = Integer.parseInt(temp, 16);
			str += (char) val;
			temp = "";
			i++;
		}
		return str;
	}

	/**
	 * The font's size is an int, so fontSize is truncated (10.8 becomes 10). The previous size is
	 * restored afterwards, which leaves the passed font object as it was for later callers.
	 */
	private float measureTextWidth(PdfFont f, float fontSize, String text) {
		float width;
		int prevFontSize = f.getSize();
		f.setSize((int)fontSize);
		width = (float) f.getWidth(text,1);
		f.setSize(prevFontSize);
		return width;
	}
	
	/**
	 * Returns the text between the first and last characters, so the input needs at least two
	 * characters; getTextForFont adds delimiters when they are absent. Italic Type0 fonts pass the
	 * inner text through CMapFontProcessor with the hex flag cleared.
	 */
	protected String getTextFromCurly(String text, AbstractFontTextMapper g)
			throws PdfException {
		int start = 1;
		String temp = "";
		String str = "", strEnd = "";
		char ch;
		int end = text.length() - 1;

		temp = text.substring(start, end);
		if (g.isItalic && (g.fontType == AbstractFontTextMapper.FONT_TYPE0)) {
			if (g.usesFontProcessor()) {
				str = ((CMapFontProcessor) g).getCIDTextForEmbFont(temp,
						false, null);
			} else {
				str = ((CMapFontProcessor) g).getCIDTextForNonEmbFont(
						temp, false, null);
			}
		} else {
			str = temp;
		}
		return str;
	}
	
	/**
	 * Handles null values and splits the text into lines.
	 */
	private String[] splitLines(String text) {
		if (text == null || text.trim().equals(""))
			text = "";
		final char CR = '\r';
		final char LF = '\n';
		// Line feeds become carriage returns so that input using either break style splits on the
		// same separator. String.split takes a regular expression and drops trailing empty pieces;
		// blank input yields one empty line.
		text = text.replace(LF,CR);

		final String CRLF = MouseActivityEvent.unscramble("");
		return text.split(CRLF);
	}
	
	/**
	 * Builds a text field's appearance. Multiline fields size the font from their longest line and
	 * wrap each paragraph to the inner width; single-line fields draw the whole value on one line
	 * with carriage returns turned into spaces. A password field draws one mask string per
	 * character instead of its text.
	 */
	private PdfStream buildTextFieldAppearance(PdfFormTextField f, PdfPage page)
					throws IOException, PdfException {
		int rotation;
		float width = 0, height = 0, fontSize = 0, textWidth = 0;
		StringBuffer appearance = new StringBuffer();
		String daKey = null, daValue = null;
		String type = "";
		String endText = null, ha = null, fullTextWidth = null;
		String value = null;

		// A negative border counts as none, and fractional borders are floored (1.7 becomes 1.0).
		// The result is written back to the field, so later builds see the normalised value.
		if (f.borderWidth < 0)
			f.borderWidth = 0;
		
		/* Border Width */
		f.borderWidth = Math.floor(f.borderWidth);

		if (f.getValue() != null) {
			// Truncation is written back into f.textValue: with maxLength 5, "abcdefg" is stored
			// and drawn as "abcde". A maxLength below 1 means no limit.
			if ((f.maxLength >= 1) && (f.textValue.length() > f.maxLength)) {
				f.textValue = f.textValue.substring(0, f.maxLength);
			}

			String passwd = f.textValue;
			value = passwd;
			if (f.isPasswordField())
			{	
				value = "";
				for (int i=0, len = passwd.length() ; i < len; ++i)
				{
					value = value + PdfTextState.decryptString("");
				}
			}
		}
		
		/* Width and Height */
		width = Math.abs(((PdfNumber) f.rectangle.getList()
				.get(2)).getFloat()
				- ((PdfNumber) f.rectangle.getList().get(0))
						.getFloat());
		height = Math.abs(((PdfNumber) f.rectangle.getList().get(3))
				.getFloat()
				- ((PdfNumber) f.rectangle.getList().get(1))
						.getFloat());
		
		rotation = f.rotation;		
		
		// For quarter turns the box is laid out in the rotated frame, so width and height swap
		// before any layout.
		if ((rotation == 270) || (rotation == 90)) {
			float temp = width;
			width = height;
			height = temp;
		}
		
		/* Font Type */
		type = MouseActivityEvent.unscramble("");
		daKey = null;
		StringBuffer temp = new StringBuffer();
		float[] temp2 = new float[1];
		// parseFontSpec writes the font resource name into temp and the size into temp2[0]. It
		// leaves both untouched when no spec is found, which gives an empty name and a size of 0.
		parseFontSpec(f.defaultAppearance, temp, temp2);
		daKey = temp.toString();
		if (daKey == null || daKey.trim().equals(""))
			daKey = PdfTextState.decryptString("");
		fontSize = temp2[0];
		
		/* Text */
		daValue = extractDateFormat(f.defaultAppearance);
		if (daValue == null)
			daValue = MouseActivityEvent.unscramble("");
		
		if (value == null)
			value = "";
		String[] textLines = splitLines(value);
		// For multiline fields the longest line drives fitting, and the line count later divides
		// the fitted size so that all lines fit in the height.
		int linePosn = f.isMultiline() ?longestLineIndex(textLines) : 0;
		int lineCount = f.isMultiline() ? textLines.length : 1;
		// A size of 0 in the appearance string means the size is chosen automatically to fit the
		// box.
		if (fontSize == 0) {
			if(f.isMultiline())
			{
				fontSize = fitFontSize(textLines[linePosn],lineCount, daKey, width, height, f, page);
			}
			else
			{
				fontSize = fitFontSize(value.replace('\r', ' '),1, daKey, width, height, f, page);
			}
		}
		
		if (f.isMultiline())
			endText = textLines[linePosn];
		else
			endText = value.replace('\r', ' ');
		
		/* Text Width */
		textWidth = 0;
		// The resolved font is either an AbstractFontTextMapper, measured per character through
		// charWidths, or a PdfFont, measured by the font itself.
		Object g = resolveFont(daKey, fontSize, page);
		if (g instanceof AbstractFontTextMapper) {
			AbstractFontTextMapper ne_f = (AbstractFontTextMapper) g;
			String text = getTextForFont(endText, ne_f);
			textWidth = sumScaled(fontSize,charWidths(text, ne_f));
		}
		else {
			// a size the style names is kept; else the size is fitted to the box
			if(temp2[0] == 0 && f.isMultiline())
			{
				fontSize = fitFontSize(textLines[linePosn],lineCount, daKey, width, height, f, page);
			}
			else if(temp2[0] == 0)
			{
				String text = value.replace('\r', ' ');
				fontSize = fitFontSize(text,1, daKey, width, height, f, page);
			}
			if (g instanceof PdfFont)
				textWidth = measureTextWidth((PdfFont)g, fontSize, endText);
			else {
				textWidth = measureTextWidth(PdfFont.create("Helvetica", (int) fontSize,
						0), fontSize, endText);
			}
		}
		
		String daString = daKey + ' ';
		
		daString = daString + String.valueOf(fontSize) + PdfTextState.decryptString("");
		daString = daString + ' ' + daValue;

		Hashtable ht = new Hashtable();
		ArrayList v = new ArrayList();
		v.add(new PdfInteger(0));
		v.add(new PdfInteger(0));
		v.add(new PdfFloat(width));
		v.add(new PdfFloat(height));
		ht.put(new PdfName("BBox"), new PdfArray(v));

		// The Matrix maps the BBox into the rotated frame: for 90 the matrix [0 1 -1 0 h 0] sends
		// (x, y) to (h - y, x), which keeps the result in the positive quadrant. Any other
		// rotation value writes no Matrix.
		rotation = f.getRotationForAppearance(page);
		switch (rotation) {
		case 0:
			ht.put(new PdfName("Matrix"), new PdfArray(
					new double[] { 1.0, 0, 0, 1.0, 0, 0 }));
			break;
		case 180:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { -1.0, 0,
					0, -1.0, width, height }));
			break;
		case 90:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, 1.0,
					-1.0, 0, height, 0 }));
			break;
		case 270:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, -1.0,
					1.0, 0, 0, width }));
			break;
		}
		if (acroForm != null) {
			ht.put(new PdfName("Resources"), acroForm);
		}
		ht.put(new PdfName("Type"), new PdfName("XObject"));
		ht.put(new PdfName("Subtype"), new PdfName("Form"));

		double x = 0, y = 0;
        
		// 1 = centered, 2 = right aligned, otherwise left aligned
		if (f.alignment == 1) {
			x = ((width - f.borderWidth * 2) / 2.0) - (textWidth / 2);
		} 
		else if (f.alignment == 2) {
			x = width - textWidth - f.borderWidth;
		} 
		else
			x = f.borderWidth + 1.0;

		final double EMPIRICAL_SCALING_FACTOR = 4;
		// Centres a single baseline. Height 40, border 1 and size 12 give 19 - 3 = 16. Multiline
		// fields instead put the first baseline one font size below the inner top: 40 - 2 - 12 =
		// 26.
		y = ((height - f.borderWidth * 2) / 2) - (fontSize / EMPIRICAL_SCALING_FACTOR);
		
		if (f.isMultiline())
			y = (height) - (f.borderWidth * 2) - fontSize;
		
		appearance.append(""); 
		
		// With no background colour set, white is painted so the box is always filled.
		if (f.backgroundColor != null) {
			appearance.append(new StringBuffer(" ")
					.append(this.colorToString(f.backgroundColor))
					.append(MouseActivityEvent.unscramble("")).toString());
		} 
		else {
			appearance
					.append(new StringBuffer(" ")
							.append(this.colorToString(java.awt.Color.WHITE))
							.append(PdfTextState.decryptString("")).toString());
		}
		if (f.borderColor != null) {
			appearance
					.append(new StringBuffer(" ").append(
							this.colorToString(f.borderColor)).append(MouseActivityEvent.unscramble(""))
							.toString());
		}
		
		float BBoxExtraWidth;
		// Inset used for the rectangles: a border of 0 or 1 is used as it is, larger borders use
		// 2b - 2, so b = 3 gives 4 and the rectangle becomes 4 4 (w - 8) (h - 8).
		if((float) f.borderWidth <= 1.0f)
			BBoxExtraWidth = (float) f.borderWidth;
		else
			BBoxExtraWidth = (float) f.borderWidth*2.0f-2.0f;
		
		appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(PdfTextState.decryptString("")).toString());
		appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(MouseActivityEvent.unscramble("")).toString());
		
		// Which paint operator follows the first rectangle depends on which of background and
		// border colour are set, so the rectangle is written again afterwards for the next stage.
		if (f.backgroundColor == null && f.borderColor == null)
			appearance.append(PdfTextState.decryptString(""));
		else if (f.backgroundColor == null)
			appearance.append(MouseActivityEvent.unscramble(""));
		else if (f.borderColor == null)
			appearance.append(PdfTextState.decryptString(""));
		else
			appearance.append(MouseActivityEvent.unscramble(""));

		appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(PdfTextState.decryptString("")).toString());
		appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(MouseActivityEvent.unscramble("")).toString());

		appearance.append(PdfTextState.decryptString("")); 
		
		if (value != null) {
			appearance.append(MouseActivityEvent.unscramble("")); 
			appearance.append(PdfTextState.decryptString("")); 
			appearance
					.append(new StringBuffer(" ").append(daKey).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(daValue).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf( 0)).append(
					' ').append(String.valueOf(y)).append(' ').append("")
					.toString());

			if (f.isMultiline())
			{
				for(int i = 0; i < textLines.length; i++)
				{
					// Each paragraph is wrapped to the width inside both borders, and each wrapped
					// line is aligned on its own measured width instead of the longest line's
					// width.
					String[] text = this.wrapText(textLines[i], g, fontSize, (float)(width-(f.borderWidth*2)));
					
					for(int j = 0; j < text.length; j++)
					{ 
						x = i == 0 && j == 0 ? 0 : 0;
						
						float textLineWidth = this.measureWidthWithFont(text[j], g, fontSize);
						
						if (f.alignment == 1) {
							x = ((width - f.borderWidth * 2) / 2.0) - (textLineWidth / 2);
						} else if (f.alignment == 2) {
							x = width - f.borderWidth - textLineWidth;
						} 
						else {
							x = f.borderWidth + 1.0;
						}
						appearance.append(new StringBuffer(" ").append(String.valueOf( x)).append(
									' ').append(String.valueOf( 0)).append(' ')
									.append("").toString());
						appearance.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString
								.escape(text[j].trim()))).toString());
						appearance.append(MouseActivityEvent.unscramble(""));
						appearance.append(PdfTextState.decryptString(""));
						// Moves back by -x so the next line's offset starts from the same left
						// origin.
						appearance.append(new StringBuffer(" ").append(String.valueOf( -x)).append(
									' ').append(String.valueOf( 0)).append(' ')
									.append("").toString());
					}
				}
			}
			else
			{
				appearance.append(new StringBuffer(" ").append(String.valueOf(x)).append(' ').append(String.valueOf(0)).append(' ').append("").toString());
				endText = value.replace('\r', ' ');
				appearance.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString.escape(endText))).toString());
				appearance.append(MouseActivityEvent.unscramble("")); 
			}
			
			appearance.append(PdfTextState.decryptString("")); 
		}

		// Only font mappers created by resolveFont are disposed; PdfFont objects are left to the
		// garbage collector.
		if (g instanceof AbstractFontTextMapper)	((AbstractFontTextMapper) g).dispose();

		// Length must be the byte count after encoding, not the character count, because the
		// stream is stored as bytes.
		byte[] buff = appearance.toString().getBytes(MouseActivityEvent.unscramble(""));
		ByteBuffer buffer = ByteBuffer.wrap(buff);
		ht.put(new PdfName("Length"), new PdfInteger(buff.length));
		return new PdfStream(new PdfDict(ht), buffer);
	}

	/**
	 * Returns one width per character, in font units divided by 1000, so 556 becomes 0.556 per
	 * point of size. Type0 fonts index the widths table directly by character code. One case of
	 * non-embedded fonts asks NonEmbeddedFont first. All remaining cases index by the distance
	 * from firstChar.
	 */
	private float[] charWidths(String text, AbstractFontTextMapper g) throws PdfException {
		
		int index = 0, temp2;

		int diffUniAsci = 0;
		
		float temp1 = 0;

		int flags = g.firstChar;
		
		float[] widthsPerText = new float[text.length()];

		for (int t = 0; t < text.length(); t++) {
			float width = 0;
			int intCode = String.valueOf(text.charAt(t)).charAt(0);
			if ((g.fontType == AbstractFontTextMapper.FONT_TYPE0)) {
				char character = text.charAt(t);
				if (g.widths != null && (character >= 0 && character < g.widths.length)) {
					// width lookup using Unicode
					temp1 = g.widths[character];

					// Integer.MIN_VALUE marks a missing entry in the widths table and is replaced
					// by the font's default width.
					if (temp1 == Integer.MIN_VALUE)
						temp1 = (float) g.defaultWidth;
					width = temp1;
				} else {
					width = g.defaultWidth;
				}
			} 
			else if (g.fontType == 1 && !g.usesFontProcessor()
					&& !g.encodingName.equalsIgnoreCase(PdfTextState.decryptString("")) && !g.encodingName.equalsIgnoreCase("Symbol")
					&& g.firstChar == 32
					&& g.widths.length == 315) {
				temp2 = ((NonEmbeddedFont) g).getWidthForForNonEmbChar(text.charAt(t));
				
				if (temp2 != -1)
				{
					temp1 = (float) temp2;
					width = temp1;
				} 
				else {

					if (intCode < 0) {
						intCode = 129 - Math.abs(intCode) + 127;
					}

					if (intCode >= flags) {
						index = intCode - flags;
					} 
					else {
						index = flags - intCode;
					}

					if ((g.widths != null) && (index < g.widths.length)) {
						temp1 = g.widths[index];
						width = temp1;
					} else {
						width = g.codeLength;
					}

				}
			} 
			else {

				if (intCode < 0) {
					intCode = 129 - Math.abs(intCode) + 127;
				}

				// With firstChar 32, 'A' (65) reads index 33. Codes below firstChar use the
				// mirrored distance, and an index beyond the table falls back to codeLength.
				if (intCode >= flags) {
					index = intCode - flags;
				} else {
					index = flags - intCode;
				}
				
				if ((g.widths != null) && (index < g.widths.length)) {
					temp1 = g.widths[index];
					width = temp1;
				} else {
					width = g.codeLength;
				}

			}
			
			widthsPerText[t] = width / 1000;

		}
		return widthsPerText;
	}

	/**
	 * Builds a list box's appearance: one line per option, selected options highlighted, and the
	 * list scrolled so the first selection is visible when not all options fit.
	 */
	private PdfStream buildListBoxAppearance(PdfFormListBox f, PdfPage page)
					throws IOException, PdfException {
			float width = 0, height = 0, fontSize = 0, textWidth = 0;

			StringBuffer appearance = new StringBuffer();
			String daKey = null, daValue = null;
			String type = "";
			String ha, strEnd, fullTextWidth = null;
			int borderExtraWidth = 1;

			if (f.borderWidth < 0)
			f.borderWidth = 0;
			/* Border Width */
			f.borderWidth = Math.floor(f.borderWidth);

			/* Width and Height */
			width = Math.abs(((PdfNumber) f.rectangle.getList()
				.get(2)).getFloat()
				- ((PdfNumber) f.rectangle.getList().get(0))
						.getFloat());
			height = Math.abs(((PdfNumber) f.rectangle.getList().get(3))
				.getFloat()
				- ((PdfNumber) f.rectangle.getList().get(1))
						.getFloat());

			int rotation = f.rotation;					
		
			if ((rotation == 270) || (rotation == 90)) {
				float temp = width;
				width = height;
				height = temp;
			}

			/* Font Type */
			type = MouseActivityEvent.unscramble("");
			daKey = null;
			StringBuffer temp = new StringBuffer();
			float[] temp2 = new float[1];
			parseFontSpec(f.defaultAppearance, temp, temp2);
			daKey = temp.toString();
			if (daKey == null || daKey.trim().equals(""))
			daKey = PdfTextState.decryptString("");
			fontSize = temp2[0];

			/* Text */
			daValue = extractDateFormat(f.defaultAppearance);
			if (daValue == null)
			daValue = MouseActivityEvent.unscramble("");

			String[] displayValue;
			int linePosition;

			displayValue = this.listBoxDisplayValues(f);
			String[] textLines = displayValue.clone();
			linePosition = this.longestLineIndex(textLines);

			int lineCount = textLines.length;
			if (fontSize == 0) {
			fontSize = fitFontSize(textLines[linePosition],lineCount, daKey, width, height, f, page);
			}
			// List box text never exceeds 12 points, whether the size is given or fitted.
			if (fontSize > 12.0f)
			{
				fontSize = 12.0f;
			}

			// The highlight is light blue, or light gray when the background is already that blue,
			// so that selections stay visible.
			java.awt.Color c = new java.awt.Color(173, 216, 230);
			if (f.backgroundColor != null && c.getRGB() == f.backgroundColor.getRGB())
				c = java.awt.Color.lightGray;

			int[] selectedIndices = null;
			int topIndex = 0;
			if (f.selectedIndexList().size() > 0) {
				// Scrolls only when the options are taller than the box. Example: 10 options, size
				// 12 and height 50 give 4 visible lines. A first selection of 2 fits (2 + 3 < 10),
				// so the top is 2. A first selection of 7 does not, so the top is 10 - 4 = 6.
				if (textLines.length * fontSize > height) {
					int numberOfDisplayLines = (int) (height / fontSize);
					 
					int[] tempOptionsPlusOne = null;
					int[] tempOptions = null;
					
					if ((f.selectedIndexList() != null)
							&& (f.selectedIndexList().size() > 0)) {
						tempOptions = new int[f.selectedIndexList().size()];
						int k = 0;
						for (int j = 0; j < f.selectedIndexList().size(); j++)
							tempOptions[j] = ((PdfNumber) f
									.selectedIndexList().get(k++)).getInt();
					} 
					else {
						tempOptions = new int[0];
					}

					 // tempOptionsPlusOne and tempOptions are the same array, so this sort also
					 // orders selectedIndices and [0] becomes the smallest selection.
					 Arrays.sort(tempOptionsPlusOne = tempOptions);
					 selectedIndices = tempOptions;
					 if ((tempOptionsPlusOne[0] + (numberOfDisplayLines - 1)) < displayValue.length)
					 {
						 topIndex = tempOptionsPlusOne[0];
					 }
					 else
					 {
						 if ((displayValue.length - numberOfDisplayLines) < 0)
						 {
							 topIndex = 0;
						 }
						 else
						 {
							 topIndex = displayValue.length - numberOfDisplayLines; 
						 }
					 }
				} else {
					if ((f.selectedIndexList() != null)
							&& (f.selectedIndexList().size() > 0)) {
						int[] tempOptions = new int[f.selectedIndexList().size()];
						int k = 0;
						for (int j = 0; j < f.selectedIndexList().size(); j++)
							tempOptions[j] = ((PdfNumber) f
									.selectedIndexList().get(k++)).getInt();
						selectedIndices = tempOptions;
					} else {
						selectedIndices = new int[0];
					}
				}
			}

			Hashtable ht = new Hashtable();
			ArrayList v = new ArrayList();
			v.add(new PdfInteger(0));
			v.add(new PdfInteger(0));
			v.add(new PdfFloat(width));
			v.add(new PdfFloat(height));
			ht.put(new PdfName("BBox"), new PdfArray(v));
			rotation = f.getRotationForAppearance(page);
			switch (rotation) {
			case 0:
			ht.put(new PdfName("Matrix"), new PdfArray(
				new double[] { 1.0, 0, 0, 1.0, 0, 0 }));
			break;
			case 180:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { -1.0, 0,
				0, -1.0, width, height }));
			break;
			case 90:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, 1.0,
				-1.0, 0, height, 0 }));
			break;
			case 270:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, -1.0,
				1.0, 0, 0, width }));
			break;
			}

			if (acroForm != null) {
			ht.put(new PdfName("Resources"), acroForm);
			}
			ht.put(new PdfName("Type"), new PdfName("XObject"));
			ht.put(new PdfName("Subtype"), new PdfName("Form"));

			double x = f.borderWidth+1;
			double y = 0;
			final double EMPIRICAL_SCALING_FACTOR = 4;
			y = ((height - f.borderWidth * 2) / 2) - (fontSize / EMPIRICAL_SCALING_FACTOR);
			if (textLines.length > 1)
			{
				y = height - (f.borderWidth * 2) - fontSize;
				if (topIndex > 0)
				{
					y = y + (topIndex) * fontSize;
				}
			}

			appearance.append(""); 

			if (f.backgroundColor != null) {
			appearance.append(new StringBuffer(" ")
					.append(this.colorToString(f.backgroundColor))
					.append(PdfTextState.decryptString("")).toString());
			} else {
			appearance
					.append(new StringBuffer(" ")
							.append(this.colorToString(java.awt.Color.WHITE))
							.append(MouseActivityEvent.unscramble("")).toString());
			}
			if (f.borderColor != null) {
			appearance
					.append(new StringBuffer(" ")
				.append(this.colorToString(f.borderColor))
				.append(PdfTextState.decryptString("")).toString());
			}
			
			float BBoxExtraWidth;
			if((float) f.borderWidth <= 1.0f)
				BBoxExtraWidth = (float) f.borderWidth;
			else
				BBoxExtraWidth = (float) f.borderWidth*2.0f-2.0f;

			
			appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(MouseActivityEvent.unscramble("")).toString());
			appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(PdfTextState.decryptString("")).toString());
			
			
			if (f.backgroundColor == null && f.borderColor == null)
			appearance.append(MouseActivityEvent.unscramble(""));
			else if (f.backgroundColor == null)
			appearance.append(PdfTextState.decryptString(""));
			else if (f.borderColor == null)
			appearance.append(MouseActivityEvent.unscramble(""));
			else
			appearance.append(PdfTextState.decryptString(""));

			
			appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(MouseActivityEvent.unscramble("")).toString());
			appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(PdfTextState.decryptString("")).toString());
			

			appearance.append(MouseActivityEvent.unscramble("")); 
			
			if (selectedIndices != null && selectedIndices.length > 0) {
				// Each selected index i gets a rectangle at y - i * size, as tall as one line and
				// as wide as the box inside its borders, filled before the text so the text draws
				// on top.
				Arrays.sort(selectedIndices);
				String op = ""; 
				op += PdfTextState.decryptString(""); 
				op += ' ' + colorToString(c) + MouseActivityEvent.unscramble(""); 
				double tempX = f.borderWidth + 1;
				double tempY;
				double tempWidth = (width - (2 * f.borderWidth));
				double tempHeight = fontSize;
				for (int i = 0; i < selectedIndices.length; i++) {
					tempY = y - ((selectedIndices[i])*fontSize) ;
					op += ' ' + String.valueOf(tempX) + ' '
							+ String.valueOf(tempY) + ' '
							+ String.valueOf(tempWidth) + ' '
							+ String.valueOf(tempHeight)
							+ PdfTextState.decryptString("");
				}
				op += MouseActivityEvent.unscramble(""); 
				appearance.append(op);
			}

			// No text is drawn unless the field has a value, yet the lines shown are the option
			// display values, not the value itself.
			if (f.getValue() != null) {
			appearance.append(PdfTextState.decryptString("")); 
			appearance.append(MouseActivityEvent.unscramble("")); 
			appearance
					.append(new StringBuffer(" ").append(daKey).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(daValue).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(x)).append(' ').append(String.valueOf(y)).append(' ').append("").toString());
			
			if (textLines.length > 1) {
				for (int i = 0; i < textLines.length; i++) {
				appearance.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString.escape(textLines[i]))).toString());
				appearance
						.append(PdfTextState.decryptString(""));
				if (i + 1 < textLines.length)
					appearance.append(MouseActivityEvent.unscramble("")); 
				}
			} 
			else if (textLines.length == 1) {
				String text = textLines[0];
				appearance
						.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString
								.escape(text))).toString());
				appearance.append(PdfTextState.decryptString(""));
			}
			else
			{
				String text = f.getValue().replace('\r', ' ');
				appearance
						.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString
								.escape(text))).toString());
				appearance.append(MouseActivityEvent.unscramble("")); 
			}
			appearance.append(PdfTextState.decryptString("")); 
			}

			byte[] buff = appearance.toString().getBytes(MouseActivityEvent.unscramble(""));
			ByteBuffer buffer = ByteBuffer.wrap(buff);
			ht.put(new PdfName("Length"), new PdfInteger(buff.length));
			return new PdfStream(new PdfDict(ht), buffer);
	}
	
	
	/**
	 * Builds a combo box's appearance: a single line showing the chosen option or the field value,
	 * vertically centred and offset from the left border.
	 */
	private PdfStream buildComboBoxAppearance(PdfFormComboBox f, PdfPage page)
					throws IOException, PdfException {
		float width = 0, height = 0, fontSize = 0;

		StringBuffer appearance = new StringBuffer();
		String daKey = null, daValue = null;

		if (f.borderWidth < 0)
			f.borderWidth = 0;
		/* Border Width */
		f.borderWidth = Math.floor(f.borderWidth);

		/* Width and Height */
		width = Math.abs(((PdfNumber) f.rectangle.getList()
				.get(2)).getFloat()
				- ((PdfNumber) f.rectangle.getList().get(0))
						.getFloat());
		height = Math.abs(((PdfNumber) f.rectangle.getList().get(3))
				.getFloat()
				- ((PdfNumber) f.rectangle.getList().get(1))
						.getFloat());

		int rotation = f.rotation;
		
		if ((rotation == 270) || (rotation == 90)) {
			float temp = width;
			width = height;
			height = temp;
		}

		String type = PdfTextState.decryptString("");

		/* Font Type */
		daKey = null;
		StringBuffer temp = new StringBuffer();
		float[] temp2 = new float[1];
		parseFontSpec(f.defaultAppearance, temp, temp2);
		daKey = temp.toString();
		if (daKey == null || daKey.trim().equals(""))
			daKey = MouseActivityEvent.unscramble("");
		fontSize = temp2[0];

		/* Text */
		daValue = extractDateFormat(f.defaultAppearance);
		if (daValue == null)
			daValue = PdfTextState.decryptString("");

		String value = "";
		int selectIndex = -1;
		if (f.getDisplayValues() != null
				&& f.getDisplayValues().size() > 0) {
			// The first selected index is used only when the selection count is at least one and
			// below the option count. In every other case, including a selection of every option,
			// the field value is shown instead.
			if ((f.selectedIndexList().size() > 0)
					&& (f.selectedIndexList().size() < f
							.getDisplayValues().size())) {
				selectIndex = ((PdfInteger) f.selectedIndexList()
						.get(0)).getInt();
			} else
				value = f.getValue();
			if (selectIndex != -1) {
				if (f.getDisplayValues().get(selectIndex) instanceof String) {
					value = (String) f.getDisplayValues().get(
							selectIndex);
				} else {
					// Non-string options are lists whose second element is the display text; a
					// shorter list leaves value empty.
					ArrayList elements = (ArrayList) f.getDisplayValues().get(selectIndex);
					if (elements != null && elements.size() > 1) {
						value = (String) elements.get(1);
					}
				}
			}
		} else {
			value = f.getValue();
		}
		if (fontSize ==0)
		{
			fontSize = fitFontSize(value,1,daKey,width,height,f, page);
		}

		Hashtable ht = new Hashtable();
		ArrayList v = new ArrayList();
		v.add(new PdfInteger(0));
		v.add(new PdfInteger(0));
		v.add(new PdfFloat(width));
		v.add(new PdfFloat(height));
		ht.put(new PdfName("BBox"), new PdfArray(v));
		rotation = f.getRotationForAppearance(page);
		
		switch (rotation) {
		case 0:
			ht.put(new PdfName("Matrix"), new PdfArray(
					new double[] { 1.0, 0, 0, 1.0, 0, 0 }));
			break;
		case 180:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { -1.0, 0,
					0, -1.0, width, height }));
			break;
		case 90:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, 1.0,
					-1.0, 0, height, 0 }));
			break;
		case 270:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, -1.0,
					1.0, 0, 0, width }));
			break;
		}
		if (acroForm != null) {
			ht.put(new PdfName("Resources"), acroForm);
		}
		ht.put(new PdfName("Type"), new PdfName("XObject"));
		ht.put(new PdfName("Subtype"), new PdfName("Form"));

		double x = f.borderWidth+1;
		double y = 0;
		final double EMPIRICAL_SCALING_FACTOR = 4;
		y = ((height - f.borderWidth * 2) / 2) - (fontSize / EMPIRICAL_SCALING_FACTOR);

		appearance.append(""); 
		
		if (f.backgroundColor != null) {
			appearance.append(new StringBuffer(" ")
					.append(this.colorToString(f.backgroundColor))
					.append(MouseActivityEvent.unscramble("")).toString());
		} else {
			appearance
					.append(new StringBuffer(" ")
							.append(
									this.colorToString(java.awt.Color.WHITE))
							.append(PdfTextState.decryptString("")).toString());
		}
		if (f.borderColor != null) {
			appearance
					.append(new StringBuffer(" ").append(
							this.colorToString(f.borderColor)).append(MouseActivityEvent.unscramble(""))
							.toString());
		}

		float BBoxExtraWidth;
		if((float) f.borderWidth <= 1.0f)
			BBoxExtraWidth = (float) f.borderWidth;
		else
			BBoxExtraWidth=(float) f.borderWidth*2.0f-2.0f;
		

		appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(PdfTextState.decryptString("")).toString());
		appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(MouseActivityEvent.unscramble("")).toString());


		if (f.backgroundColor == null && f.borderColor == null)
			appearance.append(PdfTextState.decryptString(""));
		else if (f.backgroundColor == null)
			appearance.append(MouseActivityEvent.unscramble(""));
		else if (f.borderColor == null)
			appearance.append(PdfTextState.decryptString(""));
		else
			appearance.append(MouseActivityEvent.unscramble(""));

		
		appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(PdfTextState.decryptString("")).toString());
		appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(MouseActivityEvent.unscramble("")).toString());
		

		appearance.append(PdfTextState.decryptString("")); 
		if (value!=null) {
			appearance.append(MouseActivityEvent.unscramble(""));
			appearance.append(PdfTextState.decryptString("")); 
			appearance.append(new StringBuffer(" ").append(daKey).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(daValue).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf( x)).append(
					' ').append(String.valueOf( y)).append(' ').append("").toString());

			String text = value.replace('\r', ' ');
			appearance.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString
					.escape(text))).toString());
			appearance.append(MouseActivityEvent.unscramble("")); 
			appearance.append(PdfTextState.decryptString("")); 
		}

		byte[] buff = appearance.toString().getBytes(MouseActivityEvent.unscramble(""));
		ByteBuffer buffer = ByteBuffer.wrap(buff);
		ht.put(new PdfName("Length"), new PdfInteger(buff.length));
		return new PdfStream(new PdfDict(ht), buffer);
	}
	
	/**
	 * Greedy word wrap: finds the shortest prefix whose measured width reaches fieldWidth, then
	 * backs up to the last space inside it and splits there. Without a space it splits at the
	 * overflow position. Pieces are trimmed, and text of 0 or 1 characters is returned as it is.
	 */
	String[] wrapText(String text,Object g, float fontSize, float fieldWidth) throws PdfException, IOException {
		ArrayList toReturn;
		
		if (text.length() <= 1) 
			return new String[]{text};
		
		toReturn = new ArrayList();
		for (int i = 0; text.length() > 0;++i)
		{
			float width = 0;
			int len = 0;
			// len ends as the first prefix length whose width reaches fieldWidth, or text.length()
			// + 1 when the whole text fits.
			for (int j = len; j <= text.length();++j)
			{
				width = this.measureWidthWithFont(text.substring(0, len), g, fontSize);
				if (width >= fieldWidth)
					break;
				len++;
			}
			int spaceCharLimiter = 0;
			if (len > text.length())
			{
				len = text.length();
			}
			// split position used when no earlier space is found
			int splitPos = len;
			if (len >= text.length())
			{
				if (width >= fieldWidth)
				{
					len = text.length() - 1;
				}
			}
			// Example: if "hello wor" (9 characters) is the first prefix too wide for "hello
			// world", the scan steps back from index 9 to the space at index 5, giving "hello" and
			// leaving " world" for the next pass.
			for (int k = len; k > spaceCharLimiter;--k)
			{
				if (len >= text.length())
				{
                    //to handle array - out - of bound exception
					break;
				}
				if (text.charAt(len) == ' ')
				{
					break;
				}
				len--;
			}

			// len reaches 0 only when no space was found, and splitPos then keeps the overflow
			// position. With a positive fieldWidth each pass takes at least one character.
			if (len > 0)
			{
				splitPos = len;
			}
			toReturn.add( text.substring(0,splitPos) );

			text = text.substring(splitPos);
		}
        
        String[] array = new String[toReturn.size()];
        for (int i = 0; i < toReturn.size();++i)
        {
            array[i] = ((String) toReturn.get(i)).trim();
        }
        
        return array;
	}

	/**
	 * Returns the first index of the longest line, so ties keep the earliest; an empty array gives
	 * 0.
	 */
	private int longestLineIndex(String[] lines)
	{
	    int maxIndex = 0; int maxLength=0;
	    for(int i=0;i<lines.length;++i)
	    {
	        if (maxLength < lines[i].length())
	        {
	            maxLength = lines[i].length();
	            maxIndex = i;
	        }
	    }
	    return maxIndex;
	}
	
	/**
	 * Builds a push button's appearance from its caption. The text is centred horizontally using
	 * the width of the longest caption line, and vertically with the single-line formula even when
	 * the caption has several lines.
	 */
	private PdfStream buildPushButtonAppearance(PdfFormPushButton f, PdfPage page)
			throws IOException, PdfException {
		float width = 0, height = 0, fontSize = 0, textWidth = 0;
		final float EMPIRICAL_SCALING_FACTOR = 4;
		
		StringBuffer appearance = new StringBuffer();
		String daKey = null, daValue = null;
		String endText = null, ha = null, fullTextWidth = null;

		if (f.borderWidth < 0)
			f.borderWidth = 0;
		
		/* Border Width */
		f.borderWidth = Math.floor(f.borderWidth);

		/* Width and Height */
		width = Math.abs(((PdfNumber) f.rectangle.getList()
				.get(2)).getFloat()
				- ((PdfNumber) f.rectangle.getList().get(0))
						.getFloat());
		height = Math.abs(((PdfNumber) f.rectangle.getList().get(3))
				.getFloat()
				- ((PdfNumber) f.rectangle.getList().get(1))
						.getFloat());
		
		int rotation = f.rotation;				
		
		if ((rotation == 270) || (rotation == 90)) {
			float temp = width;
			width = height;
			height = temp;
		}

		/* Font Type */
		String daTextField = null;
		daTextField = PdfTextState.decryptString("");
		daKey = null;
		StringBuffer temp = new StringBuffer();
		float[] temp2 = new float[1];
		parseFontSpec(f.defaultAppearance, temp, temp2);
		daKey = temp.toString();
		if (daKey == null || daKey.trim().equals(""))
			daKey = MouseActivityEvent.unscramble("");
		fontSize = temp2[0];
		

		/* Text */
		daValue = extractDateFormat(f.defaultAppearance);
		if (daValue == null)
			daValue = PdfTextState.decryptString("");
			
		
		// A null caption becomes one empty line, for which fitFontSize returns 10; no text is
		// drawn in that case, since drawing depends on normalCaption.
		String[] textLines = splitLines(f.normalCaption); 
		
		int longestLinePosition = this.longestLineIndex(textLines);
		int lineCount = textLines.length;
		if (fontSize ==0)
		{
			fontSize = fitFontSize(textLines[longestLinePosition],lineCount,daKey,width,height,f, page);
		}
		
		endText = textLines[longestLinePosition];
		
		/* Text Width */
		textWidth = 0;

		Object g = resolveFont(daKey, fontSize, page);
		if (g instanceof AbstractFontTextMapper) {
			AbstractFontTextMapper ne_f = (AbstractFontTextMapper) g;
			String text = getTextForFont(endText, ne_f);
			textWidth = sumScaled(fontSize,charWidths(text, ne_f));
		} else {
			// When the font is not a mapper, the size is refitted even if the appearance string
			// named one.
			fontSize = fitFontSize(textLines[longestLinePosition],lineCount,daKey,width,height,f, page);
			if (g instanceof PdfFont)
			{
				textWidth = this.measureTextWidth((PdfFont)g, (int)fontSize, endText);
			}
			else
			{
				textWidth = measureTextWidth(PdfFont.create("Helvetica", (int) fontSize,
						0), fontSize, endText);
			}
		}

		Hashtable ht = new Hashtable();
		ArrayList v = new ArrayList();
		v.add(new PdfInteger(0));
		v.add(new PdfInteger(0));
		v.add(new PdfFloat(width));
		v.add(new PdfFloat(height));
		ht.put(new PdfName("BBox"), new PdfArray(v));
		
		rotation = f.getRotationForAppearance(page);
		
		double x = 0, y = 0;
		switch (rotation) {
		case 0:
			ht.put(new PdfName("Matrix"), new PdfArray(
					new double[] { 1.0, 0, 0, 1.0, 0, 0 }));
			break;
		case 180:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { -1.0, 0,
					0, -1.0, width, height }));
			break;
		case 90:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, 1.0,
					-1.0, 0, height, 0 }));
			break;
		case 270:
			ht.put(new PdfName("Matrix"), new PdfArray(new double[] { 0, -1.0,
					1.0, 0, 0, width }));
			break;
		}
		if (acroForm != null) {
			ht.put(new PdfName("Resources"), acroForm);
		}
		ht.put(new PdfName("Type"), new PdfName("XObject"));
		ht.put(new PdfName("Subtype"), new PdfName("Form"));

		x = (width - f.borderWidth * 2) / 2.0 - (textWidth / 2);
		y = ((height - f.borderWidth * 2) / 2) - (fontSize / EMPIRICAL_SCALING_FACTOR);

		appearance.append(""); 
		
		if (f.backgroundColor != null) {
			appearance.append(new StringBuffer(" ")
					.append(this.colorToString(f.backgroundColor))
					.append(MouseActivityEvent.unscramble("")).toString());
		} else {
			appearance
					.append(new StringBuffer(" ")
							.append(
									this.colorToString(java.awt.Color.WHITE))
							.append(PdfTextState.decryptString("")).toString());
		}
		if (f.borderColor != null) {
			appearance
					.append(new StringBuffer(" ").append(
							this.colorToString(f.borderColor)).append(MouseActivityEvent.unscramble(""))
							.toString());
		}
		
		float BBoxExtraWidth;
		if((float) f.borderWidth <= 1.0f)
			BBoxExtraWidth = (float) f.borderWidth;
		else
			BBoxExtraWidth = (float) f.borderWidth*2.0f-2.0f;
		
		appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(PdfTextState.decryptString("")).toString());
		appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(MouseActivityEvent.unscramble("")).toString());

		if (f.backgroundColor == null && f.borderColor == null)
			appearance.append(PdfTextState.decryptString(""));
		else if (f.backgroundColor == null)
			appearance.append(MouseActivityEvent.unscramble(""));
		else if (f.borderColor == null)
			appearance.append(PdfTextState.decryptString(""));
		else
			appearance.append(MouseActivityEvent.unscramble(""));

		
		appearance.append(new StringBuffer(""+(int)BBoxExtraWidth).append(PdfTextState.decryptString("")).toString());
		appearance.append(new StringBuffer(""+BBoxExtraWidth).append(' ').append(""+BBoxExtraWidth).append(' ').append(""+(width-2*BBoxExtraWidth)).append(' ').append(""+(height-2*BBoxExtraWidth)).append(MouseActivityEvent.unscramble("")).toString());
		

		appearance.append(PdfTextState.decryptString("")); 
		if (f.normalCaption != null) {
			appearance.append(MouseActivityEvent.unscramble("")); 
			appearance.append(PdfTextState.decryptString("")); 
			appearance
					.append(new StringBuffer(" ").append(daKey).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(daValue).toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf(fontSize)).append(' ').append("").toString());
			appearance.append(new StringBuffer(" ").append(String.valueOf( x)).append(
					' ').append(String.valueOf( y)).append(' ').append("").toString());

			if (textLines.length > 1) {
				for (int i = 0; i < textLines.length; i++) {
					appearance
							.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString
									.escape(textLines[i]))).toString());
					appearance
							.append(MouseActivityEvent.unscramble(""));
					if (i + 1 < textLines.length)
						appearance
								.append(PdfTextState.decryptString(""));
				}
			} else {
				appearance
						.append(new StringBuffer(" ").append(PdfString.toLiteral(PdfString
								.escape(f.normalCaption))).toString());
				appearance.append(MouseActivityEvent.unscramble(""));
			}

			appearance.append(PdfTextState.decryptString("")); 
		}

		if (g instanceof AbstractFontTextMapper)	((AbstractFontTextMapper) g).dispose();

		byte[] buff = appearance.toString().getBytes(MouseActivityEvent.unscramble(""));
		ByteBuffer buffer = ByteBuffer.wrap(buff);
		ht.put(new PdfName("Length"), new PdfInteger(buff.length));
		return new PdfStream(new PdfDict(ht), buffer);
	}

	/**
	 * Splits the default appearance on whitespace and remembers the position of each kind of
	 * marker token. Depending on which marker was found, it rebuilds three or four integer tokens
	 * before it, or one, followed by that marker. It returns null when none applies or any of
	 * those tokens is not an integer.
	 */
	private String extractDateFormat(String da) {
		String daValue = null;

		if (da == null || da.trim().equals(""))
			return null;

		String[] dav;
		StringTokenizer st;
		st = new StringTokenizer(da);
		dav = new String[st.countTokens()];
		int k = 0;
		int bs = -1, ts = -1;
		int num = -1;
		while (st.hasMoreTokens()) {
			dav[k] = st.nextToken();
			if (dav[k].equals(""))
				bs = k;
			else if (dav[k].equals(""))
				ts = k;
			else if (dav[k].equals(""))
				num = k;
			k++;
		}

		StringBuffer d = new StringBuffer();
		if (bs != -1 && bs - 3 > -1) {
			String day = dav[bs - 3], month = dav[bs - 2], year = dav[bs - 1];
			try {
				// The values are parsed only to check that they are integers; "1.5" throws,
				// leaving daValue null.
				int valueCheck = Integer.parseInt(day);
				valueCheck = Integer.parseInt(month);
				valueCheck = Integer.parseInt(year);
				d.append(day + PdfTextState.decryptString("") + month
						+ MouseActivityEvent.unscramble("") + year);
				d.append(PdfTextState.decryptString("")); 
				daValue = d.toString();
			} catch (NumberFormatException ne) {
			}

		} 
		else if (ts != -1 && ts - 4 > -1) {
			String day = dav[ts - 4], month = dav[ts - 3], year = dav[ts - 2], time = dav[ts - 1];
			try {
				int valueCheck =  Integer.parseInt(day);
				valueCheck =  Integer.parseInt(month);
				valueCheck =  Integer.parseInt(year);
				valueCheck =  Integer.parseInt(time);
				d.append(day + MouseActivityEvent.unscramble("") + month
						+ PdfTextState.decryptString("") + year + MouseActivityEvent.unscramble("")
						+ time);
				d.append(PdfTextState.decryptString("")); 
				daValue = d.toString();
			} catch (NumberFormatException ne) {
			}

		} 
		else if (num != -1 && num > -1) {
			String number = dav[num - 1];
			try {
				int numCheck = Integer.parseInt(number);
				d.append(number);
				d.append(MouseActivityEvent.unscramble("")); 
				daValue = d.toString();
			} catch (NumberFormatException ne) {
			}
		}
		return daValue;
	}
	
	/**
	 * An empty or missing option list yields one empty entry so that callers can index the first
	 * line. A non-string option shorter than two elements leaves its entry null.
	 */
	private String[] listBoxDisplayValues(PdfFormListBox f)
	{
		String[] val = null;
		if (f.getDisplayValues() == null
				|| f.getDisplayValues().size() == 0)
		{
			val = new String[1];
			val[0] = "";
		}
		else
		{
			val = new String[f.getDisplayValues().size()];
			for (int i =0;i < f.getDisplayValues().size();++i)
			{
				if (f.getDisplayValues().get(i) instanceof String) {
					val[i] = (String) f.getDisplayValues()
							.get(i);
				} else {
					ArrayList elements = (ArrayList) f.getDisplayValues().get(i);
					if (elements != null && elements.size() > 1) {
						val[i] = (String) elements.get(1);
					}
				}
			}
		}
		return val;
	}
	/**
	 * Text that, once trimmed, begins and ends with the hex delimiters goes through hex decoding.
	 * Other text is wrapped in delimiters if it does not already start with one, then unwrapped by
	 * getTextFromCurly.
	 */
	private String getTextForFont(String text, AbstractFontTextMapper g) throws PdfException 
	{
		String str = null;
		if (text.trim().startsWith(
				PdfTextState.decryptString("")) && text.trim().endsWith(
				MouseActivityEvent.unscramble(""))) 
		{
			str = getTextFromAngle(text, g);
		}
		else
		{
			if (!text.startsWith(
					PdfTextState.decryptString(""))) 
			{
				text = MouseActivityEvent.unscramble("") + text + PdfTextState.decryptString("");
			}
			
			str = getTextFromCurly(text, g);
		}
		return str;
	}
	
	/**
	 * Width in points of text at fontSize. A mapper uses its widths table, a PdfFont measures
	 * itself, and any other object is replaced by a new Helvetica font at the truncated size.
	 */
	float measureWidthWithFont(String text,Object g,float fontSize) throws PdfException, IOException
	{
		float width = 0;
		
		if (g instanceof AbstractFontTextMapper) {
			AbstractFontTextMapper ne_f = (AbstractFontTextMapper) g;
			text = getTextForFont(text, ne_f);
			width = sumScaled(fontSize, charWidths(text, ne_f));
		} else if (g instanceof PdfFont) {
			width = measureTextWidth((PdfFont)g, fontSize, text);
		} else {
			g = PdfFont.create("Helvetica", (int) fontSize,
					0);
			width = measureTextWidth((PdfFont)g, fontSize, text);
		}
		return width;
	}
	/**
	 * Chooses a size from the width inside the borders. It starts at height - 1 and lowers one
	 * point at a time until the text fits, then divides by the line count and keeps at least 5.
	 * Empty text gives 10, and a missing AcroForm, font dictionary or named font falls back to
	 * fitHelveticaSize.
	 */
	private float fitFontSize(String text,int lineCount,String daKey,float width,float height,PdfFormField f, PdfPage page) throws IOException, PdfException
	{
		float fontSize = 10;
		Object g = null;
		if (text.equals(""))
		{
			return 10;
		}
		width = (float)(width - (2 * f.borderWidth));
		float previousFontSize = fontSize;
		float textWidth = 0;
		if (acroForm == null) {	
			return fitHelveticaSize(text,lineCount,daKey,fontSize,width,height,f, page);
		} else {
			PdfDict fontElement = ((PdfDict) page.originDoc.reader.dereference(acroForm
					.getValue(new PdfName("Font"))));
			PdfDict font = null;
			if (fontElement != null) {
				// substring(1) drops the first character of the resource name before the lookup in
				// the Font dictionary.
				font = (PdfDict) page.originDoc.reader.dereference(fontElement
						.getValue(new PdfName(daKey.substring(1))));
				if (font == null) {
					return fitHelveticaSize(text,lineCount,daKey,fontSize,width,height,f, page);
				} else {
					ViewerFontBuilder pdfTextMapper = new ViewerFontBuilder(daKey,10,
							font, page);
					g = pdfTextMapper.createViewerFont();
					// Widths are computed once per point of size, so each step of the loop only
					// rescales them. Example: height 20 starts at 19; with widths summing to 5 and
					// an inner width of 60, the loop stops at 12, and two lines give 6.
					float charWidth[] = charWidths(text, (AbstractFontTextMapper) g);
					fontSize = height-1;
					textWidth = sumScaled(fontSize,charWidth);
					previousFontSize = fontSize;
					int numberOfLines = lineCount;
					while (textWidth > width) {
						fontSize = fontSize-1;
						textWidth = sumScaled(fontSize,charWidth);
					}
					previousFontSize = fontSize;
					if (numberOfLines > 0)
					{
						previousFontSize = previousFontSize/numberOfLines;
					}
					if (previousFontSize < 5)
					{
						previousFontSize = 5;
					}
					return previousFontSize;
				}
			} else {
				return fitHelveticaSize(text,lineCount,daKey,fontSize,width,height,f, page);
			}
		}
	}
	
	/**
	 * Returns the font that the appearance will use. When the AcroForm has a Font dictionary
	 * holding the named resource, it builds a viewer font mapper at fontSize, which callers
	 * dispose after use. Otherwise it returns Helvetica at the truncated size.
	 */
	private Object resolveFont(String daKey,float fontSize, PdfPage page) throws IOException, PdfException
	{
		Object g=null;
		if (acroForm == null) {
			g = PdfFont.create("Helvetica", (int) fontSize,
					0);
		} else {
			PdfDict fontElement = ((PdfDict) page.originDoc.reader.dereference(acroForm
					.getValue(new PdfName("Font"))));
			PdfDict font = null;
			if (fontElement != null) {
				font = (PdfDict) page.originDoc.reader.dereference(fontElement
						.getValue(new PdfName(daKey.substring(1))));
				if (font == null) {
					g = PdfFont.create("Helvetica",
							(int) fontSize, 0);
				} else {
					ViewerFontBuilder pdfTextMapper = new ViewerFontBuilder(daKey,
							fontSize, font, page);
					g = (Object) pdfTextMapper.createViewerFont();
				}
			} else {
				g = PdfFont.create("Helvetica", (int) fontSize,
						0);
			}
		}
		return g;
	}
	
	/**
	 * Same shrinking loop as fitFontSize, using Helvetica metrics from PdfFont.getWidth. The font
	 * starts at the truncated height - 1 and is resized by one point per step, e.g. a height of 20
	 * starts at 19.
	 */
	private float fitHelveticaSize(String text,int lineCount, String daKey,float fontSize,float width, float height,PdfFormField f, PdfPage page) throws IOException, PdfException
	{
		PdfFont g = PdfFont.create("Helvetica", (int) (height - 1),
					0);
		double textWidth = 0;
		width = (float)(width - (2 * f.borderWidth));
		fontSize = height-1;
		textWidth = g.getWidth(text, 1);
		float previousFontSize = fontSize;
		int numberOfLines = lineCount;
		while (textWidth > width) {
			previousFontSize = fontSize;
			fontSize = fontSize-1;
			g.setSize((int) fontSize);
			textWidth = g.getWidth(text,1);
		}
		previousFontSize = fontSize;
		if (numberOfLines > 0)
		{
			previousFontSize = previousFontSize/numberOfLines;
		}
		if (previousFontSize < 5)
		{
			previousFontSize = 5;
		}
		return previousFontSize;
	}
	/**
	 * Type codes 1, 2, 5 and 6 choose the builder; any other type returns null, so callers must
	 * handle a missing appearance.
	 */
	protected synchronized PdfStream getAppearance(PdfFormField field, PdfPage page)
			throws IOException, PdfException {
		switch (field.getType()) {
			case 1: // push button
			{
				return this.buildPushButtonAppearance((PdfFormPushButton) field, page);
			}
			case 2: // text field
			{
				return this.buildTextFieldAppearance((PdfFormTextField) field, page);
			}
			case 5: // list box
			{
				return this.buildListBoxAppearance((PdfFormListBox) field, page);
			}
			case 6: // combo box
			{
				return this.buildComboBoxAppearance((PdfFormComboBox) field, page);
			}
		}

		return null;
	}

	
	/**
	 * Tokenizes the default appearance and remembers the last marker token found. The font name is
	 * the token two places before the marker and the size is the one just before. A size that is
	 * not an integer, such as "10.5", becomes 0, which triggers automatic fitting. Without a
	 * marker at position 2 or later, both outputs are left unchanged.
	 */
	private void parseFontSpec(String daKey, StringBuffer fontType, float[] fontSize)
	{
		if (daKey==null || daKey.trim().equals("")) return;
    	
		String[] dav;
    	StringTokenizer st;
    	st = new StringTokenizer(daKey);
    	dav = new String[st.countTokens()];
    	int k=0;
    	int tf = -1;
    	while(st.hasMoreTokens()) {
    		dav[k] = st.nextToken();
    		if (dav[k].trim().equals("")) {
    			tf = k;
    		}
    		k++;	
        }
    	
    	
    	
    	if (tf != -1 && tf-2 > -1) {
    		fontType.append(dav[tf-2]);
    		try {
    			fontSize[0] = (float)Integer.parseInt(dav[tf-1]);
    		} catch(NumberFormatException nfe) {
    			fontSize[0] = 0;
    		}
    	} else 
    		return ;
    	
	}

	/**
	 * Looks up AcroForm in the catalog and dereferences it, since it may be an indirect reference.
	 * It then dereferences one entry inside it to get acroForm; with no AcroForm the field stays
	 * null.
	 */
	public FormAppearanceGenerator(PdfDocument doc) throws IOException, PdfException{
		super();
		
		PdfObject formObject = doc.catalog.catalogDict
				.getValue(new PdfName("AcroForm"));
		if (formObject != null) {

			formObject = doc.reader.dereference(formObject);
			PdfDict acroFormElement = (PdfDict) formObject;
			if (acroFormElement != null) {
				PdfObject acroFormObject = acroFormElement.getValue(new PdfName(""));
				acroFormObject = doc.reader.dereference(
						acroFormObject);
				acroForm = (PdfDict) acroFormObject;
			}
		}
	}
}
