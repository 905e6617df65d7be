/*
 * Wraps the native paper-strip recognition calls in YunchengLhCut2. Each analysis method turns an
 * RGB bitmap and a gray bitmap into OpenCV Mats, converts both to BGR with 32-bit int channels,
 * copies them into flat int arrays and passes those, with their sizes, to native code. The
 * returned int array is unpacked into a PaperCoordinatesData holding a result code, four corner
 * points and, on success, a Mat of the cut-out strip rebuilt from trailing bytes. The Observable
 * variants do the same work when subscribed. The other helpers turn camera preview frames into
 * scaled Bitmaps, map display rotation to degrees, and rescale corners to the preview view.
 */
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
import android.os.Environment;
import android.view.Surface;

import com.jalnolor.YunchengLhCut2;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.model.PaperCoordinatesData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 试纸识别算法调用封装
 */
public class TensorFlowTools {


    private final static boolean debug = false;

    public static final float FIX_CARD_HEIGHT = 1.0f;

    /**
     * 一次性获取试纸卡完整解析数据
     *
     * @param imageBitmap     原图 rgb格式
     * @param imageGrayBitmap  灰度图
     * @return PaperCoordinatesData 试纸卡各解析数据
     */
    public static PaperCoordinatesData paperCoordinatesData(Bitmap imageBitmap, Bitmap imageGrayBitmap) {
        // Stays null when either bitmap is null, so callers then get null rather than an object
        // with a code.
        PaperCoordinatesData paperCoordinatesData = null;
        if(imageBitmap != null && imageGrayBitmap !=null){
            String pName = System.currentTimeMillis() + ".jpg";

            long t1 = System.currentTimeMillis();
            //rgb
            Mat image = new Mat();
            // bitmapToMat yields a 4-channel RGBA Mat, which is why the conversion below uses
            // COLOR_RGBA2BGR.
            org.opencv.android.Utils.bitmapToMat(imageBitmap, image);
            // 灰度图
            Mat imageGray = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageGrayBitmap, imageGray);

            // 获取图片数据，并用以调用算法
            int h = image.height();
            int w = image.width();

            int hg = imageGray.height();
            int wg = imageGray.width();

            // Sized at 3 ints per pixel to match the BGR Mat after conversion; a 100×50 image
            // needs 15,000 ints.
            int[] source3 = new int[h * w * 3];

            Mat imageL = null;

            Imgproc.cvtColor(image, image, Imgproc.COLOR_RGBA2BGR);
            // Widening to CV_32SC3 lets get() copy straight into the int array; the Mat is
            // released once its pixels have been copied out.
            image.convertTo(image, CvType.CV_32SC3);
            image.get(0, 0, source3);
            image.release();

            // 获取图片数据，并用以调用算法
            int[] sourceGray3 = new int[hg * wg * 3];
            // The gray image takes the same RGBA to BGR to int path, so native code receives it as
            // 3 channels as well.
            Imgproc.cvtColor(imageGray, imageGray, Imgproc.COLOR_RGBA2BGR);
            imageGray.convertTo(imageGray, CvType.CV_32SC3);
            imageGray.get(0, 0, sourceGray3);
            imageGray.release();

            String noPaperUrl = "";

            //环境光检测
            long t2 = System.currentTimeMillis();
            int[] result;
            // A nonzero light result becomes the code and skips the coordinate call entirely, so
            // no points or image are set.
            int lightResult = YunchengLhCut2.checkEnvLight(source3, w, h);

            paperCoordinatesData = new PaperCoordinatesData();
            if (lightResult == 0) {

                result = YunchengLhCut2.getlh(source3, w, h, sourceGray3, wg, hg, noPaperUrl);

                long t3 = System.currentTimeMillis();

                // A one-element result carries only a code.
                if(result.length == 1){
                    paperCoordinatesData.setCode(result[0]);
                }else{
                    // 前11位为结果码、四个角坐标及切图宽高，之后为切图像素数据
                    byte[] resultLast = new byte[result.length - 11];

                    // Copies every int from index 11 onward into one byte each, giving the strip's
                    // pixel bytes.
                    ImageUtil.intToByte(result, resultLast, 11);

                    paperCoordinatesData.setCode(result[0]);

                    if (paperCoordinatesData.getCode() == 0) {
                        // Rows come from result[10] and columns from result[9]; the Mat is built
                        // only for code 0, but the corners below are set for any code in a longer
                        // result.
                        imageL = new Mat(result[10], result[9], CvType.CV_8UC3);
                        imageL.put(0, 0, resultLast);
                        paperCoordinatesData.setImageL(imageL);
                    }

                    // Corners are stored exactly as native code returns them, as x and y pairs at
                    // indices 1 to 8, with no rescaling.
                    paperCoordinatesData.setPoint1(new Point(result[1],result[2]));
                    paperCoordinatesData.setPoint2(new Point(result[3],result[4]));
                    paperCoordinatesData.setPoint3(new Point(result[5],result[6]));
                    paperCoordinatesData.setPoint4(new Point(result[7],result[8]));
                }

            }else{
                paperCoordinatesData.setCode(lightResult);
            }


            long t4 = System.currentTimeMillis();
            // Logs the total time from Mat conversion to the parsed result.
            LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (t4 - t1));




        }
        return paperCoordinatesData;
    }


    /**
     * Same parsing as paperCoordinatesData, but without the ambient-light check. The work runs on
     * every subscription. Each subscription receives at most one item, and nothing if either
     * bitmap is null, then completes.
     */
    public static Observable<PaperCoordinatesData> paperCoordinatesDataObservable(final Bitmap imageBitmap, final Bitmap imageGrayBitmap) {

        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {

                // When either bitmap is null nothing is emitted, but onComplete below still runs.
                if(imageBitmap != null && imageGrayBitmap !=null){
                    String pName = System.currentTimeMillis() + ".jpg";

                    long t1 = System.currentTimeMillis();
                    //rgb
                    Mat image = new Mat();
                    org.opencv.android.Utils.bitmapToMat(imageBitmap, image);
                    // 灰度图
                    Mat imageGray = new Mat();
                    org.opencv.android.Utils.bitmapToMat(imageGrayBitmap, imageGray);

                    // 获取图片数据，并用以调用算法
                    int h = image.height();
                    int w = image.width();

                    int hg = imageGray.height();
                    int wg = imageGray.width();

                    int[] source3 = new int[h * w * 3];

                    Mat imageL = null;

                    Imgproc.cvtColor(image, image, Imgproc.COLOR_RGBA2BGR);
                    image.convertTo(image, CvType.CV_32SC3);
                    image.get(0, 0, source3);
                    image.release();

                    // 获取图片数据，并用以调用算法
                    int[] sourceGray3 = new int[hg * wg * 3];
                    Imgproc.cvtColor(imageGray, imageGray, Imgproc.COLOR_RGBA2BGR);
                    imageGray.convertTo(imageGray, CvType.CV_32SC3);
                    imageGray.get(0, 0, sourceGray3);
                    imageGray.release();

                    String noPaperUrl = "";

                    long t2 = System.currentTimeMillis();

                    // There is no checkEnvLight call before this, so a light result never becomes
                    // the code here.
                    int[] result = YunchengLhCut2.getlh(source3, w, h, sourceGray3, wg, hg, noPaperUrl);

                    long t3 = System.currentTimeMillis();

                    PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();

                    if(result.length == 1){
                        paperCoordinatesData.setCode(result[0]);
                    }else{

                        // Same layout as the synchronous version: 11 header ints, then the pixel
                        // bytes.
                        byte[] resultLast = new byte[result.length - 11];

                        ImageUtil.intToByte(result, resultLast, 11);

                        paperCoordinatesData.setCode(result[0]);

                        if (paperCoordinatesData.getCode() == 0) {
                            imageL = new Mat(result[10], result[9], CvType.CV_8UC3);
                            imageL.put(0, 0, resultLast);
                            paperCoordinatesData.setImageL(imageL);
                        }

                        paperCoordinatesData.setPoint1(new Point(result[1],result[2]));
                        paperCoordinatesData.setPoint2(new Point(result[3],result[4]));
                        paperCoordinatesData.setPoint3(new Point(result[5],result[6]));
                        paperCoordinatesData.setPoint4(new Point(result[7],result[8]));
                    }


                    long t4 = System.currentTimeMillis();
                    LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (t4 - t1));

                    emitter.onNext(paperCoordinatesData);


                }
                emitter.onComplete();

            }
        });
    }

    /**
     * 一次性获取试纸卡相对于全图的完整解析数据
     *
     * @param imageBitmap     原图 rgb格式
     * @param imageGrayBitmap  灰度图
     * @param startX          x坐标开始的百分比
     * @param startY          y坐标开始的百分比
     * @param proportion      占比
     * @param npnum           算法参数，为0时按1处理
     * @return PaperCoordinatesData 试纸卡各解析数据
     */
    public static PaperCoordinatesData paperCardCoordinatesData(Bitmap imageBitmap, Bitmap imageGrayBitmap, float startX, float startY, float proportion,
                                                                float npnum) {

        // Always returns a non-null object; with a null bitmap the code stays 1 and no points are
        // set.
        PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();

        //默认先设置为试纸卡解析失败，算法解析成功再更新真正code
        paperCoordinatesData.setCode(1);

        if (imageBitmap != null && imageGrayBitmap != null) {

            String pName = System.currentTimeMillis() + ".jpg";

            long t1 = System.currentTimeMillis();
            //rgb
            Mat image = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageBitmap, image);
            // 灰度图
            Mat imageGray = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageGrayBitmap, imageGray);

            // 获取图片数据，并用以调用算法
            int h = image.height();
            int w = image.width();

            int hg = imageGray.height();
            int wg = imageGray.width();

            int[] source3 = new int[h * w * 3];

            Imgproc.cvtColor(image, image, Imgproc.COLOR_RGBA2BGR);
            image.convertTo(image, CvType.CV_32SC3);
            image.get(0, 0, source3);
            image.release();

            // 获取图片数据，并用以调用算法
            int[] sourceGray3 = new int[hg * wg * 3];
            Imgproc.cvtColor(imageGray, imageGray, Imgproc.COLOR_RGBA2BGR);
            imageGray.convertTo(imageGray, CvType.CV_32SC3);
            imageGray.get(0, 0, sourceGray3);
            imageGray.release();

            long t2 = System.currentTimeMillis();
            LogUtils.i("AI识别算法调用mat矩阵转换:" + (t2 - t1));

            //环境光检测
            int lightResult = YunchengLhCut2.checkEnvLight(source3, w, h);
            if (lightResult == 0) {
                // An npnum of 0 is sent to native code as 1.0; the Observable variant below always
                // passes 0, so it always ends up using 1.0.
                if (npnum == 0) {
                    npnum = 1.0f;
                }
                // startX, startY and proportion go to native code as fractions of the full image
                // and are reused below to map corners back.
                int[] result = YunchengLhCut2.getCardPic(source3, w, h, sourceGray3, wg, hg, npnum, startX, startY, proportion);
                long t3 = System.currentTimeMillis();
                LogUtils.i("AI识别算法调用jni消耗:" + (t3 - t2));


                if (result.length == 1) {
                    paperCoordinatesData.setCode(result[0]);
                } else {

                    // This call's header is 13 ints, two more than getlh: indices 11 and 12 hold
                    // the box start and end.
                    byte[] resultLast = new byte[result.length - 13];

                    ImageUtil.intToByte(result, resultLast, 13);


                    paperCoordinatesData.setCode(result[0]);

                    if (paperCoordinatesData.getCode() == 0) {
                        // Built only for code 0, with result[10] rows and result[9] columns.
                        Mat imageL = new Mat(result[10], result[9], CvType.CV_8UC3);
                        imageL.put(0, 0, resultLast);
                        paperCoordinatesData.setImageL(imageL);
                    }

                    // Rebuilds the crop rectangle in full-image pixels: for w=1000, h=2000,
                    // startX=0.1, startY=0.2 and proportion=0.5 it starts at (100, 400) and
                    // measures 500×1000.
                    float widthAfterCrop = w * proportion;
                    float heightAfterCrop = h * proportion;

                    float startXAfterCrop = w * startX;
                    float startYAfterCrop = h * startY;

                    // 将裁剪图中的坐标换算回原图坐标
                    float scaleWidth = widthAfterCrop / wg;
                    float scaleHeight = heightAfterCrop / hg;

                    // The scales treat the gray image as covering exactly the crop region: with a
                    // 250×500 gray image both scales are 2, so a native corner (30, 40) maps to
                    // (100 + 60, 400 + 80) = (160, 480), truncated to int.
                    paperCoordinatesData.setPoint1(new Point((int) (startXAfterCrop + result[1] * scaleWidth), (int) (startYAfterCrop + result[2] * scaleHeight)));
                    paperCoordinatesData.setPoint2(new Point((int) (startXAfterCrop + result[3] * scaleWidth), (int) (startYAfterCrop + result[4] * scaleHeight)));
                    paperCoordinatesData.setPoint3(new Point((int) (startXAfterCrop + result[5] * scaleWidth), (int) (startYAfterCrop + result[6] * scaleHeight)));
                    paperCoordinatesData.setPoint4(new Point((int) (startXAfterCrop + result[7] * scaleWidth), (int) (startYAfterCrop + result[8] * scaleHeight)));

                    // Box start and end are stored as returned, without the offset and scale that
                    // the corners receive.
                    paperCoordinatesData.setBoxXStart(result[11]);
                    paperCoordinatesData.setBoxXEnd(result[12]);

                }
            } else {

                // Without light approval the code is the light result and the default code 1 is
                // replaced.
                paperCoordinatesData.setCode(lightResult);
            }

            long t4 = System.currentTimeMillis();
            LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (t4 - t1));


        }

        return paperCoordinatesData;
    }

    /**
     * rxjava防止生产阻塞
     *
     * @param imageBitmap
     * @param imageGrayBitmap
     * @param startX
     * @param startY
     * @param proportion
     * @return
     */
    public static Observable<PaperCoordinatesData> paperCoordinatesDataObservable(final Bitmap imageBitmap, final Bitmap imageGrayBitmap, final float startX, final float startY, final float proportion) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                // npnum 0 becomes 1.0 inside the call; unlike the two-bitmap Observable, this
                // emits one item even when a bitmap is null, carrying code 1.
                PaperCoordinatesData paperCoordinatesData = paperCardCoordinatesData(imageBitmap, imageGrayBitmap, startX, startY, proportion, 0);
                emitter.onNext(paperCoordinatesData);
                emitter.onComplete();

            }
        });
    }


    /**
     *
     * 识别新卡
     * @param imageBitmap     原图 rgb格式
     * @param imageGrayBitmap  灰度图
     * @return PaperCoordinatesData 试纸卡各解析数据
     */
    public static PaperCoordinatesData wordCoordinatesData(Bitmap imageBitmap, Bitmap imageGrayBitmap) {

        // Null only when a bitmap is null; otherwise an object with a code is returned.
        PaperCoordinatesData paperCoordinatesData = null;

        if(imageBitmap != null && imageGrayBitmap !=null){

            String pName = System.currentTimeMillis() + ".jpg";

            // 保存原始图片到本地
            String p1 = ScApp.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "A_" + pName;
            String p2 = ScApp.getInstance().getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "B_" + pName;
            // Both inputs are saved under A_ and B_ names sharing one timestamp in the app's
            // external pictures directory, before analysis starts.
            ImageUtil.saveBitmap(imageBitmap,p1);
            ImageUtil.saveBitmap(imageGrayBitmap,p2);

            long t1 = System.currentTimeMillis();

            //rgb
            Mat image = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageBitmap, image);

            // 灰度图
            Mat imageGray = new Mat();
            org.opencv.android.Utils.bitmapToMat(imageGrayBitmap, imageGray);

            // 获取图片数据，并用以调用算法
            int h = image.height();
            int w = image.width();

            int hg = imageGray.height();
            int wg = imageGray.width();

            int[] source3 = new int[h * w * 3];

            Mat imageL = null;

            Imgproc.cvtColor(image, image, Imgproc.COLOR_RGBA2BGR);
            image.convertTo(image, CvType.CV_32SC3);
            image.get(0, 0, source3);
            image.release();

            // 获取图片数据，并用以调用算法
            int[] sourceGray3 = new int[hg * wg * 3];
            Imgproc.cvtColor(imageGray, imageGray, Imgproc.COLOR_RGBA2BGR);
            imageGray.convertTo(imageGray, CvType.CV_32SC3);
            imageGray.get(0, 0, sourceGray3);
            imageGray.release();

            int[] result;

            long t2 = System.currentTimeMillis();

            // No ambient-light check runs before this call; corners are read from indices 2 to 9,
            // and index 1 is not read.
            result = YunchengLhCut2.getBUltraBox(source3, w, h, sourceGray3, wg, hg);

            long t3 = System.currentTimeMillis();

            paperCoordinatesData = new PaperCoordinatesData();


            // -1 remains the code only when native code returns an empty array.
            int code = -1;
            if (result.length  >=1 ) {
                code = result[0];
                // Results shorter than 10 ints keep just their code, with no points and no image.
                if(result.length >= 10){
                    int x1 = result[2];
                    int y1 = result[3];
                    int x2 = result[4];
                    int y2 = result[5];
                    int x3 = result[6];
                    int y3 = result[7];
                    int x4 = result[8];
                    int y4 = result[9];

                    // All-zero corners mean nothing was located: a code of 0 becomes 5, and any
                    // other code is kept.
                    if (x1 == 0 && y1 == 0 && x2 == 0 && y2 == 0 && x3 == 0 && y3 == 0 && x4 == 0 && y4 == 0) {
                        // 未检测到坐标
                        if (code == 0) {
                            code = 5;
                        }
                    }else{
                        // Corners are stored unclamped; only the copy passed to the crop call is
                        // clamped.
                        paperCoordinatesData.setPoint1(new Point(x1,y1));
                        paperCoordinatesData.setPoint2(new Point(x2,y2));
                        paperCoordinatesData.setPoint3(new Point(x3,y3));
                        paperCoordinatesData.setPoint4(new Point(x4,y4));

                        int[] pointData = new int[8];

                        // Each value is bounded on one side only: x1, y1, y2 and x4 at no less
                        // than 0, x2 and x3 at no more than w, y3 and y4 at no more than h. With
                        // w=800, an x2 of 850 becomes 800, while an x1 of 850 passes unchanged.
                        pointData[0] = Math.max(0, x1);
                        pointData[1] = Math.max(0, y1);
                        pointData[2] = Math.min(w, x2);
                        pointData[3] = Math.max(0, y2);
                        pointData[4] = Math.min(w, x3);
                        pointData[5] = Math.min(h, y3);
                        pointData[6] = Math.max(0, x4);
                        pointData[7] = Math.min(h, y4);

                        // The last argument is the point count, 8 / 2 = 4; the cut-out is taken
                        // from the full RGB data only.
                        int[] resultCrop = YunchengLhCut2.getBUltraPic(source3, w, h,pointData,pointData.length / 2);

                        int cropCode = resultCrop[0];
                        if (cropCode == 0) {

                            //宽高

                            int fillImageW = resultCrop[9];
                            // Width is at index 9, height at 10 and pixel bytes start at 13; the
                            // buffer holds width × height × 3 bytes, so 200×100 needs 60,000.
                            int fillImageH = resultCrop[10];
                            byte[] data = new byte[fillImageW * fillImageH * 3];
                            ImageUtil.getImageByte(resultCrop, data, 13);

                            imageL = new Mat(fillImageH, fillImageW, CvType.CV_8UC3);
                            imageL.put(0, 0, data);

                            paperCoordinatesData.setImageL(imageL);
                        }else{
                            // A failed cut-out replaces the code, but the corners set above
                            // remain.
                            code = cropCode;
                        }

                    }

                }


            }



            // Set last so the all-zero rule or the cut-out result can override the code from the
            // box call.
            paperCoordinatesData.setCode(code);

            long t4 = System.currentTimeMillis();
            LogUtils.i("AI识别算法调用jni生成paperCoordinatesData总消耗:" + (t4 - t1));

        }

        return paperCoordinatesData;

    }

    // TensorFlow 的字节排序计算
    public static void intToByte(int[] src, byte[] dst, int intFrom) {
        // Copies src[intFrom..] into dst from index 0, keeping the low 8 bits of each int, so 200
        // becomes byte -56 (200 read unsigned); dst needs at least src.length - intFrom slots.
        final int count = src.length;
        for (int i = intFrom; i < count; i++) {
            dst[i - intFrom] = (byte) src[i];
        }
    }

    /**
     * 获取旋转角度，具体根据获取到的角度进行改变
     */
    public static int getDegree(Activity activity) {
        // A null activity or an unmatched rotation gives 0; otherwise display rotation 0 maps to
        // 90, 90 to 0, 180 to 270 and 270 to 180.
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
        // new BigDecimal(double) takes the exact binary value, so 1.005, stored slightly below,
        // rounds to 1.0, while 0.125, stored exactly, rounds up to 0.13.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 将相机预览帧转换为旋转、缩放后的正方形Bitmap
     */
    public static Bitmap convertFrameToBitmap(byte[] data, Camera camera, int minTFlowWSize, int minTFlowHSize, int angle) {
        Camera.Size previewSize = null;
        try {
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when the camera parameters cannot be read.
        if (previewSize == null) return null;
        // Together with the swap further down, this leaves minTFlowWSize as the smaller size and
        // minTFlowHSize as the larger one in either input order: (480, 640) and (640, 480) both
        // end as width 480, height 640.
        if (minTFlowWSize <= minTFlowHSize) {
            int iTemp = minTFlowWSize;
            minTFlowWSize = minTFlowHSize;
            minTFlowHSize = iTemp;
        }
        long startTime = System.currentTimeMillis();
        long tempStartTime = System.currentTimeMillis();

        int width = previewSize.width; //宽度
        int height = previewSize.height; //高度
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The NV21 frame is compressed to a quality-100 JPEG and decoded back as RGB_565, which
        // uses 2 bytes per pixel.
        yuvimage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] rawImage = baos.toByteArray();
        //将rawImage转换成bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap tempBitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
        // Rotation happens before the size check, so the width and height below are the rotated
        // ones.
        Bitmap originalBmp = ImageUtil.rotateBitmapByDegree(tempBitmap, angle);
        Bitmap previewBitmap = originalBmp;

        int originalBmpWidth = previewBitmap.getWidth();
        int originalBmpHeight = previewBitmap.getHeight();

        if (minTFlowHSize <= minTFlowWSize) {
            int iTemp = minTFlowHSize;
            minTFlowHSize = minTFlowWSize;
            minTFlowWSize = iTemp;
        }
        int myWidth = minTFlowWSize;
        int myHeight = minTFlowHSize;
        Matrix matrix;
        if (originalBmpWidth != myWidth || originalBmpHeight != myHeight) {
            //创建操作图片的matrix
            matrix = new Matrix();
            // Width and height scale independently, so the aspect ratio changes when the rotated
            // frame's proportions differ from the target's.
            float scaleWidth = ((float) myWidth / originalBmpWidth);
            float scaleHeight = ((float) myHeight / originalBmpHeight);
            matrix.postScale(scaleWidth, scaleHeight);
            previewBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, originalBmpWidth, originalBmpHeight, matrix, true);
        }

        // Crops the top-left square whose side is the smaller target size, for example 480×480
        // from a 480×640 bitmap.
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
        // Returned as passed in when its width already matches the target.
        return bitmap;
    }

    /**
     * 4个点坐标转换
     * 屏幕坐标转换UI坐标
     *
     * @param camera
     * @param surfaceViewWidth
     * @param surfaceViewHeight
     * @param paperCoordinatesData
     * @return
     */
    public static PaperCoordinatesData convertPointToScreen(Camera camera, int surfaceViewWidth, int surfaceViewHeight, PaperCoordinatesData paperCoordinatesData) {

        // A null camera or null data returns the data argument unchanged.
        if (camera != null && paperCoordinatesData != null) {

            // After the swap, surfaceViewWidth holds the shorter side of the view.
            if (surfaceViewWidth > surfaceViewHeight) {
                int temp = surfaceViewWidth;
                surfaceViewWidth = surfaceViewHeight;
                surfaceViewHeight = temp;
            }
            Camera.Size previewSize = null;

            try {
                previewSize = camera.getParameters().getPreviewSize();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (previewSize != null) {


                int bitmapWidth = 0;

                // bitmapWidth is the shorter side of the preview, so shorter side is compared with
                // shorter side.
                if (previewSize.width > previewSize.height) {
                    bitmapWidth = previewSize.height;
                } else {
                    bitmapWidth = previewSize.width;
                }
                if (bitmapWidth != surfaceViewWidth) {
                    //屏幕大小发生变化才需要改坐标
                    PaperCoordinatesData newPaperCoordinatesData = PaperCoordinatesData.createPaperCoordinatesData(paperCoordinatesData);
                    // Example: a 1280×720 preview gives 720 and a 1080×1920 view gives 1080 / 720
                    // = 1.5, so a corner at (100, 200) becomes (150, 300); both axes share one
                    // factor.
                    float scaleValue = surfaceViewWidth * 1.0f / bitmapWidth;

                    Point point1 = newPaperCoordinatesData.getPoint1();
                    Point oldPoint1 = paperCoordinatesData.getPoint1();

                    // Values are read from the input's points and written into the copy's points;
                    // a null input point leaves the copy's point as it is.
                    if (oldPoint1 != null) {
                        point1.x = (int) (oldPoint1.x * scaleValue);
                        point1.y = (int) (oldPoint1.y * scaleValue);
                    }


                    Point point2 = newPaperCoordinatesData.getPoint2();
                    Point oldPoint2 = paperCoordinatesData.getPoint2();

                    if (oldPoint2 != null) {
                        point2.x = (int) (oldPoint2.x * scaleValue);
                        point2.y = (int) (oldPoint2.y * scaleValue);
                    }

                    Point point3 = newPaperCoordinatesData.getPoint3();
                    Point oldPoint3 = paperCoordinatesData.getPoint3();

                    if (oldPoint3 != null) {
                        point3.x = (int) (oldPoint3.x * scaleValue);
                        point3.y = (int) (oldPoint3.y * scaleValue);
                    }


                    Point point4 = newPaperCoordinatesData.getPoint4();
                    Point oldPoint4 = paperCoordinatesData.getPoint4();

                    if (oldPoint4 != null) {
                        point4.x = (int) (oldPoint4.x * scaleValue);
                        point4.y = (int) (oldPoint4.y * scaleValue);
                    }


                    return newPaperCoordinatesData;
                } else {
                    return paperCoordinatesData;
                }

            } else {
                // Null when the preview size cannot be read, unlike the other exits, which return
                // data.
                return null;
            }

        } else {
            return paperCoordinatesData;
        }


    }
}
