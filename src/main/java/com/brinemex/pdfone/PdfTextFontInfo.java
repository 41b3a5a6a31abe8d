package com.brinemex.pdfone;

/**
 * {@code PdfTextFontInfo} encapsulates the font information such as
 * {@code fontName}, {@code fontStyle} etc.
 *
 */
public class PdfTextFontInfo {

    /**encoding value indicating that the font is custom */
    public static final int ENCODING_CUSTOM_ENCODING = 6;

    String fontName;

    double ascent;
    double descent;

    float fontSize;
    int fontStyle;

    /**fontType value indicating that the font is of PDF type 3 */
    public static final int FONT_TYPE_TYPE3 = 3;
    /**encoding value indicating that the encoding used is IDENTITY V */
    public static final int ENCODING_IDENTITY_V = 5;
    /**fontType value indicating that the font is of PDF type 1 */
    public static final int FONT_TYPE_TYPE1 = 1;
    /**fontType value indicating that the font is of PDF type 0 */
    public static final int FONT_TYPE_TYPE0 = 4;
    /**fontType value indicating that the font is of PDF type true type */
    public static final int FONT_TYPE_TRUETYPE = 2;
    /**encoding value indicating that the encoding used is WinAnsi */
    public static final int ENCODING_WINANSIENCODING = 1;
    /**encoding value indicating that the encoding used is standard */
    public static final int ENCODING_STANDARDENCODING = 3;
    /**fontType value indicating that the font is of PDF type multiple
     * master type 1 */
    public static final int FONT_TYPE_MULTIPLEMASTER_TYPE1 = 5;
    /**
     * {@code encoding} value indicating that the encoding used is
     * {@code MacRomanEncoding}
     */
    public static final int ENCODING_MACROMANENCODING = 2;
    /**encoding value indicating that the encoding used is IDENTITY H */
    public static final int ENCODING_IDENTITY_H = 4;
    /**encoding value indicating that the encoding used is
    *built in encoding */
    public static final int ENCODING_BUILT_IN = 7;
    /**fontType value indicating that the font is unknown */
    public static final int FONT_TYPE_UNKNOWN = 0;
    int fontType;

    int encoding;

    boolean isItalic;
    boolean isBold;
    boolean isEmbedded;

    static public String decryptString(String data) {

        int len = data.length();
        char value[] = new char[len];
        int n0 = 3;
        int n2 = 2 << 2;
        int n1 = 5 << 4;

        // Characters are XOR-ed alternately with two keys, starting from the end
        for (int i = len - 1; i >= 0;) {
            value[i] = (char) (data.charAt(i--) ^ (n1 ^ (n2 ^ n0)));
            if (i < 0) {
                break;
            } else {
                value[i] = (char) (data.charAt(i--) ^ n1);
            }
        } // for
        return new String(value);
    } // decryptString
    
// ------------------------------------------------------------------------------
    /**
    * Constructs a {@code PdfTextFontInfo} object.
    *
    * @param fontType The font type.
    * @param fontName The font name.
    * @param fontSize The font size.
    * @param fontStyle The font style.
    * @param ascent The font ascent.
    * @param descent The font descent.
    * @param encoding The font encoding.
    * @param isItalic Whether the font is italic or not.
    * @param isBold Whether the font is bold or not.
    * @param isEmbedded Whether the font is embedded or not.
    */
    PdfTextFontInfo(int fontType, String fontName, float fontSize,
            int fontStyle, double ascent, double descent, int encoding,
            boolean isItalic, boolean isBold, boolean isEmbedded) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.ascent = ascent;
        this.descent = descent;
        this.fontType = fontType;
        this.encoding = encoding;
        this.isItalic = isItalic;
        this.isBold = isBold;
        this.isEmbedded = isEmbedded;
    } // PdfTextFontInfo

// ------------------------------------------------------------------------------
    PdfTextFontInfo() {
    } // PdfTextFontInfo

// ------------------------------------------------------------------------------
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(PdfGraphicsState.decodeString("")).
                append(fontName);

        sb.append(PdfSearchItem.decode(""));

        if (null != fontName) {
            switch (fontType) {
                case FONT_TYPE_TYPE1:
                    sb.append("");
                    break;
                case FONT_TYPE_TRUETYPE:
                    sb.append("");
                    break;
                case FONT_TYPE_TYPE0:
                    sb.append("");
                    break;
                case FONT_TYPE_TYPE3:
                    sb.append(PdfGraphicsState.decodeString(""));
                    break;
                case FONT_TYPE_MULTIPLEMASTER_TYPE1:
                    sb.append(PdfSearchItem.decode(""));
                    break;
                default:
                    sb.append(PdfGraphicsState.decodeString(""));
                    break;
            }
        } else {
            sb.append(fontType);
        }

        sb.append(PdfSearchItem.decode("")).
                append(fontSize);

        sb.append(PdfGraphicsState.decodeString(""));

        if (null != fontName) {
            String fStyle;
            if ((fontStyle & 1) == 1
                    && (fontStyle & 2) == 2) {
                fStyle = PdfSearchItem.decode("");
            } else if ((fontStyle & 1) == 1) {
                fStyle = "";
            } else if ((fontStyle & 2) == 2) {
                fStyle = "";
            } else {
                fStyle = PdfGraphicsState.decodeString("");
            }
            sb.append(fStyle);
        } else {
            sb.append(fontStyle);
        }

        sb.append(PdfSearchItem.decode("")).
                append(ascent);

        sb.append(PdfGraphicsState.decodeString("")).
                append(descent);

        return sb.toString();
    } // toString

//-----------------------------------------------------------------------------
    public double getAscent() {
        return ascent;
    }

//-----------------------------------------------------------------------------
    public double getDescent() {
        return descent;
    }

//-----------------------------------------------------------------------------
    public float getFontSize() {
        return Math.abs(fontSize);
    }

//-----------------------------------------------------------------------------
    public int getFontStyle() {
        return fontStyle;
    }

//-----------------------------------------------------------------------------
    public String getFontName() {
        return fontName;
    }

//-----------------------------------------------------------------------------
    public int getFontType() {
        return fontType;
    }

} // PdfTextFontInfo
