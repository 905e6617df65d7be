/*
 * Loads TensorFlow Lite classifiers and runs three camera-image analyses on them: a test strip, a
 * card and a document, plus a marker-based card path that uses ArUcoTools and no model. OpenCV is
 * initialised once in the constructor. Each model is loaded on first use by the analysis method
 * that needs it, choosing a downloaded model file or the bundled asset. Every analysis runs as an
 * RxJava chain off the main thread and delivers its result on the main thread through an
 * IAnalysisSinglePaper callback, after a blur check against blurLimitValue. onDestroy closes
 * whichever classifiers were created.
 */
package com.jalnolor.papersdk.tensorflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.model.ColorBarData;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.ArUcoTools;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.TensorFlowTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.opencv.android.OpenCVLoader;

public class AiPaper {

    /**
     * Sharpness threshold shared by every analysis path; a result whose blur value is strictly
     * below it is turned into code 11, so with the default 9 a value of 8.9 fails and 9.0 passes.
     */
    private int blurLimitValue = 9;

    /**
     * Strip classifier; stays null until initModelFile runs, which analysisSinglePaper triggers on
     * first call.
     */
    private AutoClassifier autoClassifier;

    private AutoClassifier cardAutoClassifier;

    private AutoClassifier wordAutoClassifier;

    /**
     * Result of OpenCV initialisation; when false, every analysis method returns without doing
     * anything and without calling the callback.
     */
    private boolean opencvLoadSuccess;

    private Context context;

    /**
     * Requested strip model version; an empty value or one equal to AutoClassifier.MODEL_VERSION
     * selects the bundled asset model.
     */
    private String modelVersion;

    private String cardModelVersion;

    private String wordModelVersion;

    /**
     * Starts true and is never changed here, so the constructor skips all three model loads and
     * each one happens on first use.
     */
    private boolean isLazyLoad = true;

    /**
     * Stores the context and the three requested model versions that the init methods later use to
     * pick a model file; only OpenCV is initialised here.
     */
    public AiPaper(final Context context, String modelVersion, String cardModelVersion, String wordModelVersion) {
        this.context = context;
        this.modelVersion = modelVersion;
        this.cardModelVersion = cardModelVersion;
        this.wordModelVersion = wordModelVersion;
        // Initialises OpenCV from the libraries packaged with the app; the flag gates every
        // analysis method.
        opencvLoadSuccess = OpenCVLoader.initDebug();
        if (!isLazyLoad) {
            initModelFile();
        }
        if (!isLazyLoad) {
        initCardModelFile();
        }
        if (!isLazyLoad) {
        initWordModelFile();
        }
    }

    /**
     * Picks the strip model path and builds autoClassifier; it is public, so callers may preload
     * it instead of waiting for the first analysisSinglePaper call.
     */
    public void initModelFile() {
        long startTime = System.currentTimeMillis();
        String modelFilePath;
        boolean isNewModel = false;
        // A downloaded file is looked up only when a non-empty version that differs from the
        // bundled one is requested; for example "1.0" matches MODEL_VERSION and goes straight to
        // the asset.
        if (!TextUtils.isEmpty(modelVersion) && !TextUtils.equals(modelVersion, AutoClassifier.MODEL_VERSION)) {
            File modelFile = FileUtil.getModelFile(context, modelVersion);
            // If the versioned file is missing, not a regular file or unreadable, the bundled
            // asset is used and isNewModel stays false.
            if (modelFile.exists() && modelFile.isFile() && modelFile.canRead()) {
                isNewModel = true;
                modelFilePath = modelFile.getAbsolutePath();
            } else {
                modelFilePath = AutoClassifier.MODEL_SHECARE_FILE;
            }
        } else {
            modelFilePath = AutoClassifier.MODEL_SHECARE_FILE;
        }
        try {
            // isNewModel tells the classifier factory whether the path is a downloaded file rather
            // than the asset; the other arguments come unchanged from AutoClassifier constants.
            autoClassifier = AutoTensorFlowImageClassifier.create(context, modelFilePath, AutoClassifier.INPUT_SIZE, AutoClassifier.IMAGE_MEAN, AutoClassifier.IMAGE_STD, AutoClassifier.INPUT_NAME, AutoClassifier.OUTPUT_NAME, AutoClassifier.isTrainningName, isNewModel);
        } catch (Exception e) {
            // Only a downloaded file is deleted, never the asset path; on the next call exists()
            // is false, so loading falls back to the bundled model.
            if (!TextUtils.isEmpty(modelFilePath) && !modelFilePath.startsWith("file:///android_asset/")) {
                try {
                    new File(modelFilePath).delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            // The exception propagates to whoever called initModelFile, including
            // analysisSinglePaper's caller, not to the Rx error callback.
            throw e;
        }

        LogUtils.d("Model Version " + modelVersion + " modelFilePath " + modelFilePath);
        LogUtils.d("Model加载耗时：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Same selection, cleanup and rethrow steps as initModelFile, using the card version,
     * FileUtil.getCardModelFile, the card asset and the card classifier factory.
     */
    private void initCardModelFile() {
        long startTime = System.currentTimeMillis();
        String cardModelFilePath;
        boolean isCardNewModel = false;
        if (!TextUtils.isEmpty(cardModelVersion) && !TextUtils.equals(cardModelVersion, AutoClassifier.CARD_MODEL_VERSION)) {
            File modelFile = FileUtil.getCardModelFile(context, cardModelVersion);
            if (modelFile.exists() && modelFile.isFile() && modelFile.canRead()) {
                isCardNewModel = true;
                cardModelFilePath = modelFile.getAbsolutePath();
            } else {
                cardModelFilePath = AutoClassifier.CARD_MODEL_SHECARE_FILE;
            }
        } else {
            cardModelFilePath = AutoClassifier.CARD_MODEL_SHECARE_FILE;
        }
        try {
            cardAutoClassifier = CardAutoTensorFlowImageClassifier.create(context, cardModelFilePath, AutoClassifier.INPUT_SIZE, AutoClassifier.IMAGE_MEAN, AutoClassifier.IMAGE_STD, AutoClassifier.INPUT_NAME, AutoClassifier.OUTPUT_NAME, AutoClassifier.isTrainningName, isCardNewModel);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(cardModelFilePath) && !cardModelFilePath.startsWith("file:///android_asset/")) {
                try {
                    new File(cardModelFilePath).delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            throw e;
        }
        LogUtils.d("Card Model Version " + cardModelVersion + " modelFilePath " + cardModelFilePath);
        LogUtils.d("Card Model加载耗时：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * Same selection and cleanup steps as the other loaders, for the document model.
     */
    private void initWordModelFile() {
        long startTime = System.currentTimeMillis();
        String wordModelFilePath;
        boolean isWordNewModel = false;
        if (!TextUtils.isEmpty(wordModelVersion) && !TextUtils.equals(wordModelVersion, AutoClassifier.WORD_MODEL_VERSION)) {
            File modelFile = FileUtil.getWordModelFile(context, wordModelVersion);
            if (modelFile.exists() && modelFile.isFile() && modelFile.canRead()) {
                isWordNewModel = true;
                wordModelFilePath = modelFile.getAbsolutePath();
            } else {
                wordModelFilePath = AutoClassifier.WORD_MODEL_SHECARE_FILE;
            }
        } else {
            wordModelFilePath = AutoClassifier.WORD_MODEL_SHECARE_FILE;
        }
        try {
            wordAutoClassifier = WordAutoTensorFlowImageClassifier.create(context, wordModelFilePath, AutoClassifier.INPUT_SIZE, AutoClassifier.IMAGE_MEAN, AutoClassifier.IMAGE_STD, AutoClassifier.INPUT_NAME, AutoClassifier.OUTPUT_NAME, AutoClassifier.isTrainningName, isWordNewModel);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(wordModelFilePath) && !wordModelFilePath.startsWith("file:///android_asset/")) {
                try {
                    new File(wordModelFilePath).delete();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        LogUtils.d("Word Model Version " + wordModelVersion + " modelFilePath " + wordModelFilePath);
        LogUtils.d("Word Model加载耗时：" + (System.currentTimeMillis() - startTime));
    }


    /**
     * Affects analyses started after the call; the value is read when each result arrives on the
     * main thread.
     */
    public void setBlurLimitValue(int blurLimitValue) {
        this.blurLimitValue = blurLimitValue;
    }

    public int getBlurLimitValue() {
        return blurLimitValue;
    }

    /**
     * Finds the strip in source with the strip model, then checks sharpness; success gives the
     * cropped strip as a Bitmap, and any non-zero code or thrown error goes to analysisError.
     */
    public void analysisSinglePaper(final Bitmap source, final AiPaper.IAnalysisEvent.IAnalysisSinglePaper event) {
        if (opencvLoadSuccess) {
            // Loading runs synchronously on the calling thread before the Rx chain starts, so the
            // first call pays the model load time.
            if(autoClassifier==null){
                initModelFile();
            }
            final long start = System.currentTimeMillis();
            // Recognition runs on the computation scheduler, and both callbacks below run on the
            // Android main thread.
            autoClassifier.recognizePaperCoordinatesData(source)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PaperCoordinatesData>() {
                        @Override
                        public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                            LogUtils.i("analysisSinglePaper 出现结果：" + paperCoordinatesData.getCode() + " 总消耗" + (System.currentTimeMillis() - start));
                            if (paperCoordinatesData != null) {
                                int code = paperCoordinatesData.getCode();
                                boolean isSuccess = code == 0;
                                if (isSuccess) {
                                    double blurValue = 0;
                                    // Sources wider than 1080 px use the variant that also takes
                                    // the source width; narrower ones use blurLevel2 on the
                                    // cropped Mat alone.
                                    if (source.getWidth() > 1080) {
                                        blurValue = ImageUtil.blurHighLevel2(paperCoordinatesData.getImageL(), source.getWidth());
                                    } else {
                                        blurValue = ImageUtil.blurLevel2(paperCoordinatesData.getImageL());
                                    }
                                    paperCoordinatesData.setBlurValue(blurValue);
                                    LogUtils.i("试纸条模糊值:" + blurValue);
                                    // Overwrites the classifier's success code on the result
                                    // object too, so analysisError receives data carrying code 11.
                                    if (blurValue < blurLimitValue) {//图片太模糊无法测试
                                        isSuccess = false;
                                        code = 11;
                                        paperCoordinatesData.setCode(code);
                                    }
                                }

                                if (isSuccess) {
                                    if (event != null) {
                                        // If the Mat cannot be converted to a Bitmap, neither
                                        // callback is called.
                                        Bitmap bitmap = ImageUtil.getBitmapByMat(paperCoordinatesData.getImageL());
                                        if (bitmap != null) {
                                            event.analysisBitmap(paperCoordinatesData, bitmap);
                                        }
                                    }
                                } else {
                                    if (event != null) {
                                        // AiCode.getMessage turns the numeric code into the
                                        // message text passed along with it.
                                        event.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                                    }
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                            if (event != null) {
                                // Thrown errors carry no result data and the fixed code -1, so a
                                // callback can tell them apart from codes reported by the
                                // classifier.
                                event.analysisError(null, throwable.getMessage(), -1);
                            }
                        }
                    });
        }
    }

    /**
     * Card variant: the card model processes only smallPaperBitmap, a crop of source whose
     * top-left corner is at startX/startY in source pixels. The result is then mapped back onto
     * the full source image.
     */
    public void analysisCardSinglePaper(final Bitmap source, final Bitmap smallPaperBitmap, final int startX, final int startY, final AiPaper.IAnalysisEvent.IAnalysisSinglePaper event) {
        if (opencvLoadSuccess) {
            if(cardAutoClassifier==null){
                initCardModelFile();
            }

            // flatMap chains the card model output into TensorFlowTools, so both steps run on the
            // computation scheduler set below.
            cardAutoClassifier.recognizeBitmap(smallPaperBitmap).flatMap(new Function<Bitmap, ObservableSource<PaperCoordinatesData>>() {
                @Override
                public ObservableSource<PaperCoordinatesData> apply(Bitmap grayBitmap) throws Exception {
                    int sourceWidth = source.getWidth();
                    int sourceHeight = source.getHeight();
                    int paperWidth = smallPaperBitmap.getWidth();
                    // Position and width are passed as fractions of the source size; for example
                    // startX 270 on a 1080-wide source gives 0.25, and a 540-wide crop gives width
                    // 0.5.
                    return TensorFlowTools.paperCoordinatesDataObservable(source, grayBitmap,
                            startX * 1.0f / sourceWidth,
                            startY * 1.0f / sourceHeight,
                            paperWidth * 1.0f / sourceWidth
                    );
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PaperCoordinatesData>() {
                        @Override
                        public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                            LogUtils.i("analysisSinglePaper 出现结果：" + paperCoordinatesData.getCode());
                            if (paperCoordinatesData != null) {
                                int code = paperCoordinatesData.getCode();
                                boolean isSuccess = code == 0;
                                if (isSuccess) {
                                    double blurValue = 0;
                                    if (source.getWidth() > 1080) {
                                        blurValue = ImageUtil.blurHighLevel2(paperCoordinatesData.getImageL(), source.getWidth());
                                    } else {
                                        blurValue = ImageUtil.blurLevel2(paperCoordinatesData.getImageL());
                                    }
                                    paperCoordinatesData.setBlurValue(blurValue);
                                    LogUtils.i("试纸条模糊值:" + blurValue);
                                    if (blurValue < blurLimitValue) {//图片太模糊无法测试
                                        isSuccess = false;
                                        code = 11;
                                        paperCoordinatesData.setCode(code);
                                    }
                                }

                                if (isSuccess) {
                                    if (event != null) {
                                        Bitmap bitmap = ImageUtil.getBitmapByMat(paperCoordinatesData.getImageL());
                                        if (bitmap != null) {
                                            event.analysisBitmap(paperCoordinatesData, bitmap);
                                        }
                                    }
                                } else {
                                    if (event != null) {
                                        event.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                                    }
                                }

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                            if (event != null) {
                                event.analysisError(null, throwable.getMessage(), -1);
                            }
                        }
                    });
        }
    }

    /**
     * Builds a cold Observable that does nothing until subscribed. On subscription it finds the
     * card through ArUco markers, fills a PaperCoordinatesData and emits exactly one item, then
     * completes.
     */
    public Observable<PaperCoordinatesData> handleArUcoBitmapResult(final Bitmap originSquareBitmap, final int paperBrand) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                final PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();
                // Code 1 is the default and stays unless the detector returns colour bar points.
                paperCoordinatesData.setCode(1);
                long startTime = System.currentTimeMillis();
                ColorBarData colorBarData = null;
                // Only brands that Config reports as YC cards are detected; for any other brand
                // colorBarData stays null and the result keeps code 1.
                if (Config.isPaperBrandYcCard(paperBrand)) {
                    colorBarData = ArUcoTools.detectCardArUcoToColorBarPoints(originSquareBitmap, ArUcoTools.ArUcoConfig.Build(paperBrand));
                    // For the multi brand, three more configurations are tried in order, each only
                    // while the previous attempt is null or has a non-zero error code; the first
                    // success stops the chain.
                    if (paperBrand == Config.PAPER_BRAND_YC_CARD_MUL) {
                        //前面都没读取成功时依次尝试其他配置
                        if (colorBarData == null || colorBarData.getErrorCode() != 0) {
                            colorBarData = ArUcoTools.detectCardArUcoToColorBarPoints(originSquareBitmap, ArUcoTools.ArUcoConfig.Build(Config.PAPER_BRAND_YC_CARD_MUL_MLTG));
                        }
                        if (colorBarData == null || colorBarData.getErrorCode() != 0) {
                            colorBarData = ArUcoTools.detectCardArUcoToColorBarPoints(originSquareBitmap, ArUcoTools.ArUcoConfig.Build(Config.PAPER_BRAND_YC_CARD_MUL_KR));
                        }
                        if (colorBarData == null || colorBarData.getErrorCode() != 0) {
                            colorBarData = ArUcoTools.detectCardArUcoToColorBarPoints(originSquareBitmap, ArUcoTools.ArUcoConfig.Build(Config.PAPER_BRAND_YC_CARD_MUL_KR2));
                        }
                    }
                }
                long endTime = System.currentTimeMillis();
                LogUtils.i("ArUco算法消耗:" + (endTime - startTime) + " " + (colorBarData != null ? colorBarData.getErrorCode() : null));
                // The detector's error code is copied only when colour bar points exist; otherwise
                // code 1 is set again.
                if (colorBarData != null && colorBarData.getColorBarPoints() != null) {
                    paperCoordinatesData.setCode(colorBarData.getErrorCode());
                    paperCoordinatesData.setColorBarPoints(colorBarData.getColorBarPoints());//保存色卡显示区域坐标点
                    if (colorBarData.getPaperPoints() != null) {
                        // The four paper corners are copied in the detector's array order, so the
                        // array must hold at least four points.
                        paperCoordinatesData.setPoint1(colorBarData.getPaperPoints()[0]);
                        paperCoordinatesData.setPoint2(colorBarData.getPaperPoints()[1]);
                        paperCoordinatesData.setPoint3(colorBarData.getPaperPoints()[2]);
                        paperCoordinatesData.setPoint4(colorBarData.getPaperPoints()[3]);



                        // The cropped image, marker data and box range are stored only for a
                        // successful detection that produced an image Mat.
                        if (colorBarData.getErrorCode() == 0 && colorBarData.getImageMat() != null) {
                            paperCoordinatesData.setImageL(colorBarData.getImageMat());
                            paperCoordinatesData.setArUcoCode(colorBarData.getArUcoCode());//九宫码数据保存
                            paperCoordinatesData.setArUcoPoints(colorBarData.getArUcoPoints());//九宫码坐标数据保存
                            paperCoordinatesData.setBoxXStart(colorBarData.getBoxXStart());
                            paperCoordinatesData.setBoxXEnd(colorBarData.getBoxXEnd());
                            paperCoordinatesData.setArucoPaperBitmap(ImageUtil.getBitmapByMat(colorBarData.getImageMat()));
                        }


                        // The blur check runs only when a paper bitmap was produced, so failed
                        // detections skip it and keep their own code.
                        if (paperCoordinatesData.getArucoPaperBitmap() != null) {
                            double blurValue = 0;
                            if (originSquareBitmap.getWidth() > 1080) {
                                blurValue = ImageUtil.blurHighLevel2(paperCoordinatesData.getArucoPaperBitmap(), originSquareBitmap.getWidth());
                            } else {
                                blurValue = ImageUtil.blurLevel2(paperCoordinatesData.getArucoPaperBitmap());
                            }
                            paperCoordinatesData.setBlurValue(blurValue);
                            LogUtils.i("试纸条模糊值:" + blurValue);
                            if (blurValue < blurLimitValue) {//图片太模糊无法测试
                                // Same threshold rule as the model paths: below blurLimitValue the
                                // code becomes 11 while the bitmap stays attached.
                                int code = 11;
                                paperCoordinatesData.setCode(code);
                            }
                        }
                    }

                } else {
                    paperCoordinatesData.setCode(1);
                }
                // Emitting is skipped once the subscriber has disposed, so a cancelled
                // subscription receives nothing.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(paperCoordinatesData);
                    emitter.onComplete();
                }
            }
        });
    }


    /**
     * Runs handleArUcoBitmapResult without any TensorFlow model, so no classifier is loaded on
     * this path.
     */
    public void analysisShecareAutoCardSinglePaper(final Bitmap originSquareBitmap, final int paperBrand, final AiPaper.IAnalysisEvent.IAnalysisSinglePaper event) {
        if (opencvLoadSuccess) {
            // Detection runs on the io scheduler rather than computation, and results are
            // delivered on the main thread.
            handleArUcoBitmapResult(originSquareBitmap, paperBrand)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PaperCoordinatesData>() {
                        @Override
                        public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                            int code = paperCoordinatesData.getCode();
                            // Code 0 hands over the bitmap built from the marker-cropped image;
                            // every other code, including blur code 11, goes to analysisError with
                            // the result data.
                            if (code == 0) {
                                event.analysisBitmap(paperCoordinatesData, paperCoordinatesData.getArucoPaperBitmap());
                            } else {
                                event.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                            if (event != null) {
                                event.analysisError(null, throwable.getMessage(), -1);
                            }
                        }
                    });
        }
    }


    /**
     * Document variant of analysisSinglePaper using the word model; it adds an explicit null check
     * because a failed document model load does not throw.
     */
    public void analysisSingleDoc(final Bitmap source, final AiPaper.IAnalysisEvent.IAnalysisSinglePaper event) {
        if (opencvLoadSuccess) {
            if(wordAutoClassifier==null){
                initWordModelFile();
            }
            // A missing model is reported at once, with null data, an empty message and code -1,
            // and no Rx chain is started.
            if (wordAutoClassifier == null) {
                if (event != null) {
                    event.analysisError(null, "", -1);
                }
                return;
            }

            final long start = System.currentTimeMillis();
            wordAutoClassifier.recognizePaperCoordinatesData(source)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PaperCoordinatesData>() {
                        @Override
                        public void accept(PaperCoordinatesData paperCoordinatesData) throws Exception {
                            LogUtils.i("analysisWordSinglePaper 出现结果：" + paperCoordinatesData.getCode() + " 总消耗" + (System.currentTimeMillis() - start));
                            if (paperCoordinatesData != null) {
                                int code = paperCoordinatesData.getCode();
                                boolean isSuccess = code == 0;
                                if (isSuccess) {
                                    // Unlike the strip paths, there is no branch on source width:
                                    // blurLevel2 is always used.
                                    double blurValue = ImageUtil.blurLevel2(paperCoordinatesData.getImageL());
                                    paperCoordinatesData.setBlurValue(blurValue);
                                    LogUtils.i("文档模糊值:" + blurValue);
                                    if (blurValue < blurLimitValue) {//图片太模糊无法测试
                                        isSuccess = false;
                                        code = 11;
                                        paperCoordinatesData.setCode(code);
                                    }
                                }
                                if (isSuccess) {
                                    if (event != null) {
                                        Bitmap bitmap = ImageUtil.getBitmapByMat(paperCoordinatesData.getImageL());
                                        // The converted bitmap is passed to analysisBitmap even if
                                        // it is null.
                                        event.analysisBitmap(paperCoordinatesData, bitmap);
                                    }
                                } else {
                                    if (event != null) {
                                        event.analysisError(paperCoordinatesData, AiCode.getMessage(code), code);
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.e("analysisWordSinglePaper>>>" + throwable.getMessage(), throwable);
                            if (event != null) {
                                event.analysisError(null, throwable.getMessage(), -1);
                            }
                        }
                    });
        }
    }

    /**
     * Closes only the classifiers that were created; fields are not reset to null.
     */
    public void onDestroy() {
        if (autoClassifier != null) {
            autoClassifier.close();
        }

        if (cardAutoClassifier != null) {
            cardAutoClassifier.close();
        }

        if (wordAutoClassifier != null) {
            wordAutoClassifier.close();
        }
    }

    /**
     * Callback contract for all analysis methods; both methods are called on the main thread by
     * the Rx chains in this class.
     */
    public interface IAnalysisEvent {
        interface IAnalysisSinglePaper {
            /**
             * Receives the result data and a Bitmap of the cropped region when the code is 0 and
             * the blur check passed.
             */
            void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap bitmap);

            /**
             * paperCoordinatesData is null when the chain threw an error, and code is then -1;
             * otherwise it is the non-zero result code.
             */
            void analysisError(PaperCoordinatesData paperCoordinatesData, String msg, int code);
        }
    }
}
