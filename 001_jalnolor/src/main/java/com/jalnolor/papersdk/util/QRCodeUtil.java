/*
 * Decodes barcodes and QR codes from Android bitmaps and turns the detected points into layout
 * points for a test strip. decodeImage tries the ZBar path first (decodeImageZbar, then
 * processData) and falls back to decodeImageZxing. Both work on a copy scaled up two times and
 * halve the coordinates back to the source bitmap. The QR-only decoders use ZXing's QRCodeReader
 * with a GlobalHistogramBinarizer, and decodeZxPaperImage and decodeQrImage build on
 * decodeImageQr, deriving corner points from its first three points. Most decoders turn a failed
 * decode into a null result, and the class keeps no state of its own.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnolor.zbar.BarcodeFormat;
import com.jalnolor.zbar.Image;
import com.jalnolor.zbar.ImageScanner;
import com.jalnolor.zbar.Symbol;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {
    static {
        // Runs once when the class is first loaded, so the native library must be packaged for
        // every supported ABI or first use of the class fails with an UnsatisfiedLinkError.
        System.loadLibrary("iconv");
    }

    /***
     * 解析二维码图片
     *
     * @param bitmap
     * @return
     */
    public static Result decodeImageQr(Bitmap bitmap) {
        // A missing or recycled bitmap yields null before any pixels are read.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // Both offsets are 0, so the point shifts below give back the same coordinates until these
        // values change.
        int padding = 0;
        int widthPadding = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // getPixels with stride equal to width fills one packed ARGB int per pixel, row by row,
        // which is the layout RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        try {
            // When no QR code is found decode throws, and the catch below turns that into null.
            Result result = reader.decode(binaryBitmap, CodeHints.getDefaultDecodeHints());
            //解决 二维码在图片中 坐标偏移的问题
            ResultPoint[] resultPoints = result.getResultPoints();
            // Writing into resultPoints changes the array held by result, so the shifted points
            // are what the caller receives.
            resultPoints[0] = new ResultPoint(resultPoints[0].getX() - padding + widthPadding, resultPoints[0].getY() + padding);
            resultPoints[1] = new ResultPoint(resultPoints[1].getX() - padding + widthPadding, resultPoints[1].getY() - padding);
            resultPoints[2] = new ResultPoint(resultPoints[2].getX() + padding + widthPadding, resultPoints[2].getY() - padding);
            // With three points, a fourth is made from the x of point 2 and the y of point 0; for
            // 1=(0,0), 0=(0,100), 2=(100,0) that gives (100,100), the corner opposite point 1 when
            // the code is axis-aligned.
            if (resultPoints.length == 3) {
                ResultPoint[] resultPointsNew = new ResultPoint[4];
                resultPointsNew[0] = resultPoints[0];
                resultPointsNew[1] = resultPoints[1];
                resultPointsNew[2] = resultPoints[2];
                resultPointsNew[3] = new ResultPoint(resultPointsNew[2].getX(),resultPointsNew[0].getY());
                result = new Result(result.getText(),result.getRawBytes(),resultPointsNew,result.getBarcodeFormat());
            } else if (resultPoints.length >= 4) {
                resultPoints[3] = new ResultPoint(resultPoints[3].getX() + padding + widthPadding, resultPoints[3].getY() - padding);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 识别图片：先用 zbar 识别，失败时再用 zxing 识别
     *
     * @param bitmap
     * @return
     */
    public static Result decodeImage(Bitmap bitmap) {
        // ZBar runs first and ZXing only when ZBar finds nothing, so a ZBar hit always wins even
        // if ZXing would read the image too.
        Result result = decodeImageZbar(bitmap);
        if (result == null) {
            result = decodeImageZxing(bitmap);
        }
        return result;
    }

    /**
     * 条形码识别图片
     *
     * @param bitmap
     * @return
     */
    public static Result decodeImageZbar(Bitmap bitmap) {
        try {
            //将图片放大两倍后再识别
            Matrix matrix = new Matrix();
            matrix.postScale(2, 2);
            // Doubles both sides with filtering, e.g. 300x200 becomes 600x400; every coordinate
            // ZBar reports is then halved in processData. A null bitmap throws here and ends as
            // null in the catch.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // 生成ZBar识别图片
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The image is filled from the packed ints that getPixels produces and converted to a
            // single-channel image before scanning.
            Image barcode = new Image(width, height, "RGB4");
            int[] pix = new int[width * height];
            bitmap.getPixels(pix, 0, width, 0, 0, width, height);
            barcode.setData(pix);
            // 灰度化
            Image grayBarcode = barcode.convert("Y800");
            // 识别条形码
            return processData(grayBarcode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Result processData(Image barcode) {
        // 配置Zbar识别条形码：设置扫描密度，先关闭全部码制，再逐个开启
        ImageScanner scanner = new ImageScanner();
        scanner.setConfig(0, 256, 3);
        scanner.setConfig(0, 257, 3);
        // Switching every format off must come before the loop, because the loop then enables only
        // the formats in ALL_FORMAT_LIST.
        scanner.setConfig(0, 0, 0);
        for (BarcodeFormat barcodeFormat : BarcodeFormat.ALL_FORMAT_LIST) {
            scanner.setConfig(barcodeFormat.getId(), 0, 1);
        }

        // 开始识别条形码
        if (scanner.scanImage(barcode) != 0) {

            // 遍历扫描结果
            for (Symbol sym : scanner.getResults()) {
                // Only the first symbol with a non-zero type and non-empty text is returned; the
                // rest are ignored.
                if (sym.getType() == 0) {
                    continue;
                }
                String symData;
                // From KITKAT on the raw bytes are decoded as UTF-8; older versions use the
                // scanner's own string.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    symData = new String(sym.getDataBytes(), StandardCharsets.UTF_8);
                } else {
                    symData = sym.getData();
                }
                if (TextUtils.isEmpty(symData)) {
                    continue;
                }
                int[] bounds = sym.getBounds();
                ResultPoint[] resultPoints = null;
                // 图片放大过两倍，坐标缩回原图
                bounds[0] = bounds[0] / 2;
                bounds[1] = bounds[1] / 2;
                bounds[2] = bounds[2] / 2;
                bounds[3] = bounds[3] / 2;
                PointF[] pointfArray = sym.getLocationPoints();
                // With a positive height the two points are the left and right ends of the box's
                // horizontal midline; the example above gives (100,65) and (250,65).
                if (bounds != null && bounds[3] > 0) {
                    resultPoints = new ResultPoint[2];
                    resultPoints[0] = new ResultPoint(bounds[0], bounds[1] + bounds[3] / 2);
                    resultPoints[1] = new ResultPoint(bounds[0] + bounds[2], bounds[1] + bounds[3] / 2);
                } else if (pointfArray.length == 1) {
                    // 只有一个定位点时，按比例缩回原图坐标
                    resultPoints = new ResultPoint[2];
                    pointfArray[0].x = pointfArray[0].x / 2;
                    pointfArray[0].y = pointfArray[0].y / 2;
                    // barcode is the doubled image, so half its width is the source width; for a
                    // 1600-wide scan the line is 800 and the threshold 720.
                    int dividingLine = barcode.getWidth() / 2;

                    // 在屏幕右侧 接近屏点
                    if (pointfArray[0].x > dividingLine * 0.9d) {
                        // A point right of the threshold becomes the right end of a segment
                        // starting at a quarter of the scan width (400 here); otherwise the point
                        // is the left end and the segment runs to the line at 800. With neither
                        // bounds nor one point, resultPoints stays null.
                        resultPoints[0] = new ResultPoint(dividingLine / 2, pointfArray[0].y);
                        resultPoints[1] = new ResultPoint(pointfArray[0].x, pointfArray[0].y);
                    } else {
                        resultPoints[0] = new ResultPoint(pointfArray[0].x, pointfArray[0].y);
                        resultPoints[1] = new ResultPoint(dividingLine, pointfArray[0].y);
                    }
                }

                // The format is always reported as CODE_128 whatever ZBar detected, and the raw
                // bytes are re-encoded from the text with the platform default charset.
                return new Result(symData, symData.getBytes(), resultPoints, com.google.zxing.BarcodeFormat.CODE_128);
            }
        }
        return null;
    }

    /**
     * 依次用 GlobalHistogramBinarizer、HybridBinarizer 和反色图像识别
     *
     * @param bitmap
     * @return
     */
    public static Result decodeImageZxingPlus(Bitmap bitmap) {
        // Unlike the other entry points there is no null or recycled check and no scaling, so
        // points are in the bitmap's own coordinates.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        MultiFormatReader multiFormatReader = new MultiFormatReader();

        // The three attempts share one reader and one luminance source; each later attempt runs
        // only if the earlier ones returned null.
        Result rawResult = getRawResult(new GlobalHistogramBinarizer(source), multiFormatReader);

        if (rawResult == null) {
            // 全局直方图二值化识别失败，改用 HybridBinarizer 再试
            rawResult = getRawResult(new HybridBinarizer(source), multiFormatReader);
            if (rawResult != null) {
                LogUtils.d("GlobalHistogramBinarizer 没识别到，HybridBinarizer 能识别到");
            } else {
                // The last try inverts the luminance, for codes that are light on a dark
                // background.
                rawResult = getRawResult(new HybridBinarizer(source.invert()), multiFormatReader);
            }
        }
        return rawResult;
    }

    private static Result getRawResult(Binarizer binarizer, MultiFormatReader multiFormatReader) {
        Result rawResult = null;
        try {
            // The hints are rebuilt on every call, so each attempt uses the same settings: a
            // slower, more thorough search and UTF-8 text.
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

            // decodeWithState reuses the readers chosen by the last setHints, so setHints has to
            // run before it.
            multiFormatReader.setHints(hints);

            rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(binarizer));
        } catch (Exception e) {
            // Any decode failure, including no code found, becomes null without logging, which
            // drives the fallback chain in decodeImageZxingPlus.
            rawResult = null;
        }
        return rawResult;
    }

    /**
     * 使用 Zxing 识别图片
     *
     * @param bitmap
     * @return
     */
    public static Result decodeImageZxing(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        //将图片放大两倍后再识别
        Matrix matrix = new Matrix();
        matrix.postScale(2, 2);
        // As in the ZBar path, the code is read from a copy scaled by two, and the loop below
        // halves the points back.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // Uses HybridBinarizer, unlike the QR-only decoders, which use GlobalHistogramBinarizer.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            if (result != null && result.getResultPoints() != null) {
                for (int i = 0; i < result.getResultPoints().length; i++) {
                    ResultPoint resultPoint = result.getResultPoints()[i];
                    // The comparison uses the doubled width, so for a 500-wide source a point at
                    // (1040,300) becomes (500,150), clamped to the source width, and (600,300)
                    // becomes (300,150).
                    if (resultPoint.getX() > bitmap.getWidth()) {
                        result.getResultPoints()[i] = new ResultPoint(bitmap.getWidth() / 2, resultPoint.getY() / 2);
                    } else {
                        // These writes go into the array held by result, so the returned result
                        // carries the halved points.
                        result.getResultPoints()[i] = new ResultPoint(resultPoint.getX() / 2, resultPoint.getY() / 2);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 扫描二维码图片
     *
     * @param bitmap
     * @return
     */
    public static Result decodeImageQr0(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int padding = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        try {
            Result result = reader.decode(binaryBitmap, CodeHints.getDefaultDecodeHints());
            //解决 二维码在图片中 坐标偏移的问题
            ResultPoint[] resultPoints = result.getResultPoints();
            // padding is 0 here as well, so the three points come back unchanged, and unlike
            // decodeImageQr no fourth point is added.
            resultPoints[0] = new ResultPoint(resultPoints[0].getX() - padding, resultPoints[0].getY() + padding);
            resultPoints[1] = new ResultPoint(resultPoints[1].getX() - padding, resultPoints[1].getY() - padding);
            resultPoints[2] = new ResultPoint(resultPoints[2].getX() + padding, resultPoints[2].getY() - padding);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /***
     * 解析二维码图片
     *
     * @param bitmap
     * @return
     */
    public static Result decodeZxPaperImage(Context context, Bitmap bitmap) {
        Result result = null;
        result = decodeImageQr(bitmap);
        if (result != null && result.getResultPoints() != null) {
            ResultPoint[] resultPoints = result.getResultPoints();
            String text = result.getText();
            byte[] bytes = new byte[0];
            // Point 1 is the shared corner: qrHeight is its distance to point 0 and qrWidth its
            // distance to point 2. Example used below: 1=(0,0), 0=(0,100), 2=(100,0), so both
            // sizes are 100.
            float qrHeight = (float) Math.abs(Math.sqrt(Math.pow((resultPoints[0].getX() - resultPoints[1].getX()),2)+Math.pow((resultPoints[0].getY() - resultPoints[1].getY()),2)));
            float qrWidth = (float) Math.abs(Math.sqrt(Math.pow((resultPoints[2].getX() - resultPoints[1].getX()),2)+Math.pow((resultPoints[2].getY() - resultPoints[1].getY()),2)));
            // Unit vectors along the two code edges; in the example ab=(0,1) and ac=(1,0).
            // Coincident points would make a size 0 and these divisions give NaN or infinity.
            ResultPoint abResultPoint = new ResultPoint((resultPoints[0].getX() - resultPoints[1].getX())/qrHeight, (resultPoints[0].getY() - resultPoints[1].getY())/qrHeight);
            ResultPoint acResultPoint = new ResultPoint((resultPoints[2].getX() - resultPoints[1].getX())/qrWidth, (resultPoints[2].getY() - resultPoints[1].getY())/qrWidth);
            // Each code corner moves out by a tenth of the size along both edges, giving a
            // 120-wide box: Qr0=(-10,110), Qr1=(-10,-10), Qr2=(110,-10).
            ResultPoint resultPointQr0 = new ResultPoint(resultPoints[0].getX() - acResultPoint.getX() * qrWidth / 10 + abResultPoint.getX() * qrHeight / 10
                    , resultPoints[0].getY() - acResultPoint.getY() * qrWidth / 10+ abResultPoint.getY() * qrHeight / 10);
            ResultPoint resultPointQr1 = new ResultPoint(resultPoints[1].getX() - acResultPoint.getX() * qrWidth / 10 - abResultPoint.getX() * qrHeight / 10
                    , resultPoints[1].getY() - acResultPoint.getY() * qrWidth / 10 - abResultPoint.getY() * qrHeight / 10);
            ResultPoint resultPointQr2 = new ResultPoint(resultPoints[2].getX() + acResultPoint.getX() * qrWidth / 10 - abResultPoint.getX() * qrHeight / 10
                    , resultPoints[2].getY() + acResultPoint.getY() * qrWidth / 10 - abResultPoint.getY() * qrHeight / 10);
            // The fourth code corner sits 1.2 heights from Qr2 along ab, giving (110,110).
            ResultPoint resultPointQr3 = new ResultPoint(resultPointQr2.getX() + abResultPoint.getX() * qrHeight/100*120
                    , resultPointQr2.getY() + abResultPoint.getY() * qrHeight/100*120);
            // 二维码尺寸放大到 120%，用于计算试纸各点
            qrHeight = qrHeight/100*120;
            qrWidth = qrWidth/100*120;
            // Strip corners 1 and 2 lie 402 and 116 units (in 120ths of the enlarged width) back
            // from Qr1 against ac: (-412,-10) and (-126,-10).
            ResultPoint resultPoint1 = new ResultPoint(resultPointQr1.getX() - acResultPoint.getX() * qrWidth* 402 / 120
                    , resultPointQr1.getY() - acResultPoint.getY() * qrWidth * 402/ 120);
            ResultPoint resultPoint2 = new ResultPoint(resultPointQr1.getX() - acResultPoint.getX() * qrWidth* 116 / 120
                    , resultPointQr1.getY() - acResultPoint.getY() * qrWidth * 116/ 120);
            // Corners 0 and 3 sit one enlarged height along ab from 1 and 2: (-412,110) and
            // (-126,110).
            ResultPoint resultPoint0 = new ResultPoint(resultPoint1.getX() + abResultPoint.getX() * qrHeight
                    , resultPoint1.getY() + abResultPoint.getY() * qrHeight);
            ResultPoint resultPoint3 = new ResultPoint(resultPoint2.getX() + abResultPoint.getX() * qrHeight
                    , resultPoint2.getY() + abResultPoint.getY() * qrHeight);
            // Points 4 to 7 move half a width along the strip and a quarter height toward its
            // middle from each corner: 4=(-352,80), 5=(-352,20), 6=(-186,20), 7=(-186,80).
            ResultPoint resultPoint4 = new ResultPoint(resultPoint0.getX() + acResultPoint.getX() * qrWidth/2 - abResultPoint.getX() * qrHeight/4
                    , resultPoint0.getY() + acResultPoint.getY() * qrWidth/2-abResultPoint.getY() * qrHeight/4);
            ResultPoint resultPoint5 = new ResultPoint(resultPoint1.getX() + acResultPoint.getX() * qrWidth/2 + abResultPoint.getX() * qrHeight/4
                    , resultPoint1.getY() + acResultPoint.getY() * qrWidth/2+abResultPoint.getY() * qrHeight/4);
            ResultPoint resultPoint6 = new ResultPoint(resultPoint2.getX() - acResultPoint.getX() * qrWidth/2 + abResultPoint.getX() * qrHeight/4
                    , resultPoint2.getY() - acResultPoint.getY() * qrWidth/2+abResultPoint.getY() * qrHeight/4);
            ResultPoint resultPoint7 = new ResultPoint(resultPoint3.getX() - acResultPoint.getX() * qrWidth/2 - abResultPoint.getX() * qrHeight/4
                    , resultPoint3.getY() - acResultPoint.getY() * qrWidth/2-abResultPoint.getY() * qrHeight/4);
            // Points 4 to 9 are built from the unshifted corners, so they must stay before the
            // reassignments of points 0 to 3 below. Points 8 and 9 step back half a height along
            // ab and ac from the edge middles. In the example, 8=(-412,-10) and 9=(-246,-10).
            ResultPoint resultPoint8 = new ResultPoint((resultPoint0.getX()+resultPoint1.getX())/2-(abResultPoint.getX()+acResultPoint.getX())*qrHeight/2 + acResultPoint.getX() * qrHeight/2
                    , (resultPoint0.getY()+resultPoint1.getY())/2-(abResultPoint.getY()+acResultPoint.getY())*qrHeight/2 + acResultPoint.getY() * qrHeight/2);
            ResultPoint resultPoint9 = new ResultPoint((resultPoint2.getX()+resultPoint3.getX())/2-(abResultPoint.getX()+acResultPoint.getX())*qrHeight/2 - acResultPoint.getX() * qrHeight/2
                    , (resultPoint2.getY()+resultPoint3.getY())/2-(abResultPoint.getY()+acResultPoint.getY())*qrHeight/2 - acResultPoint.getY() * qrHeight/2);
            // Corners 0 to 3 are then pulled in by half a height along ac, giving 0=(-352,110),
            // 1=(-352,-10), 2=(-186,-10), 3=(-186,110).
            resultPoint0 = new ResultPoint(resultPoint0.getX() + acResultPoint.getX() * qrHeight/2
                    , resultPoint0.getY() + acResultPoint.getY() * qrHeight/2);
            resultPoint1 = new ResultPoint(resultPoint1.getX() + acResultPoint.getX() * qrHeight/2
                    , resultPoint1.getY() + acResultPoint.getY() * qrHeight/2);
            resultPoint2 = new ResultPoint(resultPoint2.getX() - acResultPoint.getX() * qrHeight/2
                    , resultPoint2.getY() - acResultPoint.getY() * qrHeight/2);
            resultPoint3 = new ResultPoint(resultPoint3.getX() - acResultPoint.getX() * qrHeight/2
                    , resultPoint3.getY() - acResultPoint.getY() * qrHeight/2);
            ResultPoint[] paperPoints = null;
            // Layout callers rely on: 0 to 3 strip corners, 4 to 7 inner points, 8 and 9 edge
            // points, 10 to 13 enlarged code corners.
            paperPoints = new ResultPoint[14];
            paperPoints[0] = resultPoint0;
            paperPoints[1] = resultPoint1;
            paperPoints[2] = resultPoint2;
            paperPoints[3] = resultPoint3;
            paperPoints[4] = resultPoint4;
            paperPoints[5] = resultPoint5;
            paperPoints[6] = resultPoint6;
            paperPoints[7] = resultPoint7;
            paperPoints[8] = resultPoint8;
            paperPoints[9] = resultPoint9;
            paperPoints[10] = resultPointQr0;
            paperPoints[11] = resultPointQr1;
            paperPoints[12] = resultPointQr2;
            paperPoints[13] = resultPointQr3;
            // The raw bytes are replaced by an empty array and the format is set to QR_CODE; only
            // the text is kept from the decode.
            result = new Result(text, bytes, paperPoints, com.google.zxing.BarcodeFormat.QR_CODE);
        }
        return result;
    }



    /**
     * 解析二维码图片
     *
     * @param bitmap
     * @return
     */
    public static Result decodeQrImage(Context context, Bitmap bitmap) {
        Result result = null;
        result = decodeImageQr(bitmap);
        if (result != null && result.getResultPoints() != null) {
            ResultPoint[] resultPoints = result.getResultPoints();
            String text = result.getText();
            byte[] bytes = new byte[0];
            // Same geometry as decodeZxPaperImage: point 1 is the shared corner and the two sizes
            // are its distances to points 0 and 2.
            float qrHeight = (float) Math.abs(Math.sqrt(Math.pow((resultPoints[0].getX() - resultPoints[1].getX()),2)+Math.pow((resultPoints[0].getY() - resultPoints[1].getY()),2)));
            float qrWidth = (float) Math.abs(Math.sqrt(Math.pow((resultPoints[2].getX() - resultPoints[1].getX()),2)+Math.pow((resultPoints[2].getY() - resultPoints[1].getY()),2)));
            ResultPoint abResultPoint = new ResultPoint((resultPoints[0].getX() - resultPoints[1].getX())/qrHeight, (resultPoints[0].getY() - resultPoints[1].getY())/qrHeight);
            ResultPoint acResultPoint = new ResultPoint((resultPoints[2].getX() - resultPoints[1].getX())/qrWidth, (resultPoints[2].getY() - resultPoints[1].getY())/qrWidth);
            // Each corner moves out a tenth of the size along both edges; with 1=(0,0), 0=(0,100),
            // 2=(100,0) the results are (-10,110), (-10,-10), (110,-10).
            ResultPoint resultPointQr0 = new ResultPoint(resultPoints[0].getX() - acResultPoint.getX() * qrWidth / 10 + abResultPoint.getX() * qrHeight / 10
                    , resultPoints[0].getY() - acResultPoint.getY() * qrWidth / 10+ abResultPoint.getY() * qrHeight / 10);
            ResultPoint resultPointQr1 = new ResultPoint(resultPoints[1].getX() - acResultPoint.getX() * qrWidth / 10 - abResultPoint.getX() * qrHeight / 10
                    , resultPoints[1].getY() - acResultPoint.getY() * qrWidth / 10 - abResultPoint.getY() * qrHeight / 10);
            ResultPoint resultPointQr2 = new ResultPoint(resultPoints[2].getX() + acResultPoint.getX() * qrWidth / 10 - abResultPoint.getX() * qrHeight / 10
                    , resultPoints[2].getY() + acResultPoint.getY() * qrWidth / 10 - abResultPoint.getY() * qrHeight / 10);
            // The fourth corner is 1.2 heights from the third along ab, (110,110) in the example,
            // completing a box 20 percent larger than the code.
            ResultPoint resultPointQr3 = new ResultPoint(resultPointQr2.getX() + abResultPoint.getX() * qrHeight/100*120
                    , resultPointQr2.getY() + abResultPoint.getY() * qrHeight/100*120);
            ResultPoint[] qrCornerPoints = null;
            qrCornerPoints = new ResultPoint[4];
            qrCornerPoints[0] = resultPointQr0;
            qrCornerPoints[1] = resultPointQr1;
            qrCornerPoints[2] = resultPointQr2;
            qrCornerPoints[3] = resultPointQr3;
            // Only the four enlarged corners are returned, with an empty raw byte array.
            result = new Result(text, bytes, qrCornerPoints, com.google.zxing.BarcodeFormat.QR_CODE);
        }
        return result;
    }



    /**
     * @Function 知道三个点，求两条线的夹角
     * @param firstPointX       夹角顶点的x坐标
     * @param firstPointY       夹角顶点的y坐标
     * @param secondPointX      一条直线上的点的x坐标
     * @param secondPointY      一条直线上的点的y坐标
     * @param thirdPointX       另一条直线上的点的x坐标
     * @param thirdPointY       另一条直线上的点的y坐标
     * @return                  两线的夹角
     */
    public static int getDegree(float firstPointX, float firstPointY, float secondPointX, float secondPointY, float thirdPointX, float thirdPointY ){
        // The two sides run from the vertex (first point) to the second and third points.
        float firstSideX1 = secondPointX-firstPointX;
        float firstSideY1 = secondPointY-firstPointY;
        float secondSideX2 = thirdPointX-firstPointX;
        float secondSideY2 = thirdPointY-firstPointY;
        // 求内积
        float productOfTwoSides = firstSideX1*secondSideX2+firstSideY1*secondSideY2;
        //两条边的长度之积
        double productUnit =  Math.sqrt( (Math.abs(firstSideX1*firstSideX1) + Math.abs(firstSideY1*firstSideY1) ) * (Math.abs(secondSideX2*secondSideX2) + Math.abs(secondSideY2*secondSideY2)));
        //弧度
        double arcValue = Math.acos(productOfTwoSides/productUnit);

        //弧度转成角度的公式：弧度 * 180 / PI
        double angle = arcValue *180/Math.PI;

        // Truncates toward zero. Vertex (0,0) with (1,0) and (0,1) gives a cosine of 0 and 90;
        // (1,0) and (-1,0) give 180. A zero-length side gives 0/0 = NaN, which the int cast turns
        // into 0.
        return (int) angle;
    }

    /**
     * Angle at o between the rays to s and e, in degrees from 0 to 180 as a double.
     */
    public static double calAngle(ResultPoint o, ResultPoint s, ResultPoint e)
    {
        double cosfi=0, fi, norm;
        double dsx = s.getX()-o.getX();
        double dsy = s.getY() -o.getY();
        double dex = e.getX() -o.getX();
        double dey = e.getY() -o.getY();

        cosfi=dsx*dex+dsy*dey;
        norm=(dsx*dsx+dsy*dsy)*(dex*dex+dey*dey);
        // Dividing the dot product by the square root of the product of squared lengths gives the
        // cosine.
        cosfi/=Math.sqrt(norm);

        // Rounding can push the cosine slightly past 1 or -1, where acos would give NaN, so those
        // cases are clamped to 0 and 180 degrees first.
        if (cosfi >=1.0) return 0;
        if (cosfi <=-1.0) return 180.0;
        fi=Math.acos(cosfi);
        // If either side has zero length the cosine is 0/0 = NaN, no clamp matches, and NaN is
        // returned through the else branch.
        if (180*fi/Math.PI < 180){
            return 180*fi/Math.PI;
        }else{
            return 360- 180*fi/Math.PI;
        }
    }

    /***
     * 解析二维码图片
     *
     * @param bitmap
     * @return
     */
    public static Result decodeImageQrNew(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // padding is 0, so the shifts below leave the points unchanged and the result is returned
        // as decoded, with no fourth point added.
        int padding = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        QRCodeReader reader = new QRCodeReader();

        try {
            // A bitmap without a readable QR code makes decode throw, and the catch returns null.
            Result result = reader.decode(binaryBitmap, CodeHints.getDefaultDecodeHints());
            //解决 二维码在图片中 坐标偏移的问题
            ResultPoint[] resultPoints = result.getResultPoints();
            resultPoints[0] = new ResultPoint(resultPoints[0].getX() - padding, resultPoints[0].getY() + padding);
            resultPoints[1] = new ResultPoint(resultPoints[1].getX() - padding, resultPoints[1].getY() - padding);
            resultPoints[2] = new ResultPoint(resultPoints[2].getX() + padding, resultPoints[2].getY() - padding);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
