/*
 * Resolves the SDK root and the model file paths under it, creating folders on demand. rootPath is
 * static shared state: initPath sets it and every later lookup reads it. A custom root therefore
 * only takes effect for paths resolved after initPath runs; until then the app's files/papersdk
 * directory is used.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.jalnolor.papersdk.tensorflow.AutoClassifier;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件工具类：SDK根目录、模型文件路径与写文件
 */
public class FileUtil {

    private static String rootPath;

    /**
     * 设置SDK根目录，为空时使用应用的files目录
     */
    public static void initPath(Context context, String filePath) {
        rootPath = filePath;
        createRootPath(context);
    }

    /**
     * 获取并创建SDK根目录
     */
    public static String createRootPath(Context context) {
        File root = TextUtils.isEmpty(rootPath) ? new File(context.getFilesDir(), "papersdk") : new File(rootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    private static File getFile(Context context, String dir, String name) {
        File folder = new File(createRootPath(context), dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Each lookup checks and creates the root and the subfolder again, so a folder deleted in
        // between is recreated.
        return new File(folder, name);
    }

    /**
     * 试纸模型文件
     */
    public static File getModelFile(Context context, String version) {
        // The name is the constant prefix plus version, e.g. the prefix plus "paper.tflite_out"
        // from the strip classifier.
        return getFile(context, "model", AutoClassifier.MODEL_SHECARE_FILE_NAME + version);
    }

    /**
     * 卡片模型文件
     */
    public static File getCardModelFile(Context context, String version) {
        return getFile(context, "model", AutoClassifier.CARD_MODEL_SHECARE_FILE_NAME + version);
    }

    /**
     * 文档模型文件
     */
    public static File getWordModelFile(Context context, String version) {
        return getFile(context, "model", AutoClassifier.WORD_MODEL_SHECARE_FILE_NAME + version);
    }

    /**
     * 写入文件
     */
    public static void writeToSD(File file, byte[] data) {
        // Opening the stream replaces any existing content; exceptions are printed here, not
        // thrown to the caller.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
