package org.opencv.android;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_java;

/**
 * Stands in for OpenCV's Android-only loader: initDebug() loads bytedeco's opencv_java natives,
 * true on success, false when they can't be loaded.
 */
public class OpenCVLoader {

    public static boolean initDebug() {
        try {
            Loader.load(opencv_java.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
