/*
 * Holds one snapshot of drawing attributes: transform, fill and stroke colors, line width, miter
 * limit, cap, join, flatness, dash phase and dash pattern. The full constructor and the
 * package-private setters fill it, and the public getters read it back. The colors and dash array
 * are copied on the way in. A static helper converts strings by XOR over character pairs.
 */
package com.brinemex.pdfone;

import java.awt.Color;
import java.awt.geom.AffineTransform;

public class PdfGraphicsState {

		/**
		 * The constructor keeps the caller's transform reference, but setTransformationMatrix
		 * stores a clone. Only after the setter do later changes to the argument stop showing
		 * through.
		 */
		AffineTransform transformationMatrix;
		Color fillColor;
		Color strokeColor;

		double lineWidth;
		double miterLimit;
		double flatness;
		double dashPhase;
		int lineCap;
		int lineJoin;
                float[] dashArray;

		PdfGraphicsState() {
			
		}
		PdfGraphicsState(AffineTransform transformationMatrix,Color fillColor, Color strokeColor, double
								lineWidth, double miterLimit, int lineCap, int lineJoin, double
								flatness, double dashPhase, float[] dashArray) {
			this.transformationMatrix = transformationMatrix;
			// Each color is rebuilt from its RGBA components, so alpha is kept. A null color
			// throws NullPointerException here.
			this.fillColor = new Color(fillColor.getRed(),fillColor.getGreen(),fillColor.getBlue(),fillColor.getAlpha());
			this.strokeColor = new Color(strokeColor.getRed(),strokeColor.getGreen(),strokeColor.getBlue(),strokeColor.getAlpha());
			this.lineWidth = lineWidth;
			this.miterLimit = miterLimit;
			this.lineCap  = lineCap;
			this.lineJoin = lineJoin;
			this.flatness = flatness;
			this.dashPhase = dashPhase;
			// A null dash array leaves the field null instead of failing. Any other array is
			// cloned, so later edits to the caller's array leave this state unchanged.
			if(dashArray != null){
				this.dashArray = dashArray.clone();
			}
		}
		public AffineTransform getTransformationMatrix() {
			return transformationMatrix;
		}
		void setTransformationMatrix(AffineTransform transformationMatrix) {
			this.transformationMatrix = (AffineTransform) transformationMatrix.clone();
		}
		public Color getFillColor() {
			return fillColor;
		}
		void setFillColor(Color fillColor) {
			this.fillColor = new Color(fillColor.getRed(),fillColor.getGreen(),fillColor.getBlue(),fillColor.getAlpha());
		}
		public Color getStrokeColor() {
			return strokeColor;
		}
		void setStrokeColor(Color strokeColor) {
			this.strokeColor = new Color(strokeColor.getRed(),strokeColor.getGreen(),strokeColor.getBlue(),strokeColor.getAlpha());
		}
		public double getLineWidth() {
			return lineWidth;
		}
		void setLineWidth(double lineWidth) {
			this.lineWidth = lineWidth;
		}
		public double getMiterLimit() {
			return miterLimit;
		}
		void setMiterLimit(double miterLimit) {
			this.miterLimit = miterLimit;
		}
		public double getFlatness() {
			return flatness;
		}
		void setFlatness(double flatness) {
			this.flatness = flatness;
		}
		public double getDashPhase() {
			return dashPhase;
		}
		void setDashPhase(double dashPhase) {
			this.dashPhase = dashPhase;
		}
		public int getLineCap() {
			return lineCap;
		}
		void setLineCap(int lineCap) {
			this.lineCap = lineCap;
		}
		public int getLineJoin() {
			return lineJoin;
		}
		void setLineJoin(int lineJoin) {
			this.lineJoin = lineJoin;
		}
		public float[] getDashArray() {
			return dashArray;
		}
		/**
		 * There is no null check here, so a null argument throws NullPointerException, unlike the
		 * constructor.
		 */
		void setDashArray(float[] dashArray) throws CloneNotSupportedException {
			this.dashArray = dashArray.clone();
		}

	
	// Walks the string from its end, XOR-ing characters alternately with two keys.
	public static String decodeString(String stringToDecode){
	      int	initialKey = (3 ^ 5) << 3 ^ (3 ^ 5);
	      int	length = stringToDecode.length();
	      char[]	decodedChars = new char[length];
	      int	evenKey = 4 << 4 ^ 1 << 1;
	      int	index = length - 1;
	      int	oddKey = 5 << 4 ^ 3;
	      // Keys are assigned by distance from the end. For length 3, indexes 2 and 0 use oddKey
	      // and index 1 uses evenKey. XOR is self-inverse, so running the method on its own output
	      // restores the input.
	      while(index >= 0){
	          int	charIndex = index;
		char	currentChar = stringToDecode.charAt(charIndex);
	          index--;
	          decodedChars[charIndex] = (char) (currentChar ^ oddKey);
	          // For odd lengths the last step stops here, which keeps charAt from being called
	          // with index -1.
	          if (index < 0)
	              break;
	          int	nextIndex = index;
	          char	nextChar = (char) (stringToDecode.charAt(nextIndex) ^ evenKey);
	          index--;
	          decodedChars[nextIndex] = nextChar;
	      }
	      return new String(decodedChars);
	  }
}
