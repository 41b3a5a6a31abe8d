/*
 * Emulates a Java enum of 48 encoding constants on the retrotranslator runtime's Enum_ base class.
 * Each constant is built once in a static field with a name and an ordinal from 0 to 47, and
 * VALUES lists them in ordinal order. valueOf looks a constant up by name through the base class,
 * and values hands out a copy of the full set. Some names are run through
 * FontPropertyInfo.decodeString and others are passed as written. The string given to the
 * constructor is the name the base class stores for that constant.
 */
package com.brinemex.xtremefontengine;

public final class EncodingType extends net.sf.retrotranslator.runtime.java.lang.Enum_ {

    /**
     * Ordinals follow declaration order, from 0 here up to 47 for None, and each must match the
     * constant's position in VALUES; inserting a constant means renumbering every later one.
     */
    public static final EncodingType Unicode_1_0 = new EncodingType("",0);
    /**
     * Names alternate between a decodeString result and a literal passed unchanged, so the form
     * used on each line decides that constant's stored name.
     */
    public static final EncodingType Unicode_1_1 = new EncodingType(FontPropertyInfo.decodeString(""),1);
    public static final EncodingType Unicode_ISO_10646_1993 = new EncodingType("",2);
    public static final EncodingType Unicode_2_0_BMPonly = new EncodingType(FontPropertyInfo.decodeString(""),3);
    public static final EncodingType Unicode_2_0_Full = new EncodingType("",4);
    public static final EncodingType Macintosh_Roman = new EncodingType(FontPropertyInfo.decodeString(""),5);
    public static final EncodingType Macintosh_Japanese = new EncodingType("",6);
    public static final EncodingType Macintosh_Chinese_Traditional = new EncodingType(FontPropertyInfo.decodeString(""),7);
    public static final EncodingType Macintosh_Korean = new EncodingType("",8);
    public static final EncodingType Macintosh_Arabic = new EncodingType(FontPropertyInfo.decodeString(""),9);
    public static final EncodingType Macintosh_Hebrew = new EncodingType("",10);
    public static final EncodingType Macintosh_Greek = new EncodingType(FontPropertyInfo.decodeString(""),11);
    public static final EncodingType Macintosh_Russian = new EncodingType("",12);
    public static final EncodingType Macintosh_RSymbol = new EncodingType(FontPropertyInfo.decodeString(""),13);
    public static final EncodingType Macintosh_Devanagari = new EncodingType("",14);
    public static final EncodingType Macintosh_Gurmukhi = new EncodingType(FontPropertyInfo.decodeString(""),15);
    public static final EncodingType Macintosh_Gujarati = new EncodingType("",16);
    public static final EncodingType Macintosh_Oriya = new EncodingType(FontPropertyInfo.decodeString(""),17);
    public static final EncodingType Macintosh_Bengali = new EncodingType("",18);
    public static final EncodingType Macintosh_Tamil = new EncodingType(FontPropertyInfo.decodeString(""),19);
    public static final EncodingType Macintosh_Telugu = new EncodingType("",20);
    public static final EncodingType Macintosh_Kannada = new EncodingType(FontPropertyInfo.decodeString(""),21);
    public static final EncodingType Macintosh_Malayalam = new EncodingType("",22);
    public static final EncodingType Macintosh_Sinhalese = new EncodingType(FontPropertyInfo.decodeString(""),23);
    public static final EncodingType Macintosh_Burmese = new EncodingType("",24);
    public static final EncodingType Macintosh_Khmer = new EncodingType(FontPropertyInfo.decodeString(""),25);
    public static final EncodingType Macintosh_Thai = new EncodingType("",26);
    public static final EncodingType Macintosh_Laotian = new EncodingType(FontPropertyInfo.decodeString(""),27);
    public static final EncodingType Macintosh_Georgian = new EncodingType("",28);
    public static final EncodingType Macintosh_Armenian = new EncodingType(FontPropertyInfo.decodeString(""),29);
    public static final EncodingType Macintosh_Chinese_Simplified = new EncodingType("",30);
    public static final EncodingType Macintosh_Tibetan = new EncodingType(FontPropertyInfo.decodeString(""),31);
    public static final EncodingType Macintosh_Mongolian = new EncodingType("",32);
    public static final EncodingType Macintosh_Geez = new EncodingType(FontPropertyInfo.decodeString(""),33);
    public static final EncodingType Macintosh_Slavic = new EncodingType("",34);
    public static final EncodingType Macintosh_Vietnamese = new EncodingType(FontPropertyInfo.decodeString(""),35);
    public static final EncodingType Macintosh_Sindhi = new EncodingType("",36);
    public static final EncodingType Microsoft_Symbol = new EncodingType(FontPropertyInfo.decodeString(""),37);
    public static final EncodingType Microsoft_Unicode_BMPonly = new EncodingType("",38);
    public static final EncodingType Microsoft_ShiftJIS = new EncodingType(FontPropertyInfo.decodeString(""),39);
    public static final EncodingType Microsoft_PRC = new EncodingType("",40);
    public static final EncodingType Microsoft_Big5 = new EncodingType(FontPropertyInfo.decodeString(""),41);
    public static final EncodingType Microsoft_Wansung = new EncodingType("",42);
    public static final EncodingType Microsoft_Johab = new EncodingType(FontPropertyInfo.decodeString(""),43);
    public static final EncodingType Microsoft_Unicode_Full = new EncodingType("",44);
    public static final EncodingType Standard = new EncodingType(FontPropertyInfo.decodeString(""),45);
    public static final EncodingType Expert = new EncodingType("",46);
    public static final EncodingType None = new EncodingType("",47);

    /**
     * Static fields initialize in text order, so VALUES must stay below every constant; placed
     * above them, it would capture nulls.
     */
    private static final EncodingType[] VALUES = new EncodingType[]{Unicode_1_0, Unicode_1_1, Unicode_ISO_10646_1993,
            Unicode_2_0_BMPonly, Unicode_2_0_Full, Macintosh_Roman, Macintosh_Japanese, Macintosh_Chinese_Traditional,
            Macintosh_Korean, Macintosh_Arabic, Macintosh_Hebrew, Macintosh_Greek, Macintosh_Russian, Macintosh_RSymbol,
            Macintosh_Devanagari, Macintosh_Gurmukhi, Macintosh_Gujarati, Macintosh_Oriya, Macintosh_Bengali,
            Macintosh_Tamil, Macintosh_Telugu, Macintosh_Kannada, Macintosh_Malayalam, Macintosh_Sinhalese,
            Macintosh_Burmese, Macintosh_Khmer, Macintosh_Thai, Macintosh_Laotian, Macintosh_Georgian,
            Macintosh_Armenian, Macintosh_Chinese_Simplified, Macintosh_Tibetan, Macintosh_Mongolian, Macintosh_Geez,
            Macintosh_Slavic, Macintosh_Vietnamese, Macintosh_Sindhi, Microsoft_Symbol, Microsoft_Unicode_BMPonly,
            Microsoft_ShiftJIS, Microsoft_PRC, Microsoft_Big5, Microsoft_Wansung, Microsoft_Johab,
            Microsoft_Unicode_Full, Standard, Expert, None};

    /**
     * Caches the Class object that valueOf hands to the base lookup; it starts null and is filled
     * on the first call.
     */
    static Class enumClass;

    /**
     * Private, and the class is final, so no code outside this class can create further instances;
     * each constant passes its name and ordinal up to Enum_.
     */
    private EncodingType(String s, int i) {super(s, i);}

    /**
     * Bridges the untyped compareTo to the Enum_ overload by casting; an argument that is not an
     * Enum_ throws ClassCastException.
     */
    public int compareTo(Object o) { return compareTo((net.sf.retrotranslator.runtime.java.lang.Enum_) o); }

    public static EncodingType valueOf(String name) {
        // the enum class is resolved lazily and cached
        Class type = enumClass;
        if (type == null) {
            // The component type of an empty EncodingType array is EncodingType.class, so this
            // resolves the class without writing a class literal.
            type = new EncodingType[0].getClass().getComponentType();
            enumClass = type;
        }
        // Delegates the lookup to the base class with the resolved type and the given name, then
        // casts its result back to EncodingType.
        return (EncodingType) net.sf.retrotranslator.runtime.java.lang.Enum_.valueOf(type, name);
    }

    public static EncodingType[] values() throws CloneNotSupportedException {
        // Returns a clone so callers can reorder or overwrite the array without touching VALUES;
        // the constants inside are shared, not copied.
        return VALUES.clone();
    }
}
