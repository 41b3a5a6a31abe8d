package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.util._Arrays;

class GlyphNameTable extends CFFDict {

	private static final GlyphNameTable INSTANCE = new GlyphNameTable();

	static {
		INSTANCE.add(new Integer(1), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(13), _Arrays.H(""));
		INSTANCE.add(new Integer(14), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(15), _Arrays.H(""));
		INSTANCE.add(new Integer(27), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(28), _Arrays.H(""));
		INSTANCE.add(new Integer(99), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(109), _Arrays.H(""));
		INSTANCE.add(new Integer(110), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(150), _Arrays.H(""));
		INSTANCE.add(new Integer(155), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(158), _Arrays.H(""));
		INSTANCE.add(new Integer(163), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(164), _Arrays.H(""));
		INSTANCE.add(new Integer(169), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(231), _Arrays.H(""));
		INSTANCE.add(new Integer(232), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(235), _Arrays.H(""));
		INSTANCE.add(new Integer(236), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(237), _Arrays.H(""));
		INSTANCE.add(new Integer(238), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(239), _Arrays.H(""));
		INSTANCE.add(new Integer(240), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(241), _Arrays.H(""));
		INSTANCE.add(new Integer(242), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(243), _Arrays.H(""));
		INSTANCE.add(new Integer(244), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(245), _Arrays.H(""));
		INSTANCE.add(new Integer(246), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(247), _Arrays.H(""));
		INSTANCE.add(new Integer(248), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(249), _Arrays.H(""));
		INSTANCE.add(new Integer(250), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(251), _Arrays.H(""));
		INSTANCE.add(new Integer(253), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(254), _Arrays.H(""));
		INSTANCE.add(new Integer(255), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(256), _Arrays.H(""));
		INSTANCE.add(new Integer(257), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(258), _Arrays.H(""));
		INSTANCE.add(new Integer(259), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(260), _Arrays.H(""));
		INSTANCE.add(new Integer(261), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(262), _Arrays.H(""));
		INSTANCE.add(new Integer(263), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(264), _Arrays.H(""));
		INSTANCE.add(new Integer(265), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(266), _Arrays.H(""));
		INSTANCE.add(new Integer(267), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(268), _Arrays.H(""));
		INSTANCE.add(new Integer(269), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(270), _Arrays.H(""));
		INSTANCE.add(new Integer(272), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(300), _Arrays.H(""));
		INSTANCE.add(new Integer(301), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(302), _Arrays.H(""));
		INSTANCE.add(new Integer(305), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(314), _Arrays.H(""));
		INSTANCE.add(new Integer(315), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(320), _Arrays.H(""));
		INSTANCE.add(new Integer(321), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(322), _Arrays.H(""));
		INSTANCE.add(new Integer(323), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(324), _Arrays.H(""));
		INSTANCE.add(new Integer(325), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(326), _Arrays.H(""));
		INSTANCE.add(new Integer(327), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(328), _Arrays.H(""));
		INSTANCE.add(new Integer(329), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(330), _Arrays.H(""));
		INSTANCE.add(new Integer(331), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(332), _Arrays.H(""));
		INSTANCE.add(new Integer(333), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(334), _Arrays.H(""));
		INSTANCE.add(new Integer(335), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(336), _Arrays.H(""));
		INSTANCE.add(new Integer(337), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(338), _Arrays.H(""));
		INSTANCE.add(new Integer(339), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(340), _Arrays.H(""));
		INSTANCE.add(new Integer(341), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(342), _Arrays.H(""));
		INSTANCE.add(new Integer(343), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(344), _Arrays.H(""));
		INSTANCE.add(new Integer(345), FontFactory.decodeString(""));
		INSTANCE.add(new Integer(346), _Arrays.H(""));
		
	}

	public static GlyphNameTable newInstance() {
		return INSTANCE;
	}

	private GlyphNameTable() {
	}
}
