package com.android.dlna.server.misc;

/**
 * The touch boundary of the remote box: minx, maxx, miny and maxy joined by "\n\r", as the
 * remote-control server reports it. Values that are missing or not numbers stay 0.
 */
public class DlnaTsBoundary {
    public float minx;
    public float maxx;
    public float miny;
    public float maxy;

    public DlnaTsBoundary(String tsboundaryinfo) {
        String[] parts = tsboundaryinfo == null ? new String[0] : tsboundaryinfo.split("\n\r");
        float[] values = new float[4];
        for (int i = 0; i < values.length && i < parts.length; i++) {
            try {
                values[i] = Float.parseFloat(parts[i].trim());
            } catch (NumberFormatException e) {
                values[i] = 0;
            }
        }
        minx = values[0];
        maxx = values[1];
        miny = values[2];
        maxy = values[3];
    }
}
