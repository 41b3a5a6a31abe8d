package com.brinemex.pdfone;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A run of text on one baseline of a page. The text elements found on the baseline are
 * collected first and joined, left to right, into one line once the page has been read; each
 * character of the line keeps its bounding rectangle for search results.
 */
class DeferredPageOperation {

	int pageNum;
	double baseline;
	ArrayList elements = new ArrayList();
	String text = "";
	double startX;
	double endX;
	/** Width of the run; negative while the run holds no text. */
	double width = -1;
	private double height;
	private ArrayList charRects = new ArrayList();

	DeferredPageOperation(int pageNum, double baseline) {
		this.pageNum = pageNum;
		this.baseline = baseline;
	}

	void addElement(PdfPageTextElement element) {
		elements.add(element);
	}

	/**
	 * Joins the text of the elements in the order of their x positions. A gap wider than half a
	 * character between two elements becomes a space.
	 */
	void buildText() {
		Collections.sort(elements, new Comparator() {
			public int compare(Object a, Object b) {
				return Double.compare(((PdfPageElement) a).boundingRect.getX(),
						((PdfPageElement) b).boundingRect.getX());
			}
		});
		StringBuffer line = new StringBuffer();
		charRects = new ArrayList();
		height = 0;
		for (int i = 0; i < elements.size(); i++) {
			PdfPageTextElement element = (PdfPageTextElement) elements.get(i);
			String s = element.text;
			Rectangle2D r = element.boundingRect;
			if (s == null || s.length() == 0) {
				continue;
			}
			if (line.length() == 0) {
				startX = r.getX();
			} else if (r.getX() - endX > r.getWidth() / s.length() / 2
					&& line.charAt(line.length() - 1) != ' ' && s.charAt(0) != ' ') {
				line.append(' ');
				charRects.add(new Rectangle2D.Double(endX, r.getY(), r.getX() - endX, r.getHeight()));
			}
			ArrayList rects = element.charBoundingRects;
			for (int c = 0; c < s.length(); c++) {
				charRects.add(rects != null && rects.size() == s.length() ? (Rectangle2D) rects.get(c)
						: new Rectangle2D.Double(r.getX() + c * r.getWidth() / s.length(), r.getY(),
								r.getWidth() / s.length(), r.getHeight()));
			}
			line.append(s);
			endX = line.length() == s.length() ? r.getMaxX() : Math.max(endX, r.getMaxX());
			height = Math.max(height, r.getHeight());
		}
		text = line.toString();
		width = text.length() == 0 ? -1 : endX - startX;
	}

	void execute() {
		buildText();
	}

	String getText() {
		return text;
	}

	/**
	 * Returns the bounds of the characters from <code>start</code> up to <code>end</code>
	 * (exclusive) of the line.
	 */
	PdfBoundingRect getBoundingRectForMatchString(int start, int end) {
		end = Math.min(end, charRects.size());
		ArrayList rects = new ArrayList();
		Rectangle2D bounds = null;
		for (int i = Math.max(start, 0); i < end; i++) {
			Rectangle2D r = (Rectangle2D) charRects.get(i);
			rects.add(r);
			bounds = bounds == null ? (Rectangle2D) r.clone() : bounds.createUnion(r);
		}
		if (bounds == null) {
			bounds = new Rectangle2D.Double(startX, baseline, 0, 0);
		}
		return new PdfBoundingRect(pageNum, bounds, rects, baseline);
	}

	/**
	 * Writes the line after the run that ended at <code>prevEndX</code> on
	 * <code>prevBaseline</code>: on the same output line when the baselines are less than half a
	 * line apart and this run starts to the right of it, else on a new line. With
	 * <code>stripJust</code> runs of spaces are written as one.
	 */
	void write(Writer writer, double prevBaseline, double prevEndX, boolean stripJust)
			throws IOException {
		writer.write(separator(prevBaseline, prevEndX));
		writer.write(stripJust ? text.trim().replaceAll(" +", " ") : text);
	}

	/**
	 * Adds the line to <code>lines</code>, or appends it to the last entry when it continues the
	 * previous run (see {@link #write(Writer, double, double, boolean)}).
	 */
	void appendTo(List<String> lines, double prevBaseline, double prevEndX) {
		if (separator(prevBaseline, prevEndX).equals(" ") && !lines.isEmpty()) {
			lines.set(lines.size() - 1, lines.get(lines.size() - 1) + " " + text);
		} else {
			lines.add(text);
		}
	}

	private String separator(double prevBaseline, double prevEndX) {
		if (prevBaseline == 0 && prevEndX == 0) {
			return "";
		}
		return Math.abs(baseline - prevBaseline) < height / 2 && startX >= prevEndX ? " " : "\r\n";
	}

	/**
	 * Returns true if <code>c</code> may stand next to a whole word, i.e. is no letter or digit.
	 */
	static boolean isValidWholeWordDelimiter(char c) {
		return !Character.isLetterOrDigit(c);
	}
}
