/*
 * Wraps one Type 1-family font and decides, in check, which parser handles the stream. check tries
 * a CFF CID-keyed parser, then a Type 1 PFB parser, then an AFM parser, then a WinFnt parser, and
 * keeps the first one that accepts the stream in its matching field and found flag. Most accessors
 * hand off to the PFB parser first and the CID parser second, and return null, 0, false or -1 when
 * neither is set. A few accessors select by the found flags instead, and several return fixed
 * values whatever was loaded. Call check before any accessor; until then every accessor gives its
 * default.
 */
package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

class Type1Handler implements IType1Font {
	
	/**
	 * The three file names stay null in this class; they are only passed along to the AFM, PFB and
	 * WinFnt format checks in check.
	 */
	private String pfbFileName = null;
	private String pfmFileName = null;
	
	/**
	 * Set by check when the matching parser accepts the stream. getAscent, getFontName,
	 * getFontBBox and getCopyright test these flags rather than the parser fields.
	 */
	private boolean pfbFound = false;
	private boolean pfmFound = false;
	private boolean afmFound = false;
	private boolean cidFound = false;

	private String afmFileName = null;

	IType1PFB pfbFont;

	IType1PFM pfmFont;

	IType1AFM afmFont;

	private FontType fontType = FontType.Type1;
	
	IType1CIDKeyed cidKeyedFont;

	private RandomAccessStream stream;

	/**
	 * Returns fixed values regardless of which parser was loaded, like the other path, property,
	 * AWT-font and "is found" methods below that return a constant.
	 */
	public String getPFMFilePath() {
		
		return null;
	}

	public IType1PFM getPFM() {
		return pfmFont;
	}

	public int getTwoArrLists(ArrayList<Float> al_coords, ArrayList<String> al_cmds, String fontPath) throws IOException, XFEException {
		// The PFB parser wins over the CID parser; check stores only one of them per successful
		// call, so at most one branch normally runs.
		if (pfbFont != null)
			return this.pfbFont.getTwoArrLists(al_coords, al_cmds, fontPath);
		else if (cidKeyedFont != null)
			return this.cidKeyedFont.getTwoArrLists(al_coords, al_cmds, fontPath);
		
		return 0;
	}

	public boolean isPFMFound() {
		
		return false;
	}

	public GeneralPath getOutlineForCharcode(int charCode, float fontSize,
			int dpi, EncodingType encodingType) throws IOException, XFEException {

		if (this.pfbFont != null)
			return this.pfbFont.getOutlineForCharcode(charCode, fontSize, dpi, encodingType);
		else if (this.cidKeyedFont != null)
			return this.cidKeyedFont.getOutlineForCharcode(charCode, fontSize, dpi, encodingType);

		return null;
	
	}

	public int getDescent() {
		if (pfbFont != null)
			return pfbFont.getDescent();
		else if (cidKeyedFont != null)
			return cidKeyedFont.getDescent();

		return 0;
	}

	/**
	 * Returns a boxed Boolean so that "no PFB font", which includes the CID-keyed case, comes back
	 * as null instead of false.
	 */
	public Boolean getFixedPitch() {
		if (pfbFont == null)
			return null;
		return pfbFont.getFixedPitch();
	}

	public int getUnits_per_em() {
		if (pfbFont != null)
			return pfbFont.getUnits_per_em();
		else if (cidKeyedFont != null)
			return cidKeyedFont.getUnits_per_em();
		
		return 0;
	}

	public String getFamilyName() {
		
		return null;
	}

	public String getFullName() {
		
		return null;
	}

	public FontPropertyInfo getPFBPropertyInfo(int propNo) {
		
		return null;
	}

	public boolean isForceBold() {
		if (pfbFont == null)
			return false;
		return pfbFont.getForceBold();

	}

	public List<EncodingType> getSupportedEncodings() {
		 if(pfbFont != null)
			 return pfbFont.getSupportedEncodings();
		 else if (cidKeyedFont != null)
			 return cidKeyedFont.getSupportedEncodings();
		
		return null;
	}

	public byte[] getStreamforEmbedding(boolean subsetFlag,
			List<String> glyphNames) throws IOException, XFEException {
		
		// A CID-keyed font also ends in null here, so only the PFB parser can produce an embedding
		// stream.
		if (pfbFont != null)
			return pfbFont.getStreamforEmbedding(subsetFlag, glyphNames);
		else if (cidKeyedFont != null)
	
			return null;

		return null;
	}

	public FontPropertyInfo getPFMPropertyInfo(int propNo) {
		
		return null;
	}

	/**
	 * Always 0, whatever the glyph and point size.
	 */
	public float getAdvanceWidthX(int glyfId, int pointSize) {
		
		return 0;
	}

	public GeneralPath getOutlineForGlyphName(String glyphName, float fontSize,
			int dpi, EncodingType encodingType) throws IOException, XFEException {
		
		if (pfbFont != null)
			return pfbFont.getOutlineForGlyphName(glyphName, fontSize, dpi, encodingType);
		else if (cidKeyedFont != null)
			return cidKeyedFont.getOutlineForGlyphName(glyphName, fontSize, dpi, encodingType);
			
		return null;										
	}

	public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize,
			int dpi, EncodingType encodingType) throws IOException, XFEException {
		
		if (pfbFont != null)
			return pfbFont.getOutlineForGlyphID(glyphID, fontSize, dpi, encodingType);
		else if (cidKeyedFont != null)
			return cidKeyedFont.getOutlineForGlyphID(glyphID, fontSize, dpi, encodingType);
		
		return null;
	}

	public Double getItalicAngle() {
		if (pfbFont == null)
			return null;
		return pfbFont.getItalicAngle();
	}

	public int getAscent() {

		// Prefers the AFM ascender (cast to int), then the PFM, then the PFB, then the CID parser;
		// each branch returns at once, so later sources are consulted only when earlier flags are
		// false.
		int ret = 0;
		
		if(afmFound) {
			return ret = (int) afmFont.getAscender();
		}
		
		
		if ((pfmFound) && (ret==0)) {
			return ret = pfmFont.getAscent();
			
		}
		if ((pfbFound) && (ret==0)) {
				return ret = pfbFont.getAscent();
		}
		
		if ((cidFound) && (ret==0)) {
			return ret = cidKeyedFont.getAscent();
		}
		
		return ret;
	
	}

	/**
	 * 0 unless a PFB font is loaded; the same holds for getEmbedStreamLength1 and
	 * getEmbedStreamLength3.
	 */
	public long getEmbedStreamLength2() {
		if (pfbFont == null)
			return 0;
		return pfbFont.getEmbedStreamLength2();
	}

	public int[] getBBox() {
		if (pfbFont != null)
			return pfbFont.getBBox();
		else if (cidKeyedFont != null)
			return cidKeyedFont.getBBox();	
		
		return null;
	}

	public FontPropertyInfo getAFMPropertyInfo(int propNo) {
		
		return null;
	}

	public long getEmbedStreamLength3() {
		if (pfbFont == null)
			return 0;
		return pfbFont.getEmbedStreamLength3();
	}

	public boolean isAFMFound() {

		return false;
	}

	public Font getJavaAWTFont(boolean installInJavaAWTFontRegistry,
			boolean installInOSPvtFontCollection, boolean[] isFontalreadyRegisteredInJavaAWT) {

		return null;
	}


	public String getGlyphName(int glyfId) throws IOException, XFEException {
		
		if (pfbFont != null)
			return pfbFont.getGlyphName(glyfId);
		else if (cidKeyedFont != null)
			return cidKeyedFont.getGlyphName(glyfId);
		
		return null;
	}

	public String getGlyphNameForCharcode(int charcode) throws IOException, XFEException {
		if (pfbFont == null)
			return null;
		return pfbFont.getGlyphNameForCharcode(charcode);
	}

	public FontType getFontType() {
		
		return fontType;
	}

	public int getPFBPropertyCount() {
		return 0;
	}

	public int getPFMPropertyCount() {
		
		return 0;
	}

	public TreeMap<Integer, String> getGlyphIDNameMap() throws IOException {
		if (pfbFont != null)
			return pfbFont.getGlyphIDNameMap();
		else if (cidKeyedFont != null)
			return cidKeyedFont.getGlyphIDNameMap();
		
		return null;
	}

	public FontPropertyInfo getPropertyInfo(int propNo) throws XFEException {
		if (pfbFont != null)
			return pfbFont.getPropertyInfo(propNo);
		else if (cidKeyedFont != null)
			return cidKeyedFont.getPropertyInfo(propNo);
		return null;
	}

	/**
	 * Keeps the stream in a field, and the chosen parser reads from that same stream. Returns true
	 * as soon as one format matches; false means none of the four accepted it.
	 */
	public boolean check(RandomAccessStream stream) throws IOException {
		this.stream = stream;
		boolean flag = false;
		List<?> cidData=new ArrayList<Object>();
		cidData = null;

		// The CID probe runs first, so a stream it accepts never reaches the Type 1, AFM or WinFnt
		// probes.
		CFFCIDFont cidFont = new CFFCIDFont();
		if ((flag = cidFont.check(this.stream))) {
			cidData = cidFont.readCIDData(this.stream);
			this.cidKeyedFont = cidFont;
			if(this.cidKeyedFont != null) {
				this.cidFound = true;
			}
			this.fontType = FontType.Type1;
			flag = true;
			return flag;
		}
		
		
		Type1FontParser type1Font = new Type1FontParser();
		if ((flag = type1Font.checkFontFormat(this.stream, pfbFound,
				pfmFound, afmFound, afmFileName,
				pfbFileName, pfmFileName))) {
			
			this.fontType = FontType.Type1;
			// PFB data is read only after the format check accepts the stream; an IOException from
			// the read propagates out of check.
			type1Font.readPFBData(this.stream);
			pfbFont = type1Font;
			if(pfbFont != null) {
				pfbFound = true;
			}

			return flag=true;
		} 
		
		
		AFMFontParser afmParser = new AFMFontParser();
		// afmFound is overwritten with the probe result, so a failed AFM probe leaves it false
		// before the WinFnt attempt.
		afmFound = afmParser.checkAFMFormat(this.stream, pfbFound, pfmFound, afmFound, afmFileName, pfbFileName, pfmFileName);
		if(afmFound){
			fontType = FontType.Type1;
			afmFont=afmParser;
			flag= true;
			return flag;
		}
		
		WinFntFont wf=new WinFntFont();
		// The assignment inside the condition sets pfmFound to the WinFnt load result, whether it
		// succeeded or not.
		if(pfmFound = wf.load(this.stream, pfbFound, pfmFound, afmFound, afmFileName, pfbFileName, pfmFileName)) {
			fontType = FontType.Type1;
			pfmFont=wf;
			flag=true;
			return flag;
		}
		// Reached only when all four probes failed; no parser field was set by this call.
		return flag;
	}

	public int getNumberOfGlyphs() {
		if (pfbFont != null)
			return pfbFont.getNumberOfGlyphs();
		else if (cidKeyedFont != null)
			return cidKeyedFont.getNumberOfGlyphs();
		
		return 0;
	}

	public boolean isPFBFound() {
		
		return false;
	}

	public int getPropertyCount() throws XFEException {
		if (pfbFont != null)
			return pfbFont.getPropertyCount();
		else if (cidKeyedFont != null)
			return cidKeyedFont.getPropertyCount();
		return 0;
	}

	public String getAFMFilePath() {
		
		return null;
	}

	public String getPFBFilePath() {
	
		return null;
	}

	public long getEmbedStreamLength1() {
		if (pfbFont == null)
			return 0;
		return pfbFont.getEmbedStreamLength1();
	}

	/**
	 * Unlike getBBox, this only answers for a PFB font, checked through pfbFound, and never falls
	 * back to the CID parser.
	 */
	public int[] getFontBBox() {
		if (pfbFound) {
			return pfbFont.getBBox();
		}
		return null;
	}

	public String getCopyright() {
		if (pfmFound) {
			return pfmFont.getCopyright();
		}
		return null;
	}

	/**
	 * Only the PFB and CID parsers are closed here; the AFM and PFM parser fields are not touched.
	 */
	public void close() throws IOException {
		if (pfbFont != null)
			pfbFont.close();
		if (cidKeyedFont != null)
			cidKeyedFont.close();

	}

	/**
	 * Leaves every flag false and every file name null, so accessors give their defaults until
	 * check succeeds. Since check also sets Type1 on every path, getFontType always returns
	 * FontType.Type1.
	 */
	public Type1Handler() {
		
		this.pfbFound = false;
		this.pfmFound = false;
		this.afmFound = false;
		this.cidFound = false;
		
	
		
		this.fontType = FontType.Type1;
		
		this.pfbFound = false;
		this.pfmFound = false;
		this.afmFound = false;
		this.cidFound = false;
		
		afmFileName = null;
		pfbFileName = null;
		pfmFileName = null;
	}

	public int getAFMPropertyCount() {
		
		return 0;
	}

	/**
	 * Name source order is AFM, then the PFM's Windows name, then PFB, then CID, following the
	 * flags set by check.
	 */
	public String getFontName() {
		if (afmFound) {
			return afmFont.getFontName();
		} else if (pfmFound) {
			return pfmFont.getWindowsName();
		} else if (pfbFound) {
			return pfbFont.getFontName();
		}else if (cidFound) {
			return cidKeyedFont.getFontName();
		}
		
		return null;
	}

	/**
	 * Returns -1 when no PFB or CID parser is loaded, so -1 doubles as "not found".
	 */
	public int getGlyphID(String glyphName) throws IOException {
		if (pfbFont != null)
			return pfbFont.getGlyphID(glyphName);
		else if (cidKeyedFont != null)
			return cidKeyedFont.getGlyphID(glyphName);
		
		return -1;
	}

	
}
