/*
 * Runs AiPaper's on-device detection on photos drawn in code and checks the one callback each
 * analysis makes, caught by Outcome. The photos are a grey square from photo, a light strip with
 * two red lines turned about a centre by strip, an OpenCV card with ArUco markers, a page of text,
 * and ZXing QR codes. near turns an unrotated corner by the drawing angle and compares it within a
 * pixel tolerance, so expected values can be written from the axis-aligned rectangle that was
 * drawn. Outcome.code stays null until a callback arrives; run waits on that, and the last test
 * uses it to show that no callback came.
 */
package com.jalnolor.papersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.tensorflow.AiPaper;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.QRCodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.aruco.Aruco;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnDeviceDetectionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The one callback an analysis makes. */
    static class Outcome implements AiPaper.IAnalysisEvent.IAnalysisSinglePaper {
        PaperCoordinatesData data;
        Bitmap bitmap;
        String msg;
        /**
         * Null until a callback arrives; a success sets 0, so success and error share the one
         * field that run waits on.
         */
        Integer code;

        /**
         * On success, data holds the corners found and bitmap the straightened crop.
         */
        public void analysisBitmap(PaperCoordinatesData data, Bitmap bitmap) {
            this.data = data;
            this.bitmap = bitmap;
            code = 0;
        }

        public void analysisError(PaperCoordinatesData data, String msg, int code) {
            this.data = data;
            this.msg = msg;
            this.code = code;
        }
    }

    @Before
    public void setUp() {
        ScApp.getInstance().initContext(context, "testApp", "testSecret");
    }

    /**
     * A new Outcome for each call keeps an earlier result from ending the wait.
     */
    private static Outcome run(Consumer<Outcome> job) throws InterruptedException {
        Outcome o = new Outcome();
        job.accept(o);
        TestService.await(() -> o.code != null);
        return o;
    }

    /**
     * A square of a single grey level; the level picks the case, for example 10 is too dark, 250
     * too bright and 70 a normal background.
     */
    static Bitmap photo(int size, int grey) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(Color.rgb(grey, grey, grey));
        return b;
    }

    /** A light strip len × len/8 with two red lines, turned by angle degrees about (cx, cy). */
    static Bitmap strip(Bitmap b, float cx, float cy, float len, float angle) {
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        // Rotating the canvas first means every rectangle below is drawn turned by angle about
        // (cx, cy).
        c.rotate(angle, cx, cy);
        p.setColor(Color.rgb(235, 235, 230));
        // The strip is len/8 high, from cy − len/16 to cy + len/16; a len of 500 gives about 62
        // px.
        c.drawRect(cx - len / 2, cy - len / 16, cx + len / 2, cy + len / 16, p);
        p.setColor(Color.rgb(200, 40, 110));
        // Each line is len/50 wide, lying between 0.08·len and 0.1·len on either side of cx; for a
        // len of 300 that is 24 to 30 px from the centre.
        c.drawRect(cx - len * 0.1f, cy - len / 16, cx - len * 0.08f, cy + len / 16, p);
        c.drawRect(cx + len * 0.08f, cy - len / 16, cx + len * 0.1f, cy + len / 16, p);
        return b;
    }

    /** (x, y) turned by angle degrees about (cx, cy) lies within tolerance of point p. */
    private static void near(Point p, double x, double y, double cx, double cy, double angle, double tolerance) {
        // The standard rotation of (x, y) about (cx, cy), the same turn Canvas.rotate applied
        // while drawing.
        double a = Math.toRadians(angle);
        double ex = cx + (x - cx) * Math.cos(a) - (y - cy) * Math.sin(a);
        double ey = cy + (x - cx) * Math.sin(a) + (y - cy) * Math.cos(a);
        assertTrue(p + " vs " + ex + "," + ey, Math.hypot(p.x - ex, p.y - ey) < tolerance);
    }

    @Test
    public void stripIsCroppedOrRefused() throws Exception {
        AiPaper aiPaper = new AiPaper(context, "1.0", "1.0", "1.0");
        // A 500-long strip turned 15° about (400, 400) in an 800 px photo of grey 70.
        Outcome o = run(e -> aiPaper.analysisSinglePaper(strip(photo(800, 70), 400, 400, 500, 15), e));
        assertEquals(Integer.valueOf(0), o.code);
        // The unrotated corners: x 400 ∓ 250 gives 150 and 650, and y 400 ∓ 500/16 gives about 369
        // and 431.
        near(o.data.getPoint1(), 150, 369, 400, 400, 15, 12);
        near(o.data.getPoint3(), 650, 431, 400, 400, 15, 12);
        // The crop is straightened to the strip's own size of about 500 by 62.
        assertEquals(500, o.bitmap.getWidth(), 20);
        assertEquals(62, o.bitmap.getHeight(), 15);
        assertTrue(o.data.getBlurValue() >= aiPaper.getBlurLimitValue());

        // Drawn at an eighth of the size and scaled up eightfold, the strip ends about as long as
        // in the sharp case (62·8 = 496) but with soft edges, which gives code 11.
        Bitmap blurred = Bitmap.createScaledBitmap(strip(photo(100, 70), 50, 50, 62, 15), 800, 800, true);
        o = run(e -> aiPaper.analysisSinglePaper(blurred, e));
        assertEquals(Integer.valueOf(11), o.code);
        assertEquals(AiCode.getMessage(11), o.msg);

        // Grey 120 lies between the dark and bright levels, so the refusal comes from finding no
        // strip rather than from the light check.
        o = run(e -> aiPaper.analysisSinglePaper(photo(800, 120), e));
        assertEquals(Integer.valueOf(1), o.code);
        assertEquals("未识别到试纸", o.msg);
    }

    @Test
    public void lightCheckRefusesDarkAndBrightPhotos() throws Exception {
        AiPaper aiPaper = new AiPaper(context, "1.0", "1.0", "1.0");
        // Even with a strip drawn, grey 10 around it gives code 3; the bright case needs no strip
        // at all to give code 6.
        Outcome o = run(e -> aiPaper.analysisSinglePaper(strip(photo(800, 10), 400, 400, 200, 0), e));
        assertEquals(Integer.valueOf(3), o.code);
        assertEquals("环境光线太暗", o.msg);
        o = run(e -> aiPaper.analysisSinglePaper(photo(800, 250), e));
        assertEquals(Integer.valueOf(6), o.code);
        assertEquals("环境光线太亮", o.msg);
    }

    @Test
    public void cardStripIsFoundInTheCropAndMappedBack() throws Exception {
        Bitmap source = photo(800, 70);
        Canvas c = new Canvas(source);
        Paint p = new Paint();
        p.setColor(Color.rgb(150, 150, 150));
        c.drawRect(150, 150, 650, 650, p);
        strip(source, 400, 420, 300, 10);
        // The crop is the 400×400 part from (200, 200); those offsets are passed along so that
        // results come back in the full photo's coordinates.
        Bitmap crop = Bitmap.createBitmap(source, 200, 200, 400, 400);
        AiPaper aiPaper = new AiPaper(context, "1.0", "1.0", "1.0");
        Outcome o = run(e -> aiPaper.analysisCardSinglePaper(source, crop, 200, 200, e));
        assertEquals(Integer.valueOf(0), o.code);
        // Expected corners are in the full photo: x 400 ∓ 150, and y 420 ∓ 300/16, about 401 and
        // 439.
        near(o.data.getPoint1(), 250, 401, 400, 420, 10, 12);
        near(o.data.getPoint3(), 550, 439, 400, 420, 10, 12);
        assertEquals(300, o.bitmap.getWidth(), 15);
        // the box runs from the T line's left edge to the C line's right edge
        assertEquals(122, o.data.getBoxXStart(), 4);
        assertEquals(182, o.data.getBoxXEnd(), 4);
    }

    /** A grey photo with a white card holding the four markers of config 9 (12 px a layout unit) at (300, 184). */
    static Bitmap arUcoCard() {
        // An 800×800 BGR Mat of grey 110; the white card spans x 276..528 and y 160..640, and the
        // inner rectangle (336, 238)–(468, 562) is what point1 and point3 must find.
        Mat card = new Mat(800, 800, CvType.CV_8UC3, new Scalar(110, 110, 110));
        Imgproc.rectangle(card, new org.opencv.core.Point(276, 160), new org.opencv.core.Point(528, 640), new Scalar(255, 255, 255), -1);
        Imgproc.rectangle(card, new org.opencv.core.Point(336, 238), new org.opencv.core.Point(468, 562), new Scalar(200, 190, 240), -1);
        // Each row is a marker id, left x and top y: top-left, top-right, bottom-right,
        // bottom-left, each 36 px square, which is 3 layout units.
        int[][] markers = {{5, 300, 184}, {203, 468, 184}, {7, 468, 580}, {14, 300, 580}};
        for (int[] m : markers) {
            Mat marker = new Mat();
            Aruco.drawMarker(Aruco.getPredefinedDictionary(Aruco.DICT_4X4_1000), m[0], 36, marker, 1);
            // drawMarker gives a one-channel image; converting it to BGR makes its type match the
            // card, so copyTo writes into the card's pixels.
            Imgproc.cvtColor(marker, marker, Imgproc.COLOR_GRAY2BGR);
            marker.copyTo(card.submat(new Rect(m[1], m[2], 36, 36)));
        }
        return ImageUtil.getBitmapByMat(card);
    }

    @Test
    public void arUcoCardIsReadWithTheBrandsConfigs() throws Exception {
        AiPaper aiPaper = new AiPaper(context, "1.0", "1.0", "1.0");
        Outcome o = run(e -> aiPaper.analysisShecareAutoCardSinglePaper(arUcoCard(), 4, e));
        assertEquals(Integer.valueOf(0), o.code);
        // The ids come back in the order the markers were drawn, clockwise from top-left, and the
        // first point is the top-left marker's corner at (300, 184).
        assertEquals("5,203,7,14", o.data.getArUcoCode());
        assertEquals(300, o.data.getArUcoPoints()[0][0], 3);
        assertEquals(184, o.data.getArUcoPoints()[0][1], 3);
        // Nothing is rotated here, so near gets angle 0 and a tight 4 px tolerance.
        near(o.data.getPoint1(), 336, 238, 0, 0, 0, 4);
        near(o.data.getPoint3(), 468, 562, 0, 0, 0, 4);
        assertEquals(336, o.data.getBoxXStart(), 4);
        assertEquals(468, o.data.getBoxXEnd(), 4);

        // A plain grey photo with no markers gives code -1009.
        o = run(e -> aiPaper.analysisShecareAutoCardSinglePaper(photo(800, 110), 4, e));
        assertEquals(Integer.valueOf(-1009), o.code);
        assertEquals("未找到多项检测卡片色条", o.msg);
    }

    @Test
    public void pageIsCropped() throws Exception {
        Bitmap photo = photo(800, 60);
        Canvas c = new Canvas(photo);
        Paint p = new Paint();
        // A 480×620 page (x 160..640, y 90..710) turned 4° about the centre, with a line of dark
        // text every 36 px.
        c.rotate(4, 400, 400);
        p.setColor(Color.rgb(240, 240, 240));
        c.drawRect(160, 90, 640, 710, p);
        p.setColor(Color.rgb(30, 30, 30));
        p.setTextSize(22);
        for (int y = 140; y < 680; y += 36) {
            c.drawText("LH 0.45  HCG 12  FSH 3.1  cycle day " + y / 36, 190, y, p);
        }
        AiPaper aiPaper = new AiPaper(context, "1.0", "1.0", "1.0");
        Outcome o = run(e -> aiPaper.analysisSingleDoc(photo, e));
        assertEquals(Integer.valueOf(0), o.code);
        near(o.data.getPoint1(), 160, 90, 400, 400, 4, 12);
        near(o.data.getPoint3(), 640, 710, 400, 400, 4, 12);
        // The crop is straightened to the page's own 480 by 620.
        assertEquals(480, o.bitmap.getWidth(), 15);
        assertEquals(620, o.bitmap.getHeight(), 15);
    }

    @Test
    public void barcodeIsReadFromAStrip() throws Exception {
        // A 560-long strip on a light photo of grey 235; the 60 px code covers x 30..89 and y
        // 270..329, over the strip's left end.
        Bitmap b = strip(photo(600, 235), 300, 300, 560, 0);
        BitMatrix qr = new QRCodeWriter().encode("LH-2024-0001", BarcodeFormat.QR_CODE, 60, 60);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                // A true module in the BitMatrix becomes a black pixel.
                b.setPixel(30 + x, 270 + y, qr.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        Result zbar = QRCodeUtil.decodeImage(b);
        assertEquals("LH-2024-0001", zbar.getText());
        // zbar's box (found in the doubled image) halved back: its left and right middles
        assertEquals(300, zbar.getResultPoints()[0].getY(), 6);
        assertTrue(zbar.getResultPoints()[0].getX() > 30 && zbar.getResultPoints()[1].getX() < 90);
        // The ZXing path has to read the same text from the same bitmap.
        assertEquals("LH-2024-0001", QRCodeUtil.decodeImageZxing(b).getText());

        // a code turned a quarter: points 8 and 9 still lie on the line through the box corners 11 and 12
        Bitmap turned = strip(photo(600, 235), 300, 300, 560, 0);
        for (int y = 0; y < 60; y++) {
            for (int x = 0; x < 60; x++) {
                // Writing module (x, y) at pixel (89 − y, 270 + x) gives a quarter turn inside the
                // same 60 px box.
                turned.setPixel(89 - y, 270 + x, qr.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        com.google.zxing.ResultPoint[] p = QRCodeUtil.decodeZxPaperImage(context, turned).getResultPoints();
        for (int i : new int[]{8, 9}) {
            // cross is the 2D cross product of p12 − p11 and pi − p11; dividing it by the length
            // of p12 − p11 gives point i's distance from that line, which must be within 2 px.
            double cross = (p[12].getX() - p[11].getX()) * (p[i].getY() - p[11].getY()) - (p[12].getY() - p[11].getY()) * (p[i].getX() - p[11].getX());
            assertEquals(0, cross / Math.hypot(p[12].getX() - p[11].getX(), p[12].getY() - p[11].getY()), 2);
        }
    }

    @Test
    public void modelThatFailsToLoadFallsBackToTheBundledOne() throws Exception {
        Bitmap photo = strip(photo(800, 70), 400, 400, 500, 15);
        File model = FileUtil.getModelFile(context, "2.0");
        // The stored 2.0 model file is a single byte.
        FileUtil.writeToSD(model, new byte[]{1});
        // the cached copy it loads from can't be opened
        FileUtil.getModelFile(context, model.getName() + "_out").mkdirs();
        AiPaper aiPaper = new AiPaper(context, "2.0", "1.0", "2.0");
        // The first analysis throws and deletes the stored file; the second, with the file gone,
        // completes with code 0.
        assertThrows(IllegalArgumentException.class, () -> aiPaper.analysisSinglePaper(photo, new Outcome()));
        assertFalse(model.exists());
        assertEquals(Integer.valueOf(0), run(e -> aiPaper.analysisSinglePaper(photo, e)).code);

        // The same setup for the word model, but analysisSingleDoc reports the failed load through
        // the callback as -1 instead of throwing, and the code is already set when the call
        // returns.
        File word = FileUtil.getWordModelFile(context, "2.0");
        FileUtil.writeToSD(word, new byte[]{1});
        FileUtil.getWordModelFile(context, word.getName() + "_out").mkdirs();
        Outcome o = new Outcome();
        aiPaper.analysisSingleDoc(photo, o);
        assertEquals(Integer.valueOf(-1), o.code);
        assertFalse(word.exists());
        // With the bad file removed, the next document analysis gets past the model load.
        assertTrue(run(e -> aiPaper.analysisSingleDoc(photo, e)).code != -1);
    }

    @Test
    public void withoutOpenCvNoAnalysisAnswers() throws Exception {
        AiPaper aiPaper = new AiPaper(context, "1.0", "1.0", "1.0");
        // Reflection sets opencvLoadSuccess to false on this one instance.
        Field loaded = AiPaper.class.getDeclaredField("opencvLoadSuccess");
        loaded.setAccessible(true);
        loaded.set(aiPaper, false);
        Bitmap photo = strip(photo(800, 70), 400, 400, 500, 15);
        Outcome o = new Outcome();
        aiPaper.analysisSinglePaper(photo, o);
        aiPaper.analysisCardSinglePaper(photo, photo, 0, 0, o);
        aiPaper.analysisShecareAutoCardSinglePaper(photo, 4, o);
        aiPaper.analysisSingleDoc(photo, o);
        // Draining the main looper first lets any callback that was posted run, so a null code
        // means none of the four calls answered.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(o.code);
    }
}
