/*
 * Runs the test-card TFLite edge model behind AutoClassifier. create() reuses
 * AutoTensorFlowImageClassifier.loadDetector but names the copy from CARD_MODEL_SHECARE_FILE_NAME.
 * As a result, the strip and card models keep separate copies in the same model folder.
 */
package com.jalnolor.papersdk.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.TFLiteImageDetector;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 试纸卡模型：只有recognizeBitmap可用，recognizePaperCoordinatesData返回null
 */
public class CardAutoTensorFlowImageClassifier implements AutoClassifier {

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
        CardAutoTensorFlowImageClassifier c = new CardAutoTensorFlowImageClassifier();
        c.tfLiteImageDetector = AutoTensorFlowImageClassifier.loadDetector(context, modelFilename, FileUtil.getCardModelFile(context, modelFilename.substring(modelFilename.lastIndexOf("/") + 1) + "_out"));
        return c;
    }

    @Override
    public Observable<PaperCoordinatesData> recognizePaperCoordinatesData(final Bitmap bm) {
        return null;
    }

    /**
     * 卡片裁剪图拉伸到256×256后的灰度边缘图，覆盖整张裁剪图
     */
    @Override
    public Observable<Bitmap> recognizeBitmap(final Bitmap bm) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Unlike the strip classifier, this does no padding: a 512×256 crop is squashed to
                // half its width, so an x in the edge map must be doubled to land back on the
                // crop.
                Bitmap bitmap256 = Bitmap.createScaledBitmap(bm, 256, 256, true);
                // The emitter is never completed, so subscribers get one item and no onComplete.
                emitter.onNext(tfLiteImageDetector.detectImage(bitmap256));
            }
        });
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
        // Closes the interpreter; the classifier must not be used afterwards.
        tfLiteImageDetector.close();
    }
}
