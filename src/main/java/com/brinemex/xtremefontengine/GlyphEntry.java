/*
 * Holds one glyph's record: its id, name, composite flag, contour count, bounding box (xMin, yMin,
 * xMax, yMax) as ints, a long offset and an optional outline. Every member is a plain getter or
 * setter with no checks, so values stay exactly as the caller set them.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;

final class GlyphEntry {
	int id;
	String name;
	boolean composite;
	int numberOfContours;
	int xMin;
	int yMin;
	int xMax;
	int yMax;
	long offset;
	/**
	 * Stays null until setShape is called, so getShape can return null.
	 */
	GeneralPath shape;

	public int getNumberOfContours() {
		return this.numberOfContours;
	}

	public void setName(String s) {
		this.name = s;
	}

	public void setyMin(int i) {
		this.yMin = i;
	}

	public int getId() {
		return this.id;
	}

	public int getxMax() {
		return this.xMax;
	}

	public void setNumberOfContours(int i) {
		this.numberOfContours = i;
	}

	public int getyMax() {
		return this.yMax;
	}

	public void setComposite(boolean b) {
		this.composite = b;
	}

	public boolean isComposite() {
		return this.composite;
	}

	public void setOffset(long i) {
		this.offset = i;
	}

	public int getxMin() {
		return this.xMin;
	}

	public GeneralPath getShape() {
		return this.shape;
	}

	public void setxMin(int i) {
		this.xMin = i;
	}

	public void setxMax(int i) {
		this.xMax = i;
	}

	public long getOffset() {
		return this.offset;
	}

	public String getName() {
		return this.name;
	}

	public void setId(int i) {
		this.id = i;
	}

	public void setShape(GeneralPath path) {
		this.shape = path;
	}

	public int getyMin() {
		return this.yMin;
	}

	public void setyMax(int i) {
		this.yMax = i;
	}
}
