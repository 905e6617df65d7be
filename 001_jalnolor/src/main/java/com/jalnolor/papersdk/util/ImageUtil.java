/*
 * Collects bitmap helpers for JPEG encoding, rotation, scaling, padding and square cropping, plus
 * OpenCV sharpness scores. The Bitmap overloads of the blur measures convert through
 * Utils.bitmapToMat and call the Mat overloads. Those take the standard deviation of the Laplacian
 * of a grey image.
 */
package com.jalnolor.papersdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * 图片工具类
 */
public class ImageUtil {

    /**
     * 图片转JPEG字节
     */
    public static byte[] getBitmapData(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * 图片转JPEG字节，逐步降低质量直到不大于maxSize(KB)
     */
    public static byte[] getCompressBitmapData(Bitmap bitmap, int maxSize) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        // Integer division lets up to 1023 extra bytes pass, e.g. maxSize 200 accepts 205,000
        // bytes. Quality stops at 10, so at most ten encodes run, and the last one may still
        // exceed maxSize.
        while (outputStream.size() / 1024 > maxSize && quality > 10) {
            outputStream.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }
        return outputStream.toByteArray();
    }

    /**
     * 按角度旋转图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths turns that are not right angles. The output is sized to the rotated
        // bounds, e.g. a 90° turn makes 400×300 into 300×400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * BGR三通道Mat转Bitmap
     */
    public static Bitmap getBitmapByMat(Mat mat) {
        int w = mat.cols();
        int h = mat.rows();
        // Expects an 8-bit three-channel Mat with continuous rows in B, G, R order; mat.get fills
        // data row by row.
        byte[] data = new byte[w * h * 3];
        mat.get(0, 0, data);
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // Byte 2 is red and byte 0 is blue, and & 255 maps Java's signed bytes to 0..255, e.g.
            // -1 becomes 255.
            pixels[i] = Color.rgb(data[i * 3 + 2] & 255, data[i * 3 + 1] & 255, data[i * 3] & 255);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 等比缩放，长边为size
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int size) {
        // Example: 1000×500 with size 254 gives scale 0.254 and a 254×127 result; smaller images
        // are enlarged the same way.
        float scale = size * 1.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * 居中放入size×size的黑色正方形
     */
    public static Bitmap fullBitmap(Bitmap bitmap, int size) {
        Bitmap full = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(full);
        canvas.drawColor(Color.BLACK);
        // Offsets use integer division, so an odd leftover pixel goes right or down; a bitmap
        // larger than size is clipped at the edges.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2, (size - bitmap.getHeight()) / 2, null);
        return full;
    }

    /**
     * 居中裁剪成正方形
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Example: 300×500 keeps rows 100..399. For an already square immutable bitmap,
        // createBitmap may return the same instance, so recycling the result can recycle the
        // input.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }

    /**
     * 从顶部（横图为左侧）裁剪成正方形
     */
    public static Bitmap topCropBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, size, size);
    }

    /**
     * 从底部（横图为右侧）裁剪成正方形
     */
    public static Bitmap bottomCropBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, bitmap.getWidth() - size, bitmap.getHeight() - size, size, size);
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        try {
            return Bitmap.createBitmap(bitmap, x, y, width, height);
        } catch (IllegalArgumentException e) {
            // 区域为空或超出图片时返回null，由调用方按裁剪失败处理
            return null;
        }
    }

    /**
     * 清晰度：灰度图拉普拉斯响应的标准差，越小越模糊
     */
    public static double blurLevel2(Mat mat) {
        Mat gray = new Mat();
        // Four channels are read as RGBA, which is what bitmapToMat produces; any other Mat is
        // assumed to be three-channel BGR.
        Imgproc.cvtColor(mat, gray, mat.channels() == 4 ? Imgproc.COLOR_RGBA2GRAY : Imgproc.COLOR_BGR2GRAY);
        Mat laplacian = new Mat();
        // CV_64F keeps negative Laplacian responses that an 8-bit output would clip to 0.
        Imgproc.Laplacian(gray, laplacian, CvType.CV_64F);
        MatOfDouble mean = new MatOfDouble();
        MatOfDouble stdDev = new MatOfDouble();
        Core.meanStdDev(laplacian, mean, stdDev);
        // The grey image has one channel, so index 0 is the whole score.
        return stdDev.toArray()[0];
    }

    public static double blurLevel2(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return blurLevel2(mat);
    }

    /**
     * 高清图（原图宽度sourceWidth大于1080）先按1080/sourceWidth缩小再计算清晰度
     */
    public static double blurHighLevel2(Mat mat, int sourceWidth) {
        Mat small = new Mat();
        // Example: sourceWidth 4000 gives 0.27, turning 4000×3000 into 1080×810; a sourceWidth of
        // 720 gives 1.5 and enlarges the image.
        double scale = 1080.0 / sourceWidth;
        // Size takes columns then rows, and each side is kept at least 1 pixel; INTER_AREA
        // averages source pixels when shrinking.
        Imgproc.resize(mat, small, new Size(Math.max(1, mat.cols() * scale), Math.max(1, mat.rows() * scale)), 0, 0, Imgproc.INTER_AREA);
        return blurLevel2(small);
    }

    public static double blurHighLevel2(Bitmap bitmap, int sourceWidth) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return blurHighLevel2(mat, sourceWidth);
    }

    /**
     * 试纸条图片清晰度
     */
    public static double blurLevelPaper(Bitmap bitmap) {
        return blurLevel2(bitmap);
    }

    /**
     * 每个int取低8位转为一个字节，从src的intFrom处开始
     */
    public static void intToByte(int[] src, byte[] dst, int intFrom) {
        for (int i = intFrom; i < src.length; i++) {
            // The cast keeps the low 8 bits, e.g. 0x1FF becomes -1; dst needs at least src.length
            // - intFrom entries.
            dst[i - intFrom] = (byte) src[i];
        }
    }

    /**
     * 同intToByte，只取dst长度个
     */
    public static void getImageByte(int[] src, byte[] dst, int intFrom) {
        for (int i = 0; i < dst.length; i++) {
            // Reads src from intFrom through intFrom + dst.length - 1, so src must have that many
            // entries.
            dst[i] = (byte) src[intFrom + i];
        }
    }

    /**
     * 保存为JPEG文件
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream outputStream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
