package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

class TrueTypeCollectionHandler implements FontCollection{
    //List to store all the true type fonts in the collection
    List<ITrueTypeFont> fonts;
    //Number of fonts in the collection
    long numOfFontsInCollection = 0;
    //Value of the currently selected index
    int selectedFontIndex = 0;
    //Offsets to all the required tables.
    long tableOffsets[];
    //Methods of the class
    private Method methods[];
    //Stream reader
    private RandomAccessStream reader;
    //Sorted methods
    private Method[] sortedMethods;
    //Type of font
    public FontType typeOfFont = FontType.TrueTypeCollection;


    /**
     * Throws an XFEException
     * @throws XFEException
     * @param MaxInstructionDefs The MaxInstructionDefs to set.
     */
    public void setMaxInstructionDefs(int MaxInstructionDefs) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException
     * @throws XFEException
     * @param MaxCompositeContours The MaxCompositeContours to set.
     */
    public void setMaxCompositeContours(int MaxCompositeContours) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException
     * @throws XFEException
     * @param verticalCaretOffset The VerticalCaretOffset to set.
     */
    public void setVerticalCaretOffset(short verticalCaretOffset) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Stores the names of all the tables present in the font.
     */
    public String[] getAvailableTables() {
        String [] s=null;
        if (fonts != null) {
            s = fonts.get(selectedFontIndex).getAvailableTables();
        }
        return s;
    }

    /**
     * Returns Unique font identifier
     */
    public String getUniqueFontIdentifier() {
        String s=null;
        if (fonts != null) {
            s = fonts.get(selectedFontIndex).getUniqueFontIdentifier();
        }
        return s;
    }

    /**
     * Throws an XFEException setMinRightSideBearing
     */
    public void setMinRightSideBearing(short minRightSideBearing) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns maximum storage
     */
    public int getMaxStorage() {
        int maxStorage = 0;
        if (fonts != null) {
            maxStorage = fonts.get(selectedFontIndex).getMaxStorage();
        }
        return maxStorage;
    }

    /**
     * Returns Weight Class of the font
     */
    public int getWeightClass() {
        int weightClass=0;
        if (fonts != null) {
            weightClass = fonts.get(selectedFontIndex).getWeightClass();
        }
        return weightClass;
    }

    /**
     * Throws an XFEException setHorizontalDescent
     */
    public void setHorizontalDescent(short horizontalDescent) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns Italic angle
     */
    public double getItalicAngle() {
        double italicAngle = 0;
        if (fonts != null) {
            italicAngle = fonts.get(selectedFontIndex).getItalicAngle();
        }
        return italicAngle;
    }

    /**
     * Returns the max memory
     */
    public long getMaxMemType1() {
        long longParam = 0;
        if (fonts != null) {
            longParam = fonts.get(selectedFontIndex).getMaxMemType1();
        }
        return longParam;
    }

    /**
     * Returns the type of the font
     */
    public FontType getFontType() {
        return typeOfFont;
    }

    /**
     * Throws an XFEException setSampleText
     * @throws XFEException
     * @param SampleText The SampleText to set.
     */
    public void setSampleText(String SampleText) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the maximum y extent
     */
    public short getYMaxExtent() {
        short shortParam = 0;
        if (fonts != null) {
            shortParam = fonts.get(selectedFontIndex).getYMaxExtent();
        }
        return shortParam;
    }

    /**
     * Throws an XFEException setMaxPoints
     */
    public void setMaxPoints(int maxPoints) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setType
     */
    public void setType(short type) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setUnderlinePosition
     */
    public void setUnderlinePosition(short underlinePosition) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the average character width
     */
    public short getAvgCharWidth() {
        short shortParam = 0;
        if (fonts != null) {
            shortParam = fonts.get(selectedFontIndex).getAvgCharWidth();
        }
        return shortParam;
    }

    /**
     * Throws an XFEException setStrikeoutSize
     */
    public void setStrikeoutSize(short strikeoutSize) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setSuperscriptYSize
     */
    public void setSuperscriptYSize(short superscriptYSize) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns Glyph index
     */
    public int getGlyphID(int charcode, EncodingType encoding) throws XFEException{
        int glyphID=0;
        if (fonts != null) {
            glyphID = fonts.get(selectedFontIndex).getGlyphID(charcode, encoding);
        }
        return glyphID;
    }

    /**
     * Throws an XFEException setFontType
     */
    public void setFontType(FontType fontType) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setMinTopSideBearing
     */
    public void setMinTopSideBearing(short minTopSideBearing) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setPreferredSubFamily
     * @param preferredSubFamily The PreferredSubFamily to set.
     */
    public void setPreferredSubFamily(String preferredSubFamily) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Gets the index of the currently selected font.
     */
    public int getSelectedFontIndex() {
        return selectedFontIndex;
    }

    /**
     * Returns Horizontal caret slope run
     */
    public short getHorizontalCaretSlopeRun() {
        short  horizontalCaretSlopeRun = 0;
        if (fonts != null) {
            horizontalCaretSlopeRun = fonts.get(selectedFontIndex).getHorizontalCaretSlopeRun();
        }
        return horizontalCaretSlopeRun;
    }


    /**
     * Throws an XFEException setVersion
     * @param version The Version to set.
     */
    public void setVersion(String version) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setXMaxExtent
     */
    public void setXMaxExtent(short xMaxExtent) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns units per em
     */
    public int getUnits_per_em() {
        int  Units_per_em = 0;
        if (fonts != null) {
            Units_per_em = fonts.get(selectedFontIndex).getUnits_per_em();
        }
        return Units_per_em;
    }

    /**
     * Returns trademark
     */
    public String getTrademark() {
        String Trademark = null;
        if (fonts != null) {
            Trademark = fonts.get(selectedFontIndex).getTrademark();
        }
        return Trademark;
    }

    /**
     * Returns Typo line gap
     */
    public int getTypoLineGap() {
        int  TypoLineGap = 0;
        if (fonts != null) {
            TypoLineGap = fonts.get(selectedFontIndex).getTypoLineGap();
        }
        return TypoLineGap;
    }

    /**
     * Returns Kern value used for spacing between the characters
     */
    public int getKern(int charCode1, int charCode2){
        int kernVal = 0;
        if(fonts!=null){
            kernVal=fonts.get(selectedFontIndex).getKern(charCode1,charCode2);
        }
        return kernVal;
    }

    /**
     * Throws an XFEException
     * @throws XFEException
     * @param availableTables The AvailableTables to set.
     */
    public void setAvailableTables(String[] availableTables) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the encodings that a font supports
     */
    public List<EncodingType> getSupportedEncodings() {
        List<EncodingType>  supportedEncodingList = null;
        if (fonts != null) {
            supportedEncodingList = fonts.get(selectedFontIndex).getSupportedEncodings();
        }
        return supportedEncodingList;
    }

    /**
     * Throws an XFEException setFontSubFamilyName
     * @param fontSubFamilyName The FontSubFamilyName to set.
     */
    public void setFontSubFamilyName(String fontSubFamilyName) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the Tree Map containing encoded glyph ID and encoded charcode
     */
    public TreeMap<Integer, Integer> getGlyphIdDict(EncodingType encoding) {
        TreeMap<Integer, Integer>  glyphIdDictMap = null;
        if (fonts != null) {
            glyphIdDictMap = fonts.get(selectedFontIndex).getGlyphIdDict(encoding);
        }
        return glyphIdDictMap;
    }

    /**
     * Throws an XFEException
     * @throws XFEException
     * @param maxComponentDepth The MaxComponentDepth to set.
     */
    public void setMaxComponentDepth(int maxComponentDepth) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns subscript X offset
     */
    public short getSubscriptXOffset() {
        short  xOffset = 0;
        if (fonts != null) {
            xOffset = fonts.get(selectedFontIndex).getSubscriptXOffset();
        }
        return xOffset;
    }

    /**
     * Returns Version
     */
    public String getVersion() {
        String version = null;
        if (fonts != null) {
            version = fonts.get(selectedFontIndex).getVersion();
        }
        return version;
    }

    /**
     * Returns underline position
     */
    public short getUnderlinePosition() {
        short  underlinePosition = 0;
        if (fonts != null) {
            underlinePosition = fonts.get(selectedFontIndex).getUnderlinePosition();
        }
        return underlinePosition;
    }

    /**
     * Returns subscript X size
     */
    public short getSubscriptXSize() {
        short  xSize = 0;
        if (fonts != null) {
            xSize = fonts.get(selectedFontIndex).getSubscriptXSize();
        }
        return xSize;
    }

    /**
     * Returns last char index
     */
    public int getLastCharIndex() {
        int lastCharIndex = 0;
        if (fonts != null) {
            lastCharIndex = fonts.get(selectedFontIndex).getLastCharIndex();
        }
        return lastCharIndex;
    }

    /**
     * Returns total vertical extent above the origin
     */
    public short getVerticalAscent() {
        short  verticalAscent = 0;
        if (fonts != null) {
            verticalAscent = fonts.get(selectedFontIndex).getVerticalAscent();
        }
        return verticalAscent;
    }

    /**
     * Returns maximum x value of the bounding box
     */
    public short getBBox_xMax() {
        short  bbox_xMax = 0;
        if (fonts != null) {
            bbox_xMax = fonts.get(selectedFontIndex).getBBox_xMax();
        }
        return bbox_xMax;
    }

    /**
     * Returns Win ascent
     */
    public int getWinAscent() {
        int  winAscent = 0;
        if (fonts != null) {
            winAscent = fonts.get(selectedFontIndex).getWinAscent();
        }
        return winAscent;
    }

    /**
     * Throws an XFEException setMaxZones
     */
    public void setMaxZones(int maxZones) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException
     */
    public byte[] getStreamforEmbedding(boolean embeddingForAll,
            List listOfGlyphsToEmbed) throws XFEException{
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Not supported for a collection; always returns null.
     * 
     * @param glyphName the specified glyph name
     * @param fontSize the font size to be used
     * @param fontResolution the screen resolution to be used
     * @param encoding the encoding scheme to be used
     * @return null
     * @throws IOException
     * @throws XFEException
     */
    public GeneralPath getOutlineForGlyphName(String glyphName, float fontSize,
            int fontResolution, EncodingType encoding) throws XFEException,
            IOException {
        return null;
    }

    /**
     * Returns min right side bearing
     */
    public short getMinRightSideBearing() {
        short minRightSideBearing = 0;
        if (fonts != null) {
            minRightSideBearing = fonts.get(selectedFontIndex).getMinRightSideBearing();
        }
        return minRightSideBearing;
    }

    /**
     * Returns advance height max
     */
    public short getAdvanceHeightMax() {
        short advanceHeightMax = 0;
        if (fonts != null) {
            advanceHeightMax = fonts.get(selectedFontIndex).getAdvanceHeightMax();
        }
        return advanceHeightMax;
    }

    /**
     * Throws an XFEException setMaxFunctionDefs
     */
    public void setMaxFunctionDefs(int maxFunctionDefs) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * @return the value of underline thickness.
     */
    public short getUnderlineThickness() {
        short  underlineThickness = 0;
        if (fonts != null) {
            underlineThickness = fonts.get(selectedFontIndex).getUnderlineThickness();
        }
        return underlineThickness;
    }

    /**
     * Returns min bottom side bearing
     */
    public short getMinBottomSideBearing() {
        short  minBottomSideBearing = 0;
        if (fonts != null) {
            minBottomSideBearing = fonts.get(selectedFontIndex).getMinBottomSideBearing();
        }
        return minBottomSideBearing;
    }

    /**
     * Returns max stack elements
     */
    public int getMaxStackElements() {
        int  maxStackElements = 0;
        if (fonts != null) {
            maxStackElements = fonts.get(selectedFontIndex).getMaxStackElements();
        }
        return maxStackElements;
    }

    /**
     * Returns max function defs
     */
    public int getMaxFunctionDefs() {
        int  maxFunctionDefs = 0;
        if (fonts != null) {
            maxFunctionDefs = fonts.get(selectedFontIndex).getMaxFunctionDefs();
        }
        return maxFunctionDefs;
    }

    /**
     * subscript Y size
     */
    public short getSubscriptYSize() {
        short  ySize = 0;
        if (fonts != null) {
            ySize = fonts.get(selectedFontIndex).getSubscriptYSize();
        }
        return ySize;
    }

    /**
     * @param selectedFontIndex
     *            The selectedFontIndex value to set.
     */
    public void setSelectedFontIndex(int selectedFontIndex) {
        if(selectedFontIndex>=0 && selectedFontIndex < fonts.size()) {
            this.selectedFontIndex = selectedFontIndex;
        }
    }

    /**
     * Throws an XFEException setLicenseInfoURL
     */
    public void setLicenseInfoURL(String licenseInfoURL) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns max composite contours
     */
    public int getMaxCompositeContours() {
        int maxCompositeContours = 0;
        if (fonts != null) {
            maxCompositeContours = fonts.get(selectedFontIndex).getMaxCompositeContours();
        }
        return maxCompositeContours;
    }

    /**
     * Returns vendor URL
     */
    public String getVendorURL() {
        String vendorURL = null;
        if (fonts != null) {
            vendorURL = fonts.get(selectedFontIndex).getVendorURL();
        }
        return vendorURL;
    }

    /**
     * Throws an XFEException setBbox_yMax
     */
    public void setBBox_yMax(short setbbox_yMax) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * getLicenseInfoURL
     */
    public String getLicenseInfoURL() {
        String licenseInfoURL = null;
        if (fonts != null) {
            licenseInfoURL = fonts.get(selectedFontIndex).getLicenseInfoURL();
        }
        return licenseInfoURL;
    }
    /**
     * Returns designer
     */
    public String getDesigner() {
        String designer = null;
        if (fonts != null) {
            designer = fonts.get(selectedFontIndex).getDesigner();
        }
        return designer;
    }

    /**
     * Throws an XFEException setYMaxExtent
     */
    public void setYMaxExtent(short yMaxExtent) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns maximum x extent value
     */
    public short getXMaxExtent() {
        short xMaxExtent = 0;
        if (fonts != null) {
            xMaxExtent = fonts.get(selectedFontIndex).getXMaxExtent();
        }
        return xMaxExtent;
    }

    /**
     * Throws an XFEException setLastCharIndex
     */
    public void setLastCharIndex(int lastCharIndex) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns min x extent
     */
    public short getBBox_xMin() {
        short bbox_xMin = 0;
        if (fonts != null) {
            bbox_xMin = fonts.get(selectedFontIndex).getBBox_xMin();
        }
        return bbox_xMin;
    }

    /**
     * Returns fixed pitch value
     */
    public long getFixedPitch() {
        long fixedPitch = 0;
        if (fonts != null) {
            fixedPitch = fonts.get(selectedFontIndex).getFixedPitch();
        }
        return fixedPitch;
    }

    /**
     * Returns total vertical extent below the origin
     */
    public short getVerticalDescent() {
        short  verticalDescent = 0;
        if (fonts != null) {
            verticalDescent = fonts.get(selectedFontIndex).getVerticalDescent();
        }
        return verticalDescent;
    }

    /**
     * Returns ascent value
     */
    public int getAscent() {
        return getHorizontalAscent();
    }

    /**
     * Returns Maximum point value
     */
    public int getMaxPoints() {
        int maxPoints = 0;
        if (fonts != null) {
            maxPoints = fonts.get(selectedFontIndex).getMaxPoints();
        }
        return maxPoints;
    }

    /**
     * Returns the bounding box for the font
     */
    public int[] getBBox() {
        int[] bBox = null;
        if (fonts != null) {
            bBox = fonts.get(selectedFontIndex).getBBox();
        }
        return bBox;
    }

    /**
     * Returns Table Count
     */
    public int getTableCount() {
        int tableCount = 0;
        if (fonts != null) {
            tableCount = fonts.get(selectedFontIndex).getTableCount();
        }
        return tableCount;
    }

    /**
     * Throws an XFEException setCopyrightNotice
     */
    public void setCopyrightNotice(String copyrightNotice) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns max component elements
     */
    public int getMaxComponentElements() {
        int maxComponentElements = 0;
        if (fonts != null) {
            maxComponentElements = fonts.get(selectedFontIndex).getMaxComponentElements();
        }
        return maxComponentElements;
    }

    /**
     * Collects the matching property methods in sorted order and returns their count.
     */
    public int getPropertyCount() throws XFEException {
        List<Method> methodList;
        List<Method> methodNameList;
        int methodCount = 0;
        try {
            Class loadedClass=Class.forName("");
            //Get the methods declared in the class
            methods = loadedClass.getDeclaredMethods();
        } catch (SecurityException ex) {
            String key=FontFactory.decodeString("");
            throw new XFEException(ExceptionMessages.getString(key));
        }catch(ClassNotFoundException e) {
            String key="";
            throw new XFEException(ExceptionMessages.getString(key));
        }

        methodList = new ArrayList<Method>();
        methodNameList = new ArrayList<Method>();
        methodList.addAll(Arrays.asList(methods));
        for(int i=0; i < methodList.size(); i++) {
            Method method = methodList.get(i);
            // Only methods whose name starts with the decoded prefix are kept as properties.
            if(method.getName().startsWith(FontFactory.decodeString(""))) {
                methodNameList.add(method);
            }

        }
        Collections.sort(methodNameList, new Comparator<Object>() {
            public int compare(Object a, Object b)        {
                return ((Method)a).getName().trim().compareTo(((Method)b).getName().trim());
            }});
        sortedMethods  = new Method[methodNameList.size()];
        methodCount = 0;
        for (Iterator<Method> iterator = methodNameList.iterator(); iterator.hasNext();) {
            Method method = iterator.next();
            sortedMethods[methodCount++]=method;
        }
        methodNameList=null;
        methodList=null;
        methods=null;
        methods = new Method[sortedMethods.length];
        methodNameList = new ArrayList<Method>();
        methodCount=0;
        methodNameList.addAll(Arrays.asList(sortedMethods));
        for (Iterator<Method> iterator = methodNameList.iterator(); iterator.hasNext();) {
            Method method = iterator.next();
            methods[methodCount++]=method;
        }
        return methods.length;
    }

    /**
     * Returns superscript Y size
     */
    public short getSuperscriptYSize() {
        short  ySize = 0;
        if (fonts != null) {
            ySize = fonts.get(selectedFontIndex).getSuperscriptYSize();
        }
        return ySize;
    }

    /**
     * Returns compatible full name
     */
    public String getCompatibleFullName() {
        String compatibleFullName = null;
        if (fonts != null) {
            compatibleFullName = fonts.get(selectedFontIndex).getCompatibleFullName();
        }
        return compatibleFullName;
    }

    /**
     * Returns the preferred family
     */
    public String getPreferredFamily() {
        String preferredFamily = null;
        if (fonts != null) {
            preferredFamily = fonts.get(selectedFontIndex).getPreferredFamily();
        }
        return preferredFamily;
    }

    /**
     * Throws an XFEException setSubscriptYOffset
     */
    public void setSubscriptYOffset(short subscriptYOffset) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns font subfamily
     */
    public String getFontSubFamilyName() {
        String fontSubFamilyName = null;
        if (fonts != null) {
            fontSubFamilyName = fonts.get(selectedFontIndex).getFontSubFamilyName();
        }
        return fontSubFamilyName;
    }

    /**
     * Throws an XFEException setMaxMemType42
     */
    public void setMaxMemType42(long maxMemType42) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setVerticalAscent
     */
    public void setVerticalAscent(short verticalAscent) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the vertical caret Offset
     */
    public short getVerticalCaretOffset() {
        short  verticalCaretOffset = 0;
        if (fonts != null) {
            verticalCaretOffset = fonts.get(selectedFontIndex).getVerticalCaretOffset();
        }
        return verticalCaretOffset;
    }

    /**
     * Throws an XFEException setUnderlineThickness
     */
    public void setUnderlineThickness(short underlineThickness)
            throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setVerticalCaretSlopeRun
     */
    public void setVerticalCaretSlopeRun(short verticalCaretSlopeRun) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the maximum size of instructions
     */
    public int getMaxSizeOfInstructions() {
        int maxSizeOfInstructions = 0;
        if (fonts != null) {
            maxSizeOfInstructions = fonts.get(selectedFontIndex).getMaxSizeOfInstructions();
        }
        return maxSizeOfInstructions;
    }

    /**
     * Returns glyph name
     */
    public String getGlyphName(int glyphID) {
        String glyphName = null;
        if (fonts != null) {
            glyphName = fonts.get(selectedFontIndex).getGlyphName(glyphID);
        }
        return glyphName;
    }

    /**
     * Returns designer URL
     */
    public String getDesignerURL() {
        String designerURL = null;
        if (fonts != null) {
            designerURL = fonts.get(selectedFontIndex).getDesignerURL();
        }
        return designerURL;
    }

    /**
     * Returns max contours
     */
    public int getMaxContours() {
        int maxContours = 0;
        if (fonts != null) {
            maxContours = fonts.get(selectedFontIndex).getMaxContours();
        }
        return maxContours;
    }

    /**
     * Returns max y extent value
     */
    public short getBBox_yMax() {
        short bbox_yMax = 0;
        if (fonts != null) {
            bbox_yMax = fonts.get(selectedFontIndex).getBBox_yMax();
        }
        return bbox_yMax;
    }

    /**
     * Throws an XFEException setManufacturer
     */
    public void setManufacturer(String manufacturer) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setMaxStorage
     */
    public void setMaxStorage(int maxStorage) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setVerticalDescent
     */
    public void setVerticalDescent(short verticalDescent) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns min mem type1
     */
    public long getMinMemType1() {
        long minMemType1 = 0;
        if (fonts != null) {
            minMemType1 = fonts.get(selectedFontIndex).getMinMemType1();
        }
        return minMemType1;
    }

    /**
     * Throws an XFEException setFirstCharIndex
     */
    public void setFirstCharIndex(int firstCharIndex) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns max twilight points
     */
    public int getMaxTwilightPoints() {
        int maxTwilightPoints = 0;
        if (fonts != null) {
            maxTwilightPoints = fonts.get(selectedFontIndex).getMaxTwilightPoints();
        }
        return maxTwilightPoints;
    }

    /**
     * Returns the type
     */
    public short getType() {
        short type = 0;
        if (fonts != null) {
            type = fonts.get(selectedFontIndex).getType();
        }
        return type;
    }

    /**
     * Returns the complete font name
     */
    public String getFullFontName() {
        String fullFontName = null;
        if (fonts != null) {
            fullFontName = fonts.get(selectedFontIndex).getFullFontName();
        }
        return fullFontName;
    }

    /**
     * Throws an XFEException setItalicAngle
     */
    public void setItalicAngle(double italicAngle) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns X offset
     */
    public short getSuperscriptXOffset() {
        short  xOffset = 0;
        if (fonts != null) {
            xOffset = fonts.get(selectedFontIndex).getSuperscriptXOffset();
        }
        return xOffset;
    }

    /**
     * Throws an XFEException setTypoLineGap
     */
    public void setTypoLineGap(int typoLineGap) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setWeightClass
     */
    public void setWeightClass(int weightClass) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setPreferredFamily
     */
    public void setPreferredFamily(String preferredFamily) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setUniqueFontIdentifier
     */
    public void setUniqueFontIdentifier(String uniqueFontIdentifier) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * @return the fonts
     */
    public List<ITrueTypeFont> getAllFonts() {
        return fonts;
    }

    /**
     * Throws an XFEException setBBox_xMax
     */
    public void setBBox_xMax(short bbox_xMax) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the subscript Y offset
     */
    public short getSubscriptYOffset() {
        short  yOffset = 0;
        if (fonts != null) {
            yOffset = fonts.get(selectedFontIndex).getSubscriptYOffset();
        }
        return yOffset;
    }

    /**
     * Returns the glyph entry
     */
    public GlyphEntry getGlyphInfo(int glyphID) {
        GlyphEntry glyphEntry = null;
        if (fonts != null) {
            glyphEntry = fonts.get(selectedFontIndex).getGlyphInfo(glyphID);
        }
        return glyphEntry;
    }

    /**
     * Throws an XFEException setMinMemType1
     */
    public void setMinMemType1(long minMemType1) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the width class value
     */
    public int getWidthClass() {
        int widthClass = 0;
        if (fonts != null) {
            widthClass = fonts.get(selectedFontIndex).getWidthClass();
        }
        return widthClass;
    }

    /**
     * Throws an XFEException setMaxTwilightPoints
     */
    public void setMaxTwilightPoints(int maxTwilightPoints) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setTrademark
     */
    public void setTrademark(String trademark) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns max instruction defs
     */
    public int getMaxInstructionDefs() {
        int maxInstructionDefs = 0;
        if (fonts != null) {
            maxInstructionDefs = fonts.get(selectedFontIndex).getMaxInstructionDefs();
        }
        return maxInstructionDefs;
    }

    /**
     * Returns max zones
     */
    public int getMaxZones() {
        int maxZones = 0;
        if (fonts != null) {
            maxZones = fonts.get(selectedFontIndex).getMaxZones();
        }
        return maxZones;
    }

    /**
     * Throws an XFEException
     * @throws XFEException
     * @param unitsPerEm The Units_per_em to set.
     */
    public void setUnits_per_em(int unitsPerEm) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the superscript Y offset
     */
    public short getSuperscriptYOffset() {
        short  yOffset = 0;
        if (fonts != null) {
            yOffset = fonts.get(selectedFontIndex).getSuperscriptYOffset();
        }
        return yOffset;
    }

    /**
     * Returns superscript X size
     */
    public short getSuperscriptXSize() {
        short  xSize = 0;
        if (fonts != null) {
            xSize = fonts.get(selectedFontIndex).getSuperscriptXSize();
        }
        return xSize;
    }

    /**
     * Returns copy right notice
     */
    public String getCopyrightNotice() {
        String copyrightNotice = null;
        if (fonts != null) {
            copyrightNotice = fonts.get(selectedFontIndex).getCopyrightNotice();
        }
        return copyrightNotice;
    }

    /**
     * Returns number of glyphs
     */
    public int getNumberOfGlyphs() {
        int numberOfGlyphs = 0;
        if (fonts != null) {
            numberOfGlyphs = fonts.get(selectedFontIndex).getNumberOfGlyphs();
        }
        return numberOfGlyphs;
    }

    /**
     * Returns the topside bearing
     */
    public short getMinTopSideBearing() {
        short minTopSideBearing = 0;
        if (fonts != null) {
            minTopSideBearing = fonts.get(selectedFontIndex).getMinTopSideBearing();
        }
        return minTopSideBearing;
    }

    /**
     * Throws an XFEException setPostscriptName
     */
    public void setPostscriptName(String postscriptName) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setHorizontalCaretSlopeRise
     */
    public void setHorizontalCaretSlopeRise(short horizontalCaretSlopeRise) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the typo ascender
     */
    public int getTypoAscender() {
        int  typoAscender = 0;
        if (fonts != null) {
            typoAscender = fonts.get(selectedFontIndex).getTypoAscender();
        }
        return typoAscender;
    }

    /**
     * Returns the postscript name
     */
    public String getPostscriptName() {
        String postscriptName = null;
        if (fonts != null) {
            postscriptName = fonts.get(selectedFontIndex).getPostscriptName();
        }
        return postscriptName;
    }

    /**
     * Throws an XFEException setStrikeoutPosition
     */
    public void setStrikeoutPosition(short strikeoutPosition)
            throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Not Supported
     */
    public float getAdvanceWidthX(int gid, int fontSize) {
        return 0;
    }
    /**
     * Returns the horizontal ascent
     */
    public short getHorizontalAscent() {
        short  horizontalAscent = 0;
        if (fonts != null) {
            horizontalAscent = fonts.get(selectedFontIndex).getHorizontalAscent();
        }
        return horizontalAscent;
    }

    /**
     * Throws an XFEException setBbox_yMin
     */
    public void setBBox_yMin(short bbox_yMin) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setCompatibleFullname
     */
    public void setCompatibleFullName(String compatibleFullName) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * Returns tree map of glyph id and glyph name
     */
    public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {
        TreeMap<Integer, String> glyphIdNameMap = null;
        if (fonts != null) {
            glyphIdNameMap = fonts.get(selectedFontIndex).getGlyphIDNameMap();
        }
        return glyphIdNameMap;
    }

    /**
     * Returns the descent
     */
    public int getDescent() {
        return getHorizontalDescent();
    }

    /**
     * Throws an XFEException setMinLeftSideBearing
     */
    public void setMinLeftSideBearing(short minLeftSideBearing) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setDesigner
     */
    public void setDesigner(String designer) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setLicence description
     */
    public void setLicenseDescription(String licenseDescription) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the property information for the method at the given index.
     */
    public FontPropertyInfo getPropertyInfo(int index) throws XFEException {
        Method method = methods[index];
        try {
            FontPropertyInfo fontPropertyInfo = new FontPropertyInfo(ResourceStrings.getString(method.getName().trim()),
                    method.getReturnType(), method.invoke(this, null),
                    MessageBundle.getString(method.getName().trim()));
            return fontPropertyInfo;
        } catch (IllegalArgumentException ex) {
            String key=FontFactory.decodeString("");
            throw new XFEException(ExceptionMessages.getString(key));
        }catch (IllegalAccessException ex) {
            String key="";
            throw new XFEException(ExceptionMessages.getString(key));
        } catch (InvocationTargetException ex) {
            String key=FontFactory.decodeString("");
            throw new XFEException(ExceptionMessages.getString(key));
        }
    }

    /**
     * Throws an XFEException setSuperscriptYoffset
     */
    public void setSuperscriptYOffset(short superscriptYOffset) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the typo descender
     */
    public int getTypoDescender() {
        int  typoDescender = 0;
        if (fonts != null) {
            typoDescender = fonts.get(selectedFontIndex).getTypoDescender();
        }
        return typoDescender;
    }

    /**
     * Throws an XFEException setWinDescent
     */
    public void setWinDescent(int winDescent) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setFullFontname
     */
    public void setFullFontName(String fullFontName) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setHorizontalCaretSlopeRun
     */
    public void setHorizontalCaretSlopeRun(short horizontalCaretSlopeRun) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Not supported for a collection; always returns null.
     */
    public Font getJavaAWTFont(boolean embeddingAllGlyphs,
            boolean uninstallable, boolean[] state) {
        return null;
    }

    /**
     * Throws an XFEException setSubscriptXOffset
     */
    public void setSubscriptXOffset(short subscriptXOffset) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the outline for glyph ID
     */
    public GeneralPath getOutlineForGlyphID(int glyphId, float   fontSize, int   fontResolution, EncodingType encoding) throws XFEException, IOException{
        GeneralPath outLine=null;
        if (fonts != null && 0<fonts.size()) {
            outLine = fonts.get(selectedFontIndex).getOutlineForGlyphID(glyphId, fontSize, fontResolution, encoding);
        }
        return outLine;
    }

    /**
     * Throws an XFEException setAdvanceWidthMax
     */
    public void setAdvanceWidthMax(short advanceWidthMax) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the strikeout size
     */
    public short getStrikeoutSize() {
        short  strikeoutSize = 0;
        if (fonts != null) {
            strikeoutSize = fonts.get(selectedFontIndex).getStrikeoutSize();
        }
        return strikeoutSize;
    }

    /**
     * Throws an XFEException setWidthClass
     */
    public void setWidthClass(int widthClass) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns advance width max
     */
    public short getAdvanceWidthMax() {
        short advanceWidthMax = 0;
        if (fonts != null) {
            advanceWidthMax = fonts.get(selectedFontIndex).getAdvanceWidthMax();
        }
        return advanceWidthMax;
    }

    /**
     * Throws an XFEException setMaxContours
     */
    public void setMaxContours(int maxContours) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns minimum leftside bearing
     */
    public short getMinLeftSideBearing() {
        short minLeftSideBearing = 0;
        if (fonts != null) {
            minLeftSideBearing = fonts.get(selectedFontIndex).getMinLeftSideBearing();
        }
        return minLeftSideBearing;
    }

    /**
     * Throws an XFEException setSuperscriptXOffset
     */
    public void setSuperscriptXOffset(short superscriptXOffset) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));

    }

    /**
     * Throws an XFEException setSubscriptXSize
     */
    public void setSubscriptXSize(short subscriptXSize) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));

    }

    /**
     * Returns horizontal line gap
     */
    public short getHorizontalLineGap() {
        short  horizontalLineGap = 0;
        if (fonts != null) {
            horizontalLineGap = fonts.get(selectedFontIndex).getHorizontalLineGap();
        }
        return horizontalLineGap;
    }

    /**
     * Throws an XFEException setAdvanceHeightMax
     */
    public void setAdvanceHeightMax(short advanceHeightMax) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setWinAscent
     */
    public void setWinAscent(int winAscent) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));

    }

    /**
     * Throws an XFEException setMaxSizeOfInstructions
     */
    public void setMaxSizeOfInstructions(int maxSizeOfInstructions) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setDescription
     */
    public void setDescription(String description) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setFontFamilyName
     */
    public void setFontFamilyName(String fontFamilyName) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));

    }

    /**
     * Throws an XFEException setMaxStackElements
     */
    public void setMaxStackElements(int maxStackElements) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns vertical caret slope rise
     */
    public short getVerticalCaretSlopeRise() {
        short  verticalCaretSlopeRise = 0;
        if (fonts != null) {
            verticalCaretSlopeRise = fonts.get(selectedFontIndex).getVerticalCaretSlopeRise();
        }
        return verticalCaretSlopeRise;
    }

    /**
     * Throws an XFEException setAvgCharWidth
     */
    public void setAvgCharWidth(short avgCharWidth) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns Win descent value
     */
    public int getWinDescent() {
        int  winDescent = 0;
        if (fonts != null) {
            winDescent = fonts.get(selectedFontIndex).getWinDescent();
        }
        return winDescent;
    }

    /**
     * Returns max composit points
     */
    public int getMaxCompositePoints() {
        int maxCompositePoints = 0;
        if (fonts != null) {
            maxCompositePoints = fonts.get(selectedFontIndex).getMaxCompositePoints();
        }
        return maxCompositePoints;
    }

    /**
     * Throws an XFEException setHorizontalAscent
     */
    public void setHorizontalAscent(short horizontalAscent) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setDesignerURL
     */
    public void setDesignerURL(String designerURL) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the First char index
     */
    public int getFirstCharIndex() {
        int  firstCharIndex = 0;
        if (fonts != null) {
            firstCharIndex = fonts.get(selectedFontIndex).getFirstCharIndex();
        }
        return firstCharIndex;
    }

    /**
     * Returns sample text
     */
    public String getSampleText() {
        String sampleText = null;
        if (fonts != null) {
            sampleText = fonts.get(selectedFontIndex).getSampleText();
        }
        return sampleText;
    }

    /**
     * Throws an XFEException setTypoAscender
     */
    public void setTypoAscender(int typoAscender) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException setTableCount
     */
    public void setTableCount(int tableCount) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns horizontal descent
     */
    public short getHorizontalDescent() {
        short  horizontalDescent = 0;
        if (fonts != null) {
            horizontalDescent = fonts.get(selectedFontIndex).getHorizontalDescent();
        }
        return horizontalDescent;
    }

    /**
     * Throws an XFEException setSuperscriptXSize
     */
    public void setSuperscriptXSize(short superscriptXSize) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));

    }

    /**
     * Returns minimum y value of the bounding box
     */
    public short getBBox_yMin() {
        short bbox_yMin = 0;
        if (fonts != null) {
            bbox_yMin = fonts.get(selectedFontIndex).getBBox_yMin();
        }
        return bbox_yMin;
    }

    /**
     * Throws an XFEException setTypoDescender
     */
    public void setTypoDescender(int typoDescender) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns the preferred subfamily
     */
    public String getPreferredSubFamily() {
        String preferredSubFamily = null;
        if (fonts != null) {
            preferredSubFamily = fonts.get(selectedFontIndex).getPreferredSubFamily();
        }
        return preferredSubFamily;
    }

    /**
     * Throws an XFEException setMinBottomSideBearing
     */
    public void setMinBottomSideBearing(short minBottomSideBearing)
            throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns license description
     */
    public String getLicenseDescription() {
        String licenseDescription = null;
        if (fonts != null) {
            licenseDescription = fonts.get(selectedFontIndex).getLicenseDescription();
        }
        return licenseDescription;
    }

    /**
     * Returns strikeout position
     */
    public short getStrikeoutPosition() {
        short  strikeoutPosition = 0;
        if (fonts != null) {
            strikeoutPosition = fonts.get(selectedFontIndex).getStrikeoutPosition();
        }
        return strikeoutPosition;
    }

    /**
     * Throws an XFEException setFixedPitch
     */
    public void setFixedPitch(long fixedPitch) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns outline for char code
     */
    public GeneralPath getOutlineForCharcode(int charcode, float fontSize, int fontResolution, EncodingType encoding) throws XFEException, IOException  {
        GeneralPath outLine = null;
        if (fonts != null) {
            outLine = fonts.get(selectedFontIndex).getOutlineForCharcode(charcode, fontSize, fontResolution, encoding);
        }
        return outLine;
    }
    /**
     * Throws an XFEException setHorizontalLineGap
     */
    public void setHorizontalLineGap(short horizontalLineGap) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * Returns the number of fonts in the collection
     */
    public long getNumOfFontsInCollection() {
        return numOfFontsInCollection;
    }
    /**
     * Throws an XFEException setBBox_xMin
     */
    public void setBBox_xMin(short bbox_xMin) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * Throws an XFEException setNumOfFontsInCollection
     * @param numOfFontsInCollection
     * @throws XFEException
     */
    public void setNumOfFontsInCollection(long numOfFontsInCollection) throws XFEException{
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * Throws an XFEException setVendorURL
     */
    public void setVendorURL(String vendorURL) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }



    /**
     * Closes the currently selected font.
     * @throws IOException
     */
    public void close() throws IOException {
        fonts.get(selectedFontIndex).close();
    }
    /**
     * Throws an XFEException setMaxComponentElements
     */
    public void setMaxComponentElements(int maxComponentElements) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns vertical caret slope run
     */
    public short getVerticalCaretSlopeRun() {
        short  verticalCaretSlopeRun = 0;
        if (fonts != null) {
            verticalCaretSlopeRun = fonts.get(selectedFontIndex).getVerticalCaretSlopeRun();
        }
        return verticalCaretSlopeRun;
    }
    /**
     * Throws an XFEException setNumberOfGlyphs
     */
    public void setNumberOfGlyphs(int numberOfGlyphs) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * Throws an XFEException setVerticalLineGap
     */
    public void setVerticalLineGap(short verticalLineGap) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * Returns font family name
     */
    public String getFontFamilyName() {
        String fontFamilyName = null;
        if (fonts != null) {
            fontFamilyName = fonts.get(selectedFontIndex).getFontFamilyName();
        }
        return fontFamilyName;
    }
    /**
     * Returns max mem type42
     */
    public long getMaxMemType42() {
        long maxMemType42 = 0;
        if (fonts != null) {
            maxMemType42 = fonts.get(selectedFontIndex).getMaxMemType42();
        }
        return maxMemType42;
    }
    /**
     * Returns the vertical line gap
     */
    public short getVerticalLineGap() {
        short  verticalLineGap = 0;
        if (fonts != null) {
            verticalLineGap = fonts.get(selectedFontIndex).getVerticalLineGap();
        }
        return verticalLineGap;
    }
    /**
     * Throws an XFEException setBBox
     */
    public void setBBox(int[] bBox) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns max component depth
     */
    public int getMaxComponentDepth() {
        int maxComponentDepth = 0;
        if (fonts != null) {
            maxComponentDepth = fonts.get(selectedFontIndex).getMaxComponentDepth();
        }
        return maxComponentDepth;
    }
    /**
     * Checks whether the stream holds a TrueType collection and loads its fonts.
     */
    public boolean check(RandomAccessStream gtStReader) throws IOException{
        reader = gtStReader;
        byte readData[];
        boolean result = false;
        int length = (int)reader.length();
        if ((readData = new byte[length]) != null && readData.length > 0) {
            //Read the complete file
            reader.read(readData,0,readData.length);
            //Move the pointer to the start of the file
            reader.seek(0);
            byte version[] = reader.readBytes(4);
            if(version == null || version.length <= 0) {
                return result;
            }
            // if it is true type font collection fonts gets initialized
            else if(version[0] == 0x74 && version[1] == 0x74 && version[2]==0x63 && version[3]==0x66)
            {
                typeOfFont = FontType.TrueTypeCollection;
                result=true;
                //Skip the next four bytes
                reader.readBytes(4);
                numOfFontsInCollection = reader.readUnsignedInt();
                //Each font offset takes four bytes after the twelve byte header
                if (numOfFontsInCollection < 0 || numOfFontsInCollection > (length - 12L) / 4) {
                    numOfFontsInCollection = 0;
                    return false;
                }
                tableOffsets = new long[(int)numOfFontsInCollection];
                for(int j=0; j < tableOffsets.length; j++)
                {
                    tableOffsets[j] = reader.readUnsignedInt();;
                }

                for(int i=0;i<numOfFontsInCollection;i++){
                    ITrueTypeFont trueTypeFont = null;
                    long tblOffset = tableOffsets[i] & ~0L;
                    TrueTypeHandler tt = new TrueTypeHandler();
                    //Move the pointer to the start of the file
                    reader.seek(0);
                    if(tt.check(reader,tblOffset)){
                        trueTypeFont = tt;
                        fonts.add(trueTypeFont);
                    }
                }
            }
        }
        return result;
    }
    /**
     * Throws an XFEException setMaxMemType1
     */
    public void setMaxMemType1(long maxMemType1) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }
    /**
     * Returns description information
     */
    public String getDescription() {
        String description = null;
        if (fonts != null) {
            description = fonts.get(selectedFontIndex).getDescription();
        }
        return description;
    }

    /**
     * Returns the horizontal caret slope rise
     */
    public short getHorizontalCaretSlopeRise() {
        short  horizontalCaretSlopeRise = 0;
        if (fonts != null) {
            horizontalCaretSlopeRise = fonts.get(selectedFontIndex).getHorizontalCaretSlopeRise();
        }
        return horizontalCaretSlopeRise;
    }

    /**
     * Throws an XFEException setSubscriptYSize
     */
    public void setSubscriptYSize(short subscriptYSize) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Throws an XFEException
     * @throws XFEException
     * @param maxCompositePoints The MaxCompositePoints to set.
     */
    public void setMaxCompositePoints(int maxCompositePoints) throws XFEException {
        String key=FontFactory.decodeString("");
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Constructor
     */
    public TrueTypeCollectionHandler(){
        fonts = new ArrayList<ITrueTypeFont>();
    }
    /**
     * Returns manufacturer
     */
    public String getManufacturer() {
        String manufacturer = null;
        if (fonts != null) {
            manufacturer = fonts.get(selectedFontIndex).getManufacturer();
        }
        return manufacturer;
    }
    /**
     * Throws an XFEException setVerticalCaretSlopeRise
     */
    public void setVerticalCaretSlopeRise(short verticalCaretSlopeRise) throws XFEException {
        String key="";
        throw new XFEException(ExceptionMessages.getString(key));
    }

    /**
     * Returns font of supplied index
     */
    public ITrueTypeFont getFontAtIndex(int index) {
        return fonts.get(index);
    }
}
