/*
 * Wraps a TFLite word detector, loaded from a local copy of a model, and turns its output into
 * paper coordinate data through an Rx Observable. create must be used first: it copies the model
 * once, builds the detector and sets the input settings. recognizePaperCoordinatesData passes the
 * bitmap through a scale step (254) and a fill step (256), runs the detector, frees those
 * intermediate bitmaps and maps the result against the original bitmap. close releases the
 * detector.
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
import java.util.Vector;

public class WordAutoTensorFlowImageClassifier implements AutoClassifier {

    private Vector<String> labels = new Vector<>();
    private int[] intValues;
    private float[] floatValues;
    private float[] outputs;
    private String[] outputNames;

    private boolean logStats = false;
    private boolean isNewModel = false;

    private int inputSize;
    private int imageMean;
    private float imageStd;

    private TFLiteImageDetector tfLiteImageDetector;
    /**
     * Creates a classifier backed by a TFLite word detector. On first use the model
     * is copied to a local file from which the detector is loaded.
     *
     * @param context Context
     * @param modelFilename Model path, either an asset path (file:///android_asset/...) or a file path
     * @param inputSize Model input size
     * @param imageMean Image mean
     * @param imageStd Image standard deviation
     */
    public static AutoClassifier create(
            Context context,
            String modelFilename,
            int inputSize,
            int imageMean,
            float imageStd,
            String inputName,
            String outputName,
            String isTrainningName,
            final boolean isNewModel)
            throws Exception {

        WordAutoTensorFlowImageClassifier c = new WordAutoTensorFlowImageClassifier();
        c.inputName = inputName;
        c.outputName = outputName;
        c.isTrainningName = isTrainningName;
        c.isNewModel = isNewModel;
        // Copy the model to a local file once so the detector can load it from there
        File outModelFile = FileUtil.getWordModelFile(context, modelFilename.substring(modelFilename.lastIndexOf("/") + 1) + "_out");
        // An existing copy is reused as is, so a changed model under the same file name is not
        // copied again until that file is removed.
        if (!outModelFile.exists()) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(16 * 1024);
            InputStream modelInputStream = null;
            try {
                if (modelFilename.startsWith("file:///android_asset/")) {
                    // Splitting on the asset prefix gives an empty first element, so index 1 is
                    // the path relative to the assets folder.
                    modelInputStream = context.getAssets().open(modelFilename.split("file:///android_asset/")[1]);
                } else {
                    modelInputStream = new FileInputStream(new File(modelFilename));
                }

                final byte buf[] = new byte[16 * 1024];
                int numBytesRead;
                // Reads 16 KB chunks until read returns -1 and appends each chunk to the in-memory
                // buffer.
                while ((numBytesRead = modelInputStream.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, numBytesRead);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // An IOException thrown by close is not caught here and leaves create through its
                // throws clause.
                if (modelInputStream != null) modelInputStream.close();
            }
            byte[] inputData = baos.toByteArray();
            FileUtil.writeToSD(outModelFile, inputData);
        }
        // The detector always loads the copied file, never modelFilename itself.
        c.tfLiteImageDetector = new TFLiteImageDetector(context, outModelFile);

        c.inputSize = inputSize;
        c.imageMean = imageMean;
        c.imageStd = imageStd;

        c.outputNames = new String[] {outputName};
        // The buffers grow with the square of inputSize: 256 gives 65536 ints and 196608 floats,
        // three floats per pixel.
        c.intValues = new int[inputSize * inputSize];
        c.floatValues = new float[inputSize * inputSize * 3];

        return c;
    }


    @Override
    public Observable<PaperCoordinatesData> recognizePaperCoordinatesData(final Bitmap bm) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                long startTime = System.currentTimeMillis();

                Bitmap bitmap254 = ImageUtil.getScaleBitmap(bm, 254); //缩放
                Bitmap bitmap256 = ImageUtil.fullBitmap(bitmap254, 256);  //补满

                // Detection runs on the 256-sized bitmap, not on the caller's bitmap.
                Bitmap result=tfLiteImageDetector.detectImage(bitmap256);

                // Both intermediate bitmaps can be recycled here because later steps use only the
                // detector result and the original bm.
                if(bitmap254!=null) bitmap254.recycle();
                if(bitmap256!=null) bitmap256.recycle();

                long nowTime = System.currentTimeMillis();
                long timeSpan = nowTime - startTime;
                LogUtils.i("AI识别算法调用Tensorflow总消耗:" + timeSpan);

                // Coordinates are derived from the original bm together with the detector result,
                // not from the scaled copy.
                PaperCoordinatesData paperCoordinatesData=TensorFlowTools.wordCoordinatesData(bm ,result);
                // A null mapping emits nothing.
                if (paperCoordinatesData!=null) emitter.onNext(paperCoordinatesData);
            }
        });
    }


    @Override
    public Observable<Bitmap> recognizeBitmap(final Bitmap bm) {
        return null;
    }

    private String inputName;
    private String outputName;
    private String isTrainningName;

    /**
     * The constructor is private, so instances come only from create, which fills the detector and
     * buffers.
     */
    private WordAutoTensorFlowImageClassifier() {
    }

    @Override
    public void enableStatLogging(boolean debug) {
        logStats = debug;
    }

    @Override
    public String getStatString() {
        return "inferenceInterface.getStatString()";
    }

    @Override
    public void close() {
        // The null check lets close run even when no detector was set.
        if(tfLiteImageDetector!=null) tfLiteImageDetector.close();
    }
}
