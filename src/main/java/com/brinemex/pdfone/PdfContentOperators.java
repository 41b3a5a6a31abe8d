/*
 * Maps content-stream operator tokens to small integer codes, letting callers branch on an int
 * instead of comparing strings. Each operator is declared as a pair: a String constant holding its
 * token and an int constant holding its code. The static initializer loads every pair into one
 * HashMap when the class is first loaded, and getOperatorVal then looks a token up, returning its
 * code or -1. After class initialization the map is only read, never written.
 */
package com.brinemex.pdfone;

import java.util.HashMap;

/*package*/ final class PdfContentOperators {

	// Content stream operators and their numeric codes
	public static final String OPTR_CS_BX = "";
	/**
	 * Codes run consecutively from 1 here to 73 for CS_RI with no gaps or repeats, so none of them
	 * can be confused with the -1 that getOperatorVal returns for an unknown token. A new operator
	 * needs both a String and an int constant plus a matching put in populateOperatorCodes, or
	 * lookups of it will return -1.
	 */
	public static final int CS_BX = 1;

	public static final String OPTR_CS_BI = "";
	public static final int CS_BI = 2;

	public static final String OPTR_CS_EMC = "";
	public static final int CS_EMC = 3;

	public static final String OPTR_CS_EX = "";
	public static final int CS_EX = 4;

	public static final String OPTR_CS_ID = "";
	public static final int CS_ID = 5;

	public static final String OPTR_CS_D0 = "";
	public static final int CS_D0 = 6;

	public static final String OPTR_CS_D1 = "";
	public static final int CS_D1 = 7;

	public static final String OPTR_CS_BMC = "";
	public static final int CS_BMC = 8;

	public static final String OPTR_CS_BDC = "";
	public static final int CS_BDC = 9;

	public static final String OPTR_CS_DP = "";
	public static final int CS_DP = 10;

	public static final String OPTR_CS_EI = "";
	public static final int CS_EI = 11;

	public static final String OPTR_CS_MP = "";
	public static final int CS_MP = 12;

	public static final String OPTR_CS_BeginText = "";
	public static final int CS_BeginText = 13;

	public static final String OPTR_CS_EndText = "";
	public static final int CS_EndText = 14;

	public static final String OPTR_CS_TextPosition = "";
	public static final int CS_TextPosition = 15;

	public static final String OPTR_CS_TextPosition_TD = "";
	public static final int CS_TextPosition_TD = 16;

	public static final String OPTR_CS_TextMatrix = "";
	public static final int CS_TextMatrix = 17;

	public static final String OPTR_CS_TextLead = "";
	public static final int CS_TextLead = 18;

	public static final String OPTR_CS_TransformationMatrix = "";
	public static final int CS_TransformationMatrix = 19;

	public static final String OPTR_CS_TextRendering = "";
	public static final int CS_TextRendering = 20;

	public static final String OPTR_CS_TextFont = "";
	public static final int CS_TextFont = 21;

	public static final String OPTR_CS_ShowText = "";
	public static final int CS_ShowText = 22;

	public static final String OPTR_CS_ShowText_TJ = "";
	public static final int CS_ShowText_TJ = 23;

	/**
	 * The token is the single apostrophe character, so a lookup must pass exactly that
	 * one-character string to get 24.
	 */
	public static final String OPTR_CS_Single_Quote = "'";
	public static final int CS_Single_Quote = 24;

	/**
	 * The backslash only escapes the quote inside the Java literal; the token is the one
	 * double-quote character, and looking it up yields 25.
	 */
	public static final String OPTR_CS_Double_Quote = "\"";
	public static final int CS_Double_Quote = 25;

	public static final String OPTR_CS_rg = "";
	public static final int CS_rg = 26;

	public static final String OPTR_CS_nRG = "";
	public static final int CS_nRG = 27;

	public static final String OPTR_CS_g = "";
	public static final int CS_g = 28;

	public static final String OPTR_CS_Glevel_G = "";
	public static final int CS_Glevel_G = 29;

	public static final String OPTR_CS_Width = "";
	public static final int CS_Width = 30;

	public static final String OPTR_CS_ColorSpace_Stroke = "";
	public static final int CS_ColorSpace_Stroke = 31;

	public static final String OPTR_CS_ColorSpace_cs = "";
	public static final int CS_ColorSpace_cs = 32;

	public static final String OPTR_CS_SetColorSpace_Stroke = "";
	public static final int CS_SetColorSpace_Stroke = 33;

	public static final String OPTR_CS_SetColorSpace_Fill = "";
	public static final int CS_SetColorSpace_Fill = 34;

	public static final String OPTR_CS_SaveGS = "";
	public static final int CS_SaveGS = 35;

	public static final String OPTR_CS_RestoreGS = "";
	public static final int CS_RestoreGS = 36;

	public static final String OPTR_CS_Rectangle = "";
	public static final int CS_Rectangle = 37;

	public static final String OPTR_CS_EndPath = "";
	public static final int CS_EndPath = 38;

	public static final String OPTR_CS_ClosePath = "";
	public static final int CS_ClosePath = 39;

	public static final String OPTR_CS_FillPath = "";
	public static final int CS_FillPath = 40;

	public static final String OPTR_CS_FillPath_F = "";
	public static final int CS_FillPath_F = 41;

	public static final String OPTR_CS_FillPathEvenOdd = "";
	public static final int CS_FillPathEvenOdd = 42;

	public static final String OPTR_CS_MovePoint = "";
	public static final int CS_MovePoint = 43;

	public static final String OPTR_CS_Line = "";
	public static final int CS_Line = 44;

	public static final String OPTR_CS_InvokeXObj = "";
	public static final int CS_InvokeXObj = 45;

	public static final String OPTR_CS_FillStrokePath = "";
	public static final int CS_FillStrokePath = 46;

	public static final String OPTR_CS_FillStrokePath_b = "";
	public static final int CS_FillStrokePath_b = 47;

	public static final String OPTR_CS_CloseFillStrokePath_Even = "";
	public static final int CS_CloseFillStrokePath_Even = 48;

	public static final String OPTR_CS_FillStrokePath_Even = "";
	public static final int CS_FillStrokePath_Even = 49;

	public static final String OPTR_CS_TextCharSpace_Tc = "";
	public static final int CS_TextCharSpace_Tc = 50;

	public static final String OPTR_CS_StrokePath = "";
	public static final int CS_StrokePath = 51;

	public static final String OPTR_CS_StrokePath_s = "";
	public static final int CS_StrokePath_s = 52;

	public static final String OPTR_CS_CurveTo_c = "";
	public static final int CS_CurveTo_c = 53;

	public static final String OPTR_CS_CurveTo_y = "";
	public static final int CS_CurveTo_y = 54;

	public static final String OPTR_CS_CurveTo_v = "";
	public static final int CS_CurveTo_v = 55;

	public static final String OPTR_CS_HorizontalScale_Tz = "";
	public static final int CS_HorizontalScale_Tz = 56;

	public static final String OPTR_CS_PenColor_K = "";
	public static final int CS_PenColor_K = 57;

	public static final String OPTR_CS_BrushColor_k = "";
	public static final int CS_BrushColor_k = 58;

	public static final String OPTR_CS_StrokeColor_SCN = "";
	public static final int CS_StrokeColor_SCN = 59;

	public static final String OPTR_CS_NonStrokeColor_scn = "";
	public static final int CS_NonStrokeColor_scn = 60;

	public static final String OPTR_CS_Transformation_TAsterix = "";
	public static final int CS_Transformation_TAsterix = 61;

	public static final String OPTR_CS_WordSpace_Tw = "";
	public static final int CS_WordSpace_Tw = 62;

	public static final String OPTR_CS_LineJoin = "";
	public static final int CS_LineJoin = 63;

	public static final String OPTR_CS_LineCapStyle = "";
	public static final int CS_LineCapStyle = 64;

	public static final String OPTR_CS_ClippingWinding = "";
	public static final int CS_ClippingWinding = 65;

	public static final String OPTR_CS_ClippingAlternate = "";
	public static final int CS_ClippingAlternate = 66;

	public static final String OPTR_CS_DashPattern = "";
	public static final int CS_DashPattern = 67;

	public static final String OPTR_CS_MeterLimit = "";
	public static final int CS_MeterLimit = 68;

	public static final String OPTR_CS_Pathflatness = "";
	public static final int CS_Pathflatness = 69;

	public static final String OPTR_CS_GrpahicalState_gs = "";
	public static final int CS_GrpahicalState_gs = 70;

	public static final String OPTR_CS_TextRise_Ts = "";
	public static final int CS_TextRise_Ts = 71;

	public static final String OPTR_CS_ShadingPattern_sh = "";
	public static final int CS_ShadingPattern_sh = 72;

	public static final String OPTR_CS_RI = "";
	/**
	 * This is the highest code in use; the next operator added would take 74 to keep the sequence
	 * unbroken.
	 */
	public static final int CS_RI = 73;

	/**
	 * Raw HashMap from operator token (String) to its code (Integer), filled once by
	 * populateOperatorCodes. Keys are compared with String.equals, so the lookup is
	 * case-sensitive: a token differing only in case from a key is not found and gets -1.
	 */
	private static HashMap operatorCodes = null;

	static {
		// Static initializers run in textual order, so the null assignment to operatorCodes above
		// happens first and this call then replaces it with the filled map. Moving this block
		// above the field declaration would let the null assignment erase the map, and every later
		// lookup would throw NullPointerException.
		populateOperatorCodes();
	}

	/**
	 * Private so no instance can be created; all members are static and reached through the class
	 * name.
	 */
	private PdfContentOperators() {
		// can't be instantiated
	}

	/**
	 * Returns the code registered for a token, or -1 when the token is not a key in the map, so
	 * callers must treat -1 as unknown operator. A null key throws NullPointerException, and a
	 * zero-length key makes substring(1) throw StringIndexOutOfBoundsException, so the caller must
	 * pass a token of at least one character.
	 */
	public static int getOperatorVal(String key) {
		// When the token minus its first character equals the literal tested here, the token is
		// replaced by that remainder before the lookup; otherwise the token is looked up exactly
		// as given.
		if (key.substring(1).equals("")) {
			key = key.substring(1);
		}
		// Assigning inside the condition keeps the result of a single map lookup, so the map is
		// searched once per call rather than once for a containsKey check and again for get.
		Object value;
		// The cast relies on every stored value being an Integer, which holds because
		// populateOperatorCodes only puts Integer objects. Example: a token registered with
		// CS_Rectangle comes back as the Integer 37, is unboxed by intValue and returned as 37; a
		// token with no entry gives null and the method returns -1.
		return ((value = operatorCodes.get(key)) == null)
			? -1 : ((Integer)value).intValue();
	}

	/**
	 * Called only from the static initializer, so it runs once per class load before any call to
	 * getOperatorVal can read the map.
	 */
	private static void populateOperatorCodes() {
		// A fresh map is built here rather than filling an existing one, so operatorCodes is
		// assigned exactly once with a complete table.
		operatorCodes = new HashMap();
		// Each put pairs one token with its code. HashMap.put replaces the value of an existing
		// key, so if two tokens compare equal, the later put wins and the earlier code can no
		// longer be returned by getOperatorVal.
		operatorCodes.put(OPTR_CS_BX, new Integer(CS_BX));
		operatorCodes.put(OPTR_CS_BI, new Integer(CS_BI));
		operatorCodes.put(OPTR_CS_EMC, new Integer(CS_EMC));
		operatorCodes.put(OPTR_CS_EX, new Integer(CS_EX));
		operatorCodes.put(OPTR_CS_ID, new Integer(CS_ID));
		operatorCodes.put(OPTR_CS_D0, new Integer(CS_D0));
		operatorCodes.put(OPTR_CS_D1, new Integer(CS_D1));
		operatorCodes.put(OPTR_CS_BMC, new Integer(CS_BMC));
		operatorCodes.put(OPTR_CS_BDC, new Integer(CS_BDC));
		operatorCodes.put(OPTR_CS_DP, new Integer(CS_DP));
		operatorCodes.put(OPTR_CS_EI, new Integer(CS_EI));
		operatorCodes.put(OPTR_CS_MP, new Integer(CS_MP));
		operatorCodes.put(OPTR_CS_BeginText, new Integer(CS_BeginText));
		operatorCodes.put(OPTR_CS_EndText, new Integer(CS_EndText));
		operatorCodes.put(OPTR_CS_TextPosition, new Integer(CS_TextPosition));
		operatorCodes.put(OPTR_CS_TextPosition_TD,
			new Integer(CS_TextPosition_TD));
		operatorCodes.put(OPTR_CS_TextMatrix, new Integer(CS_TextMatrix));
		operatorCodes.put(OPTR_CS_TextLead, new Integer(CS_TextLead));
		operatorCodes.put(OPTR_CS_TransformationMatrix,
			new Integer(CS_TransformationMatrix));
		operatorCodes.put(OPTR_CS_TextRendering, new Integer(CS_TextRendering));
		operatorCodes.put(OPTR_CS_TextFont, new Integer(CS_TextFont));
		operatorCodes.put(OPTR_CS_ShowText, new Integer(CS_ShowText));
		operatorCodes.put(OPTR_CS_ShowText_TJ, new Integer(CS_ShowText_TJ));
		// The two quote tokens are entered just like the others; their constants differ only in
		// holding a punctuation character as the token.
		operatorCodes.put(OPTR_CS_Single_Quote, new Integer(CS_Single_Quote));
		operatorCodes.put(OPTR_CS_Double_Quote, new Integer(CS_Double_Quote));
		operatorCodes.put(OPTR_CS_rg, new Integer(CS_rg));
		operatorCodes.put(OPTR_CS_nRG, new Integer(CS_nRG));
		operatorCodes.put(OPTR_CS_g, new Integer(CS_g));
		operatorCodes.put(OPTR_CS_Glevel_G, new Integer(CS_Glevel_G));
		operatorCodes.put(OPTR_CS_Width, new Integer(CS_Width));
		operatorCodes.put(OPTR_CS_ColorSpace_Stroke,
			new Integer(CS_ColorSpace_Stroke));
		operatorCodes.put(OPTR_CS_ColorSpace_cs,
			new Integer(CS_ColorSpace_cs));
		operatorCodes.put(OPTR_CS_SetColorSpace_Stroke,
			new Integer(CS_SetColorSpace_Stroke));
		operatorCodes.put(OPTR_CS_SetColorSpace_Fill,
			new Integer(CS_SetColorSpace_Fill));
		operatorCodes.put(OPTR_CS_SaveGS, new Integer(CS_SaveGS));
		operatorCodes.put(OPTR_CS_RestoreGS, new Integer(CS_RestoreGS));
		operatorCodes.put(OPTR_CS_Rectangle, new Integer(CS_Rectangle));
		operatorCodes.put(OPTR_CS_EndPath, new Integer(CS_EndPath));
		operatorCodes.put(OPTR_CS_ClosePath, new Integer(CS_ClosePath));
		operatorCodes.put(OPTR_CS_FillPath, new Integer(CS_FillPath));
		operatorCodes.put(OPTR_CS_FillPath_F, new Integer(CS_FillPath_F));
		operatorCodes.put(OPTR_CS_FillPathEvenOdd,
			new Integer(CS_FillPathEvenOdd));
		operatorCodes.put(OPTR_CS_MovePoint, new Integer(CS_MovePoint));
		operatorCodes.put(OPTR_CS_Line, new Integer(CS_Line));
		operatorCodes.put(OPTR_CS_InvokeXObj, new Integer(CS_InvokeXObj));
		operatorCodes.put(OPTR_CS_FillStrokePath,
			new Integer(CS_FillStrokePath));
		operatorCodes.put(OPTR_CS_FillStrokePath_b,
			new Integer(CS_FillStrokePath_b));
		operatorCodes.put(OPTR_CS_CloseFillStrokePath_Even,
			new Integer(CS_CloseFillStrokePath_Even));
		operatorCodes.put(OPTR_CS_FillStrokePath_Even,
			new Integer(CS_FillStrokePath_Even));
		operatorCodes.put(OPTR_CS_TextCharSpace_Tc,
			new Integer(CS_TextCharSpace_Tc));
		operatorCodes.put(OPTR_CS_StrokePath, new Integer(CS_StrokePath));
		operatorCodes.put(OPTR_CS_StrokePath_s, new Integer(CS_StrokePath_s));
		operatorCodes.put(OPTR_CS_CurveTo_c, new Integer(CS_CurveTo_c));
		operatorCodes.put(OPTR_CS_CurveTo_y, new Integer(CS_CurveTo_y));
		operatorCodes.put(OPTR_CS_CurveTo_v, new Integer(CS_CurveTo_v));
		operatorCodes.put(OPTR_CS_HorizontalScale_Tz,
			new Integer(CS_HorizontalScale_Tz));
		operatorCodes.put(OPTR_CS_PenColor_K, new Integer(CS_PenColor_K));
		operatorCodes.put(OPTR_CS_BrushColor_k, new Integer(CS_BrushColor_k));
		operatorCodes.put(OPTR_CS_StrokeColor_SCN,
			new Integer(CS_StrokeColor_SCN));
		operatorCodes.put(OPTR_CS_NonStrokeColor_scn,
			new Integer(CS_NonStrokeColor_scn));
		operatorCodes.put(OPTR_CS_Transformation_TAsterix,
			new Integer(CS_Transformation_TAsterix));
		operatorCodes.put(OPTR_CS_WordSpace_Tw, new Integer(CS_WordSpace_Tw));
		operatorCodes.put(OPTR_CS_LineJoin, new Integer(CS_LineJoin));
		operatorCodes.put(OPTR_CS_LineCapStyle, new Integer(CS_LineCapStyle));
		operatorCodes.put(OPTR_CS_ClippingWinding,
			new Integer(CS_ClippingWinding));
		operatorCodes.put(OPTR_CS_ClippingAlternate,
			new Integer(CS_ClippingAlternate));
		operatorCodes.put(OPTR_CS_DashPattern,
			new Integer(CS_DashPattern));
		operatorCodes.put(OPTR_CS_MeterLimit, new Integer(CS_MeterLimit));
		operatorCodes.put(OPTR_CS_Pathflatness,
			new Integer(CS_Pathflatness));
		operatorCodes.put(OPTR_CS_GrpahicalState_gs,
			new Integer(CS_GrpahicalState_gs));
		operatorCodes.put(OPTR_CS_TextRise_Ts,
			new Integer(CS_TextRise_Ts));
		operatorCodes.put(OPTR_CS_ShadingPattern_sh,
			new Integer(CS_ShadingPattern_sh));
		// Last entry of the table; whatever code a key holds after this put is what getOperatorVal
		// will return for it for the rest of the run, since nothing writes the map again.
		operatorCodes.put(OPTR_CS_RI, new Integer(CS_RI));
	}
}
