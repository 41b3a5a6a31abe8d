package com.brinemex.xtremefontengine;

/**
 * Table containing information on the memory requirements for a font.
 * 
 */
final class MaxProfile {
	float version; // The version number of this font.
	int numOfGlyphs; // Number of glyphs in this font.
	int maxPoints; // Maximum points in a non-composite glyph.
	int maxContours; // Maximum contours in a non-composite glyph.
	int maxCompositePoints; // Maximum points in a composite glyph.
	int maxCompositeContours; // Maximum contours in a composite glyph.
	int maxZones; // 1 if instructions do not use the twilight zone (Z0),
					// or 2 if instructions do use Z0.
	int maxTwilightPoints; // Maximum points used in Z0.
	int maxStorage; // Number of Storage Area locations.
	int maxFunctionDefs; // Number of FDEFs.
	int maxInstructionDefs; // Number of IDEFs.
	int maxStackElements; // Maximum stack depth.
	int maxSizeOfInstructions; // Maximum byte count for glyph
	// instructions.
	int maxComponentElements; // Maximum number of components
	int maxComponentDepth; // Maximum levels of recursion
	
	public void setMaxContours(int maxContours) {
		this.maxContours = maxContours;
	}
	
	public void setMaxInstructionDefs(int maxInstructionDefs) {
		this.maxInstructionDefs = maxInstructionDefs;
	}
	
	public int getMaxInstructionDefs() {
		return maxInstructionDefs;
	}
	
	public int getMaxCompositeContours() {
		return maxCompositeContours;
	}
	
	public void setVersion(float version) {
		this.version = version;
	}
	
	public void setMaxZones(int maxZones) {
		this.maxZones = maxZones;
	}
	
	public void setMaxComponentElements(int maxComponentElements) {
		this.maxComponentElements = maxComponentElements;
	}
	
	public int getMaxStorage() {
		return maxStorage;
	}
	
	public void setMaxPoints(int maxPoints) {
		this.maxPoints = maxPoints;
	}
	
	public int getMaxSizeOfInstructions() {
		return maxSizeOfInstructions;
	}
	
	public void setMaxCompositePoints(int maxCompositePoints) {
		this.maxCompositePoints = maxCompositePoints;
	}
	
	public int getMaxCompositePoints() {
		return maxCompositePoints;
	}
	
	public float getVersion() {
		return version;
	}
	
	public void setNumOfGlyphs(int numOfGlyphs) {
		this.numOfGlyphs = numOfGlyphs;
	}
	
	public int getMaxComponentDepth() {
		return maxComponentDepth;
	}
	
	public int getMaxZones() {
		return maxZones;
	}
	
	public void setMaxCompositeContours(int maxCompositeContours) {
		this.maxCompositeContours = maxCompositeContours;
	}
	
	public void setMaxStorage(int maxStorage) {
		this.maxStorage = maxStorage;
	}
	
	public void setMaxFunctionDefs(int maxFunctionDefs) {
		this.maxFunctionDefs = maxFunctionDefs;
	}
	
	public int getMaxComponentElements() {
		return maxComponentElements;
	}
	
	public int getMaxFunctionDefs() {
		return maxFunctionDefs;
	}
	
	public int getMaxTwilightPoints() {
		return maxTwilightPoints;
	}
	
	public int getNumOfGlyphs() {
		return numOfGlyphs;
	}
	
	public void setMaxStackElements(int maxStackElements) {
		this.maxStackElements = maxStackElements;
	}
	
	public void setMaxTwilightPoints(int maxTwilightPoints) {
		this.maxTwilightPoints = maxTwilightPoints;
	}
	
	public int getMaxStackElements() {
		return maxStackElements;
	}
	
	public int getMaxContours() {
		return maxContours;
	}
	
	public void setMaxComponentDepth(int maxComponentDepth) {
		this.maxComponentDepth = maxComponentDepth;
	}
	
	public void setMaxSizeOfInstructions(int maxSizeOfInstructions) {
		this.maxSizeOfInstructions = maxSizeOfInstructions;
	}
	
	public int getMaxPoints() {
		return maxPoints;
	}
}
