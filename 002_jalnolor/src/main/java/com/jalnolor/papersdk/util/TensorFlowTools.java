package com.jalnolor.papersdk.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.view.Surface;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;

public class TensorFlowTools {

    public static final boolean debug = false;

    // TensorFlow 的字节排序计算
    public static void intToByte(int[] src, byte[] dst, int intFrom) {
        final int count = src.length;
        for (int i = intFrom; i < count; i++) {
            dst[i - intFrom] = (byte) src[i];
        }
    }

    /**
     * 获取旋转角度，具体根据获取到的角度进行改变
     */
    public static int getDegree(Activity activity) {
        int pDegree = 0;
        if (null != activity) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_0:
                    pDegree = 90;
                    break;
                case Surface.ROTATION_90:
                    pDegree = 0;
                    break;
                case Surface.ROTATION_180:
                    pDegree = 270;
                    break;
                case Surface.ROTATION_270:
                    pDegree = 180;
                    break;
            }
        }
        return pDegree;
    }

    /**
     * 数值是double类型的，保留小数点后两位
     * ROUND_HALF_UP：舍入模式向“最近邻”舍入，如果两者距离相等，则向上舍入；
     */
    public static double roundTo2DecimalPlaces(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 1.005, stored slightly below
        // 1.005, rounds to 1.0, not 1.01.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 将相机预览帧转换为旋转、缩放后的正方形Bitmap
     */
    public static Bitmap convertFrameToBitmap(byte[] data, Camera camera, int minTFlowWSize, int minTFlowHSize, int angle) {
        Camera.Size mPreviewSize = null;
        try {
            mPreviewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPreviewSize == null) return null;
        if (minTFlowWSize <= minTFlowHSize) {
            int iTemp = minTFlowWSize;
            minTFlowWSize = minTFlowHSize;
            minTFlowHSize = iTemp;
        }
        long startTime = System.currentTimeMillis();
        long tempStartTime = System.currentTimeMillis();

        int width = mPreviewSize.width; //宽度
        int height = mPreviewSize.height; //高度
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] rawImage = baos.toByteArray();
        //将rawImage转换成bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap tempBitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        Bitmap originalBmp = ImageUtil.rotateBitmapByDegree(tempBitmap, angle);
        Bitmap previewBitmap = originalBmp;

        int originalBmpWidth = previewBitmap.getWidth();
        int originalBmpHeight = previewBitmap.getHeight();

        // Together with the earlier swap, minTFlowWSize always ends as the smaller size and
        // minTFlowHSize as the larger, whatever order they were passed in.
        if (minTFlowHSize <= minTFlowWSize) {
            int iTemp = minTFlowHSize;
            minTFlowHSize = minTFlowWSize;
            minTFlowWSize = iTemp;
        }
        int myWidth = minTFlowWSize;
        int myHeight = minTFlowHSize;
        Matrix matrix;
        // Width and height are scaled independently, so the aspect ratio can change. A 480x640
        // bitmap with sizes 224 and 300 scales by about 0.467 horizontally and 0.469 vertically.
        if (originalBmpWidth != myWidth || originalBmpHeight != myHeight) {
            //创建操作图片的matrix
            matrix = new Matrix();
            float scaleWidth = ((float) myWidth / originalBmpWidth);
            float scaleHeight = ((float) myHeight / originalBmpHeight);
            matrix.postScale(scaleWidth, scaleHeight);
            previewBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, originalBmpWidth, originalBmpHeight, matrix, true);
        }

        // The height is at least the width after scaling, so a square with side minTFlowWSize
        // fits.
        Bitmap bitmap = Bitmap.createBitmap(previewBitmap, 0, 0, minTFlowWSize, minTFlowWSize);
        long finishTime = System.currentTimeMillis();
        LogUtils.d("视频流转换结束:" + (finishTime - tempStartTime));
        LogUtils.d("yuvData转Bitmap耗时:" + (System.currentTimeMillis() - startTime));
        return bitmap;
    }

    /**
     * 视频流转换
     */
    public static Bitmap convertFrameToScreen(int minTFlowWSize, int point2DWidth, Bitmap bitmapParam) {
        if (bitmapParam == null) return null;
        // 转换的   真实数据和2D Size 模型保持一致
        int realSize = minTFlowWSize <= point2DWidth ? minTFlowWSize : point2DWidth; //分析图片的边长
        Bitmap bitmap = bitmapParam;
        int originalBmpWidth = bitmap.getWidth();
        Matrix matrix;
        if (originalBmpWidth != realSize) {
            matrix = new Matrix();
            float scale = (realSize * 1.0f / originalBmpWidth);
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 4个点坐标转换
     */
    public static PaperCoordinatesData convertPointToScreen(Camera camera, int minTFlowWSize, int point2DWidth, PaperCoordinatesData paperCoordinatesData) {
        if (camera == null || paperCoordinatesData == null) return paperCoordinatesData;
        // 转换的   真实数据和2D Size 模型保持一致
        int realSize = minTFlowWSize <= point2DWidth ? minTFlowWSize : point2DWidth; //分析图片的边长
        Camera.Size mPreviewSize = null;
        try {
            mPreviewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPreviewSize == null) return null;
        int originalBmpWidth;
        if (mPreviewSize.width <= mPreviewSize.height) {
            originalBmpWidth = mPreviewSize.width; // 宽度
        } else {
            originalBmpWidth = mPreviewSize.height;
        }
        PaperCoordinatesData cPaperCoordinatesData = paperCoordinatesData;
        // A new object is built only when scaling is needed. Otherwise the caller's object itself
        // is returned.
        if (originalBmpWidth != realSize) {
            cPaperCoordinatesData = PaperCoordinatesData.createPaperCoordinatesData(paperCoordinatesData);
            float scale = (realSize * 1.0f / originalBmpWidth);
            Point point1 = cPaperCoordinatesData.getPoint1();
            Point originPoint1 = paperCoordinatesData.getPoint1();
            if (originPoint1 != null) {
                point1.x = (int) (originPoint1.x * scale);
                point1.y = (int) (originPoint1.y * scale);
            }
            Point point2 = cPaperCoordinatesData.getPoint2();
            Point originPoint2 = paperCoordinatesData.getPoint2();
            if (originPoint2 != null) {
                point2.x = (int) (originPoint2.x * scale);
                point2.y = (int) (originPoint2.y * scale);
            }
            Point point3 = cPaperCoordinatesData.getPoint3();
            Point originPoint3 = paperCoordinatesData.getPoint3();
            if (originPoint3 != null) {
                point3.x = (int) (originPoint3.x * scale);
                point3.y = (int) (originPoint3.y * scale);
            }
            Point point4 = cPaperCoordinatesData.getPoint4();
            Point originPoint4 = paperCoordinatesData.getPoint4();
            if (originPoint4 != null) {
                point4.x = (int) (originPoint4.x * scale);
                point4.y = (int) (originPoint4.y * scale);
            }
        }
        return cPaperCoordinatesData;
    }

}
