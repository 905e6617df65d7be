package org.tensorflow.lite;

import java.io.File;

/**
 * Stands in for TensorFlow Lite's Interpreter, whose runtime loads only on Android. It decodes no
 * model: the file only has to open (an empty cached copy is fine; a missing file or a directory
 * throws IllegalArgumentException as the real one does). run() puts a plain edge filter, the
 * gradient magnitude of the grey input scaled to 0..1, in place of the trained edge model.
 */
public class Interpreter {

    public Interpreter(File modelFile) {
        if (!modelFile.isFile() || !modelFile.canRead()) {
            throw new IllegalArgumentException("Could not open model file " + modelFile);
        }
    }

    /**
     * input float[1][h][w][3] (0..255), output float[1][h][w][1].
     */
    public void run(Object input, Object output) {
        float[][][] in = ((float[][][][]) input)[0];
        float[][][] out = ((float[][][][]) output)[0];
        int h = in.length, w = in[0].length;
        float[][] g = new float[h][w];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                g[y][x] = (in[y][x][0] + in[y][x][1] + in[y][x][2]) / 3f;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int x0 = Math.max(x - 1, 0), x1 = Math.min(x + 1, w - 1), y0 = Math.max(y - 1, 0), y1 = Math.min(y + 1, h - 1);
                float gx = g[y][x1] - g[y][x0], gy = g[y1][x] - g[y0][x];
                out[y][x][0] = Math.min(1f, (float) Math.sqrt(gx * gx + gy * gy) / 128f);
            }
        }
    }

    public void close() {
    }
}
