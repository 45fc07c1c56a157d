/*
 * Presents a cropped rectangle of a camera frame's luminance plane to ZXing as a LuminanceSource.
 * The first dataWidth*dataHeight bytes are read row by row as Y values. left and top locate the
 * crop, and the superclass holds its width and height. getRow and getMatrix copy these bytes out,
 * and toBitmap renders the crop in greyscale.
 */
package com.talritor.tvguide;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class PlanarYuvLuminanceSource extends LuminanceSource
{
  private final byte[] data;
  private final int dataHeight;
  private final int dataWidth;
  private final int left;
  private final int top;

  public PlanarYuvLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height)
  {
    super(width, height);
    MobeeLog.logAlloc(this);
    // The crop must end within the frame: for example, left 100 with width 600 needs a dataWidth
    // of at least 700.
    if ((left + width > dataWidth) || (top + height > dataHeight))
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    this.data = data;
    this.dataWidth = dataWidth;
    this.dataHeight = dataHeight;
    this.left = left;
    this.top = top;
  }

  public final Bitmap toBitmap()
  {
    int width = getWidth();
    int height = getHeight();
    int[] pixels = new int[width * height];
    byte[] yuv = this.data;
    // inputOffset points at the crop's top-left byte and advances by one full frame row for each
    // output row.
    int inputOffset = this.top * this.dataWidth + this.left;
    for (int y = 0; y < height; y++)
    {
      int outputOffset = y * width;
      // expand each luminance byte to an opaque grey ARGB pixel
      for (int x = 0; x < width; x++)
        pixels[(outputOffset + x)] = ((0xFF & yuv[(inputOffset + x)]) * 65793 | 0xFF000000);
      inputOffset += this.dataWidth;
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  @Override
  public final byte[] getMatrix()
  {
    int width = getWidth();
    int height = getHeight();
    if ((width == this.dataWidth) && (height == this.dataHeight))
      return this.data;
    int area = width * height;
    byte[] matrix = new byte[area];
    int inputOffset = this.top * this.dataWidth + this.left;
    if (width == this.dataWidth)
    {
      System.arraycopy(this.data, inputOffset, matrix, 0, area);
      return matrix;
    }
    for (int y = 0; y < height; y++)
    {
      System.arraycopy(this.data, inputOffset, matrix, y * width, width);
      inputOffset += this.dataWidth;
    }
    return matrix;
  }

  @Override
  public final byte[] getRow(int y, byte[] row)
  {
    if ((y < 0) || (y >= getHeight()))
      throw new IllegalArgumentException("Requested row is outside the image: " + y);
    int width = getWidth();
    if ((row == null) || (row.length < width))
      row = new byte[width];
    System.arraycopy(this.data, (this.top + y) * this.dataWidth + this.left, row, 0, width);
    return row;
  }

  @Override
  public final boolean isCropSupported()
  {
    return true;
  }
}
