/*
 * Runs the test-strip TFLite edge model behind AutoClassifier. create() copies the model once into
 * the SDK model folder and loads a TFLiteImageDetector from that copy. loadDetector is shared with
 * CardAutoTensorFlowImageClassifier, so changes to it affect both models.
 * recognizePaperCoordinatesData shrinks and pads the frame to the 256×256 input and runs the
 * detector. It then hands the edge map and the original bitmap to TensorFlowTools for coordinates.
 */
package com.jalnolor.papersdk.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.TFLiteImageDetector;
import com.jalnolor.papersdk.util.TensorFlowTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 试纸条模型：只有recognizePaperCoordinatesData可用，recognizeBitmap返回null
 */
public class AutoTensorFlowImageClassifier implements AutoClassifier {

    private TFLiteImageDetector tfLiteImageDetector;

    public static AutoClassifier create(
            Context context,
            String modelFilename,
            int inputSize,
            int imageMean,
            float imageStd,
            String inputName,
            String outputName,
            String isTrainningName,
            final boolean isNewModel) {
        AutoTensorFlowImageClassifier c = new AutoTensorFlowImageClassifier();
        c.tfLiteImageDetector = loadDetector(context, modelFilename, FileUtil.getModelFile(context, modelFilename.substring(modelFilename.lastIndexOf("/") + 1) + "_out"));
        return c;
    }

    /**
     * 首次使用时把模型（asset路径或文件路径）复制到outModelFile，只判断是否存在；检测器总是加载这份副本。
     * 读不到的模型写成空副本。
     */
    static TFLiteImageDetector loadDetector(Context context, String modelFilename, File outModelFile) {
        if (!outModelFile.exists()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(16 * 1024);
            try (InputStream modelInputStream = modelFilename.startsWith("file:///android_asset/")
                    ? context.getAssets().open(modelFilename.split("file:///android_asset/")[1])
                    : new FileInputStream(new File(modelFilename))) {
                final byte buf[] = new byte[16 * 1024];
                int numBytesRead;
                while ((numBytesRead = modelInputStream.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, numBytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            FileUtil.writeToSD(outModelFile, baos.toByteArray());
        }
        return new TFLiteImageDetector(context, outModelFile);
    }

    @Override
    public Observable<PaperCoordinatesData> recognizePaperCoordinatesData(final Bitmap bm) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                long startTime = System.currentTimeMillis();
                // 缩放到254后补满到256
                Bitmap bitmap254 = ImageUtil.getScaleBitmap(bm, 254);
                // Centring uses integer division: a 254×127 image is drawn at x 1, y 64, leaving
                // 65 black rows below it.
                Bitmap bitmap256 = ImageUtil.fullBitmap(bitmap254, 256);
                // detectImage reads exactly 256×256 pixels, which is why the padded bitmap goes in
                // and not bitmap254.
                Bitmap result = tfLiteImageDetector.detectImage(bitmap256);
                // bm is not recycled here because it is read again below.
                bitmap254.recycle();
                bitmap256.recycle();
                // The logged time covers scaling, padding, inference and recycling, but not
                // coordinate extraction.
                LogUtils.i("AI识别算法调用Tensorflow总消耗:" + (System.currentTimeMillis() - startTime));
                PaperCoordinatesData paperCoordinatesData = TensorFlowTools.paperCoordinatesData(bm, result);
                // The emitter is never completed, so subscribers get at most one item and no
                // onComplete; a null result emits nothing.
                if (paperCoordinatesData != null) emitter.onNext(paperCoordinatesData);
            }
        });
    }

    @Override
    public Observable<Bitmap> recognizeBitmap(final Bitmap bm) {
        return null;
    }

    @Override
    public void enableStatLogging(boolean debug) {
    }

    @Override
    public String getStatString() {
        return "";
    }

    @Override
    public void close() {
        // Closes the interpreter, so this classifier must not be used afterwards.
        tfLiteImageDetector.close();
    }
}
