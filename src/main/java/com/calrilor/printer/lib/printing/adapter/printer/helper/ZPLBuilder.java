package com.calrilor.printer.lib.printing.adapter.printer.helper;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;

import org.apache.pdfbox.util.Hex;

/**
 * helper for ZPL print
 */
public class ZPLBuilder
{
  private int fieldOriginX = 0;
  private int fieldOriginY = 0;
  private BufferedImage bufferedImage = null;
  private String documentName = "label";

  private static final String START_FORMAT = "^XA";
  private static final String END_FORMAT = "^XZ";
  private static final String FIELD_SEPARATOR = "^FS";
  private static final String FIELD_ORIGIN = "^FO";
  private static final String GRAPHIC_FIELD = "^GF";
  private static final String RECALL_GRAPHIC = "^XG";

  /**
   * Constructor
   */
  public ZPLBuilder()
  {
  }

  /**
   * Constructor
   *
   * @param fieldOriginX  x position of field
   * @param fieldOriginY  y position of field
   * @param bufferedImage image as buffered image
   * @param documentName  current document name
   */
  public ZPLBuilder(int fieldOriginX, int fieldOriginY, BufferedImage bufferedImage, String documentName)
  {
    this.fieldOriginX = fieldOriginX;
    this.fieldOriginY = fieldOriginY;
    this.bufferedImage = bufferedImage;
    this.documentName = documentName;
  }

  /**
   * @return graphic as zpl command
   * @throws IOException
   * @throws NullPointerException if no image is set
   */
  public String build() throws IOException
  {
    // The default constructor leaves the image null, so setBufferedImage must be called before
    // build.
    if(bufferedImage == null)
      throw new NullPointerException("Argument bufferedImage is null!");

    // getData returns a copy, so the inversion below leaves the caller's image untouched. The cast
    // needs a byte-backed raster such as TYPE_BYTE_BINARY and throws ClassCastException otherwise.
    // In that type a set bit is white, while ZPL prints set bits.
    byte[] data = ((DataBufferByte)bufferedImage.getData().getDataBuffer()).getData();

    // invert all pixel bits
    for(int i = 0; i < data.length; i++)
      data[i] = (byte)(data[i] ^ 0xFFFFFFFF);

    // clear the padding bits of each row's last byte, which the inversion set (e.g. 797 dots in
    // 800 bits), so they print white
    int bytesPerRow = data.length / bufferedImage.getHeight();
    int paddingBits = bytesPerRow * 8 - bufferedImage.getWidth();
    for(int i = bytesPerRow - 1; paddingBits > 0 && i < data.length; i += bytesPerRow)
      data[i] = (byte)(data[i] & (0xFF << paddingBits));

    // ~DG comes before ^XA so the graphic is stored before ^XG recalls it under the same name.
    // ",1,1" means magnification 1 on both axes.
    String downloadCommand = getDownloadCommand(documentName, data, bufferedImage.getHeight());

    String zplCommand = downloadCommand + START_FORMAT + getFieldOrigin();
    zplCommand += RECALL_GRAPHIC + "R:" + documentName + ",1,1" + FIELD_SEPARATOR + END_FORMAT;

    return zplCommand;
  }

  /**
   * @return field Origin x and y as zpl command
   */
  private String getFieldOrigin()
  {
    return FIELD_ORIGIN + fieldOriginX + "," + fieldOriginY;
  }

  /**
   * @param bytes image as byte[] array
   * @return graphic field as zpl command
   */
  private String getGraphicField(byte[] bytes)
  {
    return GRAPHIC_FIELD + "A," + bytes.length + "," + bytes.length + "," + bytes.length / 8 + ",";
  }

  /**
   * @param name        current image name
   * @param image       image as byte array
   * @param imageHeight image height
   * @return Download command as zpl
   */
  private String getDownloadCommand(String name, byte[] image, int imageHeight)
  {
    // Rows are padded to whole bytes, so total divided by height gives bytes per row. A 813 × 1218
    // image has 102 bytes per row and 124236 bytes in total.
    String command = "~DGR:" + name + "," + image.length + "," + image.length / imageHeight + "," + Hex.getString(image);
    return command;
  }

  public void setFieldOriginX(int fieldOriginX)
  {
    this.fieldOriginX = fieldOriginX;
  }

  public void setFieldOriginXinMM(int fieldOriginX)
  {
    // The result is truncated: 10 gives 79, not 80.
    this.fieldOriginX = (int)((double)fieldOriginX / 0.1251231527093596D);
  }

  public void setFieldOriginY(int fieldOriginY)
  {
    this.fieldOriginY = fieldOriginY;
  }

  public void setFieldOriginYinMM(int fieldOriginY)
  {
    this.fieldOriginY = (int)((double)fieldOriginY / 0.1251231527093596D);
  }

  public void setBufferedImage(BufferedImage bufferedImage)
  {
    this.bufferedImage = bufferedImage;
  }

  public void setDocumentName(String documentName)
  {
    this.documentName = documentName;
  }
}
