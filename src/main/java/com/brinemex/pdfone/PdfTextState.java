package com.brinemex.pdfone;

//------------------------------------------------------------------------------
/**
 * {@code PdfTextState} holds the text state parameters.
 */
public class PdfTextState {

    PdfTextFontInfo fontInfo;
    float charSpace;
    float wordSpace;
    float horizontalScale;
    float leading;
    float rise;
    int renderingMode;

    PdfTextState(float chrspc, float wdspc, float horscale,
            float lead, float rise, int renderingmode) {

        this.charSpace = chrspc;
        this.wordSpace = wdspc;
        this.horizontalScale = horscale;
        this.leading = lead;
        this.rise = rise;
        this.renderingMode = renderingmode;
    }

    PdfTextState() {
    }

    void setHorizontalScale(float horiz) {
        this.horizontalScale = horiz;
    }

    void setRenderingMode(int mode) {
        this.renderingMode = mode;
    }

    void setCharSpace(float charspace) {
        this.charSpace = charspace;
    }

    void setRise(float rise) {
        this.rise = rise;
    }

    void setWordSpace(float word) {
        this.wordSpace = word;
    }

    void setFontInfo(PdfTextFontInfo fontinfo) {
        this.fontInfo = fontinfo;
    }

    /**
     * Returns the size of the font used.
     *
     * @return the font size
     */
    public float getFontSize() {
        return fontInfo.getFontSize();
    }

    /**
     * Returns the information about the font used.
     *
     * @return the {@code PdfTextFontInfo} object encapsulating the font information
     */
    public PdfTextFontInfo getFontInfo() {
        return fontInfo;
    }

    /**
     * Returns the leading distance between text base lines.
     *
     * @return the leading distance
     */
    public float getLeading() {
        return leading;
    }

    void setFontSize(float f) {
        this.fontInfo.fontSize = f;
    }

    void setLeading(float f) {
        this.leading = f;
    }

    /**
     * Returns the extra character spacing applied.
     *
     * @return the character space
     */
    public float getCharSpace() {
        return charSpace;
    }

    /**
     * Returns the extra word spacing applied.
     *
     * @return the word space
     */
    public float getWordSpace() {
        return wordSpace;
    }

    /**
     * Returns the horizontal scale applied.
     *
     * @return the horizontal scale
     */
    public float getHorizontalScale() {
        return horizontalScale;
    }

    /**
     * Returns the rendering mode used.
     *
     * @return a {@code PdfTextRenderingMode} value
     */
    public int getRenderingMode() {
        return renderingMode;
    }

    /**
     * Returns the text rise, the distance by which the baseline is moved
     * up or down.
     *
     * @return the rise
     */
    public float getRise() {
        return rise;
    }

    static public String decryptString(String data) {

        int len = data.length();
        char value[] = new char[len];
        int n0 = (2 ^ 5) << 3 ^ 2;
        int n1 = 2 << 3 ^ 1;

        // Characters are XOR-ed alternately with two keys, starting from the end
        for (int i = len - 1; i >= 0;) {
            value[i] = (char) (data.charAt(i--) ^ n0);
            if (i < 0) {
                break;
            } else {
                value[i] = (char) (data.charAt(i--) ^ n1);
            }
        } // for
        return new String(value);
    } // decryptString
} // PdfTextState
