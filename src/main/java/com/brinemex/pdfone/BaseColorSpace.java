/*
 * Works out the component count and internal codes of a PDF color space from its name or array
 * form, resolving indirect objects through baseDevice, which must be set before any method that
 * resolves references. The name constructor handles plain device names. processCIEbasedColorspace
 * sends array forms to the ICC, DeviceN, Separation or base-name handling, and
 * setBaseColorspaceName applies a resolved base name. getFunction and getFunctions build tint
 * function objects and record their type in functionType, which getAltImageBytes later reads.
 * validateColor collects colorant names into rgbList or cmykList, and translateValidColorsData
 * then expands packed sample bytes into full RGB or CMYK tuples.
 */
package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class BaseColorSpace{
	
	/**
	 * Set to 1, 2 or 3 by the name constructor, to 4, 5 or 6 by setBaseColorspaceName, and to 61
	 * or 62 for DeviceN and Separation arrays; getAltImageBytes tests it against 23 and 25.
	 */
	int colorSpaceCode;
	PdfStream iccStream;
	BaseColorSpace alternateColorSpace;
	FloatMath function;
	/**
	 * Stays -1 until getFunction reads a function type; getFunctionType also yields -1 when the
	 * entry is absent.
	 */
	protected int functionType = -1;
	BaseColorSpace parentColorSpace;
	String baseColorSpaceName = null;
	protected AbstractPageContentRenderer baseDevice;
	/**
	 * Components per sample: 1, 3 or 4 for the recognised gray, RGB and CMYK forms, and 0 when
	 * nothing has matched.
	 */
	int componentCount;
	int colorCode;
	/**
	 * Colorant names appended by validateColor; translateValidColorsData reads rgbList first and
	 * looks at cmykList only when rgbList is null.
	 */
	protected ArrayList rgbList;
	protected ArrayList cmykList;
	protected boolean validColors = false;
	int pendingCode;
	protected boolean indexedTranslated = false;

	/**
	 * Returns the integer stored under the looked-up key, or -1 when the dictionary lacks it; the
	 * value must be a PdfInteger or the cast fails.
	 */
	protected int getFunctionType(PdfDict shDict) {
		int n=-1;
		if(shDict.dictMap.containsKey(
				new PdfName(PdfSearchElement.decode(""))))
		{
			n=((PdfInteger)shDict.dictMap.get(
					new PdfName("")))
					.getInt();
		}
		return n;
	}

	BaseColorSpace(int colorSpaceCode) {
		this.colorSpaceCode = colorSpaceCode;
	}

	protected void setIndexedTranslated(boolean renderable) {
		indexedTranslated = renderable;
	}

	/**
	 * A bare name is returned as is, and a one-element array yields its element. A two-element
	 * array whose second entry is an indirect reference is resolved, and the name is read from the
	 * target's dictionary. A two-element array with a direct second entry falls back to its first
	 * element when that is a name. Every other shape returns null.
	 */
	protected PdfName getAlternateColorSpaceName(PdfObject obj) throws IOException, PdfException {
		PdfName name = null;
		if(obj instanceof PdfName)
		{
			name = ((PdfName)obj);
		}
		else if(obj instanceof PdfArray)
		{
			PdfArray pArray = (PdfArray)obj;
			if(pArray.getList().size() == 1){
				name = (PdfName)pArray.getList().get(0);
			}else if(pArray.getList().size() == 2){

				if(pArray.getList().get(1) instanceof PdfIndirectReference){
					obj = baseDevice.getObject((PdfObject)(pArray.getList().get(1)));

					if(obj instanceof PdfDict)
					{
						PdfDict iccDict = (PdfDict)obj;
						if(iccDict.dictMap.containsKey(new PdfName(PdfSearchElement.decode(""))))
							name = (PdfName)iccDict.dictMap.get(new PdfName(""));
					}
					else if(obj instanceof PdfStream)
					{
						// Kept in the iccStream field as a side effect, even when the stream holds
						// no name.
						iccStream = (PdfStream)obj;
						if(iccStream.streamDict.dictMap.containsKey(new PdfName(PdfSearchElement.decode(""))))
							name = (PdfName)iccStream.streamDict.dictMap.get(new PdfName(""));
					}
				}

				else if(pArray.getList().get(0) instanceof PdfName)
				{
					name = (PdfName)pArray.getList().get(0);
				}
			}
		}

		return name;
	}

	/**
	 * @param pdfarray
	 * @param returnIt -- whether the resolved base color space is applied
	 * @throws IOException
	 */
	protected void processICCBasedColorSpace(PdfArray pdfarray ,boolean returnIt) throws PdfException, IOException {
		// The second array entry must be an indirect reference to the profile stream; otherwise no
		// field changes.
		String basecolorspaceName = null;
		if(pdfarray.getList().get(1) instanceof PdfIndirectReference){
			PdfObject obj = baseDevice.getObject((PdfObject)(pdfarray.getList().get(1)));
			if(obj instanceof PdfStream){

				PdfStream pdfStream = (PdfStream)obj;
				HashMap dict = (HashMap)pdfStream.streamDict.dictMap;
				// When the stream names an alternate space, directly or through a reference, that
				// name sets componentCount together with colorCode 21, 22 or 20; any other name
				// leaves both unchanged.
				if(dict.containsKey(
						new PdfName(PdfSearchElement.decode("")))){
					PdfObject pdfObj = (PdfObject)dict.get((new PdfName("")));
					if(pdfObj instanceof PdfName){
						basecolorspaceName = ((PdfName)dict.get(
								new PdfName(PdfSearchElement.decode(""))))
								.getString();
					}
					else if(pdfObj instanceof PdfIndirectReference){
						PdfObject alternateEntry = baseDevice.getObject(pdfObj);
						if(alternateEntry instanceof PdfName)
							basecolorspaceName = ((PdfName)alternateEntry).getString();
					}

					if("DeviceRGB".equals(basecolorspaceName)){
						componentCount = 3;
						colorCode = 21;
					}
					else if("DeviceCMYK".equals(basecolorspaceName)){
						componentCount = 4;
						colorCode = 22;
					}
					else if("DeviceGray".equals(basecolorspaceName)){
						componentCount = 1;
						colorCode = 20;
					}
				}else if(!dict.containsKey(
						new PdfName("")) &&
						dict.containsKey(
								new PdfName(""))){
					PdfInteger n = (PdfInteger)dict.get(
							new PdfName(""));
					int num=n.getInt();
					if(num == 1){
						componentCount = 1;
						basecolorspaceName = "DeviceGray";
						colorCode = 7;
					}
					else if(num == 3){
						componentCount = 3;
						basecolorspaceName = "DeviceRGB";
						colorCode = 8;
					}
					else if(num == 4){
						componentCount = 4;
						basecolorspaceName = "DeviceCMYK";
						colorCode = 9;
					}
				}

			}
			// Also runs when the reference did not resolve to a stream; the null name then makes
			// setBaseColorspaceName do nothing.
			if(returnIt)
			{
				setBaseColorspaceName(basecolorspaceName, returnIt);
			}
		}
	}

	/**
	 * Only a PdfName argument is interpreted. null, any other object, or an unrecognised name
	 * leaves componentCount and colorSpaceCode at 0.
	 */
	BaseColorSpace(Object colorspaceObj, AbstractPageContentRenderer baseDevice) throws IOException, PdfException {
		this.baseDevice = baseDevice;
		if(colorspaceObj != null) {
			if(colorspaceObj instanceof PdfName){
				colorspaceObj = ((PdfName)colorspaceObj).getString();
			
				if(((String)colorspaceObj).equals("DeviceGray")||((String)colorspaceObj).equals("")){
					componentCount = 1;
					this.colorSpaceCode = 1;
				}

				else if(((String)colorspaceObj).equals("DeviceRGB")||((String)colorspaceObj).equals(PdfSearchElement.decode(""))){
					componentCount=3;
					this.colorSpaceCode=2;
				}
				else if(((String)colorspaceObj).equals("DeviceCMYK")||((String)colorspaceObj).equals("")){
					componentCount=4;
					this.colorSpaceCode=3;
				}
			}
		}
	}

	/**
	 * Resolves obj first, so both direct and referenced functions work. Only a type 0 stream or a
	 * type 2 or 3 dictionary yields an object; every other combination returns null. The result is
	 * returned, not stored in the function field.
	 */
	protected FloatMath getFunction(PdfObject obj) throws PdfException, IOException{
		FloatMath function = null;
		obj = baseDevice.getObject(obj);
		if(obj instanceof PdfStream){
			PdfStream functionStream = ((PdfStream)obj);
			// functionType is shared state. For a type 3 function with sub-functions, the nested
			// getFunctions calls reassign it, so afterwards it holds the type of the last
			// sub-function read.
			functionType = getFunctionType(functionStream.streamDict);
			if(functionType == 0)
				function = new SampledFunction(functionStream);
		}
		else if(obj instanceof PdfDict){
			PdfDict functionDict = ((PdfDict)obj);
			functionType = getFunctionType(functionDict);
			if(functionType == 2)
				function = new ExponentialFunction(functionDict);
			else if(functionType == 3)
				function = new CompositeFunction(functionDict,getFunctions(functionDict));
		}
		return function;
	}

	/**
	 * Acts only for a non-null name with bool true. Recognised names give componentCount 3, 4 or 1
	 * with colorSpaceCode 5, 6 or 4; any other name changes nothing.
	 */
	protected void setBaseColorspaceName(String basecolorspaceName,boolean bool){
		if(basecolorspaceName!=null && bool==true){
			if(basecolorspaceName.equals("DeviceRGB")||basecolorspaceName.equals(PdfSearchElement.decode(""))){
				componentCount = 3;
				colorSpaceCode = 5;
			}
			else if(basecolorspaceName.equals("DeviceCMYK")||basecolorspaceName.equals("")){
				componentCount = 4;
				colorSpaceCode = 6;
			}
			else if(basecolorspaceName.equals("DeviceGray")||basecolorspaceName.equals("")){
				componentCount = 1;
				colorSpaceCode = 4;
			}
		}
	}
	
	protected boolean isIndexedDataTranslated() {
		return indexedTranslated;
	}

	/**
	 * Resolves the entry once, and again if the result is still a reference, then builds one
	 * FloatMath per array element through getFunction; unsupported elements become null slots.
	 * Returns null when the entry is missing or is not an array.
	 */
	protected FloatMath[] getFunctions(PdfDict functionDict) throws PdfException, IOException {
		int noOfFunctions=0;
		FloatMath[] function1 = null;

		if(functionDict.dictMap.containsKey(
				new PdfName(PdfSearchElement.decode(""))))
		{
			PdfObject funcObject = (PdfObject)functionDict.dictMap.get(
					new PdfName(""));
			funcObject=baseDevice.getObject(funcObject);
			PdfArray fArray = null;
			if(funcObject instanceof PdfIndirectReference) {
				funcObject = baseDevice.getObject(funcObject);
				fArray = (PdfArray)funcObject;
			}
			else if (funcObject instanceof PdfArray)
				fArray = (PdfArray)funcObject;

			if(fArray!=null){
				noOfFunctions = fArray.getList().size();
				function1 = new FloatMath[noOfFunctions];

				for(int i=0;i<fArray.getList().size();i++){
					function1[i] = (getFunction((PdfObject)fArray.getList().get(i)));
				}
				return function1;
			}
		}
		return null;
	}

	/**
	 * obj must be a PdfArray, and only a name in its first slot is examined, compared
	 * case-insensitively. DeviceN and Separation both build a PdfSeparationColorSpace from the
	 * whole array as alternateColorSpace and differ only in colorSpaceCode.
	 */
	protected void processCIEbasedColorspace(PdfObject obj, boolean bool) throws IOException, PdfException {

		PdfArray pdfArray = (PdfArray) obj;
		if(pdfArray.getList().get(0) instanceof PdfName){

			if(((PdfName)((PdfArray)obj).getList().get(0))
					.getString().equalsIgnoreCase("ICCBased")){

				processICCBasedColorSpace(((PdfArray)obj),bool);
			}
			else if(((PdfName)((PdfArray)obj).getList().get(0))
					.getString().equalsIgnoreCase("DeviceN")){

				colorSpaceCode = 61;
				alternateColorSpace = new PdfSeparationColorSpace(obj, baseDevice);
			}
			else if(((PdfName)((PdfArray)obj).getList().get(0))
					.getString().equalsIgnoreCase("Separation")){

				colorSpaceCode = 62;
				alternateColorSpace = new PdfSeparationColorSpace(obj, baseDevice);
			}
			else if(((PdfName)((PdfArray)obj).getList().get(0))
					.getString().equalsIgnoreCase("")){

				// These last two branches apply a fixed base name, and only when bool is true.
				if(bool)
					setBaseColorspaceName("DeviceGray", bool);

			}

			else if(((PdfName)((PdfArray)obj).getList().get(0))
					.getString().equalsIgnoreCase("")){

				if(bool)
					setBaseColorspaceName("DeviceRGB", bool);
			}
		}

	}

	/**
	 * Returns null for null input. With rgbList set, each output triple takes one input byte per
	 * colorant present, in red, green, blue order, and channels that are not present stay 0. For
	 * example, red and blue only with data {10,20,30,40} gives {10,0,20,30,0,40}.
	 */
	protected byte[] translateValidColorsData(byte[] data) {
		
		if(data == null)
			return null;
		
		byte[] colors = null;
		boolean hasRed = false, hasGreen = false, hasBlue = false;
		boolean hasCyan = false, hasMagenta = false, hasYellow = false, hasBlack = false;
		if(rgbList != null){

			for(int i = 0; i < rgbList.size(); i++)
			{
				if(rgbList.get(i).toString().equalsIgnoreCase(PdfSearchElement.decode("")))
				{
					hasRed = true;
				}

				if(rgbList.get(i).toString().equalsIgnoreCase(""))
				{
					hasGreen = true;
				}

				if(rgbList.get(i).toString().equalsIgnoreCase(PdfSearchElement.decode("")))
				{
					hasBlue = true;
				}

			}

			// a single gray colorant's data is gray already
			if(!hasRed && !hasGreen && !hasBlue)
				return data;

			// Any exception while packing leaves colors null, and null is returned. Running out of
			// input in mid-tuple is one case: red and blue with three bytes fails on the fourth
			// read.
			try {
				byte[] red = {0,0,0};
				ByteArrayOutputStream colorsStream = new ByteArrayOutputStream();

				for(int i = 0; i < data.length;){
					if(hasRed)
					{
						red[0] = data[i++];
					}
					if(hasGreen)
					{
						red[1] = data[i++];
					}
					if(hasBlue)
					{
						red[2] = data[i++];
					}

					colorsStream.write(red, 0, 3);
				}
				colors = colorsStream.toByteArray();
				colorsStream.close();
			}
			catch (Exception e) { }
		}
		else if(cmykList != null)
		{

			// The CMYK checks form an else-if chain, so each name sets at most one flag.
			for(int i = 0; i < cmykList.size(); i++)
			{
				if(cmykList.get(i).toString().equalsIgnoreCase(""))
				{
					hasCyan = true;
				}

				else if(cmykList.get(i).toString().equalsIgnoreCase(PdfSearchElement.decode("")))
				{
					hasMagenta = true;
				}

				else if(cmykList.get(i).toString().equalsIgnoreCase(""))
				{
					hasYellow = true;
				}

				else if(cmykList.get(i).toString().equalsIgnoreCase(PdfSearchElement.decode("")))
				{
					hasBlack = true;
				}

			}

			try {

				// Channels that are not present keep these defaults: cyan, magenta and yellow stay
				// 0 and black stays 1. For example, cyan and black only with data {5,6} gives
				// {5,0,0,6}.
				byte[] cmyk = {0,0,0,1};
				ByteArrayOutputStream colorsStream = new ByteArrayOutputStream();

				for(int i = 0; i < data.length; ){
					if(hasCyan)
					{
						cmyk[0] = data[i++];
					}
					if(hasMagenta)
					{
						cmyk[1] = data[i++];
					}
					if(hasYellow)
					{
						cmyk[2] = data[i++];
					}
					if(hasBlack)
					{
						cmyk[3] = data[i++];
					}

					colorsStream.write(cmyk, 0, 4);
				}
				colors = colorsStream.toByteArray();
				colorsStream.close();

			}
			catch (Exception e) { }
		}
		return colors;
	}

	BaseColorSpace() {

	}

	/**
	 * Accepts three groups of colorant names, mapped to colorCode 12 with one component, 11 with
	 * three, or 10 with four. A name whose group conflicts with a code already set by an earlier
	 * call clears validColors instead of switching groups, and so does an unrecognised name. The
	 * first two groups append to rgbList and the third to cmykList, duplicates included.
	 */
	protected void validateColor(PdfName colorantName) {

		if(colorantName.getString().equalsIgnoreCase(""))
		{
			if(colorCode == 11 || colorCode == 10)
			{
				validColors = false;
			}
			else
			{
				componentCount = 1;
				colorCode = 12;
				validColors = true;
				if(rgbList == null)
				{
					rgbList = new ArrayList();
				}
				rgbList.add(colorantName.getString());
			}
		}

		else if(colorantName.getString().equalsIgnoreCase(PdfSearchElement.decode("")) || 
				colorantName.getString().equalsIgnoreCase("") ||
				colorantName.getString().equalsIgnoreCase(PdfSearchElement.decode("")))
		{
			if(colorCode == 12 || colorCode == 10)
			{
				validColors = false;
			}
			else
			{
				componentCount = 3;
				colorCode = 11;
				validColors = true;
				if(rgbList == null)
				{
					rgbList = new ArrayList();
				}
				rgbList.add(colorantName.getString());
			}
		}

		else if(colorantName.getString().equalsIgnoreCase("") || 
				colorantName.getString().equalsIgnoreCase(PdfSearchElement.decode("")) ||
				colorantName.getString().equalsIgnoreCase("") ||
				colorantName.getString().equalsIgnoreCase(PdfSearchElement.decode("")))
		{
			if(colorCode == 12 || colorCode == 11)
			{
				validColors = false;
			}
			else
			{
				componentCount = 4;
				colorCode = 10;
				validColors = true;
				if(cmykList == null)
				{
					cmykList = new ArrayList();
				}
				cmykList.add(colorantName.getString());
			}
		}
		else
		{
			validColors = false;
		}

	}

	/**
	 * Uses the function's own conversion only when functionType is 0 or 2 and colorSpaceCode is 23
	 * or 25; every other case returns data unchanged. The cast assumes the function field matches
	 * functionType.
	 */
	protected byte[] getAltImageBytes(byte[] data){
		if(functionType == 0){
			if(colorSpaceCode == 23)
				return ((SampledFunction)function).getAltImageBytes(data);
			else if(colorSpaceCode == 25)
				return ((SampledFunction)function).getAltImageBytes(data);
		}
		else if(functionType == 2){
			if(colorSpaceCode == 23)
				return ((ExponentialFunction)function).getAltImageBytes(data);
			else if(colorSpaceCode == 25)
				return ((ExponentialFunction)function).getAltImageBytes(data);
			else
				return data;
		}
		else return data;
		return data;
	}
}
