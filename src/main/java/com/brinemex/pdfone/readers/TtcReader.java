package com.brinemex.pdfone.readers;

import com.brinemex.pdfone.PdfException;
import com.brinemex.pdfone.PdfMessages;
import com.brinemex.pdfone.PdfTextFontInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class TtcReader {

   private RandomAccessFile file;
   private String fileName;
   private int faceIndex;
   private long[] tableOffsets;
   
   private TtcReader(){
   }
   
   /**
    Get File Handle and populate offset list.
    
    @param fileName name of TTC file to be parsed
    @throws IOException
    @throws PdfException
    */
   public static TtcReader fileReader(String fileName)
      throws IOException, PdfException {

      TtcReader reader = new TtcReader();
      reader.faceIndex = parseFaceIndex(fileName.toUpperCase());
      reader.fileName = fileName.substring(0, fileName.toUpperCase().indexOf("")+4);
      reader.file = new RandomAccessFile(reader.fileName, PdfTextFontInfo.decryptString(""));
      reader.readOffsets();
      return reader;
   }

   /**
    Parses the font index specified in the fileName (if any).
    
    @param fileName the upper-case file name
    @return the font index specified in the fileName. 1 by default.
    */
   private static int parseFaceIndex(String fileName) {
      // default is 1
      int index = fileName.indexOf(PdfTextFontInfo.decryptString(""));
      try {
         return Integer.parseInt(fileName.substring(index + 4));
      } catch (NumberFormatException e) {
         return 1;
      }
   }

   /**
    Get the offset to the selected font in the TTC file.
    
    @return the offset of the selected font
    */
   public long getOffset() {
      return tableOffsets[faceIndex - 1];
   }

   /** 
    Release any resources held by this instances.
    @throws IOException
    Thrown if file releasing failed.
    */
   public void dispose() throws IOException {
      if (file != null)
         file.close();
   }

   /** 
    Read Offset Table.
    
    @throws IOException thrown when reading from file fails
    @throws PdfException thrown if the requested fontIndex is out of bounds
    */
   private void readOffsets() throws IOException, PdfException  {
      // skip over tag and version header
      file.skipBytes(8);

      // Read directory count
      int directoryCount = file.readInt();

      // each directory entry takes 4 bytes of the remaining file
      if (directoryCount < 0
            || directoryCount > (file.length() - file.getFilePointer()) / 4) {
         throw new IOException("Invalid TTC directory count");
      }

      // allocate for num of entries
      tableOffsets = new long[directoryCount];
      // check requested font is withing bounds
      if (faceIndex <= directoryCount) {
         for (int i = 0; i < directoryCount; i++) {
        	 tableOffsets[i] = ((long) file.readInt()) & 0xFFFFFFFF;
         }
      } else {
         // throw exception if requested font out of bounds
         throw new PdfException(PdfMessages.getString(""));
      }
   }
   
   public String getFileName() {
      return fileName;
   }
   
   // Decodes an obfuscated string by XOR-ing alternate characters, starting from the end
   public static String decodeText(String input) {
      int len = input.length();
      char[] output = new char[len];
      int cipher1 = 4 << 4 ^ 3 << 1;
      int encryptChar = len - 1;
      int flag = (3 ^ 5) << 3 ^ 5;
      while (encryptChar >= 0) {
         output[encryptChar] = (char) ((int) input.charAt(encryptChar--) ^ flag);
         if (encryptChar < 0) {
            break;
         }
         output[encryptChar] = (char) ((int) (input.charAt(encryptChar--)) ^ cipher1);
      }
      return new String(output);
   }
}
