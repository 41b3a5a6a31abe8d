/*
 * Builds one shared table of integer keys paired with strings and hands it out as a singleton. The
 * static block fills it once, when the class is first initialised, with 86 pairs whose keys rise
 * from 1 to 346 with gaps. Every other pair has its string passed through FontFactory.decodeString
 * before it is stored, and the rest are stored as written. Callers reach the table only through
 * newInstance, because the constructor is private, so all of them read the same entries.
 */
package com.brinemex.xtremefontengine;

/**
 * The add method comes from CFFDictBase or one of its supertypes; this class contributes only the
 * fixed contents and the single-instance access.
 */
class GlyphNameTable extends CFFDictBase {

	/**
	 * Created before the static block runs, because static initialisers execute in textual order;
	 * moving this declaration below the block would leave INSTANCE null at the first add call, and
	 * class initialisation would fail with a NullPointerException.
	 */
	private static final GlyphNameTable INSTANCE = new GlyphNameTable();

	static {
		// Pairs go in by ascending key, and a decoded string is followed by one kept as written,
		// e.g. key 1 is decoded while key 13 is not. Any exception thrown by decodeString here
		// aborts class initialisation, and after that any further use of the class fails with
		// NoClassDefFoundError.
		INSTANCE.add(new Integer(1), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(13), "");
		INSTANCE.add(new Integer(14), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(15), "");
		INSTANCE.add(new Integer(27), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(28), "");
		INSTANCE.add(new Integer(99), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(109), "");
		INSTANCE.add(new Integer(110), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(150), "");
		INSTANCE.add(new Integer(155), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(158), "");
		INSTANCE.add(new Integer(163), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(164), "");
		INSTANCE.add(new Integer(169), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(231), "");
		INSTANCE.add(new Integer(232), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(235), "");
		INSTANCE.add(new Integer(236), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(237), "");
		INSTANCE.add(new Integer(238), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(239), "");
		INSTANCE.add(new Integer(240), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(241), "");
		INSTANCE.add(new Integer(242), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(243), "");
		INSTANCE.add(new Integer(244), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(245), "");
		INSTANCE.add(new Integer(246), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(247), "");
		INSTANCE.add(new Integer(248), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(249), "");
		INSTANCE.add(new Integer(250), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(251), "");
		// Key 252 is skipped between 251 and 253, so this block adds nothing for it.
		INSTANCE.add(new Integer(253), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(254), "");
		INSTANCE.add(new Integer(255), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(256), "");
		INSTANCE.add(new Integer(257), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(258), "");
		INSTANCE.add(new Integer(259), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(260), "");
		INSTANCE.add(new Integer(261), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(262), "");
		INSTANCE.add(new Integer(263), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(264), "");
		INSTANCE.add(new Integer(265), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(266), "");
		INSTANCE.add(new Integer(267), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(268), "");
		INSTANCE.add(new Integer(269), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(270), "");
		// The keys jump from 270 to 272 and then to 300, so this block adds nothing for 271 or for
		// 273 to 299.
		INSTANCE.add(new Integer(272), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(300), "");
		INSTANCE.add(new Integer(301), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(302), "");
		INSTANCE.add(new Integer(305), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(314), "");
		INSTANCE.add(new Integer(315), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(320), "");
		INSTANCE.add(new Integer(321), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(322), "");
		INSTANCE.add(new Integer(323), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(324), "");
		INSTANCE.add(new Integer(325), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(326), "");
		INSTANCE.add(new Integer(327), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(328), "");
		INSTANCE.add(new Integer(329), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(330), "");
		INSTANCE.add(new Integer(331), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(332), "");
		INSTANCE.add(new Integer(333), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(334), "");
		INSTANCE.add(new Integer(335), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(336), "");
		INSTANCE.add(new Integer(337), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(338), "");
		INSTANCE.add(new Integer(339), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(340), "");
		INSTANCE.add(new Integer(341), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(342), "");
		INSTANCE.add(new Integer(343), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(344), "");
		INSTANCE.add(new Integer(345), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(346), "");
		
	}

	/**
	 * Returns the same object on every call despite the name, so no copy is made and every caller
	 * shares the one table.
	 */
	public static GlyphNameTable newInstance() {
		return INSTANCE;
	}

	/**
	 * Private so that no second table can be built outside this class; the only instance is the
	 * one filled by the static block.
	 */
	private GlyphNameTable() {
	}
}
