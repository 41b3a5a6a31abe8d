/*
 * Turns the operator callbacks of one page's content stream into drawing state: a current path, a
 * transform, a pen and brush, text state, a font, color spaces and tiling patterns. The
 * constructors resolve page geometry and share one ResourceCache per document, so fonts and
 * patterns parsed once are reused. initGraphicsState must run before any operator, because it
 * creates the state stacks, the path, the pen, the brush and the base matrix. Each painting
 * operator wraps the path, cloned pen and brush, and the last cm transform into
 * currPdfViewerShape, then starts a new path. Names resolve through getResourceDict, innermost
 * pushed resource dictionary first, then the page resources.
 */
package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfAscii85Filter;
import com.brinemex.pdfone.filters.PdfAsciiHexFilter;
import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.filters.PdfFlateFilter;
import com.brinemex.pdfone.filters.PdfLZWDecoder;
import com.brinemex.pdfone.filters.PdfRunLengthFilter;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.color.ICC_ProfileGray;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;
import java.util.StringTokenizer;

abstract class AbstractPageContentRenderer implements ContentOperatorListener
 {

    public static final int JAVA_DPI = 72;

    protected PdfDocument document;
    protected PdfPage page;
    protected int pageNum;
    /**
     * Shallow clone (HashMap.clone) of the page's resource map, taken in the constructor; stays
     * null when the page has no resources, in which case getResourceDict returns null when nothing
     * is pushed.
     */
    protected HashMap pageResources;
    /**
     * Font subdictionary of the page resources, resolved lazily by readFont or
     * createFontProcessorFont and reused while miscResourceStack is empty.
     */
    protected PdfDict pageFontDict;
    /**
     * Installed family names from GraphicsEnvironment, fetched on the first getSimilarFont call
     * and then reused for every later call.
     */
    protected String[] availableFontFamilyNames;

    /**
     * Color spaces set by updateColorSpaceForFill/Stroke; while null, processFillandStroke picks
     * gray, RGB or CMYK from the operand count alone.
     */
    BaseColorSpace fillColorSpace;
    BaseColorSpace strokeColorSpace;
    /**
     * Parsed array color spaces keyed by Integer object number; created on the first array lookup,
     * and arrays with object number 0 are never stored.
     */
    Map colorSpaceCache;
    Object pendingObject;
    PdfRenderErrorHandler renderErrorHandler;
    Stack numberStack;

    /**
     * Page size and origin computed by initPageGeometry in the constructor and read only by
     * initGraphicsState to build the base matrix.
     */
    private int pageWidth;
    private int pageHeight;
    private double originX;
    private double originY;

    /**
     * Current font as selected by updateTextFont or restored after Q; exactly one of jFont and
     * fontProcessorFont is set, or neither for Type 3 fonts.
     */
    protected AbstractFontTextMapper pdfViewerFont;
    protected String fontResourceName;
    protected String fontName;
    protected int fontStyle;
    protected float fontSize;
    protected Font jFont;
    protected FontFacade fontProcessorFont;

    /**
     * Current stroke and fill attributes; painting operators clone them into each shape so later
     * color or width changes never alter shapes already built.
     */
    protected PdfBrush pdfBrush;
    protected PdfPen pdfPen;

    /**
     * Dash array and phase kept as strings so they can be re-applied to the pen before each stroke
     * and rebuilt from the pen after a restore.
     */
    protected String dashPattern;
    protected String dashPhase;

    /**
     * Pending clip rules set by the W and W* callbacks and consumed, then cleared, by clipPath.
     */
    protected boolean isClippingEvenOdd;
    protected boolean isClippingNonZero;

    /**
     * Starts true and is set false by every text positioning method (Td, TD, Tm, T*).
     */
    protected boolean isTd_used = true;

    protected int numOfType3StreamsOccurred;
    protected int numOfBI_InsideType3CharStream;
    protected int currentType3CharCode = -1;

    /**
     * Text state: character spacing, word spacing, leading and rise; all four are saved and
     * restored with the graphics state.
     */
    protected float TcCharSpace;
    protected float wordSpace;
    protected float textLead;
    protected float textRise;

    protected float textWidth;
    /**
     * Per-character adjustment slots for the last shown string, always one longer than the decoded
     * text; slot 0 precedes the first character.
     */
    protected float[] TJWidthArray;
    /**
     * Clip built by the most recent clipPath call; null when neither clip rule was pending at that
     * call.
     */
    protected ShapeClipOp currPdfViewerClip;

    protected double flatness;
    protected double penWidth;
    /** Current path of the graphics state, in user space with y negated */
    protected GeneralPath generalPath;

    /**
     * True when the last font size operand was negative; fontSize then holds its absolute value.
     */
    protected boolean isRotatedText;

    /**
     * Report whether the last graphics-state dictionary set a stroke or fill alpha; both are reset
     * on every updateFromExtGraphicsStateDict call.
     */
    protected boolean isCAPenValueChanged;
    protected boolean iscaBrushValueChanged;

    /**
     * Stroke and fill alpha, always clamped to [0, 1]; initGraphicsState starts both at 1 (opaque)
     * and the RGB setters pass them into Color.
     */
    protected float CAPenValue;
    protected float caBrushValue;

    /**
     * Active tiling pattern; any non-pattern color set for the side the pattern paints clears it
     * together with patternGraphicsState.
     */
    protected TilingPattern patternCell;

    protected int textRenderMode;
    /**
     * Matrix captured at the last q or BT; updateTextMatrix starts from it, so a Tm replaces
     * rather than accumulates onto earlier Tm operators.
     */
    protected AffineTransform transformForTm;

    /**
     * Horizontal scale as a fraction: the operand is divided by 100, so Tz 50 gives 0.5 and the
     * default 1.0 means unscaled.
     */
    protected float TzHorizontalScale = 1.0F;

    /**
     * Nested resource dictionaries (PdfDict) pushed while drawing nested content; getResourceDict
     * searches it from the top down before falling back to the page resources.
     */
    protected Stack miscResourceStack;

    /**
     * Page-origin translation computed in initGraphicsState before any page rotation is applied.
     */
    public AffineTransform pageOriginMatrixJava;
    /**
     * Copy of matrix taken after each cm and each text positioning operator.
     */
    protected AffineTransform FTRmMatrix;
    /**
     * Current transform in the y-negated space used by the path; cm and the text operators
     * concatenate onto it.
     */
    protected AffineTransform matrix;

    /**
     * Matrix after the last cm since the most recent q or Q; painted shapes carry a clone of it,
     * or null when no cm has occurred since then.
     */
    protected AffineTransform lastCM_GState = null;
    /**
     * Base for the next Td, TD or T*, so consecutive moves chain; set by cm and the text operators
     * and cleared by q, Q, BT and ET.
     */
    protected AffineTransform lastTd_GState = null;

    /**
     * Stack of GraphicsStateSnapshot objects pushed by saveGraphicsState and popped by
     * restoreGraphicsState.
     */
    protected Stack graphicalState;
    /**
     * Matrix saved at BT and put back at ET, so text-positioning changes to matrix do not outlive
     * the text object.
     */
    protected Stack FGStateBT_stack;

    /**
     * Matrix of the last cm issued inside the current text object; updateTextMatrix uses it in
     * place of transformForTm, and endText clears it.
     */
    protected AffineTransform lastCM_GState_After_BT = null;

    /**
     * is_cm_after_BT records a cm seen inside the text object; isTextBegun is true between BT and
     * ET.
     */
    protected boolean is_cm_after_BT;
    protected boolean isTextBegun;

    /**
     * Stacks for nested pattern rendering, pushed and popped only through the helper methods at
     * the end of this class.
     */
    protected Stack patternObjectsListStack;
    protected Stack patternCellStack;
    protected Stack patternCtmStack;
    protected Stack patternGraphicsStateStack;

    /**
     * Set by getTextFromSqrCurly when the TJ array opens with a number before its first string.
     */
    protected boolean firstTJCharWidthBeforeParan;
    /**
     * Whether the active pattern paints fill or stroke, plus the base colors taken from the scn
     * operands.
     */
    protected PdfPatternGraphicsState patternGraphicsState;

    /**
     * Shape built by the last painting operator; each paint overwrites it.
     */
    protected FillStrokeShape currPdfViewerShape;
    /**
     * True once the path was consumed by a paint or clip; moveTo makes it false again, and closing
     * operators skip closePath while it is true.
     */
    protected boolean isPathReset;

    protected boolean patternProcessing;

    /**
     * Sets up resource stacks and the shared document cache, then computes page geometry; path,
     * pen, brush and state stacks remain null until initGraphicsState runs.
     */
    public AbstractPageContentRenderer(PdfPage page, PdfDocument document) throws PdfException, IOException
    {
        this.document = document;
        this.page = page;
        // Without page resources pageResources stays null, so top-level resource lookups return
        // null.
        if(page.rResources != null){
            this.pageResources = (HashMap) page.rResources.clone();
        }
        this.miscResourceStack = new Stack();
        this.patternObjectsListStack = new Stack();
        this.patternCtmStack = new Stack();
        this.patternCellStack = new Stack();
        this.patternGraphicsStateStack = new Stack();
        // Only the first renderer for a document creates the ResourceCache; later renderers on the
        // same document reuse it, sharing fonts and patterns across pages.
        if(this.document.renderResources == null){
            this.document.renderResources = new ResourceCache();
        }
        this.initPageGeometry();
    }

    /**
     * Same setup as the other constructor, but the page is fetched from the document by number and
     * the number is kept in pageNum.
     */
    public AbstractPageContentRenderer(int pageNum, PdfDocument document) throws PdfException, IOException
    {
        this.pageNum = pageNum;
        this.document = document;
        this.page = document.getPage(pageNum);
        if(this.page.rResources != null){
            this.pageResources = (HashMap) this.page.rResources.clone();
        }
        this.miscResourceStack = new Stack();
        this.patternObjectsListStack = new Stack();
        this.patternCtmStack = new Stack();
        this.patternCellStack = new Stack();
        this.patternGraphicsStateStack = new Stack();
        if(this.document.renderResources == null){
            this.document.renderResources = new ResourceCache();
        }
        initPageGeometry();
    }

    public void setCharWidth_d0(float wx, float wy){
    }

    /**
     * Finds the resource dictionary that holds this XObject name (leading slash stripped),
     * resolves its XObject subdictionary, and hands the named entry to createImage only when that
     * entry is an indirect reference.
     */
    public void drawXObject(String resName) throws IOException, PdfException {
        Map resourceMap = this.getResourceDict(new PdfName("XObject"),
                new PdfName(resName.substring(1))).getMap();
        Object resObj1 = null;
        Object xObjectDict;
        if ((xObjectDict = resourceMap.get(new PdfName("XObject"))) == null)
            return;
        Map resourceMap1 = null;
        // A direct subdictionary is read in place; an indirect one is dereferenced first.
        if (xObjectDict instanceof PdfDict){
            resourceMap1 = ((PdfDict) xObjectDict).dictMap;
            resObj1 = resourceMap1.get(new PdfName(resName.substring(1)));
        }else if (xObjectDict instanceof PdfIndirectReference) {
            PdfObject a4 = this.page.originDoc.reader.dereference((PdfIndirectReference) xObjectDict);
            resourceMap1 = ((PdfDict) a4).dictMap;
            // Writes the resolved dictionary back over the reference, so later lookups in this
            // resource map skip the dereference.
            resourceMap.put(new PdfName("XObject"), (PdfDict) a4);
            resObj1 = ((PdfDict) a4).getValue(new PdfName(resName.substring(1)));
        }
        if (resObj1 instanceof PdfIndirectReference) {
            try {
                PdfObject a4 = this.page.originDoc.reader.dereference((PdfIndirectReference) resObj1);
                this.createImage((PdfStream) a4, resName.substring(1), resourceMap1);
                return;
            }catch (Exception e){
                // Any failure while dereferencing or drawing the XObject surfaces as a
                // PdfException.
                throw new PdfException(PdfMessages.getString(""));
            }
        }
    }

    /**
     * Setting a plain stroke gray drops a pattern that paints strokes; the value is clamped, so
     * 1.4 becomes white and -0.2 black.
     */
    public void updateStrokeColor_GRAY(float value) {
        if(this.patternCell != null && this.patternGraphicsState.strokePattern) {
            this.patternCell = null;
            this.patternGraphicsState = null;
        }
        if(value > 1)
            value = 1;
        if(value < 0)
            value = 0;
        this.pdfPen.strokeColor = new Color(value, value, value);
    }

    /**
     * Clamps to [0, 1] and narrows to float; convertCMYK2RGB uses it on each interpolated channel.
     */
    protected float Clip01(double a){
        if(a < 0.0) return 0.0F;
        if(a > 1.0) return 1.0F;
        return (float)(a);
    }

    /**
     * No clamping here: convertCMYK2RGB clips its own result to [0, 1] per channel.
     */
    public void updateStrokeColor_CMYK(float c, float m, float y, float k) {
        if(this.patternCell != null && this.patternGraphicsState.strokePattern) {
            this.patternCell = null;
            this.patternGraphicsState = null;
        }
        pdfPen.strokeColor = convertCMYK2RGB(c, m, y, k);
    }

    /**
     * f selects the brush (true) or the pen (false); the gray level is clamped to [0, 1] before it
     * becomes an RGB color with equal channels.
     */
    protected void grayFillandStroke(boolean f, float a) {
        if(a < 0.0F)
            a = 0.0F;
        else if(a > 1.0F)
            a = 1.0F;
        if(f)
            pdfBrush.fillColor = new Color(a, a, a);
        else
            pdfPen.strokeColor = new Color(a, a, a);
    }

    /**
     * One operand is repeated into all three channels; three or more use the first three. Values
     * are not clamped, and java.awt.Color throws IllegalArgumentException for components outside
     * [0, 1].
     */
    protected void iccRGBFillandStroke(boolean flag, String v[]) {
        float f[] = null;
        if(v.length == 1) {
            float g = Float.parseFloat(v[0]);
            f = (new float[] {
                    g, g, g
            });
        } else
        if(v.length >= 3) {
            float h = Float.parseFloat(v[0]);
            float h1 = Float.parseFloat(v[1]);
            float h2 = Float.parseFloat(v[2]);
            f = (new float[] {
                    h, h1, h2
            });
        }
        // flag true sets the brush, false the pen.
        if(flag)
            pdfBrush.fillColor = new Color(f[0], f[1], f[2]);
        else
            pdfPen.strokeColor = new Color(f[0], f[1], f[2]);
    }

    /**
     * When the fill color space has code 7, the gray operand is converted to RGB through an ICC
     * gray profile built from that color space's stream bytes; otherwise it is clamped and used
     * directly.
     */
    protected void iccGrayFillandStroke(boolean flag, String a[]) {
        float grey = Float.parseFloat(a[0]);
        if(fillColorSpace != null && fillColorSpace.colorSpaceCode == 7) {
            ByteBuffer currBuffer = fillColorSpace.iccStream.streamBuffer;
            byte[] byteArray = new byte[currBuffer.limit()];
            // Rewinds before the bulk read so the whole buffer, up to its limit, is copied
            // whatever its position was.
            currBuffer.position(0);
            currBuffer.get(byteArray, 0, currBuffer.limit());

            // ICC_ProfileGray.getInstance parses the bytes and throws IllegalArgumentException
            // when they are not a valid profile.
            ICC_Profile tmpIcc = ICC_ProfileGray.getInstance(byteArray);
            ICC_ColorSpace cs = new ICC_ColorSpace(tmpIcc);

            float[] o = cs.toRGB(new float[]{grey});
            if(flag)
                pdfBrush.fillColor = new Color(o[0], o[1], o[2]);
            else
                pdfPen.strokeColor = new Color(o[0], o[1], o[2]);
            return;
        }
        grayFillandStroke(flag, grey);
    }

    /**
     * Clamps each channel separately; for example operands 1.2, -0.1, 0.5 give the color (1, 0,
     * 0.5). Exactly the first three entries are read.
     */
    protected void rgbFillnStroke(boolean b, String a[])
    {
        float f = Float.parseFloat(a[0]);
        float f2 = Float.parseFloat(a[1]);
        float f4 = Float.parseFloat(a[2]);
        if(f > 1.0F)
            f = 1.0F;
        else
        if(f < 0.0F)
            f = 0.0F;
        if(f2 > 1.0F)
            f2 = 1.0F;
        else
        if(f2 < 0.0F)
            f2 = 0.0F;
        if(f4 > 1.0F)
            f4 = 1.0F;
        else
        if(f4 < 0.0F)
            f4 = 0.0F;
        if(b)
            pdfBrush.fillColor = new Color(f, f2, f4);
        else
            pdfPen.strokeColor = new Color(f, f2, f4);
    }

    /**
     * A fill color in the current fill space drops a pattern that paints fills, then decodes the
     * operands as a fill color.
     */
    public void updateColorSpaceForFill_sc(String a[]) {
        if(this.patternCell != null && this.patternGraphicsState.fillPattern) {
            this.patternCell = null;
            this.patternGraphicsState = null;
        }
        this.processFillandStroke(a, true, false);
    }

    /**
     * Stroke counterpart of updateColorSpaceForFill_sc: drops a stroke pattern and decodes the
     * operands as a stroke color.
     */
    public void updateColorSpaceForStroke_SC(String a[]) {
        if(this.patternCell != null && this.patternGraphicsState.strokePattern) {
            this.patternCell = null;
            this.patternGraphicsState = null;
        }
        this.processFillandStroke(a, false, true);
    }

    /**
     * A name always yields a new BaseColorSpace and is never cached. An array is looked up by
     * object number, built from its family name in element 0, and cached when its object number is
     * nonzero. Any other object returns null.
     */
    protected BaseColorSpace getViewerColorspace(Object colorSpaceObj) throws IOException, PdfException
    {
        PdfArray pdfArray;
        BaseColorSpace result = null;
        String colorSpace;
        if (colorSpaceObj instanceof PdfName) {
            return new BaseColorSpace(colorSpaceObj, this);
        }

        if (colorSpaceObj instanceof PdfArray) {
            if (this.colorSpaceCache != null) {
                // The cache key is the array's object number, so two distinct arrays sharing one
                // number would share an entry.
                if ((colorSpaceObj instanceof PdfArray) && (this.colorSpaceCache.containsKey(new Integer(((PdfObject) colorSpaceObj).objNumber))))
                    return (BaseColorSpace)this.colorSpaceCache.get(new Integer(((PdfObject) colorSpaceObj).objNumber));
            }else{
                this.colorSpaceCache = new HashMap();
            }

            pdfArray = (PdfArray) colorSpaceObj;
            // The family is always the name in element 0; the remaining elements are parsed by the
            // color-space class chosen below.
            colorSpace = ((PdfName) pdfArray.getList().get(0)).getString();

            if (colorSpace.equals("DeviceGray") || colorSpace.equals("")) {
                result = new BaseColorSpace((PdfName) pdfArray.getList().get(0), this);
            } else if (colorSpace.equals("DeviceRGB") || colorSpace.equals(PdfFileAttachment.unmaskString(""))) {
                result = new BaseColorSpace((PdfName) pdfArray.getList().get(0), this);
            } else if (colorSpace.equals("DeviceCMYK") || colorSpace.equals("")) {
                result = new BaseColorSpace((PdfName) pdfArray.getList().get(0), this);
            } else if (colorSpace.equals("Indexed") || colorSpace.equals("")) {
                result = new IndexedColorSpace(colorSpaceObj, this);
            } else if (colorSpace.equals("ICCBased")) {
                result = new IccBasedColorSpace(colorSpaceObj, this);
            } else if (colorSpace.equals("DeviceN")) {
                result = new DeviceNColorSpace(colorSpaceObj, this);
            } else if (colorSpace.equals("Separation")) {
                result = new PdfSeparationColorSpace(colorSpaceObj, this);
            } else if (colorSpace.equals("")) {
                result = new CieBasedColorspace(colorSpaceObj, this);
            } else if (colorSpace.equals("")) {
                result = new CieBasedColorSpaceLoader(colorSpaceObj, this);
            } else if (colorSpace.equals("")) {
                result = new LabColorSpace(colorSpaceObj, this);
            } else if (colorSpace.equals("Pattern")) {
                result = new PatternColorSpace(colorSpaceObj, this);
            }
            // A family matching no branch leaves result null, and that null is cached too, so
            // later lookups return null without parsing again.
            if (pdfArray.getObjectNumber() != 0) {
                this.colorSpaceCache.put(new Integer(pdfArray.getObjectNumber()), result);
            }
        }
        return result;
    }

    /**
     * Device family names and Pattern map straight to fixed codes with no resource lookup; any
     * other name is resolved through the ColorSpace resources and parsed by getViewerColorspace.
     * Returns null when the name is not found.
     */
    protected BaseColorSpace readColorSpace(String s) throws PdfException, IOException {
        BaseColorSpace basecolorspace = null;
        // Codes used below: 2 for RGB, 1 for gray, 3 for CMYK, 27 for Pattern, matching the cases
        // of processFillandStroke.
        if (s.equals("DeviceRGB") || s.equals("") || s.equals(PdfFileAttachment.unmaskString(""))) {
            return new BaseColorSpace(2);
        }
        if (s.equals("DeviceGray") || s.equals("") || s.equals("")) {
            return new BaseColorSpace(1);
        }
        if (s.equals("DeviceCMYK") || s.equals(PdfFileAttachment.unmaskString("")) || s.equals("")) {
            return new BaseColorSpace(3);
        }
        if (s.equals("Pattern"))
            return new BaseColorSpace(27);
        // getResourceDict returns the innermost dictionary whose ColorSpace subdictionary holds
        // this name, or the page resources as a fallback.
        HashMap hashmap = (HashMap)getResourceDict(new PdfName("ColorSpace"), new PdfName(s)).getMap();
        if (hashmap.containsKey(new PdfName("ColorSpace"))) {
            PdfObject obj = (PdfObject)hashmap.get(new PdfName("ColorSpace"));
            // Loops because a reference can resolve to another reference.
            while (obj instanceof PdfIndirectReference)
                obj = page.originDoc.reader.dereference(obj);
            if (obj instanceof PdfDict) {
                PdfDict pdfDict = (PdfDict) obj;
                if (pdfDict.dictMap.containsKey(new PdfName(s))) {
                    PdfObject gpdfobject = (PdfObject) pdfDict.dictMap.get(new PdfName(s));
                    while (gpdfobject instanceof PdfIndirectReference)
                        gpdfobject = page.originDoc.reader.dereference(gpdfobject);
                    basecolorspace = getViewerColorspace(gpdfobject);
                }
            }
        }
        return basecolorspace;
    }

    /**
     * Decodes color operands a, as strings, against the current fill color space (flag true) or
     * stroke color space (flag false) and stores the result in the brush or pen. flag1 is only
     * forwarded to processPattern. An unparseable number falls back to light gray for fills and
     * black for strokes; any other exception is reported through sendRenderError.
     */
    protected void processFillandStroke(String a[], boolean flag, boolean flag1)
    {
        // Operands are consumed front to back with poll, while a.length still tells each case how
        // many were supplied.
        Queue tempQueue = new LinkedList(Arrays.asList(a));

        try
        {
            BaseColorSpace workingColorspace;
            // fill and stroke keep separate color spaces; the same decoding runs for both.
            if(flag)
                workingColorspace = fillColorSpace;
            else
                workingColorspace = strokeColorSpace;
            if(workingColorspace != null)
            {
                int colorSpaceCode1 = workingColorspace.colorSpaceCode;
                int colorspaceConst = workingColorspace.colorCode;
                // Dispatches on the color space's family code; for codes 23, 24 and 25 the inner
                // switch dispatches on colorCode.
                switch(colorSpaceCode1)
                {
                    // Gray is not clamped here, so an operand above 1 makes Color throw
                    // IllegalArgumentException, which the general catch sends to sendRenderError.
                    case 1:
                    {
                        float gray1 = Float.parseFloat((String)tempQueue.poll());
                        if(flag)
                            pdfBrush.fillColor = new Color(gray1, gray1, gray1);
                        else
                            pdfPen.strokeColor = new Color(gray1, gray1, gray1);
                        break;
                    }

                    // In an RGB space a single operand is read as gray and three go through
                    // rgbFillnStroke; any other count leaves the color unchanged.
                    case 2:
                        if(a.length == 1)
                        {
                            float red2 = Float.parseFloat((String)tempQueue.poll());
                            if(flag)
                                pdfBrush.fillColor = new Color(red2, red2, red2);
                            else
                                pdfPen.strokeColor = new Color(red2, red2, red2);
                        } else
                        if(a.length == 3)
                            rgbFillnStroke(flag, a);
                        break;

                    // A single operand is used for all four inks; for example 0.5 becomes
                    // c=m=y=k=0.5. Counts other than 1 and 4 leave the color unchanged.
                    case 3:
                        if(a.length == 1)
                        {
                            float c1 = Float.parseFloat((String)tempQueue.poll());
                            if(flag)
                                pdfBrush.fillColor = convertCMYK2RGB(c1, c1, c1, c1);
                            else
                                pdfPen.strokeColor = convertCMYK2RGB(c1, c1, c1, c1);
                        } else
                        if(a.length == 4)
                        {
                            float cmyk8 = Float.parseFloat((String)tempQueue.poll());
                            float cmyk9 = Float.parseFloat((String)tempQueue.poll());
                            float cmyk10 = Float.parseFloat((String)tempQueue.poll());
                            float cmyk11 = Float.parseFloat((String)tempQueue.poll());
                            if(flag)
                                pdfBrush.fillColor = convertCMYK2RGB(cmyk8, cmyk9, cmyk10, cmyk11);
                            else
                                pdfPen.strokeColor = convertCMYK2RGB(cmyk8, cmyk9, cmyk10, cmyk11);
                        }
                        break;

                    // Indexed lookup: the operand is the table index, and its components start at
                    // index times componentCount. For example, with 3 components, index 2 reads
                    // bytes 6, 7 and 8. An index past the table throws and is reported by the
                    // general catch.
                    case 4:
                    case 5:
                    case 6:
                        if(a.length == 1)
                        {
                            float width0 = Float.parseFloat((String)tempQueue.poll());
                            IndexedColorSpace tempColorSpace = (IndexedColorSpace)workingColorspace;
                            ByteBuffer bBuffer = tempColorSpace.iccStream.streamBuffer;
                            bBuffer.position(0);

                            // The int array is sized by capacity but filled only up to the limit,
                            // reading from position 0.
                            int pixels[] = new int[bBuffer.capacity()];
                            for(int i = 0; i < bBuffer.limit(); i++)
                                pixels[i] = bBuffer.get() & 0xff;
                            int components = tempColorSpace.componentCount;
                            // The index operand is truncated toward zero, so 2.9 selects entry 2.
                            int index = components * (int)width0;
                            int temp2[] = new int[components];
                            for(int i1 = 0; i1 < temp2.length; i1++) {
                                temp2[i1] = pixels[index + i1];
                            }

                            float red = 0.0F;
                            float green = 0.0F;
                            float blue = 0.0F;
                            // One component is gray, three are RGB and four are CMYK, each scaled
                            // from 0..255 to 0..1; any other component count leaves black.
                            if(temp2.length == 1) {
                                blue = green = red = temp2[0] / 255.0F;
                            } else if(temp2.length == 3) {
                                red = temp2[0] / 255.0F;
                                green = temp2[1] / 255.0F;
                                blue = temp2[2] / 255.0F;
                            } else if(temp2.length == 4) {
                                Color c = convertCMYK2RGB(temp2[0] / 255.0F, temp2[1] / 255.0F, temp2[2] / 255.0F, temp2[3] / 255.0F);
                                red = c.getRed() / 255.0F;
                                green = c.getGreen() / 255.0F;
                                blue = c.getBlue() / 255.0F;
                            }

                            if(flag)
                                pdfBrush.fillColor = new Color(red, green, blue);
                            else
                                pdfPen.strokeColor = new Color(red, green, blue);
                        }
                        break;

                    // Code 16 is handled as a clamped gray and code 17 as clamped RGB.
                    case 16:
                        grayFillandStroke(flag, Float.parseFloat((String)tempQueue.poll()));
                        break;

                    case 17:
                        rgbFillnStroke(flag, a);
                        break;

                    // For these codes the inner switch on colorCode picks the output model: a gray
                    // group, an RGB group, a CMYK group, code 26 for Lab, and a placeholder for
                    // the rest.
                    case 23:
                    case 25:
                        switch(colorspaceConst)
                        {
                            case 7:
                            case 12:
                            case 13:
                            case 18:
                            case 20:
                                // With validColors, each rgbList entry that matches one of the
                                // three colorant names tested takes the next operand as red, green
                                // or blue; other entries consume nothing, and channels never named
                                // stay 0.
                                if(workingColorspace.validColors)
                                {
                                    float red1 = 0.0F;
                                    float green1 = 0.0F;
                                    float blue1 = 0.0F;
                                    ArrayList a1 = workingColorspace.rgbList;
                                    for(int j = 0; j < a1.size(); j++)
                                        if(a1.get(j).equals(PdfFileAttachment.unmaskString("")))
                                            red1 = Float.parseFloat((String)tempQueue.poll());
                                        else
                                        if(a1.get(j).equals(""))
                                            green1 = Float.parseFloat((String)tempQueue.poll());
                                        else
                                        if(a1.get(j).equals(PdfFileAttachment.unmaskString("")))
                                            blue1 = Float.parseFloat((String)tempQueue.poll());

                                    if(flag)
                                        pdfBrush.fillColor = new Color(red1, green1, blue1);
                                    else
                                        pdfPen.strokeColor = new Color(red1, green1, blue1);
                                } else if(a.length > 0)
                                {
                                    // Without validColors, every operand is parsed and run through
                                    // the space's function; when function is null the color is
                                    // left unchanged.
                                    float f33[] = null;
                                    float tempval[] = new float[a.length];
                                    for(int j = 0; j < a.length; j++)
                                        tempval[j] = Float.parseFloat(a[j]);

                                    // Only SampledFunction and ExponentialFunction are evaluated;
                                    // any other function type leaves f33 null and selects the
                                    // white or black placeholder.
                                    if(workingColorspace.function != null)
                                    {
                                        if(workingColorspace.function instanceof SampledFunction)
                                            f33 = ((SampledFunction)workingColorspace.function).getAlternateColorValues(tempval);
                                        else
                                        if(workingColorspace.function instanceof ExponentialFunction)
                                            f33 = ((ExponentialFunction)workingColorspace.function).getAlternateColorValues(tempval);
                                        // a single component from the alternate space is taken as gray
                                        Color tempColor;
                                        // A null result gives white for fills and black for
                                        // strokes.
                                        if(f33 != null)
                                            tempColor = new Color(f33[0], f33[0], f33[0]);
                                        else
                                        if(flag)
                                            tempColor = Color.WHITE;
                                        else
                                            tempColor = Color.BLACK;

                                        if(flag)
                                            pdfBrush.fillColor = tempColor;
                                        else
                                            pdfPen.strokeColor = tempColor;
                                    }
                                }
                                break;

                            // Same colorant matching as the gray group, but the function result is
                            // read as three RGB components.
                            case 8:
                            case 11:
                            case 14:
                            case 19:
                            case 21:
                                if(workingColorspace.validColors)
                                {
                                    float red1 = 0.0F;
                                    float green1 = 0.0F;
                                    float blue1 = 0.0F;
                                    ArrayList a1 = workingColorspace.rgbList;
                                    for(int j = 0; j < a1.size(); j++)
                                        if(a1.get(j).equals(""))
                                            red1 = Float.parseFloat((String)tempQueue.poll());
                                        else
                                        if(a1.get(j).equals(PdfFileAttachment.unmaskString("")))
                                            green1 = Float.parseFloat((String)tempQueue.poll());
                                        else
                                        if(a1.get(j).equals(""))
                                            blue1 = Float.parseFloat((String)tempQueue.poll());

                                    if(flag)
                                        pdfBrush.fillColor = new Color(red1, green1, blue1);
                                    else
                                        pdfPen.strokeColor = new Color(red1, green1, blue1);
                                } else if(a.length > 0)
                                {
                                    float f33[] = null;
                                    float tempval[] = new float[a.length];
                                    for(int j = 0; j < a.length; j++)
                                        tempval[j] = Float.parseFloat(a[j]);

                                    if(workingColorspace.function != null)
                                    {
                                        if(workingColorspace.function instanceof SampledFunction)
                                            f33 = ((SampledFunction)workingColorspace.function).getAlternateColorValues(tempval);
                                        else
                                        if(workingColorspace.function instanceof ExponentialFunction)
                                            f33 = ((ExponentialFunction)workingColorspace.function).getAlternateColorValues(tempval);
                                        // The function must produce at least three outputs; index
                                        // 2 is read directly.
                                        if(flag)
                                            pdfBrush.fillColor = new Color(f33[0], f33[1], f33[2]);
                                        else
                                            pdfPen.strokeColor = new Color(f33[0], f33[1], f33[2]);
                                    } else
                                    {
                                        // With no function, fills become gray and strokes black.
                                        if(flag)
                                            pdfBrush.fillColor = Color.GRAY;
                                        else
                                            pdfPen.strokeColor = Color.BLACK;
                                    }
                                }
                                break;

                            // CMYK group: matching colorant names take operands in list order and
                            // the result goes through convertCMYK2RGB.
                            case 9:
                            case 10:
                            case 15:
                            case 22:
                                if(workingColorspace.validColors)
                                {
                                    float cmyk0 = 0.0F;
                                    float cmyk1 = 0.0F;
                                    float cmyk2 = 0.0F;
                                    float cmyk3 = 0.0F;
                                    ArrayList a1 = workingColorspace.cmykList;
                                    // Snapshot of the operands as given, used when they have to be
                                    // reordered.
                                    Object temp1[] = tempQueue.toArray();
                                    // reorder the operands to follow the colorant order
                                    if(tempQueue.size() > a1.size())
                                    {
                                        Queue tempQueue1 = new LinkedList();
                                        for(int j = 0; j < a1.size(); j++)
                                            if(a1.get(j).equals(PdfFileAttachment.unmaskString("")))
                                                tempQueue1.add(temp1[0]);
                                            else
                                            if(a1.get(j).equals(""))
                                                tempQueue1.add(temp1[1]);
                                            else
                                            if(a1.get(j).equals(PdfFileAttachment.unmaskString("")))
                                                tempQueue1.add(temp1[2]);
                                            else
                                            if(a1.get(j).equals(""))
                                                tempQueue1.add(temp1[3]);

                                        tempQueue = tempQueue1;
                                    }
                                    // Entries that match no colorant consume no operand, so their
                                    // ink stays 0.
                                    for(int j = 0; j < a1.size(); j++)
                                    {
                                        if(a1.get(j).equals(PdfFileAttachment.unmaskString("")))
                                            cmyk0 = Float.parseFloat((String)tempQueue.poll());
                                        else if(a1.get(j).equals(""))
                                            cmyk1 = Float.parseFloat((String)tempQueue.poll());
                                        else if(a1.get(j).equals(PdfFileAttachment.unmaskString("")))
                                            cmyk2 = Float.parseFloat((String)tempQueue.poll());
                                        else if(a1.get(j).equals(""))
                                            cmyk3 = Float.parseFloat((String)tempQueue.poll());
                                    }

                                    if(flag)
                                        pdfBrush.fillColor = convertCMYK2RGB(cmyk0, cmyk1, cmyk2, cmyk3);
                                    else
                                        pdfPen.strokeColor = convertCMYK2RGB(cmyk0, cmyk1, cmyk2, cmyk3);
                                } else if(a.length > 0)
                                {
                                    float f22[] = null;
                                    float tempval[] = new float[a.length];
                                    for(int j = 0; j < a.length; j++)
                                        tempval[j] = Float.parseFloat(a[j]);

                                    // Without validColors the four outputs of the alternate
                                    // function become CMYK; a missing or other function type gives
                                    // white for fills and black for strokes.
                                    if(workingColorspace.function instanceof SampledFunction)
                                        f22 = ((SampledFunction)workingColorspace.function).getAlternateColorValues(tempval);
                                    else
                                    if(workingColorspace.function instanceof ExponentialFunction)
                                        f22 = ((ExponentialFunction)workingColorspace.function).getAlternateColorValues(tempval);
                                    Color tempColor;
                                    // The result must have at least four entries for this
                                    // conversion.
                                    if(f22 != null)
                                        tempColor = convertCMYK2RGB(f22[0], f22[1], f22[2], f22[3]);
                                    else
                                    if(flag)
                                        tempColor = Color.WHITE;
                                    else
                                        tempColor = Color.BLACK;
                                    if(flag)
                                        pdfBrush.fillColor = tempColor;
                                    else
                                        pdfPen.strokeColor = tempColor;
                                }
                                break;

                            // Lab group: operands go through the function, and the outputs are
                            // converted with the parent LabColorSpace's labToRGB.
                            case 26:
                                if(a.length > 0)
                                {
                                    float vals[] = null;
                                    float f5[] = new float[a.length];
                                    for(int j = 0; j < a.length; j++)
                                        f5[j] = Float.parseFloat(a[j]);

                                    if(workingColorspace.function != null)
                                    {
                                        if(workingColorspace.function instanceof SampledFunction)
                                            vals = ((SampledFunction)workingColorspace.function).getAlternateColorValues(f5);
                                        else
                                        if(workingColorspace.function instanceof ExponentialFunction)
                                            vals = ((ExponentialFunction)workingColorspace.function).getAlternateColorValues(f5);
                                    }
                                    // parentColorSpace is cast to LabColorSpace, so a parent of
                                    // any other type throws ClassCastException and the general
                                    // catch reports it.
                                    LabColorSpace labColorSpace = (LabColorSpace)workingColorspace.parentColorSpace;
                                    float vals1[] = labColorSpace.labToRGB(vals);
                                    if(flag)
                                        pdfBrush.fillColor = new Color(vals1[0], vals1[1], vals1[2]);
                                    else
                                        pdfPen.strokeColor = new Color(vals1[0], vals1[1], vals1[2]);
                                }
                                break;

                            // Unrecognised colorant codes get a placeholder: light gray for fills,
                            // black for strokes.
                            default:
                                if(flag)
                                    pdfBrush.fillColor = Color.LIGHT_GRAY;
                                else
                                    pdfPen.strokeColor = Color.BLACK;
                                break;
                        }
                        break;

                    // Code 24 dispatches on colorCode to the gray, RGB or CMYK handlers; other
                    // codes get the placeholder.
                    case 24:
                        switch (colorspaceConst) {
                            case 7:
                            case 20:
                                iccGrayFillandStroke(flag, a);
                                break;

                            case 8:
                            case 21:
                                iccRGBFillandStroke(flag, a);
                                break;

                            case 9:
                            case 10:
                            case 22:
                                // A single operand is used for all four inks; four operands are
                                // read as C, M, Y, K.
                                if (a.length == 1) {
                                    float c = Float.parseFloat((String) tempQueue.poll());

                                    if (flag)
                                        pdfBrush.fillColor = convertCMYK2RGB(c, c, c, c);
                                    else
                                        pdfPen.strokeColor = convertCMYK2RGB(c, c, c, c);
                                } else if (a.length == 4) {
                                    float c = Float.parseFloat((String) tempQueue.poll());
                                    float m = Float.parseFloat((String) tempQueue.poll());
                                    float y = Float.parseFloat((String) tempQueue.poll());
                                    float k = Float.parseFloat((String) tempQueue.poll());

                                    if (flag)
                                        pdfBrush.fillColor = convertCMYK2RGB(c, m, y, k);
                                    else
                                        pdfPen.strokeColor = convertCMYK2RGB(c, m, y, k);
                                }
                                break;

                            default:
                                if (flag)
                                    pdfBrush.fillColor = Color.LIGHT_GRAY;
                                else
                                    pdfPen.strokeColor = Color.BLACK;
                                break;
                        }
                        break;

                    // Lab operands: one value is repeated three times, three or more use the first
                    // three, and labToRGB maps the result to RGB.
                    case 26:
                    {
                        float vals[] = null;
                        if(a.length == 1)
                        {
                            float gray = Float.parseFloat((String)tempQueue.poll());
                            vals = new float[] {
                                    gray, gray, gray
                            };
                        } else
                        if(a.length >= 3)
                        {
                            vals = new float[3];
                            vals[0] = Float.parseFloat((String)tempQueue.poll());
                            vals[1] = Float.parseFloat((String)tempQueue.poll());
                            vals[2] = Float.parseFloat((String)tempQueue.poll());
                        }

                        if (workingColorspace.colorSpaceCode == 26) {
                            LabColorSpace labColorSpace = (LabColorSpace) workingColorspace;
                            float f22[] = labColorSpace.labToRGB(vals);
                            if(flag)
                                pdfBrush.fillColor = new Color(f22[0], f22[1], f22[2]);
                            else
                                pdfPen.strokeColor = new Color(f22[0], f22[1], f22[2]);
                        }
                        break;
                    }

                    // Pattern spaces pass the still-unconsumed operand queue on, so processPattern
                    // can read base color components before the pattern name.
                    case 27:
                        processPattern(a, flag, flag1, workingColorspace, colorspaceConst, tempQueue);
                        break;

                    default:
                        if(flag)
                            pdfBrush.fillColor = Color.LIGHT_GRAY;
                        else
                            pdfPen.strokeColor = Color.BLACK;
                        break;
                }
            } else
            {
                // No color space has been set: three operands are read as RGB, four as CMYK and
                // one as gray; other counts get the placeholder.
                if(a.length == 3)
                {
                    rgbFillnStroke(flag, a);
                    return;
                }
                if(a.length == 4)
                {
                    float c = Float.parseFloat((String)tempQueue.poll());
                    float m = Float.parseFloat((String)tempQueue.poll());
                    float y = Float.parseFloat((String)tempQueue.poll());
                    float k = Float.parseFloat((String)tempQueue.poll());
                    if(flag)
                        pdfBrush.fillColor = convertCMYK2RGB(c, m, y, k);
                    else
                        pdfPen.strokeColor = convertCMYK2RGB(c, m, y, k);
                } else
                if(a.length == 1)
                {
                    grayFillandStroke(flag, Float.parseFloat((String)tempQueue.poll()));
                } else
                {
                    if(flag)
                        pdfBrush.fillColor = Color.LIGHT_GRAY;
                    else
                        pdfPen.strokeColor = Color.BLACK;
                }
            }

        }catch(NumberFormatException e)
        {
            // Reached when an operand is not a number; gives the same placeholder colors as the
            // unknown-space branches.
            if(flag)
                pdfBrush.fillColor = Color.LIGHT_GRAY;
            else
                pdfPen.strokeColor = Color.BLACK;
        }catch(Exception e)
        {
            // Other failures, for example an indexed lookup out of range or an out-of-range Color
            // component, are reported instead of propagating.
            sendRenderError(e);
        }
    }

    /**
     * Fills the current path with the nonzero rule (GeneralPath.WIND_NON_ZERO is 1); the shape
     * carries a clone of lastCM_GState, clones of pen and brush, and the pattern flags.
     */
    public void fillPath(){
        // The winding rule is set on the path object that the shape takes over; a fresh path
        // replaces it below.
        this.generalPath.setWindingRule(1);
        AffineTransform a = null;
        // Cloned so that later cm operators do not move a shape that was already built.
        if(this.lastCM_GState != null)
            a = (AffineTransform) this.lastCM_GState.clone();
        int b = 0,c =0;
        if(this.patternGraphicsState != null){
            b = this.patternGraphicsState.fillPattern?1:0;
            c = this.patternGraphicsState.strokePattern?1:0;
        }
        // Arguments after the brush: fill true, stroke false, then whether the active pattern
        // applies to fill and to stroke.
        this.currPdfViewerShape = new FillStrokeShape(this.generalPath, a, (PdfPen) this.pdfPen.clone(), (PdfBrush) this.pdfBrush.clone(), true, false,((b == 0)?false:true) , ((c == 0)?false:true));
        // The painted path is handed to the shape and never changed again; the next path starts
        // empty.
        this.generalPath = new GeneralPath();
        this.isPathReset = true;
    }

    /**
     * Same as fillPath, but uses the even-odd rule (WIND_EVEN_ODD is 0).
     */
    public void fillPathUsingEvenOddRule(){
        this.generalPath.setWindingRule(0);
        AffineTransform a = null;
        if(this.lastCM_GState != null)
            a = (AffineTransform) this.lastCM_GState.clone();
        int b = 0, c = 0;
        if(this.patternGraphicsState != null){
            b = this.patternGraphicsState.fillPattern?1:0;
            c = this.patternGraphicsState.strokePattern?1:0;
        }
        this.currPdfViewerShape =new FillStrokeShape(this.generalPath, a, (PdfPen) this.pdfPen.clone(), (PdfBrush) this.pdfBrush.clone(), true, false,((b == 0)?false:true) , ((c == 0)?false:true));
        this.generalPath = new GeneralPath();
        this.isPathReset = true;
    }

    /**
     * Closes the subpath only while a path is pending; then fills and strokes it with the nonzero
     * rule.
     */
    public void closeFillStrokePathUsingNonZeroWindingRule()
    {
        if(!this.isPathReset) {
            this.generalPath.closePath();
            this.isPathReset = false;
        }
        this.fillStrokePathUsingNonZeroWindingRule();
    }

    /**
     * Closes without checking isPathReset, then fills and strokes with the even-odd rule.
     */
    public void closeFillStrokePathUsingEvenOddRule()
    {
        this.generalPath.closePath();
        fillStrokePathUsingEvenOddRule();
    }

    /**
     * Fills and strokes the current path with the nonzero rule, re-applying the stored dash
     * pattern to the pen before cloning it.
     */
    public void fillStrokePathUsingNonZeroWindingRule(){
        this.generalPath.setWindingRule(1);

        // Re-applies the dash so the cloned pen carries the current dash array and phase.
        if(this.dashPattern != null) this.setDashPattern(this.dashPattern, this.dashPhase);
        AffineTransform a = null;
        if(this.lastCM_GState != null)
            a = (AffineTransform) this.lastCM_GState.clone();
        int b = 0,c=0;
        if(this.patternGraphicsState != null){
            b = this.patternGraphicsState.fillPattern?1:0;
            c = this.patternGraphicsState.strokePattern?1:0;
        }
        this.currPdfViewerShape = new FillStrokeShape(this.generalPath, a, (PdfPen) this.pdfPen.clone(), (PdfBrush) this.pdfBrush.clone(), true, true,((b == 0)?false:true) , ((c == 0)?false:true));
        this.generalPath = new GeneralPath();
        this.isPathReset = true;
    }

    public void fillStrokePathUsingEvenOddRule(){
        this.generalPath.setWindingRule(0);

        if(this.dashPattern != null) this.setDashPattern(this.dashPattern, this.dashPhase);
        AffineTransform a = null;
        if(this.lastCM_GState != null)
            a = (AffineTransform) this.lastCM_GState.clone();
        int b = 0,c = 0;
        if(this.patternGraphicsState != null){
            b = this.patternGraphicsState.fillPattern?1:0;
            c = this.patternGraphicsState.strokePattern?1:0;
        }
        this.currPdfViewerShape = new FillStrokeShape(this.generalPath,a, (PdfPen) this.pdfPen.clone(), (PdfBrush) this.pdfBrush.clone(), true, true,((b == 0)?false:true) , ((c == 0)?false:true));
        this.generalPath = new GeneralPath();
        this.isPathReset = true;
    }

    /**
     * Strokes the current path without filling it; when gsOpCode equals the literal tested and a
     * path is pending, the subpath is closed first.
     */
    public void strokePath(String gsOpCode){
        if(gsOpCode.equals("") && !this.isPathReset) {
            this.generalPath.closePath();
            this.isPathReset = false;
        }
        if(this.dashPattern != null) this.setDashPattern(this.dashPattern, this.dashPhase);
        AffineTransform a = null;
        if(this.lastCM_GState != null)
            a = (AffineTransform) this.lastCM_GState.clone();
        int b = 0,c = 0;
        if(this.patternGraphicsState != null){
            b = this.patternGraphicsState.fillPattern?1:0;
            c = this.patternGraphicsState.strokePattern?1:0;
        }
        // Arguments: fill false, stroke true.
        this.currPdfViewerShape =new FillStrokeShape(this.generalPath, a, (PdfPen) this.pdfPen.clone(), (PdfBrush) this.pdfBrush.clone(), false, true,((b == 0)?false:true) , ((c == 0)?false:true));

        this.generalPath = new GeneralPath();
        this.isPathReset = true;
    }

    /**
     * Setting a plain fill gray drops a pattern that paints fills; the level is clamped, so 2
     * becomes white. Unlike updateFillColor_rgb, no alpha is applied.
     */
    public void updateFillColor_gray(float g)
    {
        if(this.patternCell != null && this.patternGraphicsState.fillPattern){
            this.patternCell = null;
            this.patternGraphicsState = null;
        }
        if(g > 1)
            g = 1;
        if(g < 0)
            g = 0;
        this.pdfBrush.fillColor = new Color(g, g, g);
    }

    /**
     * Cap codes 0, 1 and 2 are stored as given; any other value falls into the shared default
     * label and becomes 0, so 5 yields 0.
     */
    public void updateLineCapStyle(int lineCap)
    {
        switch(lineCap)
        {
            case 0:
            default:
                this.pdfPen.capStyle = 0;
                break;

            case 1:
                this.pdfPen.capStyle = 1;
                break;

            case 2:
                this.pdfPen.capStyle = 2;
                break;
        }
    }

    /**
     * Join codes follow the same rule as cap codes: anything but 1 or 2 becomes 0.
     */
    public void updateLineJoinStyle(int lineJoin)
    {
        switch(lineJoin)
        {
            case 0:
            default:
                this.pdfPen.joinStyle = 0;
                break;

            case 1:
                this.pdfPen.joinStyle = 1;
                break;

            case 2:
                this.pdfPen.joinStyle = 2;
                break;
        }
    }

    /**
     * Every y is negated so that page coordinates, which grow upward, match the downward-growing
     * Java space the base matrix maps into.
     */
    public void lineTo(float xCoordi, float yCoordi){
        yCoordi = -yCoordi;

        // GeneralPath.lineTo throws IllegalPathStateException with no current point, so a lineTo
        // before any moveTo is ignored.
        if(this.generalPath.getCurrentPoint() != null)
            this.generalPath.lineTo(xCoordi, yCoordi);
    }

    /**
     * Starts a subpath; y is negated like every path coordinate.
     */
    public void moveTo(float xCoordi, float yCoordi){
        yCoordi = -yCoordi;

        this.generalPath.moveTo(xCoordi, yCoordi);
        // Marks the path as pending so closing operators act on it.
        this.isPathReset = false;
    }

    /**
     * Adds a closed four-corner subpath. For x=10, y=20, w=30, h=40 the stored points are
     * (10,-20), (40,-20), (40,-60) and (10,-60), after negation.
     */
    public void rectangleTo(double xCoordi,double yCoordi,double wi,double hi){
        this.moveTo((float)xCoordi, (float)yCoordi);
        this.lineTo((float)(xCoordi+wi), (float)yCoordi);
        this.lineTo((float)(xCoordi+wi), (float)(yCoordi+hi));
        this.lineTo((float)xCoordi, (float)(yCoordi+hi));
        // The subpath is closed immediately.
        this.generalPath.closePath();
    }

    /**
     * Closes the current subpath only while a path is pending; any exception from GeneralPath is
     * swallowed.
     */
    public void closePath(){
        if(!this.isPathReset) {
            try{
                this.generalPath.closePath();
            }catch(Exception e){}
            this.isPathReset = false;
        }
    }

    /**
     * Concatenates a cm matrix. Because every y is negated (S = diag(1,-1)), the matrix is
     * conjugated: S·M·S turns (a,b,c,d,e,f) into (a,-b,-c,d,e,-f). For example, cm 1 0 0 1 10 20
     * becomes translate(10,-20).
     */
    public void updateCM(float elmt11, float elmt12, float elmt21, float elmt22, float xCoordi, float yCoordi){
        // Negating b, c and f together performs the conjugation described above.
        elmt12 = -elmt12;
        elmt21 = -elmt21;

        yCoordi = -yCoordi;

        AffineTransform nAffT = new AffineTransform(elmt11, elmt12, elmt21, elmt22, xCoordi, yCoordi);
        // Successive cm operators since the last q or Q build on the previous cm result rather
        // than on a text-modified matrix.
        if(this.lastCM_GState != null) this.matrix = (AffineTransform) this.lastCM_GState.clone();
        // concatenate applies the new matrix before the existing one, so it acts in the current
        // user space.
        this.matrix.concatenate(nAffT);
        this.lastCM_GState = (AffineTransform)this.matrix.clone();
        this.lastTd_GState = (AffineTransform)this.matrix.clone();
        // Inside a text object, a later Tm starts from this matrix instead of the one saved at BT.
        if(this.isTextBegun)
        {
            this.lastCM_GState_After_BT = (AffineTransform)this.matrix.clone();
            this.is_cm_after_BT = true;
        }
        // Copies for shapes, for Td chaining and for text rendering are kept separately so that
        // later mutation of matrix does not leak into them.
        this.FTRmMatrix = (AffineTransform)this.matrix.clone();
    }

    public void updatePenWidth(double width){
        this.pdfPen.width = width;
    }

    /**
     * Sets an RGB fill using the current fill alpha (caBrushValue); each channel is clamped, so
     * (1.5, 0.2, -1) becomes (1, 0.2, 0).
     */
    public void updateFillColor_rgb(float r, float g, float b){
        if(this.patternCell != null && this.patternGraphicsState.fillPattern){
            this.patternCell = null;
            this.patternGraphicsState = null;
        }
        if(r > 1)
            r = 1;
        if(r < 0)
            r = 0;
        if(g > 1)
            g = 1;
        if(g < 0)
            g = 0;
        if(b > 1)
            b = 1;
        if(b < 0)
            b = 0;
        // The alpha is taken at the time the color is set; a later graphics-state alpha change
        // does not alter this Color.
        this.pdfBrush.fillColor = new Color(r, g, b, this.caBrushValue);
    }

    public void updateFillColor_cmyk(float c, float m, float y, float k){
        if(this.patternCell != null && this.patternGraphicsState.fillPattern){
            this.patternCell = null;
            this.patternGraphicsState = null;
        }

        this.pdfBrush.fillColor = convertCMYK2RGB(c, m, y, k);
    }

    /**
     * Sets an RGB stroke using the current stroke alpha (CAPenValue), clamping each channel to [0,
     * 1].
     */
    public void updateStrokeColor_RGB(float r, float g, float b)
    {
        if(this.patternCell!= null && this.patternGraphicsState.strokePattern){
            this.patternCell = null;
            this.patternGraphicsState = null;
        }
        if(r > 1)
            r = 1;
        if(r < 0)
            r = 0;
        if(g > 1)
            g = 1;
        if(g < 0)
            g = 0;
        if(b > 1)
            b = 1;
        if(b < 0)
            b = 0;
        // The stroke alpha is baked into the pen color at the time it is set.
        this.pdfPen.strokeColor = new Color(r, g, b, this.CAPenValue);
    }

    // CMYK -> RGB conversion by interpolating between the corners of the color cube
    protected Color convertCMYK2RGB(float c, float m, float y, float k)
    {
        // Each of the 16 ink on/off corners gets a weight equal to the product of c or 1-c, m or
        // 1-m, and so on; the weights sum to 1, and each adds its fixed RGB triple. With c=m=y=0
        // and k=1, only the black corner counts, giving about (0.137, 0.122, 0.126), which is RGB
        // (35, 31, 32).
        float rgb[] = new float[3];
        double c1 = 1.0F - c;
        double m1 = 1.0F - m;
        double y1 = 1.0F - y;
        double k1 = 1.0F - k;
        double r, g, b;
        // The no-ink corner contributes white (1, 1, 1); all zeros therefore yield pure white.
        r=g=b=c1*m1*y1*k1;
        double a=c1*m1*y1*k;
        r+=(.1373*a);
        g+=(.1216*a);
        b+=(.1255*a);
        a=c1*m1*y*k1;
        r+=a;
        g+=(.9490*a);
        a=c1*m1*y*k;
        r+=(.1098*a);
        g+=(.1020*a);
        a=c1*m*y1*k1;
        r+=(.9255*a);
        b+=(.5490*a);
        a=c1*m*y1*k;
        r+=(.1412*a);
        a=c1*m*y*k1;
        r+=(.9294*a);
        g+=(.1098*a);
        b+=(.1412*a);
        a=c1*m*y*k;
        r+=(.1333*a);
        a=c*m1*y1*k1;
        g+=(.6784*a);
        b+=(.9373*a);
        a=c*m1*y1*k;
        g+=(.0588*a);
        b+=(.1412*a);
        a=c*m1*y*k1;
        g+=(.6510*a);
        b+=(.3137*a);
        a=c*m1*y*k;
        g+=(.0745*a);
        a=c*m*y1*k1;
        r+=(.1804*a);
        g+=(.1922*a);
        b+=(.5725*a);
        a=c*m*y1*k;
        b+=(.0078*a);
        a=c*m*y*k1;
        r+=(.2118*a);
        g+=(.2119*a);
        b+=(.2235*a);
        // Interpolation with these factors stays in range for inputs in [0, 1]; clipping guards
        // against operands outside that range.
        rgb[0] = Clip01(r);
        rgb[1] = Clip01(g);
        rgb[2] = Clip01(b);
        return new Color(rgb[0],rgb[1],rgb[2]);
    }

    /**
     * Stores the miter limit on the pen as given, without validation.
     */
    public void updateMiterLimit(double miterLimit){
        this.pdfPen.miterLimit = miterLimit;
    }

    public void updateDashPattern(String dasharr, String offset){
        this.setDashPattern(dasharr, offset);
    }

    /**
     * Parses the dash array string onto the pen. An empty array, or one made only of zeros, gives
     * a solid line and clears the stored strings. The phase always sets pen.dashPhase, and
     * defaults to 0 when null.
     */
    protected void setDashPattern(String dashPatt, String phase){
        int numOfWidths = 0;

        // For example "[3 2]" gives {3, 2}; "[0 0]" counts two zeros out of two and is treated as
        // solid.
        float[] floatArr = stringToFloatArray(dashPatt);
        for(int i = 0; i < floatArr.length; i++){
            if(floatArr[i] == 0){
                numOfWidths++;
            }
        }
        // a dash array of only zeros means a solid line
        if(floatArr.length > 0){
            if(numOfWidths == floatArr.length){
                this.pdfPen.dashArray = null;
                this.dashPhase = null;
                this.dashPattern = null;
            }else{
                this.pdfPen.dashArray = floatArr;
            }
        }else {
            this.pdfPen.dashArray = null;
            this.dashPhase = null;
            this.dashPattern = null;
        }
        // Double.parseDouble throws NumberFormatException for a non-numeric phase, and nothing
        // here catches it.
        if(phase != null)
            this.pdfPen.dashPhase = Double.parseDouble(phase);
        else	this.pdfPen.dashPhase = 0.0D;
    }

    /**
     * Strips everything up to the first '[' and from the last ']', trims, splits on the fixed
     * pattern, and parses each token; unparseable tokens become 0.
     */
    protected float[] stringToFloatArray(String curOperString){
        int index;
        String numStr = curOperString;
        // Without brackets, the whole string is parsed as the list.
        if((index = numStr.indexOf('['))!= -1)
            numStr = numStr.substring(index + 1);
        if((index = numStr.lastIndexOf(']'))!= -1)
            numStr = numStr.substring(0, index);
        numStr = numStr.trim();
        // String.split on an empty string returns one empty token, so "[]" becomes {0}, which
        // setDashPattern then treats as solid.
        String numStrArr[] = numStr.split(PdfFileAttachment.unmaskString(""));
        float floatArr[] = new float[numStrArr.length];
        for(int i = 0; i < numStrArr.length; i++){
            try{
                floatArr[i] = Float.parseFloat(numStrArr[i]);
            }catch(NumberFormatException nfe){
                // A bad token counts as a zero-length dash, so a mixed array still takes effect.
                floatArr[i] = 0;
            }
        }
        return floatArr;
    }

    /**
     * Pops the last snapshot and copies it back into the renderer. An unbalanced restore on an
     * empty stack is ignored. The current path and clip are not part of the snapshot.
     */
    public void restoreGraphicsState() throws IOException, PdfException
    {
        // Returns without change when nothing was saved.
        if(this.graphicalState.isEmpty())
            return;
        GraphicsStateSnapshot a2 = (GraphicsStateSnapshot) this.graphicalState.pop();
        this.matrix = a2.transform;
        this.pdfBrush = a2.brush;
        this.pdfPen = a2.pen;
        this.fontResourceName = a2.fontResourceName;
        this.fontSize = a2.fontSize;
        // The font is reloaded from resources at the restored size, because the snapshot holds
        // only its name and size.
        if(this.fontResourceName != null)
            this.readFontAfterGraphicsRestore(this.fontResourceName, this.fontSize);
        this.TcCharSpace = a2.charSpace;
        this.wordSpace = a2.wordSpace;
        this.textLead = a2.leading;
        this.textRise = a2.rise;
        this.caBrushValue = a2.brushAlpha;
        this.CAPenValue = a2.penAlpha;
        this.TzHorizontalScale = a2.horizontalScale;
        this.textRenderMode = a2.renderMode;
        this.fillColorSpace = a2.fillColorSpace;
        this.strokeColorSpace = a2.strokeColorSpace;
        this.patternCell = a2.patternCell;
        this.patternGraphicsState = a2.patternState;
        // Dash strings are rebuilt from the restored pen so the next stroke re-applies the same
        // pattern.
        if(this.pdfPen.dashArray != null)
            this.dashPattern = this.floatArrayToString(this.pdfPen.dashArray);
        else	this.dashPattern = null;
        // Always set, even without a dash: a phase of 0 gives "0.0".
        this.dashPhase = String.valueOf(this.pdfPen.dashPhase);
        // Clearing these makes the next cm or Td start from the restored matrix.
        this.lastCM_GState = null;
        this.lastTd_GState = null;
    }

    /**
     * Pushes a snapshot: the matrix, pen and brush are cloned, while color-space and pattern
     * objects are shared by reference. Then transformForTm is reset and cm and Td chaining start
     * over.
     */
    public void saveGraphicsState() {
        GraphicsStateSnapshot gState = new GraphicsStateSnapshot();
        // Requires initGraphicsState to have run; matrix, pen and brush are null before that.
        gState.transform = (AffineTransform) this.matrix.clone();
        gState.pen = (PdfPen) this.pdfPen.clone();
        gState.brush = (PdfBrush) this.pdfBrush.clone();
        if(this.fontResourceName != null)
            gState.fontResourceName = new String(this.fontResourceName);
        gState.fontSize = this.fontSize;
        gState.brushAlpha = this.caBrushValue;
        gState.penAlpha = this.CAPenValue;
        gState.charSpace = this.TcCharSpace;
        gState.wordSpace = this.wordSpace;
        gState.leading = this.textLead;
        gState.rise = this.textRise;
        gState.renderMode = this.textRenderMode;
        gState.horizontalScale = this.TzHorizontalScale;
        // Shared by reference: restoring hands back the same objects, not copies.
        gState.fillColorSpace = this.fillColorSpace;
        gState.strokeColorSpace = this.strokeColorSpace;
        gState.patternCell = this.patternCell;
        gState.patternState = this.patternGraphicsState;
        this.graphicalState.push(gState);
        // A Tm issued after this point starts from the matrix in effect at the save.
        this.transformForTm = (AffineTransform)this.matrix.clone();

        // The next cm after q starts from the saved matrix, not from a stale cm result.
        this.lastCM_GState = null;
        this.lastTd_GState = null;
    }

    //BT Operator
    public void beginText()
    {
        // The clone is popped by endText, so text positioning inside BT…ET does not move later
        // graphics. transformForTm is also reset here, so a Tm starts from the matrix in effect at
        // BT.
        this.FGStateBT_stack.push(this.matrix.clone());
        this.transformForTm = (AffineTransform)this.matrix.clone();
        this.lastTd_GState = null;
        this.textWidth = 0.0F;
        this.isTextBegun = true;
        this.is_cm_after_BT = false;
    }

    //ET Operator
    public void endText(){
        // Restores the matrix saved at BT when one is present, and resets the text-object flags
        // and the cm-inside-text matrix.
        this.lastTd_GState = null;
        // An ET without a matching BT leaves matrix unchanged.
        if(this.FGStateBT_stack != null && !this.FGStateBT_stack.isEmpty())
            this.matrix = (AffineTransform)this.FGStateBT_stack.pop();
        this.textWidth = 0.0F;
        this.isTextBegun = false;
        this.is_cm_after_BT = false;
        this.lastCM_GState_After_BT = null;
    }

    /**
     * Td: translates by (tx, -ty), starting from the last text position when one is set. For
     * example, Td 0 -14 becomes translate(0, 14), which moves down the page in the y-down space.
     */
    public void updateTextPosition(float tdXCoord, float tdYCoord){
        tdYCoord = -tdYCoord;
        // Only ty needs negating for a pure translation.
        AffineTransform nAffT = AffineTransform.getTranslateInstance(tdXCoord, tdYCoord);
        // Chaining from lastTd_GState makes consecutive Td operators add up, as line moves
        // relative to the previous line.
        if(this.lastTd_GState != null) this.matrix = (AffineTransform) this.lastTd_GState.clone();
        this.matrix.concatenate(nAffT);
        this.lastTd_GState = (AffineTransform)this.matrix.clone();
        this.isTd_used = false;
        this.is_cm_after_BT = false;
        this.FTRmMatrix = (AffineTransform)this.matrix.clone();
    }

    /**
     * Tm: resets to the base matrix (the one from BT or q, or the one from the last cm inside the
     * text object) and then concatenates the text matrix. b, c and f are negated for the y-flip,
     * as in updateCM.
     */
    public void updateTextMatrix(float tmA, float tmB, float tmC, float tmD, float tmE, float tmF){
        tmC = -tmC;
        tmB = -tmB;

        // Starting from a saved base means a second Tm replaces the first instead of compounding
        // it.
        this.matrix = (AffineTransform) this.transformForTm.clone();
        // A cm issued inside BT takes precedence as the base.
        if(this.lastCM_GState_After_BT != null)
            this.matrix = (AffineTransform) this.lastCM_GState_After_BT.clone();
        this.is_cm_after_BT = false;
        // f is negated inline; b and c were negated above.
        AffineTransform resetCoord = new AffineTransform(tmA, tmB, tmC, tmD, tmE, -tmF);
        this.matrix.concatenate(resetCoord);
        this.lastTd_GState = (AffineTransform)this.matrix.clone();
        this.isTd_used = false;
        this.FTRmMatrix = (AffineTransform)this.matrix.clone();
    }

    /**
     * T*: moves down by the leading, starting from the last text position; a leading of 12 gives
     * translate(0, 12).
     */
    public void moveToStartOfNextLine(){
        // textLead is already in y-down terms: TL 12 stores 12, and TD with ty -12 also stores 12.
        AffineTransform nAffT = AffineTransform.getTranslateInstance(0.0F, this.textLead);
        if(this.lastTd_GState != null) this.matrix = (AffineTransform) this.lastTd_GState.clone();
        this.matrix.concatenate(nAffT);
        this.lastTd_GState = (AffineTransform)this.matrix.clone();
        this.isTd_used = false;
        this.FTRmMatrix = (AffineTransform)this.matrix.clone();
    }

    /**
     * Stored unchanged; moveToStartOfNextLine uses it as a downward offset.
     */
    public void updateTextLead(float leadVal){
        this.textLead = leadVal;
    }

    public void updateTextCharSpace(float charSpace){
        this.TcCharSpace = charSpace;
    }

    public void updateTextWordSpace(float wordSpace){
        this.wordSpace = wordSpace;
    }

    /**
     * Stored as a fraction, for example 100 → 1.0. Fonts built afterwards apply it as an x scale.
     */
    public void updateTextHorizontalScale(float horizontalScale){
        this.TzHorizontalScale = horizontalScale;
        this.TzHorizontalScale /= 100.0F;
    }

    public void updateTextRise(float rise){
        this.textRise = rise;
    }

    public void updateTextRenderMode(int textMode){
        this.textRenderMode = textMode;
    }

    /**
     * TD: sets the leading to -ty and then moves like Td. For example, TD 0 -12 sets textLead to
     * 12 and translates by (0, 12), the same as Td 0 -12.
     */
    public void updateTextPositionAndSetLeading(float tdXCoord, float tdYCoord)
    {
        // Negating once gives both the leading and the y-flipped offset.
        this.textLead = -tdYCoord;
        AffineTransform nAffT = AffineTransform.getTranslateInstance(tdXCoord, this.textLead);
        if(this.lastTd_GState != null) this.matrix = (AffineTransform) this.lastTd_GState.clone();
        this.matrix.concatenate(nAffT);
        this.lastTd_GState = (AffineTransform)this.matrix.clone();
        this.isTd_used = false;
        this.is_cm_after_BT = false;
        this.FTRmMatrix = (AffineTransform)this.matrix.clone();
    }

    /**
     * Loads the named font resource at the given size and sets up exactly one rendering path: a
     * font-processor font, a derived AWT font, or none for Type 3. When no resource is found, a
     * fixed AWT fallback font with standard widths is used.
     */
    public void updateTextFont(String fontName, float fontSVal) throws IOException, PdfException
    {
        // A negative size is recorded as isRotatedText and its absolute value is used.
        if(fontSVal < 0){
            this.isRotatedText = true;
            fontSVal = -fontSVal;
        } else this.isRotatedText = false;

        this.fontSize = fontSVal;
        this.fontResourceName = fontName;
        this.pdfViewerFont = null;
        // fontResourceName is set first because readFont passes it to ViewerFontBuilder.
        this.pdfViewerFont = this.readFont(this.fontResourceName, fontSVal);

        // readFont returns null when the name cannot be resolved in the resources.
        if(this.pdfViewerFont != null)
        {
            // Fonts that render glyph outlines through a FontFacade need no AWT font.
            if(this.pdfViewerFont.usesFontProcessor())
            {
                this.jFont = null;
                this.fontProcessorFont = this.pdfViewerFont.getFontProcessorFont();
                this.fontName = this.fontProcessorFont.getName();
            } else
            if(this.pdfViewerFont.fontType != AbstractFontTextMapper.FONT_TYPE3)
            {
                this.fontProcessorFont = null;
                this.fontName = this.pdfViewerFont.font.getFontName();
                // The code length is seeded from the font's missing-glyph code only when not
                // already positive.
                if(this.pdfViewerFont.codeLength <= 0) this.pdfViewerFont.codeLength = this.pdfViewerFont.font.getMissingGlyphCode();
                // A name equal to the literal in the first test is forced to italic (2); otherwise
                // the style comes from the flags: bold and italic 3, italic 2, bold 1, plain 0.
                if(this.fontName.equals(""))
                    this.fontStyle = 2;
                else if(this.pdfViewerFont.font.isItalic() && this.pdfViewerFont.font.isBold())
                    this.fontStyle = 3;
                else if(this.pdfViewerFont.font.isItalic())
                    this.fontStyle = 2;
                else if(this.pdfViewerFont.font.isBold())
                    this.fontStyle = 1;
                else
                    this.fontStyle = 0;
                this.jFont = this.pdfViewerFont.font.deriveFont(this.fontStyle, fontSVal);
                // The sized font is stored back into the mapper; horizontal scaling is applied
                // only to the jFont copy below.
                this.pdfViewerFont.font = this.jFont;
                // Tz is folded into the font transform, so 0.5 draws glyphs at half width.
                if(this.TzHorizontalScale != 1.0) this.jFont = this.jFont.deriveFont(AffineTransform.getScaleInstance(this.TzHorizontalScale, 1.0));
            } else
            {
                this.fontProcessorFont = null;
                this.jFont = null;
            }
        } else
        {
            // Fallback for an unresolved font. The size is cast to int, so 9.5 becomes 9 and
            // anything below 1 becomes 0.
            this.fontProcessorFont = null;
            this.jFont = new Font("Arial", 0, (int)fontSVal);
            this.pdfViewerFont = new NonEmbeddedFont(this.jFont);
            this.fontName = "Helvetica";
            this.pdfViewerFont.baseFontName = "Helvetica";
            this.pdfViewerFont.firstChar = 32;
            this.pdfViewerFont.encodingType = 1;
            // Width table chosen from the fallback name, plain variant.
            this.pdfViewerFont.widths = this.setTypeOneFontWidth(false, false);
            this.pdfViewerFont.javaFontFamilyName =  this.jFont.getFamily();
        }
    }

    /**
     * Applies a named graphics-state dictionary (leading slash stripped): the first numeric entry
     * read sets the stroke alpha and the second the fill alpha, each clamped to [0, 1], for
     * example 1.5 → 1. Entries not present leave the current values.
     */
    public void updateFromExtGraphicsStateDict(String gSName) throws IOException, PdfException{
        PdfDict resDict = null;
        PdfDict extGStMap = null;

        if(this.page.dict != null){
            resDict = this.getResourceDict(new PdfName(""), new PdfName(gSName.substring(1)));
        }
        if(resDict != null)
            extGStMap = (PdfDict) this.getObject(resDict.getValue(new PdfName("")));
        // Reset on every call, so callers can tell whether this particular dictionary changed
        // alpha.
        this.isCAPenValueChanged = false;
        this.iscaBrushValueChanged = false;
        if(extGStMap != null)
        {
            PdfDict tempMap = (PdfDict) this.getObject(extGStMap.getValue(new PdfName(gSName.substring(1))));
            if(tempMap != null)
            {
                PdfNumber numb;
                // The entry is cast to PdfNumber; a value of another type throws
                // ClassCastException.
                if((numb = (PdfNumber)tempMap.getValue(new PdfName(""))) != null)
                {
                    this.CAPenValue = (float)numb.getVal();
                    if(this.CAPenValue > 1)
                        this.CAPenValue = 1;
                    if(this.CAPenValue < 0)
                        this.CAPenValue = 0;
                    this.isCAPenValueChanged = true;
                }
                // The second lookup uses its own key and sets the fill alpha.
                if((numb = (PdfNumber)tempMap.getValue(new PdfName(""))) != null)
                {
                    this.caBrushValue = (float)numb.getVal();
                    if(this.caBrushValue > 1)
                        this.caBrushValue = 1;
                    if(this.caBrushValue < 0)
                        this.caBrushValue = 0;
                    this.iscaBrushValueChanged = true;
                }
            }
        }
    }

    /**
     * Flattens the current path immediately at the given tolerance; the tolerance is not stored,
     * so later curves stay curved.
     */
    public void updateFlatness(float flatness){
        flattenGeneralPath(flatness);
    }

    /**
     * Strips the leading slash, so "/CS0" is looked up as "CS0"; a name that cannot be resolved
     * leaves fillColorSpace null.
     */
    public void updateColorSpaceForFill(String fillColorSpace) throws IOException, PdfException
    {
        fillColorSpace = fillColorSpace.substring(1);
        this.fillColorSpace = readColorSpace(fillColorSpace);
    }

    public void updateColorSpaceForStroke(String strokeCSResName) throws IOException, PdfException
    {
        strokeCSResName = strokeCSResName.substring(1);
        this.strokeColorSpace = readColorSpace(strokeCSResName);
    }

    /**
     * Returns null instead of throwing EmptyStackException when the stack is empty.
     */
    protected Object popFromPatternCellStack(){
        if(!this.patternCellStack.isEmpty())
            return this.patternCellStack.pop();
        return null;
    }

    /**
     * Only records the rule; clipPath builds the clip from the current path.
     */
    public void clipPathUsingEvenOddRule(){
        this.isClippingEvenOdd = true;
    }

    /**
     * Only records the rule; clipPath consumes it.
     */
    public void clipPathUsingNonZeroWindingRule(){
        this.isClippingNonZero = true;
    }

    /**
     * Turns the current path into currPdfViewerClip using the pending rule, then starts a new
     * path. With an empty path, it only marks the active pattern cell as clipping.
     */
    public void clipPath(){

        // No current point means no path segments since the last reset.
        if(this.generalPath.getCurrentPoint() == null){
            if(this.patternCell != null)
                this.patternCell.clipShape = true;
            return;
        }
        // Cleared first, so a clip call with no pending rule leaves no clip while still discarding
        // the path.
        this.currPdfViewerClip = null;
        if(this.isClippingNonZero){
            this.generalPath.setWindingRule(1);
            this.currPdfViewerClip = new ShapeClipOp(this.generalPath);
            this.isClippingNonZero = false;
        }
        // Runs after the nonzero branch, so when both rules are pending the even-odd clip wins.
        if(this.isClippingEvenOdd){
            this.generalPath.setWindingRule(0);
            this.currPdfViewerClip = new ShapeClipOp(this.generalPath);
            this.isClippingEvenOdd = false;
        }
        // The clip owns the old path object; drawing continues on a new one.
        this.generalPath = new GeneralPath();
        this.isPathReset = true;
    }

    public void updateShadingPattern(String pattName){
    }

    /**
     * y operator: the end point doubles as the second control point; ignored when the path has no
     * current point.
     */
    public void curveTo_y(float xCoordi1, float yCoordi1, float xCoordi3, float yCoordi3){
        yCoordi1 = -yCoordi1;
        yCoordi3 = -yCoordi3;

        if(this.generalPath.getCurrentPoint() != null){
            this.generalPath.curveTo(xCoordi1, yCoordi1, xCoordi3, yCoordi3, xCoordi3, yCoordi3);
        }
    }

    /**
     * v operator: the current point, already negated, doubles as the first control point, so only
     * the new points are flipped.
     */
    public void curveTo_v(float xCoordi2, float yCoordi2, float xCoordi3, float yCoordi3)
    {
        yCoordi2 = -yCoordi2;
        yCoordi3 = -yCoordi3;
        if(this.generalPath.getCurrentPoint() != null)
        {
            float currX = (float)this.generalPath.getCurrentPoint().getX();
            float currY = (float)this.generalPath.getCurrentPoint().getY();
            this.generalPath.curveTo(currX, currY, xCoordi2, yCoordi2, xCoordi3, yCoordi3);
        }
    }

    /**
     * Full Bézier with three explicit points, all y-flipped; ignored when there is no current
     * point.
     */
    public void curveTo_c(float xCoordi1, float yCoordi1, float xCoordi2, float yCoordi2, float xCoordi3, float yCoordi3)
    {
        yCoordi1 = -yCoordi1;
        yCoordi2 = -yCoordi2;
        yCoordi3 = -yCoordi3;

        if(this.generalPath.getCurrentPoint() != null) this.generalPath.curveTo(xCoordi1, yCoordi1, xCoordi2, yCoordi2, xCoordi3, yCoordi3);
    }

    /**
     * Same font setup as updateTextFont but leaves fontResourceName alone, since
     * restoreGraphicsState has already set it. It also always overwrites codeLength, and its
     * fallback does not set javaFontFamilyName.
     */
    protected void readFontAfterGraphicsRestore(String fontName, float fontSVal) throws IOException, PdfException
    {
        if(fontSVal < 0){
            this.isRotatedText = true;
            fontSVal = -fontSVal;
        } else this.isRotatedText = false;

        this.fontSize = fontSVal;
        this.pdfViewerFont = null;
        this.pdfViewerFont = this.readFont(fontName, fontSVal);

        if(this.pdfViewerFont != null)
        {
            if(this.pdfViewerFont.usesFontProcessor())
            {
                this.jFont = null;
                this.fontProcessorFont = this.pdfViewerFont.getFontProcessorFont();
                this.fontName = this.fontProcessorFont.getName();
            } else
            if(this.pdfViewerFont.fontType != AbstractFontTextMapper.FONT_TYPE3)
            {
                this.fontProcessorFont = null;
                this.fontName = this.pdfViewerFont.font.getFontName();
                // Unlike updateTextFont, codeLength is reset here regardless of its previous
                // value.
                this.pdfViewerFont.codeLength = this.pdfViewerFont.font.getMissingGlyphCode();
                if(this.fontName.equals(""))
                    this.fontStyle = 2;
                else if(this.pdfViewerFont.font.isItalic() && this.pdfViewerFont.font.isBold())
                    this.fontStyle = 3;
                else if(this.pdfViewerFont.font.isItalic())
                    this.fontStyle = 2;
                else if(this.pdfViewerFont.font.isBold())
                    this.fontStyle = 1;
                else
                    this.fontStyle = 0;
                this.jFont = this.pdfViewerFont.font.deriveFont(this.fontStyle, fontSVal);
                this.pdfViewerFont.font = this.jFont;
                if(this.TzHorizontalScale != 1.0) this.jFont = this.jFont.deriveFont(AffineTransform.getScaleInstance(this.TzHorizontalScale, 1.0));
            } else
            {
                this.fontProcessorFont = null;
                this.jFont = null;
            }
        } else
        {
            // Same fallback font and width table as updateTextFont.
            this.fontProcessorFont = null;
            this.jFont = new Font("Arial", 0, (int)fontSVal);
            this.pdfViewerFont = new NonEmbeddedFont(this.jFont);
            this.fontName = "Helvetica";
            this.pdfViewerFont.baseFontName = "Helvetica";
            this.pdfViewerFont.firstChar = 32;
            this.pdfViewerFont.encodingType = 1;
            this.pdfViewerFont.widths = this.setTypeOneFontWidth(false, false);
        }
    }

    /**
     * Resolves the font dictionary for RName (leading slash stripped). A cached mapper is reused
     * after resizing its font-processor font; otherwise ViewerFontBuilder builds one, which is
     * cached by font object. Returns null when the name is not found.
     */
    protected AbstractFontTextMapper readFont(String RName, float size) throws IOException, PdfException
    {
        PdfDict fontDict;
        PdfObject resourceObj;

        // Lazily resolves the page's Font subdictionary once.
        if((this.pageFontDict == null) && (resourceObj = new PdfDict(this.pageResources).getValue(new PdfName("Font"))) != null){
            this.pageFontDict = (PdfDict) this.getObject(resourceObj);
        }
        // The page dictionary is used only at top level; inside nested content the innermost
        // dictionary that defines RName is used.
        if(this.pageFontDict != null && this.miscResourceStack.isEmpty()){
            fontDict = this.pageFontDict;
        }else{
            // Each step returns null on a missing dictionary or entry rather than throwing.
            PdfDict resDict;
            if((resDict = this.getResourceDict(new PdfName("Font"), new PdfName(RName.substring(1)))) == null) return null;
            if((resourceObj = resDict.getValue(new PdfName("Font"))) == null) return null;
            if((fontDict = (PdfDict) this.getObject(resourceObj)) == null) return null;
        }

        // look up the font entry under the supplied resource key
        if((resourceObj = fontDict.getValue(new PdfName(RName.substring(1)))) == null)
            return null;

        // Holds either the cached mapper or the one built below.
        AbstractFontTextMapper retrievedFont;

        // The cache is keyed by the font object, so the same font used at different sizes shares
        // one mapper.
        if((retrievedFont = getFontFromPdfResources(resourceObj)) != null){

            if(retrievedFont.usesFontProcessor())
            {
                FontFacade tempFont = retrievedFont.getFontProcessorFont();
                try{
                    // The shared font-processor font is resized in place to match this request.
                    if(tempFont != null && tempFont.getFontSize() != size) tempFont.setFontSize(size);
                }catch(PdfExceptionBase e){
                    // A failed resize discards the cached mapper and falls through to building a
                    // new one.
                    retrievedFont = null;
                }
            }
            if(retrievedFont != null) return retrievedFont;
        }
        // fontResourceName equals RName here, because both callers set it before calling.
        ViewerFontBuilder pdfFont = new ViewerFontBuilder(this.fontResourceName, size, resourceObj, this.page);
        retrievedFont = pdfFont.createViewerFont();
        // The new mapper replaces any cache entry for this font object.
        addFontToPdfResources(resourceObj, retrievedFont);
        return retrievedFont;
    }

    /**
     * Lookup in the document-wide cache; returns whatever getFont gives for an unknown object.
     */
    protected AbstractFontTextMapper getFontFromPdfResources(PdfObject fontObj)
    {
        return this.document.renderResources.getFont(fontObj);
    }

    /**
     * Stores in the document-wide cache so other pages and renderers reuse the mapper.
     */
    protected void addFontToPdfResources(PdfObject fontObj, AbstractFontTextMapper font)
    {
        this.document.renderResources.addFont(fontObj, font);
    }

    //Returns the innermost resource dictionary that holds the given name under the given key
    protected PdfDict getResourceDict(PdfName resKey,PdfName resName) throws IOException, PdfException
    {
        // At top level the page resources are returned without checking the name. With nested
        // dictionaries pushed, the search runs top down and still falls back to the page resources
        // when no pushed dictionary defines the name. null only when no page resources exist.
        PdfDict pageResourceDict;
        PdfObject pageResObj;
        // Each call wraps pageResources in a new PdfDict.
        if(this.miscResourceStack.isEmpty()){
            if(this.pageResources != null)
                return new PdfDict(this.pageResources);
            return null;
        }
        // Iterates from the top of the stack, so the innermost dictionary wins.
        for(int i = this.miscResourceStack.size()-1; i >= 0; i--){
            pageResourceDict = (PdfDict) this.miscResourceStack.get(i);
            if((pageResObj = this.getObject(pageResourceDict.getValue(resKey))) != null)
                if(pageResObj instanceof PdfDict)
                    if(((PdfDict)pageResObj).getMap().containsKey(resName)) return pageResourceDict;
        }
        // Fallback even when the page resources lack the name; callers must check for the entry
        // themselves.
        if(this.pageResources != null) return new PdfDict(this.pageResources);

        return null;
    }

    /**
     * Resolves through the reader of the page's originating document.
     */
    protected PdfObject getObject(PdfObject a2) throws IOException, PdfException{
        return this.page.originDoc.reader.dereference(a2);
    }

    /**
     * Inverse of stringToFloatArray for the dash pattern: null gives null, an empty array "[]",
     * and each value is written with String.valueOf, so 3 becomes "3.0".
     */
    protected String floatArrayToString(float a[])
	{
		if(a == null)
			return null;
		if(a.length > 0)
		{
			StringBuffer buffer = new StringBuffer();
			buffer.append("[");
			int i = 0;
			// The last value gets no separator after it.
			for(int j = a.length; i < j; i++)
				if(i == a.length - 1)
					buffer.append(String.valueOf(a[i]));
				else
					buffer.append((new StringBuffer()).insert(0, String.valueOf(a[i])).append("").toString());

			buffer.append("]");
			return buffer.toString();
		} else
		{
			return "[]";
		}
	}

    /**
     * Replaces the path with a flattened copy: curves become line segments within the tolerance,
     * and the winding rule is kept.
     */
    protected void flattenGeneralPath(double flatness){
        PathIterator tempPathIT = this.generalPath.getPathIterator(null, flatness);
        GeneralPath flatPath = new GeneralPath(this.generalPath.getWindingRule());
        // connect=true joins the flattened segments into the new path.
        flatPath.append(tempPathIT, true);
        this.generalPath = flatPath;
    }

    /**
     * Dispatches on the first character: '[' for a TJ array, '(' for a literal string, '<' for a
     * hex string; anything else returns "". An empty operand throws
     * StringIndexOutOfBoundsException at charAt(0).
     */
    protected String getActualtext(String oper) throws PdfException {
        String retVal = "";
        oper = oper.trim();

        // Only these two paths set TJWidthArray as a side effect; the hex path sets it too.
        if(oper.charAt(0) == '['){ //TJ operator array
            return this.getTextFromSqrCurly(oper);
        }
        if(oper.charAt(0) == '('){
            return this.getTextFromCurly(oper, true);
        }
        // Hex strings are decoded by pairs of digits in getTextFromAngle.
        if(oper.charAt(0) == '<'){
            retVal = this.getTextFromAngle(oper, true);
        }
        return retVal;
    }

    /**
     * Drops the first and last characters, the delimiters, so "(Hi)" gives "Hi". Italic Type 0
     * fonts convert the text through their CID mapping. isWidthWanted allocates a zeroed width
     * array one longer than the result.
     */
    protected String getTextFromCurly(String curlyContents, boolean isWidthWanted) throws PdfException
    {
        String strWithoutCurlyBraces = curlyContents.substring(1, curlyContents.length() - 1);
        String retStr;
        // Only this combination goes through CID conversion; other fonts return the bytes
        // unchanged.
        if(this.pdfViewerFont.isItalic && this.pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0)
        {
            if(this.pdfViewerFont.usesFontProcessor())
                retStr = ((CMapFontProcessor)this.pdfViewerFont).getCIDTextForEmbFont(strWithoutCurlyBraces, false, null);
            else
                retStr = ((CMapFontProcessor)this.pdfViewerFont).getCIDTextForNonEmbFont(strWithoutCurlyBraces, false, null);
        } else
        {
            retStr = strWithoutCurlyBraces;
        }
        // For "Hi" this allocates three zero slots.
        if(isWidthWanted)
            TJWidthArray = new float[retStr.length() + 1];
        return retStr;
    }

    /**
     * Removes spaces, tabs and newlines, then decodes pairs of hex digits into characters, padding
     * an odd trailing digit with 0. For example "<48 69>" gives "Hi" and "<4>" gives the character
     * 0x40. Italic Type 0 fonts use CID conversion instead.
     */
    protected String getTextFromAngle(String angleContents, boolean isWidthWanted) throws PdfException {
        String processedAngleContents = "";
        int last = angleContents.length()-1;
        // Starts at 1 to skip the opening '<'.
        int tempInt = 1;
        StringBuffer tempStringBuffer = new StringBuffer();
        char curChar;
        // whitespace inside a hex string is ignored
        for(int i = 0; i < angleContents.length(); i++){
            if(((curChar = angleContents.charAt(i)) != ' ') && (curChar != '\t') && (curChar != '\n'))
                tempStringBuffer.append(curChar);
        }

        // Carriage returns and other whitespace are not removed and would reach Integer.parseInt.
        String hexContents = tempStringBuffer.toString();
        String retValString;

        // The CID path receives the cleaned hex string, including its delimiters.
        if(this.pdfViewerFont.isItalic && this.pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0)
        {
            if(this.pdfViewerFont.usesFontProcessor())
                retValString = ((CMapFontProcessor)this.pdfViewerFont).getCIDTextForEmbFont(hexContents, true, null);
            else
                retValString = ((CMapFontProcessor)this.pdfViewerFont).getCIDTextForNonEmbFont(hexContents, true, null);
            processedAngleContents = retValString;
        } else{
            // Stops at '>' or near the end of the original string.
            while(tempInt < last && hexContents.charAt(tempInt) != '>')
            {
                String hexStr = (new StringBuffer()).append(hexContents.charAt(tempInt)).toString();
                tempInt++;
                // an odd number of digits is padded with a trailing zero
                if(hexContents.charAt(tempInt) != '>')
                    hexStr = (new StringBuffer()).insert(0, hexStr).append(hexContents.charAt(tempInt)).toString();
                else	hexStr = (new StringBuffer()).insert(0, hexStr).append('0').toString();
                // Each pair is read as a byte value from 0 to 255 and becomes one char.
                int hexVal = Integer.parseInt(hexStr, 16);
                tempInt++;
                // Characters are appended one at a time in order.
                processedAngleContents = (new StringBuffer()).insert(0, processedAngleContents).append((char)hexVal).toString();
            }
            retValString = processedAngleContents;
        }
        // The width array is sized from the decoded text, one slot longer.
        if(isWidthWanted)
        {
            TJWidthArray = new float[retValString.length()+1];
        }
        // Returns the pair-decoded text; on the CID path it is the CID-converted text.
        return processedAngleContents;
    }

    /**
     * Parses a TJ array into its concatenated text and a width-slot list in TJWidthArray. Each
     * string adds one zero slot per character, with one extra slot for the first string, and a
     * number following a string replaces that string's last slot. For example "[(AB)(C)]" gives
     * "ABC" with four zero slots; with a number n between the strings, slot 2 holds n's summed
     * value.
     */
    protected String getTextFromSqrCurly(String squareCurvySt) throws PdfException
    {
        String grWText = "";
        String eachTJStr = "";
        String numberStr = "";
        // Parenthesis depth; inner pairs are kept as text.
        int openCurlyCount = 0;
        // 1 while inside a literal string, so '<' and digits there count as text.
        int insideParens = 0;
        int jk = 0;
        // Width slots, one per character plus the leading slot, copied into TJWidthArray at the
        // end.
        ArrayList tJWidthArrayList = new ArrayList();
        int tempInt = 1;
        int last = squareCurvySt.length()-1;

        StringBuilder bufs = new StringBuilder();
        firstTJCharWidthBeforeParan = false;
        boolean paranExist = false;

        // Scans between the outer brackets; last is the index of ']'.
        while(tempInt < last){
            String tempStr = bufs.toString().trim();

            // This branch handles everything except '(' and a '<' that arrives after buffered
            // numbers. That '<' first flushes the numbers below and is then seen again here.
            if(squareCurvySt.charAt(tempInt) != '(' && (squareCurvySt.charAt(tempInt) != '<' || tempStr.length() <= 0)){
                // Escapes: \f, \b, \r and \n map to control characters; a digit starts an octal
                // escape of up to three digits, so \101 gives 'A'; any other escaped character,
                // such as \( or \\, is kept literally.
                if(squareCurvySt.charAt(tempInt) == '\\'){
                    tempInt++;
                    if(squareCurvySt.charAt(tempInt) == 'f') eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append('\f').toString();
                    else if(squareCurvySt.charAt(tempInt) == 'b') eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append('\b').toString();
                    else if(squareCurvySt.charAt(tempInt) == 'r') eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append('\r').toString();
                    else if(squareCurvySt.charAt(tempInt) == 'n'){
                        eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append('\n').toString();
                    }else if(Character.isDigit(squareCurvySt.charAt(tempInt))){
                        // octal escape of up to three digits
                        int octVal = tempInt+1;
                        // The loop reads at most three digits, the first one included.
                        while(octVal < squareCurvySt.length() && (octVal - tempInt) < 3 && Character.isDigit(squareCurvySt.charAt(octVal)))
                            octVal++;
                        // Leaves tempInt on the last digit; the increment below moves past it.
                        String temptest = String.valueOf((char)Integer.parseInt(squareCurvySt.substring(tempInt,octVal), 8));
                        tempInt = octVal-1;
                        eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append(temptest).toString();
                    }else
                        eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append(squareCurvySt.charAt(tempInt)).toString();
                    tempInt++;
                    jk++;
                    continue;
                }
                // A closing parenthesis ends the string only when the depth returns to 0; deeper
                // ones are kept as text.
                if(squareCurvySt.charAt(tempInt) == ')'){
                    --openCurlyCount;
                    tempInt++;
                    // At depth 0 the collected text is decoded, appended, and given its width
                    // slots.
                    if(openCurlyCount == 0){
                        String temp = this.getTextFromCurly((new StringBuffer()).insert(0, PdfFileAttachment.unmaskString("")).append(eachTJStr).append("").toString(), false);
                        // An empty string becomes U+FFFF so it still takes one text position and
                        // its slots line up.
                        if(temp.equals("")) temp = String.valueOf('\uFFFF');
                        int length = temp.length();
                        grWText = (new StringBuffer()).insert(0, grWText).append(temp).toString();
                        eachTJStr = "";
                        insideParens = 0;
                        // When more elements follow, the text up to the next string is read as
                        // this string's adjustment number.
                        if(squareCurvySt.charAt(tempInt) != ']')
                        {
                            if(!paranExist)
                                length++;
                            paranExist = true;
                            for(int ik = 0; ik < length; ik++)
                                tJWidthArrayList.add(Float.valueOf(0.0F));
                            numberStr = "";
                            // Collects spaces and digits up to the next '(' or '<'.
                            while(squareCurvySt.charAt(tempInt) != '(' && squareCurvySt.charAt(tempInt) != '<' && tempInt < last)
                                numberStr += squareCurvySt.charAt(tempInt++);
                            if((!numberStr.trim().equals("")) && (!numberStr.trim().equals(PdfFileAttachment.unmaskString(""))))
                            {
                                // the number after a string replaces that string's trailing width
                                tJWidthArrayList.remove(tJWidthArrayList.size()-1);
                                tJWidthArrayList.add(Float.valueOf(sumTokenValues(numberStr)));
                                paranExist = true;
                            }
                            numberStr = "";
                            jk = 0;
                            continue;
                        }
                        // A string that ends the array still gets its slots; the extra leading
                        // slot is added only if no string came before it.
                        if(!paranExist)
                        {
                            length++;
                            paranExist = true;
                        }
                        for(int ik = 0; ik < length; ik++)
                            tJWidthArrayList.add(Float.valueOf(0.0F));
                        jk = 0;
                        continue;
                    }
                    eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append(squareCurvySt.charAt(tempInt-1)).toString();
                    jk++;
                    continue;
                }
                // Hex strings are read to the next '>' and decoded without a width side effect.
                if(squareCurvySt.charAt(tempInt) == '<' && insideParens == 0){
                    StringBuffer eachAngStr = new StringBuffer();
                    eachAngStr.append(squareCurvySt.charAt(tempInt++));
                    // A missing '>' runs past the end of the string and throws
                    // StringIndexOutOfBoundsException.
                    while(squareCurvySt.charAt(tempInt) != '>')
                        eachAngStr.append(squareCurvySt.charAt(tempInt++));
                    eachAngStr.append(squareCurvySt.charAt(tempInt));
                    String temp4 = this.getTextFromAngle(eachAngStr.toString(), false);
                    if(temp4.equals("")) temp4 = String.valueOf('\uFFFF');
                    int length = temp4.length();
                    grWText = (new StringBuffer()).insert(0, grWText).append(temp4).toString();
                    // As for literal strings, a following number replaces the last slot.
                    if(squareCurvySt.charAt(tempInt) != ']')
                    {
                        tempInt++;
                        if(!paranExist)
                            length++;
                        paranExist = true;
                        for(int ik = 0; ik < length; ik++)
                            tJWidthArrayList.add(Float.valueOf(0.0F));
                        numberStr = "";
                        while(squareCurvySt.charAt(tempInt) != '(' && squareCurvySt.charAt(tempInt) != '<' && squareCurvySt.charAt(tempInt) != ']')
                            numberStr += squareCurvySt.charAt(tempInt++);
                        if((!numberStr.trim().equals("")) && (!numberStr.trim().equals("")))
                        {
                            tJWidthArrayList.remove(tJWidthArrayList.size()-1);
                            tJWidthArrayList.add(Float.valueOf(sumTokenValues(numberStr)));
                            paranExist = true;
                        }else{
                            // With no number, an extra zero is inserted just before the last slot,
                            // so this element adds one more slot than the literal-string path.
                            tJWidthArrayList.add(tJWidthArrayList.size()-1, Float.valueOf(0.0F));
                        }
                        numberStr = "";
                        jk = 0;
                        continue;
                    }
                    if(!paranExist)
                    {
                        length++;
                        paranExist = true;
                    }
                    for(int ik = 0; ik < length; ik++)
                        tJWidthArrayList.add(Float.valueOf(0.0F));
                    jk = 0;
                    continue;
                }
                // Characters inside a string are text; those outside are number text buffered in
                // bufs.
                if(insideParens != 0)
                {
                    eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append(squareCurvySt.charAt(tempInt)).toString();
                    jk++;
                }
                else
                {
                    // Buffered number text is summed when the next string starts.
                    bufs.append(squareCurvySt.charAt(tempInt));
                }
                tempInt++;
                continue;
            }

            // a number before the first string
            if(tempStr.length() > 0)
            {
                tJWidthArrayList.add(Float.valueOf(sumTokenValues(tempStr)));
                paranExist = true;
                firstTJCharWidthBeforeParan = true;
                bufs.delete(0, bufs.length());
            }
            // The flush ran for a '<'; looping without advancing lets the hex branch above handle
            // it.
            if(squareCurvySt.charAt(tempInt) != '(')
                continue;
            // Enters a literal string; only the outermost '(' is dropped, nested ones stay in the
            // text.
            insideParens = 1;
            // The depth count makes balanced inner parentheses part of the text.
            if(++openCurlyCount > 1){
                eachTJStr = (new StringBuffer()).insert(0, eachTJStr).append(squareCurvySt.charAt(tempInt)).toString();
                jk++;
            }
            tempInt++;
        }

        // Text left unclosed at the end of the array still receives zero slots.
        for(int tmp = 0; tmp < jk; tmp++)
            tJWidthArrayList.add(Float.valueOf(0.0F));
        // An array with only numbers yields an empty text and a single slot holding their sum.
        if(grWText.isEmpty() && bufs.length() > 0)
        {
            tJWidthArrayList.add(Float.valueOf(sumTokenValues(bufs.toString().trim())));
            bufs.delete(0, bufs.length());
        }
        if(tJWidthArrayList != null)
        {
            // Copies exactly text length + 1 slots from the front of the list.
            TJWidthArray = new float[grWText.length()+1];
            for(int i = 0; i < TJWidthArray.length; i++)
                TJWidthArray[i] = (Float)tJWidthArrayList.get(i);
        }
        return grWText;
    }

    /**
     * Builds a glyph outline for the text a at size fontSize2 using the font-processor font. d1
     * scales widths, as in width / d1 * size. a1[0] is set true when a glyph lookup throws
     * PdfExceptionBase, and the shape built so far, possibly null, is returned. Single-character
     * and multi-character text follow separate branch trees.
     */
    protected Shape getOutlineUsingFontProcessorFont(String a, double fontSize2, double d1, boolean a1[]) throws PdfException, IOException
    {
        Shape shape = null;
        // Cleared first so callers can read a1[0] after any return.
        a1[0] = false;
        // Single-character text selects a glyph by code, by CID mapping or by encoding.
        if(a.length() == 1)
        {
            try
            {
                this.fontProcessorFont.setFontSize(fontSize2);
                // Type 0: a zero code makes an empty path that only advances; a CMap font maps the
                // CID to a glyph id; any other font uses the code as the glyph index.
                if(this.pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0)
                {
                    if(a.charAt(0) == '\0')
                    {
                        // a zero code only advances by its width
                        float myFontWidth = this.pdfViewerFont.defaultWidth;
                        char font_char_code = a.charAt(0);
                        // A width equal to the sentinel compared here falls back to defaultWidth,
                        // as does a code outside the widths table.
                        if(this.pdfViewerFont.widths != null && font_char_code < this.pdfViewerFont.widths.length
                                && (myFontWidth = this.pdfViewerFont.widths[font_char_code]) == -2.1474836E09F)
                            myFontWidth = this.pdfViewerFont.defaultWidth;
                        // For a width of 500, d1 of 1000 and size 12, the advance is 6.
                        float xtrans = (float)(myFontWidth / d1 * fontSize2);
                        GeneralPath temp_gPath = new GeneralPath();
                        temp_gPath.moveTo(xtrans, 0.0F);
                        temp_gPath.closePath();
                        shape = temp_gPath;
                    } else if(this.pdfViewerFont instanceof CMapFontProcessor)
                    {
                        // The CID-to-GID mapping gives the glyph index to draw.
                        String str_to_pass = ((CMapFontProcessor)this.pdfViewerFont).getCIDToGIDMappedText(a);
                        shape = this.fontProcessorFont.getShapeForGlyphIndex(fontSize2, str_to_pass.charAt(0), false);
                    } else
                    {
                        shape = this.fontProcessorFont.getShapeForGlyphIndex(fontSize2, a.charAt(0), false);
                    }
                } else
                if(this.pdfViewerFont.encodingType != 1 && this.pdfViewerFont.encodingType != 2 && !this.pdfViewerFont.hasWidths || this.pdfViewerFont.hasCustomEncoding)
                {
                    // Simple fonts that have a custom encoding, or that have neither standard
                    // encoding type 1 or 2 nor widths, look glyphs up by encoded name or by
                    // character.
                    if(this.pdfViewerFont.hasCustomEncoding && this.pdfViewerFont.hasWidths)
                    {
                        String[] arrTemp = this.pdfViewerFont.getEncodedTextForEmbSymbolicFont(a);
                        shape = this.fontProcessorFont.getShapeForStringArray(fontSize2, arrTemp, false, true);
                    } else
                    if(this.pdfViewerFont.fontType == 2 && this.pdfViewerFont.hasCustomEncoding)
                    {
                        shape = this.fontProcessorFont.getShapeForChar(fontSize2, a.charAt(0), false);
                    } else
                    if(this.pdfViewerFont.fontType == 1 && this.pdfViewerFont.hasCustomEncoding && (this.pdfViewerFont.encodingType == 1 || this.pdfViewerFont.encodingType == 2))
                    {
                        String arrTemp[] = this.pdfViewerFont.getEncodedTexForEmbFont(a);
                        shape = this.fontProcessorFont.getShapeForStringArray(fontSize2, arrTemp, false, true);
                    } else
                    {
                        shape = this.fontProcessorFont.getShapeForChar(fontSize2, a.charAt(0), false);
                    }
                } else
                {
                    // Standard-encoding simple fonts map the character through the encoding to
                    // glyph names.
                    String arrTemp[] = this.pdfViewerFont.getEncodedTexForEmbFont(a);
                    try
                    {
                        shape = this.fontProcessorFont.getShapeForStringArray(fontSize2, arrTemp, false, true);
                    }
                    catch(PdfExceptionBase temp_e)
                    {
                        // Font type 2 retries with the raw text unless the encoded names already
                        // equal it, in which case the retry could not differ and the error is
                        // rethrown.
                        if(this.pdfViewerFont.fontType == 2)
                        {
                            StringBuffer testStr = new StringBuffer();
                            for(int countVar = 0; countVar < arrTemp.length; countVar++)
                                testStr.append(arrTemp[countVar]);
                            // When the encoded names equal the raw text a retry would repeat the
                            // failure, so the error is rethrown.
                            if(testStr.toString().equals(a))
                                throw temp_e;
                            shape = this.fontProcessorFont.getShapeForStringArray(fontSize2, new String[] {
                                a
                            }, false, true);
                        } else
                        {
                            // Font type 1 falls back to the glyph name tested here only for
                            // control characters below space; every other case rethrows to the
                            // outer catch.
                            if(this.pdfViewerFont.fontType != 1)
                                throw temp_e;
                            if(arrTemp[0].charAt(0) >= ' ')
                                throw temp_e;
                            // Failures rethrown above reach the outer catch, which sets a1[0].
                            shape = this.fontProcessorFont.getShapeForGlyphName(fontSize2, PdfFileAttachment.unmaskString(""), true);
                        }
                    }
                }
            }
            catch(PdfExceptionBase pe)
            {
                // Any failure of the lookups above marks the result as missing.
                a1[0] = true;
                return shape;
            }
        }
        else
        {
            // Multi-character text: Type 0 text is drawn as a run, other fonts by encoded names or
            // by characters.
            try
            {
                this.fontProcessorFont.setFontSize(fontSize2);
                if(this.pdfViewerFont.fontType == AbstractFontTextMapper.FONT_TYPE0)
                {
                    // Uses the width of code 0 (or defaultWidth) as the advance passed for the
                    // whole run.
                    float myFontWidth = this.pdfViewerFont.defaultWidth;
                    int int_font_char_code = 0;
                    if(this.pdfViewerFont.widths != null && int_font_char_code < this.pdfViewerFont.widths.length)
                        myFontWidth = this.pdfViewerFont.widths[int_font_char_code];
                    // Same scaling as the single-character path: width / d1 * size.
                    float xtrans = (float)(myFontWidth / d1 * fontSize2);
                    if(this.pdfViewerFont instanceof CMapFontProcessor)
                    {
                        String str_to_pass = ((CMapFontProcessor)this.pdfViewerFont).getCIDToGIDMappedText(a);
                        // The run is first mapped from CIDs to glyph ids.
                        shape = this.fontProcessorFont.getShapeForIdentityH_Text(fontSize2, str_to_pass, false, false, xtrans);
                    } else
                    {
                        shape = this.fontProcessorFont.getShapeForIdentityH_Text(fontSize2, a, false, false, xtrans);
                    }
                } else
                if(this.pdfViewerFont.encodingType != 1 && this.pdfViewerFont.encodingType != 2 && !this.pdfViewerFont.hasWidths || this.pdfViewerFont.hasCustomEncoding)
                {
                    if(this.pdfViewerFont.hasCustomEncoding && this.pdfViewerFont.hasWidths)
                    {
                        String arrTemp[] = this.pdfViewerFont.getEncodedTextForEmbSymbolicFont(a);
                        shape = this.fontProcessorFont.getShapeForStringArray(fontSize2, arrTemp, false, true);
                    } else
                    if(this.pdfViewerFont.fontType == 1 && this.pdfViewerFont.hasCustomEncoding && (this.pdfViewerFont.encodingType == 1 || this.pdfViewerFont.encodingType == 2))
                    {
                        String arrTemp[] = this.pdfViewerFont.getEncodedTexForEmbFont(a);
                        shape = this.fontProcessorFont.getShapeForStringArray(fontSize2, arrTemp, false, true);
                    } else
                    {
                        shape = this.fontProcessorFont.getShapeForText(fontSize2, a, false, false);
                    }
                } else
                {
                    String arrTemp[] = this.pdfViewerFont.getEncodedTexForEmbFont(a);
                    shape = this.fontProcessorFont.getShapeForStringArray(fontSize2, arrTemp, false, true);
                }
            }
            catch(PdfExceptionBase pe)
            {
                // The shape is left as it was; a1[0] signals the failure to the caller.
                a1[0] = true;
            }
        }
        return shape;
    }

    /**
     * Resets the drawing state for a page: new stacks, an empty path, a 1-unit black pen with
     * codes 0, a black brush and full opacity. It then builds the base matrix from page geometry
     * and rotation. With a box of 0 0 612 792 and zero offsets, y=792 maps to 0 and y=0 to 792.
     */
    void initGraphicsState()
    {
        this.graphicalState = new Stack();
        this.FGStateBT_stack = new Stack();
        this.generalPath = new GeneralPath();
        // The pen and brush are created here, so the color and path operators require this method
        // to have run.
        this.pdfPen = new PdfPen();
        this.pdfPen.width = 1.0;
        this.pdfPen.strokeColor = Color.black;
        this.pdfPen.capStyle = 0;
        this.pdfPen.joinStyle = 0;
        this.pdfBrush = new PdfBrush();
        this.pdfBrush.fillColor = Color.black;
        // Both alphas start at 1, that is opaque.
        this.caBrushValue = 1.0F;
        this.CAPenValue = 1.0F;
        // Temporary identity; replaced below by the rotated base matrix.
        this.matrix  = new AffineTransform();
        this.FTRmMatrix = new AffineTransform();
        // Locals copy the fields so that a 270° rotation can substitute the width for the height
        // without touching the fields.
        int rotatedHeight = this.pageHeight;
        int pageHeight = this.pageHeight;
        int pageWidth = this.pageWidth;
        double tempMediaX = this.originX;
        double tempMediaY = this.originY;
        AffineTransform affTransform = new AffineTransform();
        AffineTransform pgTransform = new AffineTransform();
        // The offsets correct an origin that is shifted negatively.
        double y_t = -this.page.negOffsetY;
        // When the origin equals the offsets, the translation uses the origin alone; otherwise the
        // offset is added on both axes.
        if((tempMediaX == this.page.negOffsetX) && (tempMediaY == y_t))
        {
            pgTransform.concatenate(AffineTransform.getTranslateInstance(0.0 - tempMediaX, rotatedHeight + tempMediaY));
        }
        else
        {
            pgTransform.concatenate(AffineTransform.getTranslateInstance(0.0 - tempMediaX + this.page.negOffsetX, rotatedHeight + tempMediaY + y_t));
        }
        // Origin matrix kept without rotation, for callers that need the unrotated mapping.
        this.pageOriginMatrixJava = (AffineTransform) pgTransform.clone();
        // Normalises rotation into [0, 360), so -90 becomes 270.
        int rotation = (360+this.page.rotation)%360;
        if(rotation == 90)
        {
            // Rotates about (h/2, h/2) and swaps the origin axes.
            affTransform.rotate(Math.toRadians(90.0), pageHeight/2, pageHeight/2);
            double swap = tempMediaX;
            tempMediaX = tempMediaY;
            tempMediaY = swap;
        }
        else if(rotation == 180)
        {
            affTransform.rotate(Math.toRadians(180.0), pageWidth/2, pageHeight/2);
        }
        else if(rotation == 270)
        {
            // 270° also rotates about (h/2, h/2) and uses the page width as the height in the
            // translation below.
            affTransform.rotate(Math.toRadians(270.0), pageHeight/2, pageHeight/2);
            rotatedHeight = this.pageWidth;
        }
        else if((rotation % 360) != 0)
        {
            // Any other rotation rotates by 0 radians but still takes the width as the height.
            affTransform.rotate(Math.toRadians(0.0), pageWidth/2, pageHeight/2);
            rotatedHeight = this.pageWidth;
        }

        y_t = -this.page.negOffsetY;
        // Same origin rule as above, now applied after the rotation.
        if((tempMediaX == this.page.negOffsetX) && (tempMediaY == y_t))
        {
            affTransform.concatenate(AffineTransform.getTranslateInstance(0.0 - tempMediaX, rotatedHeight + tempMediaY));
        }
        else
        {
            affTransform.concatenate(AffineTransform.getTranslateInstance(0.0 - tempMediaX + this.page.negOffsetX, rotatedHeight + tempMediaY + y_t));
        }

        // This becomes the matrix that every cm and text operator builds on.
        this.matrix = affTransform;

        // Identity base for pattern transforms.
        this.patternCtmStack.push(new AffineTransform());
    }

    /**
     * Sums the numeric tokens of a TJ adjustment. A token that fails to parse contributes its
     * leading sign or digit plus the digits that follow: "12abc" adds 12, "-5.5x" adds -5 (the dot
     * stops it), and a single bad character such as "x" adds nothing.
     */
    private float sumTokenValues(String tJStr)
    {
        float returnVal = 0;
        // Splits on the fixed delimiter set; empty input sums to 0.
        StringTokenizer tJStrTokenizer = new StringTokenizer(tJStr, PdfFileAttachment.unmaskString(""));
        while(tJStrTokenizer.hasMoreTokens()){
            String temp = tJStrTokenizer.nextToken();
            try{
                // Values accumulate, so several numbers between two strings add together.
                returnVal += Float.parseFloat(temp.trim());
            }catch(Exception e){
                // fall back to the leading sign and integer digits of the token
                String accumulatedStr = "";
                String tempStr = temp.trim();
                // Only tokens of at least two characters are salvaged.
                char firstChar = tempStr.charAt(0);
                if(Character.isDigit(firstChar) || firstChar == '-')
                    accumulatedStr = (new StringBuffer()).insert(0, accumulatedStr).append(firstChar).toString();
                if(tempStr.length()>1)
                {
                    int i = 1;
                    while(i<tempStr.length() && Character.isDigit(tempStr.charAt(i)))
                        accumulatedStr = (new StringBuffer()).insert(0, accumulatedStr).append(tempStr.charAt(i++)).toString();
                    // Nothing is added when no digit or sign was kept.
                    if(accumulatedStr.length() > 0)
                        returnVal+=Float.parseFloat(accumulatedStr);
                }
            }
        }

        return returnVal;
    }

    /**
     * Maps a filter name, or an array of names, to codes: 1 inflate, 2 the ASCII85 decoder, 3 LZW,
     * 4 run length, 5 ASCII hex, 6 DCT, and 7 to 9 for formats left to the image decoders. Unknown
     * names and other object types give 0.
     */
    protected int[] getDecompFilterType(Object filterObj) throws IOException, PdfException
    {
        int codes[] = {
                0
        };
        String fType;
        // A single name yields a one-element array.
        if(filterObj instanceof PdfName)
        {
            fType = ((PdfName)filterObj).getString();
            if(fType.equals("FlateDecode") || fType.equals(""))
                return new int[] { 1 };
            if(fType.equals("DCTDecode") || fType.equals(""))
                return new int[] { 6 };
            if(fType.equals("") || fType.equals(""))
                return new int[] { 2 };
            if(fType.equals("LZWDecode") || fType.equals(""))
                return new int[] { 3 };
            if(fType.equals("RunLengthDecode") || fType.equals(""))
                return new int[] { 4 };
            if(fType.equals("ASCIIHexDecode") || fType.equals(""))
                return new int[] { 5 };
            if(fType.equals(PdfFileAttachment.unmaskString("")) || fType.equals(""))
                return new int[] { 7 };
            if(fType.equals(PdfFileAttachment.unmaskString("")))
                return new int[] { 9 };
            if(fType.equals(""))
                return new int[] { 8 };
            return codes;
        }
        // An array gives one code per entry, in order; an empty array gives an empty code array.
        if(filterObj instanceof PdfArray)
        {
            List filterList = ((PdfArray)filterObj).getList();
            // Entries are cast to PdfName, so a non-name entry throws ClassCastException.
            codes = new int[filterList.size()];
            for(int i = 0; i < filterList.size(); i++)
            {
                fType = ((PdfName)filterList.get(i)).getString();
                if(fType.equals("FlateDecode") || fType.equals(""))
                    codes[i] = 1;
                else
                if(fType.equals("LZWDecode") || fType.equals(PdfFileAttachment.unmaskString("")))
                    codes[i] = 3;
                else
                if(fType.equals("RunLengthDecode") || fType.equals(""))
                    codes[i] = 4;
                else
                if(fType.equals("DCTDecode") || fType.equals(""))
                    codes[i] = 6;
                else
                if(fType.equals("") || fType.equals(""))
                    codes[i] = 2;
                else
                if(fType.equals("ASCIIHexDecode") || fType.equals(""))
                    codes[i] = 5;
                else
                if(fType.equals("") || fType.equals(PdfFileAttachment.unmaskString("")))
                    codes[i] = 7;
                else
                if(fType.equals(""))
                    codes[i] = 9;
                else
                if(fType.equals(PdfFileAttachment.unmaskString("")))
                    codes[i] = 8;
                else
                    codes[i] = 0;
            }
        }
        // Also returned for objects that are neither a name nor an array: {0}.
        return codes;
    }

    /**
     * Applies the codes in order, each filter replacing the stream's buffer. Code 0 ends the
     * chain, so filters after an unknown one are not applied. Codes 6 to 9 pass through untouched
     * for the image decoders. For example {1, 6} inflates and leaves the JPEG data.
     */
    protected void decompByFilters(int filterCodes[], PdfStream pdfStrem) throws IOException, PdfException
    {
        for(int filCodeI = 0; filCodeI < filterCodes.length; filCodeI++)
        {
            switch(filterCodes[filCodeI])
            {
                // Returns immediately, not just breaks, so later codes are skipped.
                case 0:
                    return;

                case 1:
                    PdfFlateFilter.decompress(pdfStrem);
                    break;

                case 2:
                    pdfStrem.setBuffer(PdfAscii85Filter.decode(pdfStrem.getBuffer()));
                    break;

                case 3:
                    new PdfLZWDecoder(pdfStrem).decompress();
                    break;

                case 4:
                    pdfStrem.setBuffer(PdfRunLengthFilter.decode(pdfStrem.streamBuffer));
                    break;

                case 5:
                    pdfStrem.setBuffer(PdfAsciiHexFilter.decode(pdfStrem.getBuffer()));
                    break;

                // Image-format codes are not decoded here.
                default:
                    break;
            }
        }
    }

    /**
     * Decodes a stream by its Filter entry; a stream without that entry is left untouched.
     */
    protected void decompressStream(PdfStream imgStream)throws IOException, PdfException
    {
        PdfObject fltrPdfObject;
        // The raw dictionary entry is passed on, so an indirect Filter value resolves to {0} and
        // nothing is decoded.
        if((fltrPdfObject = (PdfObject)imgStream.streamDict.dictMap.get(new PdfName("Filter"))) != null)
        {
            this.decompByFilters(getDecompFilterType(fltrPdfObject), imgStream);
        }
    }

    /**
     * Sets a tiling pattern from scn operands. The last operand is the pattern name; earlier ones,
     * still in queue o, give the base color for codes 28 (gray), 29 (RGB) and 30 (CMYK). Patterns
     * are cached document-wide. Only PatternType 1 keeps patternCell; other types clear it. With
     * no pattern cell the placeholder color is set.
     */
    protected void processPattern(String arr[], boolean fillFlag, boolean strkFlag, BaseColorSpace base_colSpaceObj, int colorspaceConst, Queue o)
    {
        try
        {
            // The name carries a leading slash, so "/P0" is looked up as "P0".
            String patternName = arr[arr.length - 1].substring(1);

            PdfDict pdfTemp = this.getResourceDict(new PdfName("Pattern"), new PdfName(patternName));

            PdfObject patResDict = null;
            if(pdfTemp != null){
                patResDict = (PdfDict) this.getObject(pdfTemp.getValue(new PdfName("Pattern")));
            }
            // Dereferences until a dictionary is reached.
            if(patResDict != null)
                while(!(patResDict instanceof PdfDict))
                    patResDict = this.page.originDoc.reader.dereference(patResDict);
            PdfDict patPdfDict;
            PdfObject obTemp;

            // Only entries stored as indirect references are processed; a direct pattern entry
            // skips to the placeholder check below.
            if((patResDict instanceof PdfDict) && ((patPdfDict = (PdfDict) patResDict).dictMap.get(new PdfName(patternName)) != null) &&
                    (((obTemp = (PdfObject)patPdfDict.dictMap.get(new PdfName(patternName))) instanceof PdfIndirectReference)))
            {
                PdfObject refobjcopy = this.page.originDoc.reader.dereference(obTemp);
                // The cache key is rebuilt from the resolved object's original number and
                // generation, so equal references hit the same entry.
                PdfIndirectReference inDir = new PdfIndirectReference(refobjcopy.originalObjNo, refobjcopy.genNumber);

                // A cached TilingPattern object is shared, so pages using the same pattern reuse
                // one parsed cell.
                if(this.document.renderResources.containsPattern(inDir))
                {
                    this.patternCell = this.document.renderResources.getPattern(inDir);
                } else
                {
                    this.patternCell = new TilingPattern(refobjcopy, this.page);
                    this.document.renderResources.addPattern(inDir, this.patternCell);
                }
                int patternType = 0;
                // PatternType is read from a stream dictionary or a plain dictionary and cast to
                // PdfInteger.
                if(refobjcopy instanceof PdfStream)
                {
                    PdfStream patStream = (PdfStream)refobjcopy;
                    patternType = ((PdfInteger)patStream.streamDict.getValue(new PdfName("PatternType"))).getInt();
                } else
                if(refobjcopy instanceof PdfDict)
                {
                    PdfDict tempDict = (PdfDict)refobjcopy;
                    patternType = ((PdfInteger)tempDict.getValue(new PdfName("PatternType"))).getInt();
                }
                // Only tiling patterns get a pattern state; the flags record which side the
                // pattern paints.
                if(patternType == 1)
                {
                    boolean fillPattern = false;
                    boolean strokePattern = false;
                    if(fillFlag){
                        fillPattern = true;
                    }else{
                        strokePattern = true;
                    }
                    Color fillColor = null;
                    Color penColor = null;
                    // The base color for uncolored patterns comes from the operands before the
                    // name, read in queue order.
                    switch(colorspaceConst)
                    {
                        // Gray: one operand repeated into RGB; without operands, the placeholder.
                        case 28:
                            if(arr.length >= 1){
                                float val1 = Float.parseFloat((String)o.poll());
                                if(fillFlag){
                                    fillColor = new Color(val1, val1, val1);
                                }else{
                                    penColor = new Color(val1, val1, val1);
                                }
                            }
                            else if(fillFlag){
                                fillColor = Color.LIGHT_GRAY;
                            }
                            else{
                                penColor = Color.BLACK;
                            }
                            break;
                        case 29:
                            if(arr.length >= 3){
                                float val1 = Float.parseFloat((String)o.poll());
                                float val2 = Float.parseFloat((String)o.poll());
                                float val3 = Float.parseFloat((String)o.poll());
                                if(fillFlag){
                                    fillColor = new Color(val1, val2, val3);
                                }
                                else{
                                    penColor = new Color(val1, val2, val3);
                                }
                            }
                            else if(fillFlag){
                                fillColor = Color.LIGHT_GRAY;
                            }
                            else{
                                penColor = Color.BLACK;
                            }
                            break;
                        case 30:
                            if(arr.length >= 4){
                                Color cmykColors = convertCMYK2RGB(Float.parseFloat((String)o.poll()),
                                        Float.parseFloat((String)o.poll()), Float.parseFloat((String)o.poll()), Float.parseFloat((String)o.poll()));
                                if(fillFlag){
                                    fillColor = cmykColors;
                                }
                                else{
                                    penColor = cmykColors;
                                }
                            }
                            else if(fillFlag){
                                fillColor = Color.LIGHT_GRAY;
                            }
                            else{
                                penColor = Color.BLACK;
                            }
                            break;
                        default:
                            if(fillFlag){
                                fillColor = Color.LIGHT_GRAY;
                            }
                            else{
                                penColor = Color.BLACK;
                            }
                            break;
                    }
                    // Painting operators read these flags into each FillStrokeShape.
                    this.patternGraphicsState = new PdfPatternGraphicsState(fillPattern, strokePattern, fillColor, penColor);
                } else
                {
                    // Non-tiling patterns are not drawn as cells, so the placeholder color applies
                    // below.
                    this.patternCell = null;
                }
            }

            // With an active cell the brush or pen keeps its previous color.
            if(this.patternCell != null)
                return;
            if(fillFlag)
                this.pdfBrush.fillColor = Color.LIGHT_GRAY;
            else
                this.pdfPen.strokeColor = Color.BLACK;
        }
        catch(Exception e)
        {
            sendRenderError(e);
        }
    }

    /**
     * Dispatches on Subtype: the first fixed name draws a nested content XObject with the caller's
     * resource map, the second draws an image. Any other subtype is ignored.
     */
    protected void createImage(PdfStream X_Stream, String imgResKey, Map pdfMap) throws PdfException, IOException {
        PdfName resName = (PdfName)(X_Stream.getDictionary().getMap()).get(new PdfName("Subtype"));
        // Compared case-insensitively.
        if(resName.getName().equalsIgnoreCase(PdfFileAttachment.unmaskString(""))){
            this.drawFormXObject(X_Stream, imgResKey, pdfMap);
            return;
        }
        // The false flag is passed to drawImageXObject, matching this non-inline path.
        if(resName.getName().equalsIgnoreCase("")){
            this.drawImageXObject(X_Stream, false);
        }
    }

    /**
     * Builds a decoder for an inline image stream. The true flag tells ImageDecodeParams the
     * stream is inline.
     */
    protected DecodedImage processInlineImageStream(PdfStream pdfImageStream)throws IOException, PdfException
    {
        ImageDecodeParams iDecodeParam = new ImageDecodeParams(pdfImageStream, true, this);

        // Code 6 selects the DCT decoder, code 7 ImageDecoder, and anything else, including plain
        // data with code 0, the raw decoder.
        int fltrCodesV[] = iDecodeParam.filters;
        // the last filter decides the decoder
        if(fltrCodesV[fltrCodesV.length-1] == 6){
            return new DctImageDecoder(iDecodeParam);
        }
        if(fltrCodesV[fltrCodesV.length-1] == 7){
            return new ImageDecoder(iDecodeParam);
        }
        return new RawImageDecoder(iDecodeParam);
    }

    public void setChachedevice_d1(float xCoordi1, float yCoordi1, float xCoordi2, float yCoordi2, float xCoordi3, float yCoordi3){
    }

    /**
     * Computes the page size and origin from MediaBox and CropBox. Without a crop box, or when the
     * crop box equals the media box, the ceiled page size and media origin are used. Otherwise the
     * crop extents are used when they fit. Rotations of 90° and 270° swap width and height.
     */
    private void initPageGeometry() throws IOException, PdfException
    {
        // Both boxes are read from the page dictionary itself; a missing CropBox dereferences to
        // null here.
        PdfArray mediaBoxArray = (PdfArray)document.reader.dereference((PdfObject)page.dict.dictMap.get(new PdfName("MediaBox")));
        PdfArray cropBoxArray = (PdfArray)document.reader.dereference((PdfObject)page.dict.dictMap.get(new PdfName("CropBox")));

        double[] mediaBox = page.readRegionBox(mediaBoxArray);
        double[] cropBox = null;

        // The crop box is intersected with the media box before it is compared.
        if(cropBoxArray != null)
        {
            cropBox = page.readRegionBox(cropBoxArray);

            // intersect the crop box with the media box
            Rectangle2D.Double intRect = (Rectangle2D.Double) new Rectangle2D.Double(mediaBox[0], mediaBox[1], mediaBox[2] - mediaBox[0], mediaBox[3] - mediaBox[1])
                    .createIntersection(new Rectangle2D.Double(cropBox[0], cropBox[1], cropBox[2] - cropBox[0], cropBox[3] - cropBox[1]));

            cropBox[0] = intRect.x;
            cropBox[1] = intRect.y;
            cropBox[2] = intRect.x + intRect.width;
            cropBox[3] = intRect.y + intRect.height;
        }

        // Uses the ceiled page dimensions, so 595.3 becomes 596.
        if((cropBoxArray == null) || page.isArraysEqual(mediaBox, cropBox))
        {
            this.pageWidth = (int)Math.ceil(page.getWidth());
            this.pageHeight = (int)Math.ceil(page.getHeight());
            Rectangle2D.Double actual = new Rectangle2D.Double();
            actual.setRect(mediaBox[0], mediaBox[1], Math.abs(mediaBox[0] - mediaBox[2]), Math.abs(mediaBox[1] - mediaBox[3]));
            this.originX = actual.getX();
            this.originY = actual.getY();
            // For a box whose far x edge is 0 and whose x equals its width, such as 612 0 0 792,
            // the origin x is forced to 0; the same rule applies to y.
            if((mediaBox[2] == 0)&&(actual.getX() == actual.getWidth()))
            {
                this.originX = 0;
            }
            if((mediaBox[3] == 0)&&(actual.getY() == actual.getHeight()))
            {
                this.originY = 0;
            }
            return;
        }

        // setRect receives the far corner as width and height, so getWidth() - getX() below yields
        // the real extent.
        Rectangle2D cropRect = new Rectangle2D.Double();
        cropRect.setRect(cropBox[0],cropBox[1],cropBox[2],cropBox[3]);

        // For a crop of 50 50 550 750 this gives 500 by 700.
        int pageWidth = (int)Math.abs(cropRect.getWidth() - cropRect.getX());
        int pageHeight = (int)Math.abs(cropRect.getHeight() - cropRect.getY());

        int x = (int)Math.ceil(page.getWidth());
        int y = (int)Math.ceil(page.getHeight());

        // Only when both crop extents exceed the page size does it fall back to the full page and
        // the media origin.
        if((pageWidth > x)&&(pageHeight > y))
        {
            this.pageWidth = x;
            this.pageHeight = y;

            Rectangle2D.Double actual1 = new Rectangle2D.Double();
            double temp_mediabox[] = page.readRegionBox(mediaBoxArray);
            actual1.setRect(temp_mediabox[0], temp_mediabox[1], Math.abs(temp_mediabox[0] - temp_mediabox[2]), Math.abs(temp_mediabox[1] - temp_mediabox[3]));
            this.originX = actual1.getX();
            this.originY = actual1.getY();
        }
        else
        {
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
            // The origin is the smaller coordinate of each axis, so reversed corners still give
            // the lower-left corner.
            this.originX = Math.min(cropRect.getX(),cropRect.getWidth());
            this.originY = Math.min(cropRect.getY(),cropRect.getHeight());
        }

        // Normalises rotation into [0, 360).
        int rotation = (360+page.rotation)%360;

        // For 90° the dimensions swap and the origin comes from the page crop edges plus offsets.
        if(rotation == 90)
        {
            int tempVal1 = this.pageWidth;
            this.pageWidth = this.pageHeight;
            this.pageHeight = tempVal1;

            double tempDouble = originX;
            originX = originY;
            originY = tempDouble;

            // The final origin is taken from the page's crop left and top plus the swapped
            // offsets.
            originX = page.pageCropLeft + page.negOffsetY;
            originY = page.pageCropTop + page.negOffsetX;
            return;
        }

        // For 270° only the dimensions swap; the origin stays as computed.
        if(rotation == 270)
        {
            int temp = this.pageWidth;
            this.pageWidth = this.pageHeight;
            this.pageHeight = temp;
        }
    }

    /**
     * Returns a new strategy object on every call, used when a FontFacade is built.
     */
    protected FontProgram getFontProcessorStrategy(){
        return (new PDFViewerXFEFont());
    }

    /**
     * Normalises a font name and returns the installed family whose name, after the same character
     * removal, matches exactly; returns "" when none matches. The name is cut at the first comma,
     * so "Name,Bold" is compared as "Name".
     */
    protected String getSimilarFont(String fontNameVal)
    {
        // A null or blank name is replaced by a fixed default before matching.
        if(fontNameVal == null || fontNameVal.trim().equals(""))
            fontNameVal = PdfFileAttachment.unmaskString("");
        String tempStr = "";
        int commaIndex, hyphenIndex;
        String tempFontNameVal;
        // Only a comma at index 1 or later cuts the name; a leading comma is kept.
        if((commaIndex = fontNameVal.indexOf(",")) > 0)
            fontNameVal = tempFontNameVal = fontNameVal.substring(0, commaIndex);
        else {
            if((hyphenIndex = fontNameVal.indexOf(""))> 0)
                fontNameVal = fontNameVal.substring(0, hyphenIndex);
            tempFontNameVal = fontNameVal;
        }

        int index;
        // Drops everything up to and including the marker character when it is not the first
        // character.
        if((index = tempFontNameVal.indexOf(PdfFileAttachment.unmaskString(""))) > 0)
            fontNameVal= fontNameVal.substring(index + 1);

        // The same characters are removed from both sides before comparing.
        fontNameVal=fontNameVal.replaceAll("", "");
        // Family names are fetched once and kept in availableFontFamilyNames.
        if(availableFontFamilyNames == null)
            availableFontFamilyNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for(int i = 0, count = availableFontFamilyNames.length; i < count; i++){
            String temp1 = availableFontFamilyNames[i];
            // Comparison is case-sensitive; the first match wins.
            if(fontNameVal.compareTo(temp1.replaceAll(PdfFileAttachment.unmaskString(""), "")) == 0){
                return temp1;
            }
        }
        // Callers receive "", not null, when no installed family matches.
        return tempStr;
    }

    /**
     * Picks a standard width table from the current fontName, normalised like getSimilarFont, and
     * the bold and italic flags. The first two name groups and all unknown names pick one of four
     * tables by style. One group uses 315 widths of 600 each; two others use fixed tables. The
     * tables are copied, so the mapper can change its widths safely.
     */
    protected int[ ] setTypeOneFontWidth(boolean isBold_Temp, boolean isItalic_temp)
    {
        int Temp_Font_Widths[ ] = null;
        // Reads this.fontName, so callers must set it first, as both fallbacks do.
        String simFont_name = this.fontName;

        int commaIndex, hyphenIndex, index;
        String tempFontNameVal;
        if((commaIndex = simFont_name.indexOf(",")) > 0)
            simFont_name = tempFontNameVal = simFont_name.substring(0, commaIndex);
        else {
            if((hyphenIndex = simFont_name.indexOf(PdfFileAttachment.unmaskString("")))> 0)
                simFont_name = simFont_name.substring(0, hyphenIndex);
            tempFontNameVal = simFont_name;
        }

        if((index = tempFontNameVal.indexOf("")) > 0)
            simFont_name= simFont_name.substring(index + 1);

        simFont_name=simFont_name.replaceAll(PdfFileAttachment.unmaskString(""), "");

        // First group: matched exactly, ignoring case, or by substring.
        if(simFont_name.equalsIgnoreCase("Helvetica")
                || simFont_name.equalsIgnoreCase("")
                || simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString(""))
                || simFont_name.toLowerCase().indexOf("") != -1)
        {
            if(isBold_Temp && !isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.helveticaBoldWidths.length];
                // Element-by-element copy keeps the shared static table unchanged.
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.helveticaBoldWidths[i];
            }
            else if(isBold_Temp && isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.helveticaBoldObliqueWidths.length];
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.helveticaBoldObliqueWidths[i];
            }
            else if(!isBold_Temp && isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.helveticaObliqueWidths.length];
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.helveticaObliqueWidths[i];
            }
            else if(!isBold_Temp && !isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.helveticaWidths.length];
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.helveticaWidths[i];
            }
        }
        else if(simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString(""))
                || simFont_name.equalsIgnoreCase("")
                || simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString(""))
                || simFont_name.equalsIgnoreCase("")
                || simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString(""))
                || simFont_name.equalsIgnoreCase("")
                || simFont_name.toLowerCase().indexOf(PdfFileAttachment.unmaskString("")) != -1)
        {
            // Second group: the same four style choices from its own tables.
            if(isBold_Temp && !isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.altFamilyBoldWidths.length];
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.altFamilyBoldWidths[i];
            }
            else if(isBold_Temp && isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.altFamilyBoldItalicWidths.length];
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.altFamilyBoldItalicWidths[i];
            }
            else if(!isBold_Temp && isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.altFamilyItalicWidths.length];
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.altFamilyItalicWidths[i];
            }
            else if(!isBold_Temp && !isItalic_temp)
            {
                Temp_Font_Widths = new int[NonEmbeddedFont.altFamilyWidths.length];
                for(int i = 0; i < Temp_Font_Widths.length; i++)
                    Temp_Font_Widths[i] = NonEmbeddedFont.altFamilyWidths[i];
            }
        }
        else if(simFont_name.equalsIgnoreCase("")
                || simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString(""))
                || simFont_name.equalsIgnoreCase("")
                || simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString("")))
        {
            // fixed-pitch widths
            Temp_Font_Widths = new int[315];
            for(int i = 0; i < 315; i++)
                Temp_Font_Widths[i] = 600;
        }
        else if(simFont_name.equalsIgnoreCase("")
                || simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString(""))
                || simFont_name.equalsIgnoreCase(""))
        {
            // This group uses one table regardless of style.
            Temp_Font_Widths = new int[NonEmbeddedFont.fixedStyleWidths.length];
            for(int i = 0; i < Temp_Font_Widths.length; i++)
                Temp_Font_Widths[i] = NonEmbeddedFont.fixedStyleWidths[i];
        }
        else if(simFont_name.equalsIgnoreCase(PdfFileAttachment.unmaskString("")))
        {
            // A single name has its own table, used for every style.
            Temp_Font_Widths = new int[NonEmbeddedFont.specialFontWidths.length];
            for(int i = 0; i < Temp_Font_Widths.length; i++)
                Temp_Font_Widths[i] = NonEmbeddedFont.specialFontWidths[i];
        }
        else if(isBold_Temp && !isItalic_temp)
        {
            // Unrecognised names fall back to the same four tables as the first group.
            Temp_Font_Widths = new int[NonEmbeddedFont.helveticaBoldWidths.length];
            for(int i = 0; i < Temp_Font_Widths.length; i++)
                Temp_Font_Widths[i] = NonEmbeddedFont.helveticaBoldWidths[i];
        }
        else if(isBold_Temp && isItalic_temp)
        {
            Temp_Font_Widths = new int[NonEmbeddedFont.helveticaBoldObliqueWidths.length];
            for(int i = 0; i < Temp_Font_Widths.length; i++)
                Temp_Font_Widths[i] = NonEmbeddedFont.helveticaBoldObliqueWidths[i];
        }
        else if(!isBold_Temp && isItalic_temp)
        {
            Temp_Font_Widths = new int[NonEmbeddedFont.helveticaObliqueWidths.length];
            for(int i = 0; i < Temp_Font_Widths.length; i++)
                Temp_Font_Widths[i] = NonEmbeddedFont.helveticaObliqueWidths[i];
        }
        else
        {
            Temp_Font_Widths = new int[NonEmbeddedFont.helveticaWidths.length];
            for(int i = 0; i < Temp_Font_Widths.length; i++)
                Temp_Font_Widths[i] = NonEmbeddedFont.helveticaWidths[i];
        }

        // Never null: every branch assigns a table.
        return Temp_Font_Widths;
    }

    /**
     * Builds a FontFacade from the embedded font program of a font resource, for a given size and
     * code. The descriptor comes from the first descendant font when there is one, otherwise from
     * the font itself. Returns null when any lookup fails, no program is embedded, or loading
     * throws.
     */
    protected FontFacade createFontProcessorFont(String resourceKey,double fontSize, int code) throws IOException, PdfException
    {
        PdfDict page__fontResDict;
        PdfObject obj, pdfObj1;

        // Dictionary selection matches readFont: the page Font dictionary at top level, otherwise
        // the innermost dictionary that defines the key.
        if((this.pageFontDict == null) && (obj = new PdfDict(this.pageResources).getValue(new PdfName("Font"))) != null)
            this.pageFontDict = (PdfDict) this.getObject(obj);
        if(this.pageFontDict != null && this.miscResourceStack.isEmpty()){
            page__fontResDict = this.pageFontDict;
        }else{
            PdfDict resDict;
            if((resDict = this.getResourceDict(new PdfName("Font"), new PdfName(resourceKey.substring(1)))) == null) return null;
            if((pdfObj1 = resDict.getValue(new PdfName("Font"))) == null) return null;
            if((page__fontResDict = (PdfDict) this.getObject(pdfObj1)) == null) return null;
        }

        if((pdfObj1 = page__fontResDict.getValue(new PdfName(resourceKey.substring(1)))) == null)
            return null;

        if((pdfObj1 = this.getObject(pdfObj1)) == null || !(pdfObj1 instanceof PdfDict))
            return null;

        PdfDict fontDict = (PdfDict) pdfObj1;
        PdfDict descriptorDict;
        PdfArray descendantFonts;
        if((descendantFonts = (PdfArray) this.getObject(fontDict.getValue(new PdfName("DescendantFonts")))) != null
                && descendantFonts.getList().size() > 0)
            descriptorDict = (PdfDict) this.getObject(((PdfDict) this.getObject((PdfObject) descendantFonts.getList().get(0)))
                    .getValue(new PdfName("FontDescriptor")));
        else descriptorDict = (PdfDict) this.getObject(fontDict.getValue(new PdfName("FontDescriptor")));
        // embedInfo is filled but unused here; only the bytes matter.
        byte fontStream[] = this.getFontStream(descriptorDict, new boolean[2]);
        if(fontStream != null)
        {
            try{
                FontFacade loadedFont = new FontFacade(getFontProcessorStrategy());
                // Uses pdfViewerFont's base name, so a current font mapper must exist; the other
                // numbers are passed as fixed values.
                loadedFont.createFont(this.pdfViewerFont.baseFontName, fontStream, fontSize, 72L, 72L, code);
                return loadedFont;
            }catch(PdfExceptionBase e){
                return null;
            }
        }
        return null;
    }

    /**
     * Returns a copy of the decompressed font program from FontFile, FontFile2 or FontFile3,
     * checked in that order; only the first present, non-null key is tried. embedInfo[0] reports
     * that any of the keys exists, and embedInfo[1] reports a subset name.
     */
    protected byte[] getFontStream(PdfDict fontDescriptor, boolean[] embedInfo) throws IOException, PdfException
    {
        // Without a descriptor both flags are false and there are no bytes.
        if(fontDescriptor == null)
        {
            embedInfo[0] = false;
            embedInfo[1] = false;
            return null;
        }
        ByteBuffer buffer = null;
        PdfObject fontFile = (PdfObject) fontDescriptor.dictMap.get(new PdfName("FontFile"));
        PdfObject fontFile2 = (PdfObject) fontDescriptor.dictMap.get(new PdfName("FontFile2"));
        PdfObject fontFile3 = (PdfObject) fontDescriptor.dictMap.get(new PdfName("FontFile3"));
        try
        {
            PdfObject resolved;
            // A key holding PdfNull counts as absent for reading but still sets embedInfo[0]
            // below.
            if(fontFile != null && !(fontFile instanceof PdfNull))
            {
                if((resolved = getObject(fontFile)) instanceof PdfStream)
                {
                    PdfStream stream = (PdfStream) resolved;
                    PdfFilter.decompress(stream);
                    buffer = stream.streamBuffer;
                }
            } else if(fontFile2 != null && !(fontFile2 instanceof PdfNull))
            {
                if((resolved = getObject(fontFile2)) instanceof PdfStream)
                {
                    PdfStream stream = (PdfStream) resolved;
                    PdfFilter.decompress(stream);
                    buffer = stream.streamBuffer;
                }
            } else if(fontFile3 != null && !(fontFile3 instanceof PdfNull)
                    && (resolved = getObject(fontFile3)) instanceof PdfStream)
            {
                PdfStream stream = (PdfStream) resolved;
                PdfFilter.decompress(stream);
                buffer = stream.streamBuffer;
            }
        }
        catch(PdfException e)
        {
            buffer = null;
        }
        // embedInfo[0] depends only on the keys, so it can be true even when decompression failed
        // and null is returned.
        if(fontFile == null && fontFile2 == null && fontFile3 == null)
        {
            embedInfo[0] = false;
            embedInfo[1] = false;
        } else
        {
            // A subset name is a prefix of six characters with no lowercase letters before '+':
            // "ABCDEF+Name" is true, "abcdef+Name" false, and a name without '+' false.
            embedInfo[0] = true;
            PdfName fontNameObj;
            if((fontNameObj = (PdfName) getObject(fontDescriptor.getValue(new PdfName("FontName")))) != null)
            {
                String baseName = fontNameObj.getString();
                // The FontName is cast to PdfName; when it is absent, embedInfo[1] keeps the
                // caller's value.
                int plusIndex = baseName.indexOf('+');
                String prefix = "";
                if(plusIndex != -1)
                    prefix = baseName.substring(0, plusIndex);
                // subset fonts carry a six letter uppercase tag before '+'
                if(plusIndex == 6 && prefix.equals(prefix.toUpperCase()))
                    embedInfo[1] = true;
                else
                    embedInfo[1] = false;
            }
        }
        if(buffer != null)
        {
            // The array is sized by capacity but filled from position 0 up to the limit.
            byte[] bs = new byte[buffer.capacity()];
            buffer.position(0);
            buffer.get(bs, 0, buffer.limit());
            return bs;
        }
        return null;
    }

    /**
     * Rebuilds the current font-processor font for another code at the same size. The old font is
     * disposed first. When rebuilding fails, fontProcessorFont stays null; an IOException is also
     * reported.
     */
    protected void changeEncodingForFontProcessorFont(int code) throws PdfException, IOException
    {
        // The size is read before dispose, since the old font is unusable afterward.
        double currentSize = this.pdfViewerFont.getFontProcessorFont().getFontSize();
        this.fontProcessorFont = null;
        // Disposed through the mapper, which still holds the reference until it is replaced below.
        this.pdfViewerFont.getFontProcessorFont().dispose();
        FontFacade newFont = null;
        try
        {
            newFont = createFontProcessorFont(this.pdfViewerFont.fontResourceName, currentSize, code);
        }
        catch(IOException e)
        {
            sendRenderError(e);
        }
        // Only a successful rebuild is installed into both the mapper and this renderer.
        if(newFont != null)
        {
            this.pdfViewerFont.fontProcessorFont = newFont;
            this.fontProcessorFont = this.pdfViewerFont.fontProcessorFont;
        }
    }

    /**
     * Pushes a nested resource dictionary; getResourceDict casts entries to PdfDict, so only
     * dictionaries belong here.
     */
    protected void pushToMiscResourceStack(Object miscObject)
    {
        this.miscResourceStack.push(miscObject);
    }

    protected Object popFromMiscResourceStack()
    {
        // Returns null instead of throwing EmptyStackException when the stack is empty.
        if(!this.miscResourceStack.isEmpty())
            return this.miscResourceStack.pop();
        return null;
    }

    /**
     * Stack helpers for nested pattern rendering; every pop returns null when its stack is empty.
     */
    protected void pushToPatternObjectsListStack(Object obj)
    {
        this.patternObjectsListStack.push(obj);
    }

    protected Object popFromPatternObjectsListStack()
    {
        if(!this.patternObjectsListStack.isEmpty())
            return this.patternObjectsListStack.pop();
        return null;
    }

    /**
     * Push side of popFromPatternCellStack.
     */
    protected void pushToPatternCellStack(Object obj)
    {
        this.patternCellStack.push(obj);
    }

    protected void pushToPatternGraphicsStateStack(Object obj)
    {
        this.patternGraphicsStateStack.push(obj);
    }

    /**
     * Returns null instead of throwing when the stack is empty.
     */
    protected Object popFromPatternGraphicsStateStack()
    {
        if(!this.patternGraphicsStateStack.isEmpty())
            return this.patternGraphicsStateStack.pop();
        return null;
    }
}
