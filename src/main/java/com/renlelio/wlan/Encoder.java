/*
 * Declares a codec contract: encode or decode a byte range, or decode a string, writing output to
 * a stream and returning an int.
 */
package com.renlelio.wlan;

import java.io.IOException;
import java.io.OutputStream;

public abstract interface Encoder {
  public abstract int encode(byte[] data, int off, int length, OutputStream out)
    throws IOException;

  public abstract int decode(byte[] data, int off, int length, OutputStream out)
    throws IOException;

  public abstract int decode(String data, OutputStream out)
    throws IOException;
}
