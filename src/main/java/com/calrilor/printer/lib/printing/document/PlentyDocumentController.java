package com.calrilor.printer.lib.printing.document;

public class PlentyDocumentController {
	
	/**
	 * does not save anything and always reports success
	 * @param filePath
	 * @param base64encodedString
	 * @return boolean
	 */
	public static boolean saveStringAsFile(String filePath, String base64encodedString) {
		return true;
	}
	
	/**
	 * does not save anything and always returns null
	 * @param filePath
	 * @param base64encodedString
	 * @return null
	 */
	public static String saveAndProofStringAsFile(String filePath, String base64encodedString) {
		return null;
	}
	
	/**
	 * joins all parts except the last one
	 * @param base
	 * @return
	 */
	private static String getName(String[] base){
		String name = "";
		// Parts are concatenated without separators, e.g. {"a", "b", "pdf"} gives "ab"; empty or
		// single-element arrays give "".
		for( int i = 0 ; i < base.length - 1; i++ )
			name += base[i];
		
		return name;
	}

	/**
	 * returns a random int from 0 to 9999999
	 * @return
	 */
	private static String getSomeRandom(){
		// Math.random() stays below 1, so the cast truncates to at most 9999999.
		return ""+(int) ((Math.random() * (9999999 - 0 + 1)) + 0);
	}
	
}
