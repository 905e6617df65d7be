package com.jalnolor.zbar;

import android.graphics.PointF;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for ZBar's Symbol (com.jalnolor.zbar binding): one decoded code, its ZBar type id,
 * its bounds (x, y, width, height) and location points, which the scanner adds as it finds the code.
 */
public class Symbol {

    private final int type;
    private final String data;
    final List<PointF> points = new ArrayList<>();

    Symbol(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public byte[] getDataBytes() {
        return data.getBytes(StandardCharsets.UTF_8);
    }

    public int[] getBounds() {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = 0, maxY = 0;
        for (PointF p : points) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        return new int[]{(int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY)};
    }

    public PointF[] getLocationPoints() {
        return points.toArray(new PointF[0]);
    }
}
