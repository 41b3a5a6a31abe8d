/*
 * Decodes one glyph's Type 1 or CFF charstring into two parallel lists and then builds a java.awt
 * GeneralPath from them. getTwoArrLists looks up the glyph bytes, drops the leading prefix bytes
 * and calls decodeCharString. That method reads operand bytes through getNumber onto operandStack,
 * and each operator consumes the stack, moves the current point and appends one command entry plus
 * its absolute coordinates. Subroutine calls are spliced inline into the byte array, and accented
 * forms recurse for the base and accent glyphs. Stack, current point, pending move and flex
 * buffers are instance fields, so calls on one instance share state; getGeneralPath then reads the
 * two lists in step.
 */
package com.brinemex.xtremefontengine;

import java.awt.geom.GeneralPath;
import java.awt.geom.IllegalPathStateException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.retrotranslator.runtime.java.lang._Float;

class CharStringDecoder {

	Map<String, Integer> nameIndexMap = new HashMap<String, Integer>();

	/**
	 * Private dictionary given to getTwoArrLists; for Type 1 glyphs it supplies the prefix length.
	 */
	Map<String, Object> privateDict;

	/**
	 * Glyph name to raw charstring bytes; the accent operators use it to fetch the base and accent
	 * glyphs.
	 */
	Map<String, byte[]> charStrings;

	/**
	 * Type 1 subroutines indexed by subroutine number; used only when isCFFnCFFCID is false.
	 */
	ArrayList<byte[]> subroutines;

	/**
	 * Sentinel that marks pendingMoveX as having no pending move point.
	 */
	static final int NOT_SET = -1;

	/**
	 * Selects CFF handling: the stack is reset per glyph, there is no prefix, subroutines come
	 * from the biased Index objects, and byte 255 is read as 16.16 fixed point.
	 */
	public boolean isCFFnCFFCID = false;

	/**
	 * Leading bytes removed from every charstring and subroutine before decoding: taken from the
	 * private dictionary for Type 1 (default 4) and 0 for CFF.
	 */
	int encryptPrefixLength = 0;

	boolean debugEnabled = false;

	/**
	 * CFF subroutine indexes: callsubr (10) reads the local one and callgsubr (29) the global one.
	 */
	Index localSubrs;
	Index globalSubrs;

	// Charstring decoder definitions

	int stackCapacity = 100;

	/**
	 * Fixed-size operand stack; the push check in decodeCharString throws IOException instead of
	 * writing past index 99.
	 */
	double[] operandStack = new double[stackCapacity];

	/**
	 * Number of operands on the stack; most operators set it back to 0 after use.
	 */
	int stackCount = 0;

	/**
	 * Holds the array passed to the latest decodeCharString call, not the spliced copies built for
	 * subroutine calls.
	 */
	byte[] charStringBytes;

	/**
	 * Point of the latest moveto or sbw, emitted by closepath; closepath sets the x back to
	 * NOT_SET.
	 */
	private double pendingMoveX = NOT_SET, pendingMoveY = NOT_SET;

	/**
	 * Absolute current point, built up by adding the relative operands; decodeCharString does not
	 * reset it, so recursive accent decodes continue from it.
	 */
	private double currentX = 0, currentY = 0;

	/**
	 * Scratch points for curves: 6 floats for one curve, or 16 while flex points are being
	 * captured.
	 */
	float[] coordBuffer;

	/**
	 * Next write position in coordBuffer during flex capture; 14 means seven points have been
	 * collected.
	 */
	private int coordIndex = 0;

	/**
	 * Index of the next operand an operator reads; reset at every operator.
	 */
	int argIndex = 0;

	/**
	 * Stem hints declared so far, one per operand pair; it fixes how many mask bytes hintmask
	 * skips.
	 */
	private int hintCount = 0;

	/**
	 * Drawing operators are ignored until this is true, which hsbw or sbw sets for Type 1; CFF
	 * sets it at once.
	 */
	private boolean widthSeen = false;

	/**
	 * Advance width from sbw, preset to 100000 on each decode.
	 */
	private double glyphWidth;

	private boolean pendingFlag;

	ArrayList<Float> floatSlots = new ArrayList<Float>();

	ArrayList<String> cmdStrings = new ArrayList<String>();

	ArrayList<Float> floatValues = new ArrayList<Float>();

	ArrayList<String> commandNames = new ArrayList<String>();

	/**
	 * Reads charString from start to end in one pass. Operand bytes are pushed onto operandStack,
	 * and each operator appends command entries and coordinates to the two lists: two values per
	 * point, six per curve. Throws IOException on stack overflow or when loading the properties
	 * resource fails.
	 */
	private void decodeCharString(byte[] charString,
			ArrayList<Float> arrListCoordinatesAll,
			ArrayList<String> arrListCommandsAll) throws IOException {
		charStringBytes = charString;

		int opCode = 0;

		// Reset so that in a Type 1 glyph nothing is drawn before hsbw or sbw.
		widthSeen = false;

		// true until the first operator other than hintmask has been read
		boolean firstOperator = true;

		// Capture state starts fresh on every call, including the recursive accent calls.
		coordIndex = 0;

		int pos = 0;

		int posBeforeOperand = 0;

		// Logical end of the bytes; it grows when a subroutine is spliced in and is pushed past
		// the end by endchar to stop the loop.
		int end = charString.length;

		// last number read from the char string
		int operand = 0;

		// true while the points of a flex hint are being collected
		boolean capture = false;

		argIndex = 0;
		hintCount = 0;

		// Vertical range of the visited points
		double minY = 1000000, maxY = 0;

		// Enough room for one curve's three points.
		coordBuffer = new float[6];

		glyphWidth = 100000;

		// CFF glyphs have no hsbw, so the width flag is set and the stack is cleared here.
		if (isCFFnCFFCID) {

			operandStack = new double[stackCapacity];
			stackCount = 0;
			widthSeen = true;

		}

		while (pos < end) {
			int b0 = charString[pos] & 0xff;

			// Byte 28 and every byte above 31 (255 included) start a number; 0 to 27 and 29 to 31
			// are operators.
			if (b0 > 31 || b0 == 28) {
				// Start of the latest number, so a subroutine call can overwrite both the number
				// and the call operator.
				posBeforeOperand = pos;

				if (stackCount >= stackCapacity) {
					throw new IOException("Charstring operand stack overflow");
				}

				// getNumber stores the value at operandStack[stackCount] and returns the next
				// position; for example byte 139 gives 0 and advances one, and bytes 247,0 give
				// 108 and advance two.
				pos = getNumber(charString, pos, operandStack, stackCount,
						debugEnabled);

				// Integer part of the latest number, used as the subroutine or othersubr number.
				operand = (int) operandStack[stackCount];
				stackCount++;
				continue;
			}

			++pos;

			// Keeps the previous operator so the flex check on callsubr can rule out a call that
			// follows return (11).
			int previousOpCode = opCode;
			opCode = b0;
			argIndex = 0;

			if (opCode == 12) {
				// escape: the operator is in the next byte
				opCode = charString[pos++] & 0xff;

				// sbw takes side bearing x and y from stackCount-4 and -3 and width from -2, so it
				// needs at least four operands; the side bearing becomes both the current point
				// and the pending move.
				if (opCode == 7) {
					// sbw
					currentY = operandStack[stackCount - 3];
					currentX = operandStack[stackCount - 4];

					pendingMoveX = currentX;
					pendingMoveY = currentY;

					widthSeen = true;

					glyphWidth = operandStack[stackCount - 2];

					stackCount = 0;
				} else if (widthSeen) {
					// callothersubr: while not capturing, an othersubr number of 0 to 2 starts
					// flex capture; during capture, number 0 with 14 buffered values ends it and
					// emits the curves.
					if (opCode == 16) {
						// callothersubr: flex hints
						if (capture && coordIndex == 14 && operand == 0) {
							capture = false;
							// draw the two collected curves
							for (int j = 0; j < 12; j += 6) {
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 2]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 3]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 4]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 5]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 6]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 7]));
								arrListCommandsAll.add("");
							}
						} else if (!capture && operand >= 0 && operand <= 2) {
							// Start capture
							capture = true;
							coordIndex = 0;
							// Sixteen floats hold up to eight captured points.
							coordBuffer = new float[16];
						}
						stackCount = 0;
					} else if (opCode == 33) {
						// Escape operator 33 only discards its operands.
						stackCount = 0;
					} else if (opCode == 34) {
						// hflex
						currentX += operandStack[0];
						coordBuffer[0] = (float) currentX;
						coordBuffer[1] = (float) currentY;

						currentX += operandStack[1];
						currentY += operandStack[2];
						coordBuffer[2] = (float) currentX;
						coordBuffer[3] = (float) currentY;

						currentX += operandStack[3];
						coordBuffer[4] = (float) currentX;
						coordBuffer[5] = (float) currentY;

						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");

						currentX += operandStack[4];
						coordBuffer[0] = (float) currentX;
						coordBuffer[1] = (float) currentY;

						currentX += operandStack[5];
						currentY -= operandStack[2];
						coordBuffer[2] = (float) currentX;
						coordBuffer[3] = (float) currentY;

						currentX += operandStack[6];
						coordBuffer[4] = (float) currentX;
						coordBuffer[5] = (float) currentY;

						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");
						stackCount = 0;
					} else if (opCode == 35) {
						// flex
						for (int loop = 0; loop < 12; loop += 6) {
							for (int i = 0; i < 6; i += 2) {
								currentX += operandStack[loop + i];
								currentY += operandStack[loop + i + 1];
								coordBuffer[i] = (float) currentX;
								coordBuffer[i + 1] = (float) currentY;
							}

							arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
							arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
							arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
							arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
							arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
							arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
							arrListCommandsAll.add("");
						}
						stackCount = 0;
					} else if (opCode == 36) {
						// hflex1
						currentX += operandStack[0];
						currentY += operandStack[1];
						coordBuffer[0] = (float) currentX;
						coordBuffer[1] = (float) currentY;

						currentX += operandStack[2];
						currentY += operandStack[3];
						coordBuffer[2] = (float) currentX;
						coordBuffer[3] = (float) currentY;

						currentX += operandStack[4];
						coordBuffer[4] = (float) currentX;
						coordBuffer[5] = (float) currentY;

						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");

						currentX += operandStack[5];
						coordBuffer[0] = (float) currentX;
						coordBuffer[1] = (float) currentY;

						currentX += operandStack[6];
						currentY += operandStack[7];
						coordBuffer[2] = (float) currentX;
						coordBuffer[3] = (float) currentY;

						currentX += operandStack[8];
						currentY -= operandStack[1] + operandStack[3] + operandStack[7];
						coordBuffer[4] = (float) currentX;
						coordBuffer[5] = (float) currentY;

						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");
						stackCount = 0;
					} else if (opCode == 37) {
						// flex1
						double sumX = 0, sumY = 0;
						// Start point kept so the end point can return to it on the axis that is
						// not dominant.
						double startX = currentX, startY = currentY;

						// Sums the five dx,dy pairs in operands 0 to 9; equal magnitudes count as
						// vertical. For example sums of 50 and 10 give horizontal.
						for (int i = 0; i < 10; i += 2) {
							sumX += operandStack[i];
							sumY += operandStack[i + 1];
						}
						boolean horizontal = Math.abs(sumX) > Math
								.abs(sumY);
						for (int i = 0; i < 6; i += 2) {
							currentX += operandStack[i];
							currentY += operandStack[i + 1];

							coordBuffer[i] = (float) currentX;
							coordBuffer[i + 1] = (float) currentY;
						}

						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");

						for (int i = 0; i < 4; i += 2) {
							currentX += operandStack[i + 6];
							currentY += operandStack[i + 7];

							coordBuffer[i] = (float) currentX;
							coordBuffer[i + 1] = (float) currentY;
						}

						// the last value moves along the dominant direction only
						if (horizontal) {
							currentX += operandStack[10];
							currentY = startY;
						} else {
							currentX = startX;
							currentY += operandStack[10];
						}

						coordBuffer[4] = (float) currentX;
						coordBuffer[5] = (float) currentY;

						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");
						stackCount = 0;
					} else if (opCode == 6) {
						// seac: base glyph followed by the displaced accent
						// glyph
						float accentX = (float) operandStack[argIndex + 1];
						float accentY = (float) operandStack[argIndex + 2];
						Properties properties = new Properties();
						properties.load(getClass().getResourceAsStream(
								""));
						// Codes are looked up as octal strings; for example code 65 becomes "101".
						String accentCode = Integer.toString(
								(int) operandStack[argIndex + 4], 8);
						String baseCode = Integer.toString(
								(int) operandStack[argIndex + 3], 8);
						String accentName = (String) properties.get(accentCode);
						String baseName = (String) properties.get(baseCode);
						byte[] accentCharStr = charStrings.get(accentName.trim());
						byte[] baseCharStr = charStrings.get(baseName.trim());

						// The prefix is removed from both component glyphs, as getTwoArrLists does
						// for the main glyph.
						byte[] accentData = new byte[accentCharStr.length
								- encryptPrefixLength];
						byte[] baseData = new byte[baseCharStr.length
								- encryptPrefixLength];

						for (int c = 0; c < baseData.length; ++c) {
							baseData[c] = baseCharStr[c + encryptPrefixLength];
						}
						for (int c = 0; c < accentData.length; ++c) {
							accentData[c] = accentCharStr[c + encryptPrefixLength];
						}

						charString = new byte[accentData.length
								+ baseData.length];

						// The base glyph is decoded from the current x at height 0; the recursion
						// shares stack and point fields, which is why stackCount is cleared
						// afterwards.
						double startX = currentX;
						currentY = 0.0;

						ArrayList<Float> baseCoordinates = new ArrayList<Float>();
						ArrayList<String> baseCommands = new ArrayList<String>();
						// Each component is decoded into its own lists, which are appended after
						// the marker entry below.
						decodeCharString(baseData, baseCoordinates, baseCommands);

						// One command entry with coordinates (0,0) comes before the base glyph
						// output.
						arrListCommandsAll.add("");
						arrListCoordinatesAll.add(_Float.valueOf(0.0F));
						arrListCoordinatesAll.add(_Float.valueOf(0.0F));

						// The accent starts at its x offset added to the starting x and at its
						// absolute y offset.
						currentX = accentX + startX;
						currentY = accentY;

						ArrayList<Float> accentCoordinates = new ArrayList<Float>();
						ArrayList<String> accentCommands = new ArrayList<String>();
						decodeCharString(accentData, accentCoordinates,
								accentCommands);

						arrListCommandsAll.addAll(baseCommands);
						arrListCoordinatesAll.addAll(baseCoordinates);
						arrListCommandsAll.addAll(accentCommands);
						arrListCoordinatesAll.addAll(accentCoordinates);
						stackCount = 0;
					} else if (opCode == 12) {
						// div
						double quotient = operandStack[stackCount - 2]
								/ operandStack[stackCount - 1];

						if (stackCount > 0)
							stackCount--;
						operandStack[stackCount - 1] = quotient;
					} else if (opCode == 17) {
						// pop
						if (stackCount > 0)
							stackCount--;
					} else {
						// Any other escape operator discards the stack.
						stackCount = 0;
					}
				}
			} else if (opCode == 13) {
				// hsbw
				currentX += operandStack[0];

				arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
				arrListCoordinatesAll.add(_Float.valueOf(0.0F));

				arrListCommandsAll.add("");

				widthSeen = true;
				stackCount = 0;
			} else if (widthSeen) {
				if (opCode == 0) {
					// reserved operator: the stack is kept
				} else if (opCode == 1 || opCode == 3 || opCode == 18
						|| opCode == 23) {
					// ignore hint operators

					hintCount += (stackCount / 2);

					stackCount = 0;
				} else if (opCode == 4) {
					// vmoveto
					if (capture) {
						// point of a flex hint

						currentY += operandStack[argIndex];
						coordBuffer[coordIndex++] = (float) currentX;
						coordBuffer[coordIndex++] = (float) currentY;

					} else {
						// skip the width given before the first operator
						if (firstOperator && stackCount == 2) {
							argIndex++;
						}
						currentY += operandStack[argIndex];

						arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
						arrListCoordinatesAll.add(_Float.valueOf((float) currentY));

						arrListCommandsAll.add("");
						pendingMoveX = currentX;
						pendingMoveY = currentY;

					}
					stackCount = 0;

				} else if (opCode == 5) {
					// rlineto
					for (int i = stackCount / 2; i > 0; --i) {
						currentX += operandStack[argIndex];
						currentY += operandStack[argIndex + 1];

						arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
						arrListCoordinatesAll.add(_Float.valueOf((float) currentY));

						arrListCommandsAll.add("");

						argIndex += 2;
					}
					stackCount = 0;

				} else if (opCode == 6 || opCode == 7) {
					// hlineto / vlineto
					boolean fLineCommand = opCode == 6;
					for (int i = 0; i < stackCount; i++) {

						if (fLineCommand) {
							currentX += operandStack[i];
						} else {
							currentY += operandStack[i];

						}
						arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
						arrListCoordinatesAll.add(_Float.valueOf((float) currentY));

						arrListCommandsAll.add("");

						fLineCommand = !fLineCommand;
					}

					stackCount = 0;
				} else if (opCode == 8) {
					// rrcurveto
					for (int i = stackCount / 6; i > 0; --i) {
						float[] coordArr = new float[6];
						currentX += operandStack[argIndex];
						currentY += operandStack[argIndex + 1];
						coordArr[0] = (float) currentX;
						coordArr[1] = (float) currentY;

						currentX += operandStack[argIndex + 2];
						currentY += operandStack[argIndex + 3];
						coordArr[2] = (float) currentX;
						coordArr[3] = (float) currentY;

						currentX += operandStack[argIndex + 4];
						currentY += operandStack[argIndex + 5];
						coordArr[4] = (float) currentX;
						coordArr[5] = (float) currentY;
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[0]));

						arrListCoordinatesAll.add(_Float.valueOf(coordArr[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[5]));
						arrListCommandsAll.add("");

						argIndex += 6;
					}

					stackCount = 0;
				} else if (opCode == 9) {
					// closepath

					if (pendingMoveX != NOT_SET) {
						arrListCoordinatesAll.add(_Float.valueOf((float) pendingMoveX));
					}

					arrListCoordinatesAll.add(_Float.valueOf((float) pendingMoveY));
					arrListCommandsAll.add("");

					// With the x cleared, a second closepath before any moveto emits no x value.
					pendingMoveX = NOT_SET;
					stackCount = 0;
				} else if (opCode == 10 || opCode == 29) {
					// callsubr / callgsubr
					if (!isCFFnCFFCID && opCode == 10 && operand >= 0
							&& operand <= 2 && previousOpCode != 11
							&& stackCount > 5) {
						// flex hint subroutines
						if (capture && coordIndex == 14 && operand == 0) {
							capture = false;
							// With j at 2 and 8 it emits the same two curves as the callothersubr
							// branch: coordBuffer[2..7] and [8..13].
							for (int j = 2; j < 14; j += 6) {
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 1]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 2]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 3]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 4]));
								arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[j + 5]));
								arrListCommandsAll.add("");
							}
						} else if (!capture && operand >= 0 && operand <= 2) {
							capture = true;
							coordIndex = 0;
							coordBuffer = new float[16];
						}
						stackCount = 0;
					} else if (isCFFnCFFCID) {
						int bias = 0;
						byte[] subr = null;
						Index idx;
						if (opCode == 29) {
							// Set index for calling global subroutine
							idx = globalSubrs;
						} else {
							// call local subroutine
							idx = localSubrs;
						}
						int count = idx.getCount();
						// Bias depends on the subroutine count: under 1240 it is 107, under 33900
						// it is 1131, otherwise 32768. With 200 subroutines an operand of -107
						// selects subroutine 0.
						if (count < 1240) {
							bias = 107;
						} else if (count < 33900) {
							bias = 1131;
						} else {
							bias = 32768;
						}

						int subrNumber = stackCount > 0
								? (int) (bias + operandStack[stackCount - 1])
								: -1;
						// If the number is out of range or the stack is empty, nothing is spliced
						// and the operands stay on the stack.
						if (subrNumber >= 0 && subrNumber < count) {
							subr = idx.getBytes(subrNumber);
						}

						byte[] data = null;

						if (subr != null && subr.length >= encryptPrefixLength) {
							data = new byte[subr.length - encryptPrefixLength];

							for (int c = 0; c < data.length; ++c) {
								data[c] = subr[c + encryptPrefixLength];
							}
						}

						if (data != null) {
							// replace the subroutine number and the call by
							// the subroutine bytes
							byte[] newData = new byte[data.length
									+ charString.length - 2];

							int lenBeforeSubr = posBeforeOperand;
							int lenSubr = data.length;
							int lenAfterSubr = charString.length - pos;
							end = end - 1;
							end = end + lenSubr - 1;

							System.arraycopy(charString, 0, newData, 0,
									lenBeforeSubr);

							System.arraycopy(data, 0, newData,
									lenBeforeSubr, data.length);
							System.arraycopy(charString, pos, newData,
									lenBeforeSubr + lenSubr, lenAfterSubr);

							charString = newData;
							// Decoding resumes at the first spliced byte, so the subroutine's
							// operators run in place.
							pos = posBeforeOperand;
							// Drops the subroutine number that was consumed by the call.
							if (stackCount > 0) {
								stackCount--;
							}

						}

					} else {
						try {
							// An out-of-range number leaves subr null; the NullPointerException
							// that follows is caught and the call is skipped with its operands
							// left on the stack.
							byte[] subr = (operand >= 0 && operand < subroutines.size())
									? subroutines.get(operand)
									: null;

							// Content of data ( bytes of char string ) is
							// stored in the buffer.
							byte[] buffer = null;

							// The prefix is removed from each subroutine as from the glyph itself.
							buffer = new byte[subr.length
									- encryptPrefixLength];

							for (int c = 0; c < buffer.length; ++c) {
								buffer[c] = subr[c + encryptPrefixLength];
							}

							if (buffer != null) {
								byte[] newData = new byte[charString.length
										+ buffer.length - 2];

								int lenBeforeSubr = posBeforeOperand;
								int lenSubr = buffer.length;
								int lenAfterSubr = charString.length - pos;

								end = end - 1;
								end = end + lenSubr - 1;

								System.arraycopy(charString, 0, newData, 0,
										lenBeforeSubr);

								System.arraycopy(buffer, 0, newData,
										lenBeforeSubr, buffer.length);
								System.arraycopy(charString, pos, newData,
										lenBeforeSubr + lenSubr,
										lenAfterSubr);

								charString = newData;
								pos = posBeforeOperand;
								if (stackCount > 0) {
									stackCount--;
								}

							}

						} catch (NullPointerException npe) {
						}
					}
				} else if (opCode == 11) {
					// return
				} else if (opCode == 14) {
					// endchar
					if (stackCount == 5) {
						stackCount--;
						argIndex++;
					}
					// Here the accent offset is relative to the current point, and the base and
					// accent codes are operands 2 and 3.
					if (stackCount == 4) {
						// seac form: base glyph followed by the displaced
						// accent glyph
						float accentX = (float) (currentX + operandStack[argIndex]);
						float accentY = (float) (currentY + operandStack[argIndex + 1]);
						Properties properties = new Properties();
						properties.load(getClass().getResourceAsStream(
								""));
						String accentCode = Integer.toString(
								(int) operandStack[argIndex + 3], 8);
						String baseCode = Integer.toString(
								(int) operandStack[argIndex + 2], 8);
						String accentName = (String) properties.get(accentCode);
						String baseName = (String) properties.get(baseCode);
						// The base glyph is decoded from the origin.
						currentX = 0.0;
						currentY = 0.0;
						byte[] accentCharStr = charStrings.get(accentName.trim());
						byte[] baseCharStr = charStrings.get(baseName.trim());

						byte[] accentData = new byte[accentCharStr.length
								- encryptPrefixLength];
						byte[] baseData = new byte[baseCharStr.length
								- encryptPrefixLength];

						for (int c = 0; c < baseData.length; ++c) {
							baseData[c] = baseCharStr[c + encryptPrefixLength];
						}
						for (int c = 0; c < accentData.length; ++c) {
							accentData[c] = accentCharStr[c + encryptPrefixLength];
						}

						charString = new byte[accentData.length
								+ baseData.length];

						ArrayList<Float> baseCoordinates = new ArrayList<Float>();
						ArrayList<String> baseCommands = new ArrayList<String>();
						decodeCharString(baseData, baseCoordinates, baseCommands);

						// Two command entries and the accent origin come before the base glyph
						// output.
						arrListCommandsAll.add("");
						arrListCommandsAll.add("");
						arrListCoordinatesAll.add(_Float.valueOf(accentX));
						arrListCoordinatesAll.add(_Float.valueOf(accentY));

						currentX = accentX;
						currentY = accentY;

						ArrayList<Float> accentCoordinates = new ArrayList<Float>();
						ArrayList<String> accentCommands = new ArrayList<String>();
						decodeCharString(accentData, accentCoordinates,
								accentCommands);

						arrListCommandsAll.addAll(baseCommands);
						arrListCoordinatesAll.addAll(baseCoordinates);
						arrListCommandsAll.addAll(accentCommands);
						arrListCoordinatesAll.addAll(accentCoordinates);

						// If no move is pending, the accent origin becomes the pending move point.
						if (pendingMoveX == NOT_SET) {
							pendingMoveX = currentX;
							pendingMoveY = currentY;
						}
					} else {
						// Plain endchar adds a single command entry with no coordinates.
						arrListCommandsAll.add("");
					}
					stackCount = 0;
					// stop decoding
					pos = end + 1;
				} else if (opCode == 16) {
					stackCount = 0;
				} else if (opCode == 19 || opCode == 20) {
					// hintmask / cntrmask: skip one mask byte per 8 hints
					hintCount += (stackCount / 2);
					int remaining = hintCount;
					while (remaining > 0) {
						remaining -= 8;
						pos++;
					}
					stackCount = 0;
				} else if (opCode == 21) {
					// rmoveto
					if (capture) {
						currentY += operandStack[argIndex + 1];
						currentX += operandStack[argIndex];
						coordBuffer[coordIndex++] = (float) currentX;
						coordBuffer[coordIndex++] = (float) currentY;
					} else {
						// skip the width given before the first operator
						if (firstOperator && stackCount == 3) {
							argIndex++;
						}
						currentY += operandStack[argIndex + 1];
						currentX += operandStack[argIndex];

						arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
						arrListCoordinatesAll.add(_Float.valueOf((float) currentY));

						arrListCommandsAll.add("");
						pendingMoveX = currentX;
						pendingMoveY = currentY;
					}
					stackCount = 0;
				} else if (opCode == 22) {
					// hmoveto
					if (capture) {
						currentX += operandStack[argIndex];
						coordBuffer[coordIndex++] = (float) currentX;
						coordBuffer[coordIndex++] = (float) currentY;
					} else {
						// skip the width given before the first operator
						if (firstOperator && stackCount == 2) {
							argIndex++;
						}
						currentX += operandStack[argIndex];

						arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
						arrListCoordinatesAll.add(_Float.valueOf((float) currentY));

						arrListCommandsAll.add("");
						pendingMoveX = currentX;
						pendingMoveY = currentY;
					}
					stackCount = 0;
				} else if (opCode == 24) {
					// rcurveline

					for (int i = (stackCount - 2) / 6; i > 0; --i) {
						float[] coordArr = new float[6];

						currentX += operandStack[argIndex];
						currentY += operandStack[argIndex + 1];
						coordArr[0] = (float) currentX;
						coordArr[1] = (float) currentY;

						currentX += operandStack[argIndex + 2];
						currentY += operandStack[argIndex + 3];
						coordArr[2] = (float) currentX;
						coordArr[3] = (float) currentY;

						currentX += operandStack[argIndex + 4];
						currentY += operandStack[argIndex + 5];
						coordArr[4] = (float) currentX;
						coordArr[5] = (float) currentY;
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[0]));

						arrListCoordinatesAll.add(_Float.valueOf(coordArr[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordArr[5]));
						arrListCommandsAll.add("");

						argIndex += 6;
					}

					currentX += operandStack[argIndex]; // lineto
					currentY += operandStack[argIndex + 1];
					arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
					arrListCoordinatesAll.add(_Float.valueOf((float) currentY));
					arrListCommandsAll.add("");

					argIndex += 2;
					stackCount = 0;
				} else if (opCode == 25) {
					// rlinecurve

					for (int i = (stackCount - 6) / 2; i > 0; --i, argIndex += 2) {
						currentX += operandStack[argIndex];
						currentY += operandStack[argIndex + 1];
						arrListCoordinatesAll.add(_Float.valueOf((float) currentX));
						arrListCoordinatesAll.add(_Float.valueOf((float) currentY));
						arrListCommandsAll.add("");

					}
					float[] coordArr = new float[6];

					currentX += operandStack[argIndex];
					currentY += operandStack[argIndex + 1];
					coordArr[0] = (float) currentX;
					coordArr[1] = (float) currentY;

					currentX += operandStack[argIndex + 2];
					currentY += operandStack[argIndex + 3];
					coordArr[2] = (float) currentX;
					coordArr[3] = (float) currentY;

					currentX += operandStack[argIndex + 4];
					currentY += operandStack[argIndex + 5];
					coordArr[4] = (float) currentX;
					coordArr[5] = (float) currentY;
					arrListCoordinatesAll.add(_Float.valueOf(coordArr[0]));

					arrListCoordinatesAll.add(_Float.valueOf(coordArr[1]));
					arrListCoordinatesAll.add(_Float.valueOf(coordArr[2]));
					arrListCoordinatesAll.add(_Float.valueOf(coordArr[3]));
					arrListCoordinatesAll.add(_Float.valueOf(coordArr[4]));
					arrListCoordinatesAll.add(_Float.valueOf(coordArr[5]));
					arrListCommandsAll.add("");

					argIndex += 6;

					stackCount = 0;
				} else if (opCode == 26 || opCode == 27) {
					// vvcurveto / hhcurveto
					boolean fAddLine = opCode == 26;
					// An odd count carries an extra first operand that shifts the off-axis
					// coordinate: x for vvcurveto and y for hhcurveto. Each later group of four
					// operands is one curve.
					if ((stackCount & 1) == 1) {
						if (fAddLine) {
							currentX += operandStack[0];
						} else {
							currentY += operandStack[0];
						}
						argIndex++;
					}

					while (argIndex < stackCount) {

						if (fAddLine) {
							currentY += operandStack[argIndex];
						} else {
							currentX += operandStack[argIndex];
						}
						coordBuffer[0] = (float) currentX;
						coordBuffer[1] = (float) currentY;

						currentX += operandStack[argIndex + 1];
						currentY += operandStack[argIndex + 2];
						coordBuffer[2] = (float) currentX;
						coordBuffer[3] = (float) currentY;

						if (fAddLine) {
							currentY += operandStack[argIndex + 3];
						} else {
							currentX += operandStack[argIndex + 3];
						}
						coordBuffer[4] = (float) currentX;
						coordBuffer[5] = (float) currentY;

						argIndex += 4;
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");

					}
					stackCount = 0;
				} else if (opCode == 30 || opCode == 31) {
					// vhcurveto / hvcurveto

					boolean fHV = opCode == 31;

					// Curves alternate between starting horizontal and starting vertical; 31
					// starts horizontal. When one operand remains after a group, it moves the end
					// point along the other axis.
					while (stackCount >= 4) {
						stackCount -= 4;
						if (fHV) {
							currentX += operandStack[argIndex];
						} else {
							currentY += operandStack[argIndex];
						}
						coordBuffer[0] = (float) currentX;
						coordBuffer[1] = (float) currentY;

						currentX += operandStack[argIndex + 1];
						currentY += operandStack[argIndex + 2];
						coordBuffer[2] = (float) currentX;
						coordBuffer[3] = (float) currentY;

						if (fHV) {
							currentY += operandStack[argIndex + 3];
							if (stackCount == 1) {
								currentX += operandStack[argIndex + 4];
							}
						} else {
							currentX += operandStack[argIndex + 3];
							if (stackCount == 1) {
								currentY += operandStack[argIndex + 4];
							}
						}
						coordBuffer[4] = (float) currentX;
						coordBuffer[5] = (float) currentY;

						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[0]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[1]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[2]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[3]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[4]));
						arrListCoordinatesAll.add(_Float.valueOf(coordBuffer[5]));
						arrListCommandsAll.add("");

						argIndex += 4;
						fHV = !fHV;

					}
					stackCount = 0;
				} else {
					stackCount = 0;
				}
			}

			if (minY > currentY) {
				minY = currentY;
			}

			if (maxY < currentY) {
				maxY = currentY;
			}

			// Only hintmask keeps the flag true, so the width checks in the moveto branches apply
			// only when moveto is the first operator or follows hintmasks alone.
			if (opCode != 19) {
				firstOperator = false;
			}
		}
	}

	/**
	 * Stores the dictionaries, picks the prefix length, finds the glyph by its trimmed name,
	 * strips the prefix and decodes into the given lists. Returns the size of arrListCommands,
	 * which counts any entries present before the call. Throws XFEException when the glyph is
	 * absent.
	 */
	public int getTwoArrLists(ArrayList<Float> arrListCoordinates,
			ArrayList<String> arrListCommands, String character,
			Map<String, byte[]> charStringsDict, ArrayList<byte[]> subroutineDict,
			boolean isCFFnCFFCID, Map<String, Object> privateDict,
			Index localSubr, Index globalSubrs) throws XFEException, IOException {

		this.privateDict = privateDict;
		this.localSubrs = localSubr;
		this.globalSubrs = globalSubrs;

		// Tests the parameter, because the field is assigned only below; for Type 1 the private
		// dictionary must not be null.
		if (!(isCFFnCFFCID)) {
			if (this.privateDict.containsKey("")) {
				encryptPrefixLength = (Integer) this.privateDict
						.get("");
			} else {
				encryptPrefixLength = 4; // default
			}
		}

		this.subroutines = subroutineDict;
		this.charStrings = charStringsDict;
		// This field stays set after the call, and getNumber reads it as well.
		this.isCFFnCFFCID = isCFFnCFFCID;

		// CFF charstrings carry no prefix, so any value read above is overridden.
		if (this.isCFFnCFFCID) {
			encryptPrefixLength = 0;
		}

		if (arrListCoordinates == null) {
			throw new NullPointerException();

		}

		if (arrListCommands == null) {
			throw new NullPointerException();

		}

		byte[] charStr;
		charStr = charStringsDict.get(character.trim());
		if (charStr == null) {
			throw new XFEException(ExceptionMessages
					.getString("" + character.trim()));
		}

		byte[] data = null;
		// A charstring shorter than the prefix makes this array size negative and throws
		// NegativeArraySizeException.
		data = new byte[charStr.length - encryptPrefixLength];

		for (int c = 0; c < data.length; ++c) {
			data[c] = charStr[c + encryptPrefixLength];
		}

		decodeCharString(data, arrListCoordinates, arrListCommands);

		return arrListCommands.size();
	}

	/**
	 * Walks the command list with a cursor into the coordinate list; each command uses two, six or
	 * no coordinates. Every value is divided by fntUnit and multiplied by fontSize, and y is
	 * negated, so with unit 1000 and size 12 the point (500,500) becomes (6,-6). The lists must
	 * come from the same getTwoArrLists call.
	 */
	public GeneralPath getGeneralPath(String character, float fontSize,
			ArrayList<Float> coordinatesAll,
			ArrayList<String> commandsAll, float fntUnit) {
		new Type1Handler();

		GeneralPath gp;

		gp = new GeneralPath();

		int pos = 0;

		// Counts the branch's moveto commands; from the second one on, the previous contour is
		// closed first.
		int contourcount = 0;

		float unit = fntUnit;

		String cs;
		for (int i = 0, l = commandsAll.size(); i < l; i++) {
			cs = commandsAll.get(i);

			if (cs.equals("")) {

				// This branch places the point at height 0 and reads only x, but still uses up two
				// values.
				gp.moveTo(
						coordinatesAll.get(pos).floatValue() / unit
								* fontSize,
						0);

				pos += 2;
			} else {
				if (cs.equals("")) {

					if (contourcount >= 1) {
						gp.closePath();

						gp.moveTo(
								coordinatesAll.get(pos).floatValue()
										/ unit * fontSize,
								(coordinatesAll.get(pos + 1).floatValue()
										/ unit * fontSize * -1)
								);
						pos += 2;
					} else {
						gp.moveTo(
								coordinatesAll.get(pos).floatValue()
										/ unit * fontSize,
								(coordinatesAll.get(pos + 1).floatValue()
										/ unit * fontSize * -1)
								);
						pos += 2;
					}
					contourcount++;
				} else if (cs.equals("")) {

					// Without a current point the segment is not drawn, yet the cursor still
					// advances so later commands stay aligned.
					if (gp.getCurrentPoint() != null) {
						gp.lineTo(
								coordinatesAll.get(pos).floatValue()
										/ unit * fontSize,
								(coordinatesAll.get(pos + 1).floatValue()
										/ unit * fontSize * -1)
								);
					}

					pos += 2;
				} else if (cs.equals("")) {
					if (gp.getCurrentPoint() != null) {
						gp.curveTo(
								coordinatesAll.get(pos).floatValue()
										/ unit * fontSize,
								(coordinatesAll.get(pos + 1).floatValue()
										/ unit * fontSize * -1),

								coordinatesAll.get(pos + 2).floatValue()
										/ unit * fontSize,
								(coordinatesAll.get(pos + 3).floatValue()
										/ unit * fontSize * -1),

								coordinatesAll.get(pos + 4).floatValue()
										/ unit * fontSize,
								(coordinatesAll.get(pos + 5).floatValue()
										/ unit * fontSize * -1));
					}
					pos += 6;
				} else if (cs.equals("")) {

					// Uses up two coordinates without drawing.
					pos += 2;
				} else if (cs.equals("")) {
					try {
						gp.closePath();
					} catch (IllegalPathStateException ex) {
						// the path has no current point to close
					}
				} else if (cs.equals("")) {

					gp.closePath();

				}
			}
		}

		return gp;
	}

	/**
	 * Decodes one number starting at pos into values[valuePointer] and returns the position after
	 * it. For operator bytes below 28 or equal to 31 it stores 0 and leaves pos unchanged. Bytes
	 * 29 and 30 are read as numbers here, although decodeCharString treats them as operators.
	 */
	public final int getNumber(byte[] fontDataAsArray, int pos, double[] values,
			int valuePointer, boolean debug) {
		double number = 0;
		int b0 = fontDataAsArray[pos] & 0xff;
		if (b0 < 28 || b0 == 31) {
			// operator byte: no number is read
		} else if (b0 == 28) {
			// The high byte is not masked, so its sign carries over: bytes FF 38 give -256 + 56 =
			// -200.
			number = ((fontDataAsArray[pos + 1] << 8) + (fontDataAsArray[pos + 2] & 0xff));
			pos += 3;
		}

		else if (b0 == 255) {
			if (isCFFnCFFCID) {
				// 16.16 fixed point number
				int t = (((fontDataAsArray[pos + 1] & 0xff) << 8) + (fontDataAsArray[pos + 2] & 0xff));
				if (t > 32768) {
					t = 0x10000 - t;
				}
				double x = t;
				double y = (((fontDataAsArray[pos + 3] & 0xff) << 8) + (fontDataAsArray[pos + 4] & 0xff));

				number = x + (y / 0x10000);

				if (fontDataAsArray[pos + 1] < 0) {
					number = -number;
				}

			} else {
				// Type 1 byte 255 is followed by a 32-bit big-endian signed integer; the int
				// arithmetic wraps, so the sign comes out right.
				number = (((fontDataAsArray[pos + 1] & 0xff) << 24)
						+ ((fontDataAsArray[pos + 2] & 0xff) << 16)
						+ ((fontDataAsArray[pos + 3] & 0xff) << 8) + (fontDataAsArray[pos + 4] & 0xff));
			}

			pos += 5;
		} else if (b0 == 29) {
			// Byte 29 is followed by a 32-bit big-endian integer.
			number = (((fontDataAsArray[pos + 1] & 0xff) << 24)
					+ ((fontDataAsArray[pos + 2] & 0xff) << 16)
					+ ((fontDataAsArray[pos + 3] & 0xff) << 8) + (fontDataAsArray[pos + 4] & 0xff));

			pos += 5;
		} else if (b0 == 30) {
			// real number given as nibbles, at most 64 characters
			StringBuffer flt = new StringBuffer();

			pos++;
			// Each nibble indexes a character table, a nibble of 0xF ends the number and a nibble
			// of 0xC also appends a minus sign. The text is capped at 64 characters and parsed by
			// Double.valueOf, which throws NumberFormatException on malformed text.
			while (flt.length() < 64) {
				int nibbles = fontDataAsArray[pos] & 0xff;
				pos++;
				int nibble1 = (nibbles >> 4 & 0x000F);
				int nibble2 = (nibbles & 0x000F);

				if (nibble1 == 0xF) {
					break;
				}
				flt.append("".charAt(nibble1));
				if (flt.length() == 64) {
					break;
				}

				if (nibble1 == 0xC) {
					flt.append('-');
				}

				if (flt.length() == 64 || nibble2 == 0xF) {
					break;
				}

				flt.append("".charAt(nibble2));

				if (flt.length() == 64) {
					break;
				}

				if (nibble2 == 0xC) {
					flt.append('-');
				}
			}

			number = Double.valueOf(flt.toString()).doubleValue();

		} else if (b0 < 247) {

			// Bytes 32 to 246 encode -107 to 107 in one byte; 139 gives 0.
			number = b0 - 139;

			pos += 1;

		} else if (b0 < 251) {
			// Bytes 247 to 250 plus one byte encode 108 to 1131; bytes 248,10 give 256 + 10 + 108
			// = 374.
			number = ((b0 - 247) * 256) + (fontDataAsArray[pos + 1] & 0xff) + 108;

			pos += 2;
		} else {
			// Bytes 251 to 254 plus one byte encode -108 to -1131; bytes 251,0 give -108.
			number = -((b0 - 251) * 256) - (fontDataAsArray[pos + 1] & 0xff) - 108;

			pos += 2;

		}

		values[valuePointer] = number;

		return pos;
	}

}
