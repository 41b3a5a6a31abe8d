/*
 * Fills one shared table, once at class initialisation, with exactly 256 pairs, one for each code
 * from 0 to 255 in ascending order, and hands it out through newInstance. The nonzero glyph
 * indexes form an unbroken run from 1 to 149; each is used by exactly one code and they rise with
 * the code, while the other 107 codes all pair with 0. The add method comes from EncodingPairTable
 * or its supertypes; this class contributes only the fixed contents and the single-instance
 * access.
 */
package com.brinemex.xtremefontengine;

/**
 * <code>MacGlyphCodeTable</code> class maps the character codes 0 to 255 to
 * consecutive glyph indexes. Codes without a glyph map to index 0.
 * 
 */
class MacGlyphCodeTable extends EncodingPairTable {

	/**
	 * Declared above the static block so it already exists when the block runs; static
	 * initialisers execute in textual order, and with the order swapped the first add call would
	 * throw a NullPointerException and class initialisation would fail.
	 */
	private static final MacGlyphCodeTable INSTANCE = new MacGlyphCodeTable();

	static {
		// Codes 0 to 31 are the ASCII control codes, and all of them pair with 0, so none takes an
		// index from the run.
		INSTANCE.add(new Integer(0), new Integer(0));
		INSTANCE.add(new Integer(1), new Integer(0));
		INSTANCE.add(new Integer(2), new Integer(0));
		INSTANCE.add(new Integer(3), new Integer(0));
		INSTANCE.add(new Integer(4), new Integer(0));
		INSTANCE.add(new Integer(5), new Integer(0));
		INSTANCE.add(new Integer(6), new Integer(0));
		INSTANCE.add(new Integer(7), new Integer(0));
		INSTANCE.add(new Integer(8), new Integer(0));
		INSTANCE.add(new Integer(9), new Integer(0));
		INSTANCE.add(new Integer(10), new Integer(0));
		INSTANCE.add(new Integer(11), new Integer(0));
		INSTANCE.add(new Integer(12), new Integer(0));
		INSTANCE.add(new Integer(13), new Integer(0));
		INSTANCE.add(new Integer(14), new Integer(0));
		INSTANCE.add(new Integer(15), new Integer(0));
		INSTANCE.add(new Integer(16), new Integer(0));
		INSTANCE.add(new Integer(17), new Integer(0));
		INSTANCE.add(new Integer(18), new Integer(0));
		INSTANCE.add(new Integer(19), new Integer(0));
		INSTANCE.add(new Integer(20), new Integer(0));
		INSTANCE.add(new Integer(21), new Integer(0));
		INSTANCE.add(new Integer(22), new Integer(0));
		INSTANCE.add(new Integer(23), new Integer(0));
		INSTANCE.add(new Integer(24), new Integer(0));
		INSTANCE.add(new Integer(25), new Integer(0));
		INSTANCE.add(new Integer(26), new Integer(0));
		INSTANCE.add(new Integer(27), new Integer(0));
		INSTANCE.add(new Integer(28), new Integer(0));
		INSTANCE.add(new Integer(29), new Integer(0));
		INSTANCE.add(new Integer(30), new Integer(0));
		INSTANCE.add(new Integer(31), new Integer(0));
		// From 32 to 126 the index is the code minus 31, so 32 gives 1 and 65 gives 34; this
		// stretch fills indexes 1 to 95 with no gaps.
		INSTANCE.add(new Integer(32), new Integer(1));// space
		INSTANCE.add(new Integer(33), new Integer(2));// exclam
		INSTANCE.add(new Integer(34), new Integer(3));// quotedbl
		INSTANCE.add(new Integer(35), new Integer(4));// numbersign
		INSTANCE.add(new Integer(36), new Integer(5));// dollar
		INSTANCE.add(new Integer(37), new Integer(6));//percent
		INSTANCE.add(new Integer(38), new Integer(7));//ampersand
		INSTANCE.add(new Integer(39), new Integer(8));//quotesingle
		INSTANCE.add(new Integer(40), new Integer(9));//parenleft
		INSTANCE.add(new Integer(41), new Integer(10));//parenright
		INSTANCE.add(new Integer(42), new Integer(11));//asterisk
		INSTANCE.add(new Integer(43), new Integer(12));//plus
		INSTANCE.add(new Integer(44), new Integer(13));// comma
		INSTANCE.add(new Integer(45), new Integer(14));//hyphen
		INSTANCE.add(new Integer(46), new Integer(15));// period
		INSTANCE.add(new Integer(47), new Integer(16));//slash
		INSTANCE.add(new Integer(48), new Integer(17));//zero
		INSTANCE.add(new Integer(49), new Integer(18));//one
		INSTANCE.add(new Integer(50), new Integer(19));//two
		INSTANCE.add(new Integer(51), new Integer(20));//three
		INSTANCE.add(new Integer(52), new Integer(21));// four
		INSTANCE.add(new Integer(53), new Integer(22));//five
		INSTANCE.add(new Integer(54), new Integer(23));//six
		INSTANCE.add(new Integer(55), new Integer(24));// seven
		INSTANCE.add(new Integer(56), new Integer(25));// eight
		INSTANCE.add(new Integer(57), new Integer(26));//nine
		INSTANCE.add(new Integer(58), new Integer(27));//colon
		INSTANCE.add(new Integer(59), new Integer(28));// semicolon
		INSTANCE.add(new Integer(60), new Integer(29));//less
		INSTANCE.add(new Integer(61), new Integer(30));//equal
		INSTANCE.add(new Integer(62), new Integer(31));//greater
		INSTANCE.add(new Integer(63), new Integer(32));//question
		INSTANCE.add(new Integer(64), new Integer(33));//at
		INSTANCE.add(new Integer(65), new Integer(34));// A
		INSTANCE.add(new Integer(66), new Integer(35));//B
		INSTANCE.add(new Integer(67), new Integer(36));// C
		INSTANCE.add(new Integer(68), new Integer(37));// D
		INSTANCE.add(new Integer(69), new Integer(38));//E
		INSTANCE.add(new Integer(70), new Integer(39));//F
		INSTANCE.add(new Integer(71), new Integer(40));// G
		INSTANCE.add(new Integer(72), new Integer(41));// H
		INSTANCE.add(new Integer(73), new Integer(42));//I
		INSTANCE.add(new Integer(74), new Integer(43));//J
		INSTANCE.add(new Integer(75), new Integer(44));// K
		INSTANCE.add(new Integer(76), new Integer(45));// L
		INSTANCE.add(new Integer(77), new Integer(46));//M
		INSTANCE.add(new Integer(78), new Integer(47));// N
		INSTANCE.add(new Integer(79), new Integer(48));//O
		INSTANCE.add(new Integer(80), new Integer(49));//P
		INSTANCE.add(new Integer(81), new Integer(50));//Q
		INSTANCE.add(new Integer(82), new Integer(51));//R
		INSTANCE.add(new Integer(83), new Integer(52));//S
		INSTANCE.add(new Integer(84), new Integer(53));// T
		INSTANCE.add(new Integer(85), new Integer(54));// U
		INSTANCE.add(new Integer(86), new Integer(55));// V
		INSTANCE.add(new Integer(87), new Integer(56));//W
		INSTANCE.add(new Integer(88), new Integer(57));//X
		INSTANCE.add(new Integer(89), new Integer(58));// Y
		INSTANCE.add(new Integer(90), new Integer(59));// Z
		INSTANCE.add(new Integer(91), new Integer(60));// bracketleft
		INSTANCE.add(new Integer(92), new Integer(61));// backslash
		INSTANCE.add(new Integer(93), new Integer(62));// bracketright
		INSTANCE.add(new Integer(94), new Integer(63));// asciicircum
		INSTANCE.add(new Integer(95), new Integer(64));// underscore
		INSTANCE.add(new Integer(96), new Integer(65));// grave
		INSTANCE.add(new Integer(97), new Integer(66));//a
		INSTANCE.add(new Integer(98), new Integer(67));//b
		INSTANCE.add(new Integer(99), new Integer(68));//c
		INSTANCE.add(new Integer(100), new Integer(69));//d
		INSTANCE.add(new Integer(101), new Integer(70));//e
		INSTANCE.add(new Integer(102), new Integer(71));// f
		INSTANCE.add(new Integer(103), new Integer(72));// g
		INSTANCE.add(new Integer(104), new Integer(73));//h
		INSTANCE.add(new Integer(105), new Integer(74));// i
		INSTANCE.add(new Integer(106), new Integer(75));// j
		INSTANCE.add(new Integer(107), new Integer(76));//k
		INSTANCE.add(new Integer(108), new Integer(77));// l
		INSTANCE.add(new Integer(109), new Integer(78));// m
		INSTANCE.add(new Integer(110), new Integer(79));// n
		INSTANCE.add(new Integer(111), new Integer(80));// o
		INSTANCE.add(new Integer(112), new Integer(81));// p
		INSTANCE.add(new Integer(113), new Integer(82));// q
		INSTANCE.add(new Integer(114), new Integer(83));//r
		INSTANCE.add(new Integer(115), new Integer(84));//s
		INSTANCE.add(new Integer(116), new Integer(85));//t
		INSTANCE.add(new Integer(117), new Integer(86));// u
		INSTANCE.add(new Integer(118), new Integer(87));//v
		INSTANCE.add(new Integer(119), new Integer(88));// w
		INSTANCE.add(new Integer(120), new Integer(89));// x
		INSTANCE.add(new Integer(121), new Integer(90));//  y
		INSTANCE.add(new Integer(122), new Integer(91)); // z
		INSTANCE.add(new Integer(123), new Integer(92)); // braceleft
		INSTANCE.add(new Integer(124), new Integer(93)); // bar
		INSTANCE.add(new Integer(125), new Integer(94)); // braceright
		INSTANCE.add(new Integer(126), new Integer(95)); //asciitilde 
		// Codes 127 to 160, 34 in all, pair with 0, so no index is spent on them and the run stays
		// at 95 until 161.
		INSTANCE.add(new Integer(127), new Integer(0));
		INSTANCE.add(new Integer(128), new Integer(0));
		INSTANCE.add(new Integer(129), new Integer(0));
		INSTANCE.add(new Integer(130), new Integer(0));
		INSTANCE.add(new Integer(131), new Integer(0));
		INSTANCE.add(new Integer(132), new Integer(0));
		INSTANCE.add(new Integer(133), new Integer(0));
		INSTANCE.add(new Integer(134), new Integer(0));
		INSTANCE.add(new Integer(135), new Integer(0));
		INSTANCE.add(new Integer(136), new Integer(0));
		INSTANCE.add(new Integer(137), new Integer(0));
		INSTANCE.add(new Integer(138), new Integer(0));
		INSTANCE.add(new Integer(139), new Integer(0));
		INSTANCE.add(new Integer(140), new Integer(0));
		INSTANCE.add(new Integer(141), new Integer(0));
		INSTANCE.add(new Integer(142), new Integer(0));
		INSTANCE.add(new Integer(143), new Integer(0));
		INSTANCE.add(new Integer(144), new Integer(0));
		INSTANCE.add(new Integer(145), new Integer(0));
		INSTANCE.add(new Integer(146), new Integer(0));
		INSTANCE.add(new Integer(147), new Integer(0));
		INSTANCE.add(new Integer(148), new Integer(0));
		INSTANCE.add(new Integer(149), new Integer(0));
		INSTANCE.add(new Integer(150), new Integer(0));
		INSTANCE.add(new Integer(151), new Integer(0));
		INSTANCE.add(new Integer(152), new Integer(0));
		INSTANCE.add(new Integer(153), new Integer(0));
		INSTANCE.add(new Integer(154), new Integer(0));
		INSTANCE.add(new Integer(155), new Integer(0));
		INSTANCE.add(new Integer(156), new Integer(0));
		INSTANCE.add(new Integer(157), new Integer(0));
		INSTANCE.add(new Integer(158), new Integer(0));
		INSTANCE.add(new Integer(159), new Integer(0));
		INSTANCE.add(new Integer(160), new Integer(0));
		// The run resumes at 96, one past the 95 reached at code 126. From 161 to 175 the index is
		// the code minus 65, e.g. 169 gives 104 and 175 gives 110.
		INSTANCE.add(new Integer(161), new Integer(96));//exclamdown
		INSTANCE.add(new Integer(162), new Integer(97));//cent
		INSTANCE.add(new Integer(163), new Integer(98));//sterling
		INSTANCE.add(new Integer(164), new Integer(99));// currency
		INSTANCE.add(new Integer(165), new Integer(100));// yen
		INSTANCE.add(new Integer(166), new Integer(101));// bar
		INSTANCE.add(new Integer(167), new Integer(102)); //section;
		INSTANCE.add(new Integer(168), new Integer(103)); //dieresis;
		INSTANCE.add(new Integer(169), new Integer(104)); //copyright;
		INSTANCE.add(new Integer(170), new Integer(105)); //ordfeminine;
		INSTANCE.add(new Integer(171), new Integer(106)); //guillemotleft;
		INSTANCE.add(new Integer(172), new Integer(107)); //logicalnot;
		INSTANCE.add(new Integer(173), new Integer(108)); //hyphen;
		INSTANCE.add(new Integer(174), new Integer(109)); //registered;
		INSTANCE.add(new Integer(175), new Integer(110)); //macron;
		// Each code paired with 0 takes no index, so every later nonzero entry falls one step
		// further behind its code: 177 to 180 use the code minus 66, giving 111 to 114. Giving a
		// zero-paired code its own index while keeping the run unbroken means adding one to every
		// later nonzero index.
		INSTANCE.add(new Integer(176), new Integer(0)); //degree;
		INSTANCE.add(new Integer(177), new Integer(111)); //plusminus;
		INSTANCE.add(new Integer(178), new Integer(112)); //twosuperior;
		INSTANCE.add(new Integer(179), new Integer(113)); //threesuperior;
		INSTANCE.add(new Integer(180), new Integer(114)); //acute;
		// Another 0 widens the gap again: 182 to 189 use the code minus 67, so 182 gives 115 and
		// 189 gives 122.
		INSTANCE.add(new Integer(181), new Integer(0)); //mu;
		INSTANCE.add(new Integer(182), new Integer(115)); //paragraph;
		INSTANCE.add(new Integer(183), new Integer(116)); //periodcentered;
		INSTANCE.add(new Integer(184), new Integer(117)); //cedilla;
		INSTANCE.add(new Integer(185), new Integer(118)); //onesuperior;
		INSTANCE.add(new Integer(186), new Integer(119)); //ordmasculine;
		INSTANCE.add(new Integer(187), new Integer(120)); //guillemotright;
		INSTANCE.add(new Integer(188), new Integer(121)); //onequarter;
		INSTANCE.add(new Integer(189), new Integer(122)); //onehalf;
		// After 190 pairs with 0, 191 takes 123, which is the code minus 68.
		INSTANCE.add(new Integer(190), new Integer(0)); //threequarters;
		INSTANCE.add(new Integer(191), new Integer(123)); //questiondown;
		// With 192 at 0, codes 193 to 200 use the code minus 69, so 193 gives 124 and 200 gives
		// 131.
		INSTANCE.add(new Integer(192), new Integer(0)); //Agrave;
		INSTANCE.add(new Integer(193), new Integer(124)); //Aacute;
		INSTANCE.add(new Integer(194), new Integer(125)); //Acircumflex;
		INSTANCE.add(new Integer(195), new Integer(126)); //Atilde;
		INSTANCE.add(new Integer(196), new Integer(127)); //Adieresis;
		INSTANCE.add(new Integer(197), new Integer(128)); //Aring;
		INSTANCE.add(new Integer(198), new Integer(129)); // Ae;
		INSTANCE.add(new Integer(199), new Integer(130)); //Ccedilla;
		INSTANCE.add(new Integer(200), new Integer(131)); //Egrave;
		// 202 and 203 then take 132 and 133, the code minus 70, after 201 pairs with 0.
		INSTANCE.add(new Integer(201), new Integer(0)); // Eacute;
		INSTANCE.add(new Integer(202), new Integer(132)); //Ecircumflex;
		INSTANCE.add(new Integer(203), new Integer(133)); //Edieresis;
		// 205 to 208 take 134 to 137, the code minus 71, after 204 pairs with 0.
		INSTANCE.add(new Integer(204), new Integer(0)); //Igrave;
		INSTANCE.add(new Integer(205), new Integer(134)); //Iacute;
		INSTANCE.add(new Integer(206), new Integer(135)); //Icircumflex;
		INSTANCE.add(new Integer(207), new Integer(136)); //Idieresis;
		INSTANCE.add(new Integer(208), new Integer(137)); //Eth;
		// Codes 209 to 224, sixteen in a row, all pair with 0, so 225 takes 138, the next free
		// index after 137.
		INSTANCE.add(new Integer(209), new Integer(0)); // Ntilde;
		INSTANCE.add(new Integer(210), new Integer(0)); // Ograve;
		INSTANCE.add(new Integer(211), new Integer(0)); // Oacute;
		INSTANCE.add(new Integer(212), new Integer(0)); //Ocircumflex;
		INSTANCE.add(new Integer(213), new Integer(0)); //Otilde;
		INSTANCE.add(new Integer(214), new Integer(0)); //Odieresis;
		INSTANCE.add(new Integer(215), new Integer(0)); //multiply;
		INSTANCE.add(new Integer(216), new Integer(0)); // Oslash;
		INSTANCE.add(new Integer(217), new Integer(0)); //Ugrave;
		INSTANCE.add(new Integer(218), new Integer(0)); //Uacute;
		INSTANCE.add(new Integer(219), new Integer(0)); //Ucircumflex;
		INSTANCE.add(new Integer(220), new Integer(0)); //Udieresis;
		INSTANCE.add(new Integer(221), new Integer(0)); //Yacute;
		INSTANCE.add(new Integer(222), new Integer(0)); //Thorn;
		INSTANCE.add(new Integer(223), new Integer(0)); //germandbls;
		INSTANCE.add(new Integer(224), new Integer(0)); //agrave;
		INSTANCE.add(new Integer(225), new Integer(138)); //aacute;
		// Zero entries and single indexes alternate here: 226 gives 0, 227 gives 139, and 228 to
		// 231 give 0.
		INSTANCE.add(new Integer(226), new Integer(0)); //acircumflex;
		INSTANCE.add(new Integer(227), new Integer(139)); //atilde;
		INSTANCE.add(new Integer(228), new Integer(0)); //adieresis;
		INSTANCE.add(new Integer(229), new Integer(0)); //aring;
		INSTANCE.add(new Integer(230), new Integer(0)); // ae;
		INSTANCE.add(new Integer(231), new Integer(0)); //  ccedilla;
		// 232 to 235 take 140 to 143, the code minus 92.
		INSTANCE.add(new Integer(232), new Integer(140)); //egrave;
		INSTANCE.add(new Integer(233), new Integer(141)); //eacute;
		INSTANCE.add(new Integer(234), new Integer(142)); //ecircumflex;
		INSTANCE.add(new Integer(235), new Integer(143)); //edieresis;
		// Codes 236 to 240 pair with 0. Then 241 takes 144 and 245 takes 145, with 242 to 244 and
		// 246 to 247 at 0 between them.
		INSTANCE.add(new Integer(236), new Integer(0)); //  igrave;
		INSTANCE.add(new Integer(237), new Integer(0)); //  iacute;
		INSTANCE.add(new Integer(238), new Integer(0)); //  icircumflex;
		INSTANCE.add(new Integer(239), new Integer(0)); //  idieresis;
		INSTANCE.add(new Integer(240), new Integer(0)); //  eth;
		INSTANCE.add(new Integer(241), new Integer(144)); //  ntilde;
		INSTANCE.add(new Integer(242), new Integer(0)); //  ograve;
		INSTANCE.add(new Integer(243), new Integer(0)); //  oacute;
		INSTANCE.add(new Integer(244), new Integer(0)); //  ocircumflex;
		INSTANCE.add(new Integer(245), new Integer(145)); //  otilde;
		INSTANCE.add(new Integer(246), new Integer(0)); //  odieresis;
		INSTANCE.add(new Integer(247), new Integer(0)); //  divide;
		// 248 to 251 close the run with 146 to 149, the code minus 102, and 149 is the highest
		// index in the table.
		INSTANCE.add(new Integer(248), new Integer(146)); //  oslash;
		INSTANCE.add(new Integer(249), new Integer(147)); //  ugrave;
		INSTANCE.add(new Integer(250), new Integer(148)); //  uacute;
		INSTANCE.add(new Integer(251), new Integer(149)); //  ucircumflex;
		// The last four codes, 252 to 255, pair with 0, so the table ends on a zero entry and its
		// highest index stays 149.
		INSTANCE.add(new Integer(252), new Integer(0)); //  udieresis;
		INSTANCE.add(new Integer(253), new Integer(0)); //  yacute;
		INSTANCE.add(new Integer(254), new Integer(0)); //  thorn;
		INSTANCE.add(new Integer(255), new Integer(0)); //  ydieresis;

	}

	/**
	 * Private so that no second table can be built; every lookup goes through the instance filled
	 * by the static block.
	 */
	private MacGlyphCodeTable() {
	}

	/**
	 * Returns the same object on each call, so every caller sees the same 256 pairs and shares any
	 * later change made to the table.
	 */
	public static MacGlyphCodeTable newInstance() {
		return INSTANCE;
	}

}
