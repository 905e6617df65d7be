package com.jalnolor;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.RotatedRect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Stands in for the maker's native cutting library, in Java with OpenCV. Images come as packed BGR,
 * one int per channel, row by row (w*h*3); the edge map is the edge model's output in the same form.
 * The strip or page is the largest outline in the thresholded edge map (its minimum-area rectangle),
 * warped to an upright crop. Results: [0] code, [1..8] corners x,y (top-left, top-right,
 * bottom-right, bottom-left of the crop), [9] crop width, [10] crop height, then (getCardPic,
 * getBUltraPic) two more ints, then the crop's BGR bytes one per int. A failure gives only the code.
 */
public class YunchengLhCut2 {

    /**
     * Mean of all channel values: below 50 gives 3 (too dark), above 230 gives 6 (too bright), else 0.
     */
    public static int checkEnvLight(int[] source, int w, int h) {
        long sum = 0;
        for (int v : source) {
            sum += v;
        }
        double mean = sum * 1.0 / source.length;
        return mean < 50 ? 3 : mean > 230 ? 6 : 0;
    }

    /**
     * Strip in a photo whose edge map is the photo scaled to a long side of wg - 2 and centred on the
     * wg×hg map. Corners in photo pixels, the long side horizontal; {1} when no strip is found.
     */
    public static int[] getlh(int[] source, int w, int h, int[] gray, int wg, int hg, String noPaperUrl) {
        double s = (Math.max(wg, hg) - 2) * 1.0 / Math.max(w, h);
        int sw = (int) Math.round(w * s), sh = (int) Math.round(h * s), ox = (wg - sw) / 2, oy = (hg - sh) / 2;
        Point[] p = find(gray, wg, hg, new Rect(ox + 1, oy + 1, sw - 2, sh - 2), true);
        if (p == null) {
            return new int[]{1};
        }
        for (Point q : p) {
            q.x = (q.x - ox) / s;
            q.y = (q.y - oy) / s;
        }
        return crop(source, w, h, p, p, 11);
    }

    /**
     * Strip inside a card crop: the edge map covers the source region starting at (startX*w,
     * startY*h) of size proportion*w × proportion*h. Corners in edge map pixels; [11], [12] are the
     * x range in the crop of the coloured (line) columns, the whole width when there are none.
     */
    public static int[] getCardPic(int[] source, int w, int h, int[] gray, int wg, int hg, float npnum, float startX, float startY, float proportion) {
        Point[] p = find(gray, wg, hg, new Rect(0, 0, wg, hg), true);
        if (p == null) {
            return new int[]{1};
        }
        Point[] q = new Point[4];
        for (int i = 0; i < 4; i++) {
            q[i] = new Point(w * startX + p[i].x * w * proportion / wg, h * startY + p[i].y * h * proportion / hg);
        }
        int[] r = crop(source, w, h, q, p, 13);
        int cw = r[9], ch = r[10];
        r[11] = cw;
        for (int x = 0; x < cw; x++) {
            long sat = 0;
            for (int y = 0; y < ch; y++) {
                int i = 13 + (y * cw + x) * 3;
                sat += Math.max(r[i], Math.max(r[i + 1], r[i + 2])) - Math.min(r[i], Math.min(r[i + 1], r[i + 2]));
            }
            if (sat > 40L * ch) {
                r[11] = Math.min(r[11], x);
                r[12] = x + 1;
            }
        }
        if (r[12] == 0) {
            r[11] = 0;
            r[12] = cw;
        }
        return r;
    }

    /**
     * Page in a photo, edge map as in getlh: {0, 0, x1, y1, .. x4, y4} in photo pixels, corners
     * all 0 when no page is found.
     */
    public static int[] getBUltraBox(int[] source, int w, int h, int[] gray, int wg, int hg) {
        double s = (Math.max(wg, hg) - 2) * 1.0 / Math.max(w, h);
        int sw = (int) Math.round(w * s), sh = (int) Math.round(h * s), ox = (wg - sw) / 2, oy = (hg - sh) / 2;
        Point[] p = find(gray, wg, hg, new Rect(ox + 1, oy + 1, sw - 2, sh - 2), false);
        int[] r = new int[10];
        for (int i = 0; p != null && i < 4; i++) {
            r[2 + i * 2] = (int) Math.round((p[i].x - ox) / s);
            r[3 + i * 2] = (int) Math.round((p[i].y - oy) / s);
        }
        return r;
    }

    /**
     * Crops the quadrilateral given as num x,y pairs (top-left, top-right, bottom-right,
     * bottom-left) to an upright rectangle; code 50 when it has no area.
     */
    public static int[] getBUltraPic(int[] source, int w, int h, int[] points, int num) {
        Point[] p = new Point[num];
        for (int i = 0; i < num; i++) {
            p[i] = new Point(points[i * 2], points[i * 2 + 1]);
        }
        if (Imgproc.contourArea(new MatOfPoint2f(p)) < 1) {
            return new int[]{50};
        }
        return crop(source, w, h, p, p, 13);
    }

    /**
     * Corners of the largest outline inside roi of the edge map, in map pixels: a strip's long
     * side first, left to right; a page's corners by position.
     */
    private static Point[] find(int[] gray, int wg, int hg, Rect roi, boolean strip) {
        byte[] b = new byte[wg * hg];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) gray[i * 3];
        }
        Mat edge = new Mat(hg, wg, CvType.CV_8UC1);
        edge.put(0, 0, b);
        Mat bin = new Mat();
        Imgproc.threshold(edge.submat(roi), bin, 60, 255, Imgproc.THRESH_BINARY);
        Imgproc.morphologyEx(bin, bin, Imgproc.MORPH_CLOSE, Imgproc.getStructuringElement(Imgproc.MORPH_RECT, new Size(3, 3)));
        List<MatOfPoint> contours = new ArrayList<>();
        Imgproc.findContours(bin, contours, new Mat(), Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);
        RotatedRect best = null;
        for (MatOfPoint c : contours) {
            RotatedRect r = Imgproc.minAreaRect(new MatOfPoint2f(c.toArray()));
            if (r.size.area() > roi.area() * 0.01 && (best == null || r.size.area() > best.size.area())) {
                best = r;
            }
        }
        if (best == null) {
            return null;
        }
        // points() go round clockwise on screen from the bottom-left one
        Point[] p = new Point[4];
        best.points(p);
        int k = 0;
        if (strip) {
            k = distance(p[0], p[1]) >= distance(p[1], p[2]) ? 0 : 1;
            if (p[k].x > p[(k + 1) % 4].x) {
                k += 2;
            }
        } else {
            for (int i = 1; i < 4; i++) {
                if (p[i].x + p[i].y < p[k].x + p[k].y) {
                    k = i;
                }
            }
        }
        Point[] r = new Point[4];
        for (int i = 0; i < 4; i++) {
            r[i] = new Point(p[(k + i) % 4].x + roi.x, p[(k + i) % 4].y + roi.y);
        }
        return r;
    }

    /**
     * Warps corners c of the source to an upright crop; the header gets code 0, corners out and
     * the crop size, the pixels start at index head.
     */
    private static int[] crop(int[] source, int w, int h, Point[] c, Point[] out, int head) {
        Mat src = new Mat(h, w, CvType.CV_32SC3);
        src.put(0, 0, source);
        src.convertTo(src, CvType.CV_8UC3);
        int cw = (int) Math.round(Math.max(distance(c[0], c[1]), distance(c[3], c[2])));
        int ch = (int) Math.round(Math.max(distance(c[1], c[2]), distance(c[0], c[3])));
        Mat m = Imgproc.getPerspectiveTransform(new MatOfPoint2f(c),
                new MatOfPoint2f(new Point(0, 0), new Point(cw, 0), new Point(cw, ch), new Point(0, ch)));
        Mat dst = new Mat();
        Imgproc.warpPerspective(src, dst, m, new Size(cw, ch));
        byte[] px = new byte[cw * ch * 3];
        dst.get(0, 0, px);
        int[] r = new int[head + px.length];
        for (int i = 0; i < 4; i++) {
            r[1 + i * 2] = (int) Math.round(out[i].x);
            r[2 + i * 2] = (int) Math.round(out[i].y);
        }
        r[9] = cw;
        r[10] = ch;
        for (int i = 0; i < px.length; i++) {
            r[head + i] = px[i] & 255;
        }
        return r;
    }

    private static double distance(Point a, Point b) {
        return Math.hypot(a.x - b.x, a.y - b.y);
    }
}
