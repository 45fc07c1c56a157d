package com.talritor.tvguide;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * Crops the luminance plane of a frame. Only bytes within the first dataWidth*dataHeight are read.
 */
public final class PlanarYuvLuminanceSource extends LuminanceSource
{
  private final byte[] data;
  private final int dataHeight;
  private final int dataWidth;
  private final int left;
  private final int top;

  public PlanarYuvLuminanceSource(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6)
  {
    // Arguments are data, dataWidth, dataHeight, left, top, width, height.
    super(paramInt5, paramInt6);
    MobeeLog.logAlloc(this);
    // The crop must lie inside the frame. For example, left 20 with width 630 fails on a 640-wide
    // frame.
    if ((paramInt3 + paramInt5 > paramInt1) || (paramInt4 + paramInt6 > paramInt2))
      throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
    this.data = paramArrayOfByte;
    this.dataWidth = paramInt1;
    this.dataHeight = paramInt2;
    this.left = paramInt3;
    this.top = paramInt4;
  }

  public final Bitmap toBitmap()
  {
    int i = getWidth();
    int j = getHeight();
    int[] arrayOfInt = new int[i * j];
    byte[] arrayOfByte = this.data;
    // Offset of the crop's first pixel. With dataWidth 640, top 10 and left 20, it is 6420.
    int k = this.top * this.dataWidth + this.left;
    for (int m = 0; m < j; m++)
    {
      int n = m * i;
      // expand each luminance byte to an opaque grey ARGB pixel
      for (int i1 = 0; i1 < i; i1++)
        arrayOfInt[(n + i1)] = ((0xFF & arrayOfByte[(k + i1)]) * 65793 | 0xFF000000);
      k += this.dataWidth;
    }
    Bitmap localBitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
    localBitmap.setPixels(arrayOfInt, 0, i, 0, 0, i, j);
    return localBitmap;
  }

  @Override
  public final byte[] getMatrix()
  {
    int i = getWidth();
    int j = getHeight();
    // Without a crop, the backing array itself is returned, not a copy.
    if ((i == this.dataWidth) && (j == this.dataHeight))
      return this.data;
    int k = i * j;
    byte[] arrayOfByte = new byte[k];
    int m = this.top * this.dataWidth + this.left;
    // Full-width crops have contiguous rows, so a single copy is enough.
    if (i == this.dataWidth)
    {
      System.arraycopy(this.data, m, arrayOfByte, 0, k);
      return arrayOfByte;
    }
    for (int n = 0; n < j; n++)
    {
      System.arraycopy(this.data, m, arrayOfByte, n * i, i);
      m += this.dataWidth;
    }
    return arrayOfByte;
  }

  @Override
  public final byte[] getRow(int paramInt, byte[] paramArrayOfByte)
  {
    if ((paramInt < 0) || (paramInt >= getHeight()))
      throw new IllegalArgumentException("Requested row is outside the image: " + paramInt);
    int i = getWidth();
    // The caller's array is reused when long enough. Only its first width bytes are written.
    if ((paramArrayOfByte == null) || (paramArrayOfByte.length < i))
      paramArrayOfByte = new byte[i];
    System.arraycopy(this.data, (this.top + paramInt) * this.dataWidth + this.left, paramArrayOfByte, 0, i);
    return paramArrayOfByte;
  }

  @Override
  public final boolean isCropSupported()
  {
    return true;
  }
}
