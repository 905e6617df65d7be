/*
 * Wraps a TFLite model that maps a 256×256 RGB image to a one-channel map of the same size,
 * returned as a grey bitmap. The Interpreter is opened in the constructor and held until close().
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

import org.tensorflow.lite.Interpreter;

/**
 * 加载TFLite边缘模型，输入256×256图片，输出同尺寸的灰度边缘图
 */
public class TFLiteImageDetector {

    private static final int SIZE = 256;

    private Interpreter interpreter;

    /**
     * 模型文件无法打开时抛出IllegalArgumentException
     */
    public TFLiteImageDetector(Context context, File modelFile) {
        interpreter = new Interpreter(modelFile);
    }

    public Bitmap detectImage(Bitmap bitmap) {
        int[] pixels = new int[SIZE * SIZE];
        // Only the top-left 256×256 pixels are read; a smaller bitmap makes getPixels throw.
        bitmap.getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        float[][][][] input = new float[1][SIZE][SIZE][3];
        for (int i = 0; i < pixels.length; i++) {
            // Raw 0–255 values go in unnormalised and row-major: pixel i sits at row i/256, column
            // i%256.
            input[0][i / SIZE][i % SIZE][0] = Color.red(pixels[i]);
            input[0][i / SIZE][i % SIZE][1] = Color.green(pixels[i]);
            input[0][i / SIZE][i % SIZE][2] = Color.blue(pixels[i]);
        }
        float[][][][] output = new float[1][SIZE][SIZE][1];
        interpreter.run(input, output);
        for (int i = 0; i < pixels.length; i++) {
            // Scaled by 255 and truncated, e.g. 0.5 gives 127; values outside 0..1 are not
            // clamped.
            int v = (int) (output[0][i / SIZE][i % SIZE][0] * 255);
            pixels[i] = Color.rgb(v, v, v);
        }
        Bitmap result = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        return result;
    }

    public void close() {
        interpreter.close();
    }
}
