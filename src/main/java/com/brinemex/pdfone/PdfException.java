package com.brinemex.pdfone;

public class PdfException extends java.lang.Exception {

    /**
     * Constructs the <code>PdfException</code> with a specified error message
     * and inserts the passed Throwable object into this instance.
     *
     * @param m The message string
     * @param e The exception to be thrown
	 *
	 */
    public PdfException(String m, Throwable e) {
        super(m,e);
    }

    /**
	 * Constructs the <code>PdfException</code> with a specified error message.
	 *
	 * @param m The message string
	 *
	 */
    public PdfException(String m) {
        super(m);
    }

    public PdfException() {
    }
    
    /**
     * Decodes a string masked with alternating XOR keys, starting from its
     * last character.
     */
    public static String decryptString(String s1) {
        char xorStrings[] = new char[s1.length()];
        int xormask[] = { 0x4e , 0x07 };
        for (int i = xorStrings.length - 1; i >= 0; --i) {
            xorStrings[i] = (char)(s1.charAt(i) ^ ((char)xormask[0]));
            if (--i < 0) {
                break;
            }
            xorStrings[i] = (char)(s1.charAt(i) ^ ((char)xormask[1]));
        }

        return new String(xorStrings);
    }

    static final long serialVersionUID = -3387516993124221021L;
}
