/*
 * Part of the stand-in guide server (see GuideServer): plain generated PNG pictures for the icon,
 * poster, welcome and recommendation URLs: a solid colour picked from the picture's id with a
 * darker band, in the size the request asks for.
 */
package guideserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Images {

    private Images() {
    }

    /** A w x h PNG (each clamped to 1..1024) coloured from the key. */
    public static byte[] png(String key, int w, int h) {
        int width = Math.max(1, Math.min(1024, w));
        int height = Math.max(1, Math.min(1024, h));
        int hash = key == null ? 0 : key.hashCode();
        int r = 64 + Math.floorMod(hash, 160);
        int g = 64 + Math.floorMod(hash >> 8, 160);
        int b = 64 + Math.floorMod(hash >> 16, 160);
        int bandTop = height / 3;
        int bandBottom = height - height / 3;
        byte[] raw = new byte[height * (width * 3 + 1)];
        int p = 0;
        for (int y = 0; y < height; y++) {
            raw[p++] = 0;
            boolean band = y >= bandTop && y < bandBottom && height >= 3;
            for (int x = 0; x < width; x++) {
                raw[p++] = (byte) (band ? r / 2 : r);
                raw[p++] = (byte) (band ? g / 2 : g);
                raw[p++] = (byte) (band ? b / 2 : b);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 0x0d, 0x0a, 0x1a, 0x0a});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(header);
            hd.writeInt(width);
            hd.writeInt(height);
            hd.writeByte(8);
            hd.writeByte(2);
            hd.writeByte(0);
            hd.writeByte(0);
            hd.writeByte(0);
            chunk(out, "IHDR", header.toByteArray());
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                data.write(buf, 0, n);
            }
            deflater.end();
            chunk(out, "IDAT", data.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
