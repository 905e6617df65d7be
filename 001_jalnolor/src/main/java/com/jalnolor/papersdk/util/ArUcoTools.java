/*
 * Finds ArUco markers in camera bitmaps with OpenCV and turns their corners into pixel geometry
 * for a printed card or strip. On the card path, a bitmap becomes a Mat, and initArUcoPoints
 * sharpens it, detects markers and files each recognised id into one of four slots of a 32-int
 * corner array. checkResultPoints then infers the corners of any missing markers by fitting an
 * affine map from the brand layout in ArUcoConfig, and checkResultPointsError rejects boxes of the
 * wrong size or shape. After that, findPoints maps the configured colour-bar rectangle into the
 * image, YunchengLhCut2 checks lighting, and cutPaperImage warps the marker box into an upright
 * crop. Every step reports through one ColorBarData, and the card path treats an error code of 0
 * as success.
 */
package com.jalnolor.papersdk.util;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.jalnolor.YunchengLhCut2;
import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.model.ColorBarData;
import com.jalnolor.papersdk.model.PaperCoordinatesData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.opencv.aruco.Aruco;
import org.opencv.aruco.DetectorParameters;
import org.opencv.aruco.Dictionary;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Keeps no mutable state. Every method except handleArUcoBitmapResult is static and returns its
 * results through ColorBarData or through the arrays passed in.
 */
public class ArUcoTools {

    private final static boolean debug = false;

    /**
     * Per-brand layout model. All lengths share one layout unit, and they only ever feed affine
     * fits, so only their ratios to each other matter.
     */
    public static class ArUcoConfig {
        /**
         * Suffix that the slot-3 marker code (arUcoCodes[3], ids 10..129) must end with, enforced
         * by checkArucoEnd. When it is null, as for an unlisted brand, the check passes.
         */
        String arucoEnd;
        /**
         * Suffix filter for slot-2 ids in 200..299, used only while arUcoCode2List is null. A null
         * or empty value accepts any id in that range.
         */
        String aruco2End;
        /**
         * Id of the slot-1 marker. The value 0 means the literal id 1 is used instead.
         */
        int arUcoCode1 = 0;
        /**
         * Id of the slot-4 marker, with 0 meaning id 3. It must lie outside 10..129 and 200..299,
         * because initArUcoPoints tests those ranges first and would file the marker in another
         * slot.
         */
        int arUcoCode3 = 0;

        /**
         * Reported when no marker is filed at all, or when the slot-3 code fails checkArucoEnd.
         */
        int errorCodeNotFound = 0;//未找到4色条

        /**
         * Reported when four usable outer corners cannot be formed: only one marker or more than
         * four were filed, fewer than four corners fall inside the image, or no diagonal pair
         * exists.
         */
        int errorCodeAruco = 0;//四色条aruco选点错误

        //Aruco4色条区域
        double arucoResultWidth = 28.0;
        /**
         * arucoResultWidth and arucoResultHeight span the four-marker layout from outer corner to
         * outer corner. checkResultPoints uses them to place missing markers relative to a found
         * one.
         */
        double arucoResultHeight = 29.0;
        /**
         * Side length of a single marker square, in the same units as the result span.
         */
        double arucoWidth = 3.0;
        double arucoHeight = 3.0;
        int resultOffsetX = 0;
        int resultOffsetY = 0;
        /**
         * resultOffsetX/Y with resultWidth/Height form the rectangle whose corners are taken to
         * coincide with the four outer marker corners when the colour-bar rectangle is mapped into
         * the image.
         */
        double resultWidth = 28.0;
        double resultHeight = 29.0;


        //单个4色条区域
        double findOffsetX = 7.0;
        /**
         * findOffsetX/Y with findWidth/Height give the colour-bar rectangle, measured from the
         * result rectangle's top-left in layout units. A negative offset places that edge beyond
         * the marker span.
         */
        double findOffsetY = -2.0;
        double findWidth = 16.0;
        double findHeight = 33.0;
        /**
         * Fraction of the marker-box height added to the crop height in cutPaperImage. The extra
         * height is split evenly above and below and is capped by the image margins.
         */
        public float paddingHeight = 0.5f;//切图的时候的高度扩展比例

        /**
         * boxXStartScale and boxXEndScale locate the colour box's left and right edges as
         * fractions of the marker-box width in the cropped output.
         */
        float boxXStartScale = 0.0f;//4色条x轴起点占Aruco区域宽度的比例
        float boxXEndScale = 1.0f;//4色条x轴终点占Aruco区域宽度的比例

        int arUcoCode4 = 0;
        /**
         * Read by initArUcoPoints, which rotates the stored corner order for the
         * PAPER_BRAND_YC_FSH brand.
         */
        private int paperBrand;

        /**
         * A brand that matches none of the branches keeps the field initialisers, including a null
         * arucoEnd and a null arUcoCode2List.
         */
        public ArUcoConfig(int paperBrand) {
            this.paperBrand = paperBrand;
            if (paperBrand == Config.PAPER_BRAND_YC_CARD) {
                arucoEnd = "1";
                errorCodeNotFound = -1007;
                errorCodeAruco = -1008;
                arucoResultWidth = 28.0;
                arucoResultHeight = 8.0;
                arucoWidth = 3.5;
                arucoHeight = 3.5;
                resultOffsetX = 0;
                resultOffsetY = 0;
                resultWidth = 30;
                resultHeight = 10;
                findOffsetX = 7;
                findOffsetY = 3;
                findWidth = 15;
                findHeight = 5;
                // For this brand the box scales are set directly, instead of being derived from
                // findOffsetX and findWidth as the other brands do.
                boxXStartScale = 0.26666668f;
                boxXEndScale = 0.73333335f;
            } else if (paperBrand == Config.PAPER_BRAND_YC_CARD_MUL) {
                arucoEnd = "4";
                aruco2End = "2";
                arUcoCode1 = 1;
                arUcoCode3 = 3;
                errorCodeNotFound = -1009;
                errorCodeAruco = -1010;
                arucoResultWidth = 28.0;
                arucoResultHeight = 29.0;
                arucoWidth = 3.0;
                arucoHeight = 3.0;
                resultOffsetX = 0;
                resultOffsetY = 0;
                resultWidth = 28;
                resultHeight = 29;
                findOffsetX = 6;
                findOffsetY = -2;
                findWidth = 16;
                findHeight = 33;
                // Derived from the find rectangle. Here 6/28 ≈ 0.214 and (6+16)/28 ≈ 0.786 of the
                // marker-box width.
                boxXStartScale = (float) (findOffsetX / resultWidth);
                boxXEndScale = (float) ((findOffsetX + findWidth) / resultWidth);

                // Holds the ten ids 232, 242 … 322. While it is set, it replaces aruco2End as the
                // slot-2 filter, and an id must also lie in 200..299 to be accepted.
                arUcoCode2List = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    arUcoCode2List.add(232 + i * 10);
                }
            } else if (paperBrand == Config.PAPER_BRAND_YC_CARD_MUL_MLTG) {
                arUcoCode1 = 2;
                arUcoCode3 = 4;
                arucoEnd = "4";
                aruco2End = "5";
                errorCodeNotFound = -1009;
                errorCodeAruco = -1010;
                arucoResultWidth = 23.0;
                arucoResultHeight = 29.0;
                arucoWidth = 3.0;
                arucoHeight = 3.0;
                resultOffsetX = 0;
                resultOffsetY = 0;
                resultWidth = 23;
                resultHeight = 29;
                findOffsetX = 4;
                findOffsetY = -2;
                findWidth = 15;
                findHeight = 33;
                boxXStartScale = (float) (findOffsetX / resultWidth);
                boxXEndScale = (float) ((findOffsetX + findWidth) / resultWidth);
            } else if (paperBrand == Config.PAPER_BRAND_YC_CARD_MUL_KR) {
                arUcoCode1 = 5;
                arUcoCode3 = 7;
                arucoEnd = "4";
                aruco2End = "3";
                errorCodeNotFound = -1009;
                errorCodeAruco = -1010;
                arucoResultWidth = 17;
                arucoResultHeight = 36;
                arucoWidth = 3;
                arucoHeight = 3;
                resultOffsetX = 0;
                resultOffsetY = 0;
                resultWidth = 17;
                resultHeight = 36;
                findOffsetX = 3;
                findOffsetY = 4.5;
                findWidth = 11;
                findHeight = 27;
                boxXStartScale = (float) (findOffsetX / resultWidth);
                boxXEndScale = (float) ((findOffsetX + findWidth) / resultWidth);
                // A smaller crop extension than the 0.5 default: 10% of the box height, split
                // above and below.
                paddingHeight = 0.1f;
            } else if (paperBrand == Config.PAPER_BRAND_YC_CARD_MUL_KR2) {
                arUcoCode1 = 6;
                arUcoCode3 = 8;
                arucoEnd = "4";
                aruco2End = "3";
                errorCodeNotFound = -1009;
                errorCodeAruco = -1010;
                arucoResultWidth = 19;
                arucoResultHeight = 27.5;
                arucoWidth = 2.7f;
                arucoHeight = 2.7f;
                resultOffsetX = 0;
                resultOffsetY = 0;
                resultWidth = 19;
                resultHeight = 27.5;
                findOffsetX = 3.5;
                findOffsetY = 0;
                findWidth = 11.5;
                findHeight = 27.5;
                boxXStartScale = (float) (findOffsetX / resultWidth);
                boxXEndScale = (float) ((findOffsetX + findWidth) / resultWidth);
                paddingHeight = 0.1f;
            } else if (paperBrand == Config.PAPER_BRAND_YC_FSH) {
                arucoEnd = "5";
                errorCodeNotFound = -1011;
                errorCodeAruco = -1012;
                arucoResultWidth = 26;
                arucoResultHeight = 16.5;
                arucoWidth = 3;
                arucoHeight = 3;
                resultOffsetX = 0;
                resultOffsetY = 0;
                resultWidth = 26;
                resultHeight = 16.5;
                findOffsetX = 6;
                findOffsetY = 6.5;
                findWidth = 14;
                findHeight = 3.5;
                boxXStartScale = (float) (findOffsetX / resultWidth);
                boxXEndScale = (float) ((findOffsetX + findWidth) / resultWidth);
                paddingHeight = 0.25f;
            } else if (paperBrand == Config.PAPER_BRAND_YC_SP10) {
                arucoEnd = "6";
                errorCodeNotFound = -1013;
                errorCodeAruco = -1014;
                arucoResultWidth = 26;
                arucoResultHeight = 16.5;
                arucoWidth = 3;
                arucoHeight = 3;
                resultOffsetX = 0;
                resultOffsetY = 0;
                resultWidth = 26;
                resultHeight = 16.5;
                findOffsetX = 6;
                findOffsetY = 6.5;
                findWidth = 14;
                findHeight = 3.5;
                boxXStartScale = (float) (findOffsetX / resultWidth);
                boxXEndScale = (float) ((findOffsetX + findWidth) / resultWidth);
                paddingHeight = 0.25f;
            }
        }

        /**
         * Static factory, equivalent to calling the constructor.
         */
        public static ArUcoConfig Build(int paperBrand) {
            return new ArUcoConfig(paperBrand);
        }

        /**
         * Rejects a code only when all four conditions hold. With arucoEnd "4", the code "34"
         * passes, "35" fails, and "0" or an empty code always passes.
         */
        public boolean checkArucoEnd(String arUcoCode) {
            if (!TextUtils.isEmpty(arUcoCode) && !TextUtils.equals(arUcoCode, "0") && !TextUtils.isEmpty(arucoEnd) && !arUcoCode.endsWith(arucoEnd)) {
                return false;
            }
            return true;
        }

        /**
         * Stays null for every brand except PAPER_BRAND_YC_CARD_MUL.
         */
        ArrayList<Integer> arUcoCode2List;
    }

    /**
     * Wraps the card pipeline for the PAPER_BRAND_YC_CARD layout in a cold Observable. Each
     * subscription runs detection once on the given bitmap and emits one PaperCoordinatesData.
     */
    private Observable<PaperCoordinatesData> handleArUcoBitmapResult(final Bitmap originSquareBitmap) {
        return Observable.create(new ObservableOnSubscribe<PaperCoordinatesData>() {
            @Override
            public void subscribe(ObservableEmitter<PaperCoordinatesData> emitter) throws Exception {
                PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();

                long time1 = System.currentTimeMillis();
                // Runs synchronously on the subscribing thread, so the OpenCV work happens
                // wherever the caller subscribes.
                ColorBarData colorBarData = detectCardArUcoToColorBarPoints(originSquareBitmap, ArUcoConfig.Build(Config.PAPER_BRAND_YC_CARD));
                long time2 = System.currentTimeMillis();
                LogUtils.i("ArUco算法消耗:" + (time2 - time1) + " " + colorBarData.getErrorCode());

                // Colour-bar points alone are enough to copy the error code. The corner, code,
                // marker and box fields are copied only when paper points were produced as well.
                if (colorBarData != null && colorBarData.getColorBarPoints() != null) {
                    paperCoordinatesData.setColorBarPoints(colorBarData.getColorBarPoints());
                    if (colorBarData.getPaperPoints() != null) {
                        paperCoordinatesData.setPoint1(colorBarData.getPaperPoints()[0]);
                        paperCoordinatesData.setPoint2(colorBarData.getPaperPoints()[1]);
                        paperCoordinatesData.setPoint3(colorBarData.getPaperPoints()[2]);
                        paperCoordinatesData.setPoint4(colorBarData.getPaperPoints()[3]);
                        paperCoordinatesData.setArUcoCode(colorBarData.getArUcoCode());
                        paperCoordinatesData.setArUcoPoints(colorBarData.getArUcoPoints());

                        paperCoordinatesData.setBoxXStart(colorBarData.getBoxXStart());
                        paperCoordinatesData.setBoxXEnd(colorBarData.getBoxXEnd());
                    }
                    paperCoordinatesData.setCode(colorBarData.getErrorCode());
                } else {
                    // 1 is the fallback code when no colour-bar points were returned.
                    int errorCode = 1;
                    paperCoordinatesData.setCode(errorCode);
                }

                // Emits at most one item and then completes, skipping both calls if the subscriber
                // has already disposed.
                if (emitter != null && !emitter.isDisposed()) {
                    emitter.onNext(paperCoordinatesData);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * 用于条的Aruco码识别
     */
    public static ColorBarData detectStripArUcoToColorBar(Bitmap bitmap) {
        //bitmap to mat
        Mat imageMat = new Mat();
        // bitmapToMat yields a four-channel RGBA Mat, which is why the grey conversion below uses
        // a four-channel source code.
        org.opencv.android.Utils.bitmapToMat(bitmap, imageMat); //convert original bitmap to Mat

        //转灰度图
        Mat grayMap = new Mat();
        Imgproc.cvtColor(imageMat, grayMap, Imgproc.COLOR_BGRA2GRAY);
        // DICT_4X4_1000 holds ids 0..999, covering both accepted ranges below.
        Dictionary dictionary = Aruco.getPredefinedDictionary(Aruco.DICT_4X4_1000);

        List<Mat> corners = new LinkedList<Mat>();
        corners.clear();
        MatOfInt matIds = new MatOfInt();

        Aruco.detectMarkers(grayMap, dictionary, corners, matIds);

        grayMap.release();
        imageMat.release();

        ColorBarData colorBarData = new ColorBarData();

        int id = 0;

        int[][] colorBarPoints = null;
        int arUcoNum = 0;
        String arUcoCode1 = "0";
        String arUcoCode2 = "0";
        // Each row of colorBarPoints holds one marker's four corners as x0,y0 … x3,y3. Row 0 is
        // the first accepted marker and row 1 the second.
        if (corners != null && corners.size() > 0) {
            colorBarPoints = new int[2][8];
            List<Integer> ids = matIds.toList();

            for (int i = 0; i < corners.size(); i++) {
                id = ids.get(i);
                // Only ids 5..9 and 500..999 count. Other ids are logged and skipped without using
                // a row.
                if ((id >= 5 && id < 10) || (id >= 500 && id < 1000)) {
                    // The first accepted id fills row 0 and the second fills row 1. A third
                    // accepted id ends the loop, so later detections are ignored.
                    if (++arUcoNum == 1) {
                        arUcoCode1 = id + "";
                    } else if (arUcoNum == 2) {
                        arUcoCode2 = id + "";
                    } else {
                        break;
                    }
                    // Each detected marker is a 1x4 two-channel Mat whose elements are its corners
                    // in the detector's clockwise order.
                    Mat mat = corners.get(i);
                    double[] aBuff = mat.get(0, 0);
                    double ax = aBuff[0];
                    double ay = aBuff[1];

                    double[] bBuff = mat.get(0, 1);
                    double bx = bBuff[0];
                    double by = bBuff[1];

                    double[] cBuff = mat.get(0, 2);
                    double cx = cBuff[0];
                    double cy = cBuff[1];

                    double[] dBuff = mat.get(0, 3);
                    double dx = dBuff[0];
                    double dy = dBuff[1];

                    // Coordinates are truncated to whole pixels.
                    colorBarPoints[arUcoNum - 1][0] = (int) ax;
                    colorBarPoints[arUcoNum - 1][1] = (int) ay;

                    colorBarPoints[arUcoNum - 1][2] = (int) bx;
                    colorBarPoints[arUcoNum - 1][3] = (int) by;

                    colorBarPoints[arUcoNum - 1][4] = (int) cx;
                    colorBarPoints[arUcoNum - 1][5] = (int) cy;

                    colorBarPoints[arUcoNum - 1][6] = (int) dx;
                    colorBarPoints[arUcoNum - 1][7] = (int) dy;
                } else {
                    LogUtils.d("错误ID:" + id);
                }
            }
        }
        // Corner Mats and the id Mat hold native memory and are released explicitly once the
        // points have been copied.
        for (Mat corner : corners) corner.release();
        matIds.release();
        // Both codes still being "0" means no id passed the filter, which is reported as error 1.
        if (TextUtils.equals("0", arUcoCode1) && TextUtils.equals("0", arUcoCode2)) {
            colorBarData.setErrorCode(1); //未找到
        } else {
            // A missing second marker stays "0", so one hit yields a code such as "7,0".
            String arUcoCodeStr = arUcoCode1 + "," + arUcoCode2;
            colorBarData.setArUcoCode(arUcoCodeStr);//两个码用,连接
            colorBarData.setArUcoPoints(colorBarPoints);
        }

        return colorBarData;
    }

    /**
     * 用于卡的Aruco选点和图片裁剪
     */
    public static ColorBarData detectCardArUcoToColorBarPoints(Bitmap bitmap, ArUcoConfig arUcoConfig) {

        ColorBarData colorBarData = new ColorBarData();

        // Four slots of eight ints, one slot per marker role 1..4. A slot stays all zeros until
        // its marker is found or inferred.
        int[] colorBarPoints = new int[32];
        // Index 0 holds the slot-1 id, index 1 the slot-2 id, index 2 the slot-4 id and index 3
        // the slot-3 id.
        String[] arUcoCodes = new String[]{"0", "0", "0", "0"};
        Mat imageMat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, imageMat); //convert original bitmap to Mat

        int arUcoNum = initArUcoPoints(imageMat, colorBarPoints, arUcoCodes, arUcoConfig);

        if (arUcoNum == 0) {
            colorBarPoints = null;
        }

        HashMap<String, Point> resultPointsMap = null;
        // The last entry is the slot-3 code, so its suffix decides whether this is the expected
        // card.
        if (!arUcoConfig.checkArucoEnd(arUcoCodes[arUcoCodes.length - 1])) {
            colorBarPoints = null;
        }

        if (colorBarPoints == null) {
            colorBarData.setErrorCode(arUcoConfig.errorCodeNotFound);
        } else if (arUcoNum == 2 || arUcoNum == 3 || arUcoNum == 4) {
            // Besides returning the outer corners that lie inside the image, checkResultPoints
            // writes inferred corners back into colorBarPoints.
            resultPointsMap = checkResultPoints(arUcoConfig, colorBarPoints, bitmap.getWidth(), bitmap.getHeight());
        }

        // A usable result needs all four outer corners inside the image.
        if (colorBarPoints != null && (resultPointsMap == null || resultPointsMap.size() < 4)) {
            colorBarPoints = null;
            colorBarData.setErrorCode(arUcoConfig.errorCodeAruco);
        }

        Point[] paperPoints = null;
        if (colorBarData.getErrorCode() == 0) {
            // Validates size and skew, and also records the box width and height that
            // cutPaperImage later reads.
            checkResultPointsError(resultPointsMap, colorBarData, arUcoConfig, bitmap.getWidth(), bitmap.getHeight());
        }
        if (colorBarData.getErrorCode() == 0) {
            // The result rectangle is taken to coincide with the four outer marker corners. An
            // affine fit from it locates the colour-bar rectangle in pixels.
            double orgX = arUcoConfig.resultOffsetX;
            double orgY = arUcoConfig.resultOffsetY;
            double orgWidth = arUcoConfig.resultWidth;
            double orgHeight = arUcoConfig.resultHeight;
            double afterX = arUcoConfig.findOffsetX;
            double afterY = arUcoConfig.findOffsetY;
            double afterWidth = arUcoConfig.findWidth;
            double afterHeight = arUcoConfig.findHeight;

            HashMap<String, double[]> beforePointsMap = getArUcoPointMap(orgX, orgY, orgWidth, orgHeight);
            paperPoints = findPoints(beforePointsMap, resultPointsMap, afterX, afterY, afterWidth, afterHeight);
        }

        if (colorBarData.getErrorCode() == 0) {
            int h = imageMat.height();
            int w = imageMat.width();
            // Converts imageMat in place to three-channel BGR with 32-bit ints so its pixels can
            // be copied into the flat int array the light check expects, h*w*3 values in row
            // order.
            Imgproc.cvtColor(imageMat, imageMat, Imgproc.COLOR_RGBA2BGR);
            imageMat.convertTo(imageMat, CvType.CV_32SC3);
            int[] imageSource = new int[h * w * 3];
            imageMat.get(0, 0, imageSource);
            // Any non-zero result from the light check becomes the error code and skips the crop.
            int lightResult = YunchengLhCut2.checkEnvLight(imageSource, w, h);
            if (lightResult != 0) {
                colorBarData.setErrorCode(lightResult);
            }
        }

        if (colorBarData.getErrorCode() == 0) {
            // Must run after the light check, because cutPaperImage converts the now 32-bit BGR
            // Mat back to 8-bit before warping.
            cutPaperImage(imageMat, resultPointsMap, colorBarData, arUcoConfig);
            colorBarData.setPaperPoints(paperPoints);
            colorBarData.setColorBarPoints(colorBarPoints);

            // Splits the 32-int array into four rows of eight, row i holding slot i+1, with
            // inferred corners included.
            int[][] arUcoPoints = new int[4][8];

            for (int i = 0; i < arUcoPoints.length; i++) {
                int id = i + 1;
                arUcoPoints[id - 1][0] = colorBarPoints[(id - 1) * 8 + 0];
                arUcoPoints[id - 1][1] = colorBarPoints[(id - 1) * 8 + 1];

                arUcoPoints[id - 1][2] = colorBarPoints[(id - 1) * 8 + 2];
                arUcoPoints[id - 1][3] = colorBarPoints[(id - 1) * 8 + 3];

                arUcoPoints[id - 1][4] = colorBarPoints[(id - 1) * 8 + 4];
                arUcoPoints[id - 1][5] = colorBarPoints[(id - 1) * 8 + 5];

                arUcoPoints[id - 1][6] = colorBarPoints[(id - 1) * 8 + 6];
                arUcoPoints[id - 1][7] = colorBarPoints[(id - 1) * 8 + 7];
            }
            colorBarData.setArUcoPoints(arUcoPoints);
            colorBarData.setArUcoCodes(arUcoCodes);
        }

        // Only the source Mat is released. The warped crop stored in colorBarData outlives this
        // call.
        imageMat.release();
        imageMat = null;
        return colorBarData;
    }

    /**
     * Performs the same detection and marker filtering as the card pipeline but no geometry,
     * returning the raw 32-int corner array with zeros for any slot that was not found.
     */
    public static ColorBarData detectCardArUcoToColorBar(Bitmap bitmap, ArUcoConfig arUcoConfig) {
        ColorBarData colorBarData = new ColorBarData();

        int[] colorBarPoints = new int[32];
        String[] arUcoCodes = new String[]{"0", "0", "0", "0"};
        Mat imageMat = new Mat();
        org.opencv.android.Utils.bitmapToMat(bitmap, imageMat); //convert original bitmap to Mat

        int arUcoNum = initArUcoPoints(imageMat, colorBarPoints, arUcoCodes, arUcoConfig);

        if (arUcoNum == 0) {
            colorBarPoints = null;
        }

        if (!arUcoConfig.checkArucoEnd(arUcoCodes[arUcoCodes.length - 1])) {
            colorBarPoints = null;
        }

        if (colorBarPoints == null) {
            colorBarData.setErrorCode(arUcoConfig.errorCodeNotFound);
        } else if (TextUtils.equals("0", arUcoCodes[1]) && TextUtils.equals("0", arUcoCodes[3])) {
            colorBarData.setErrorCode(1); //未找到
        } else {
            colorBarData.setArUcoCodes(arUcoCodes);
            colorBarData.setColorBarPoints(colorBarPoints);
        }
        imageMat.release();
        return colorBarData;
    }

    /**
     * Warps the marker box so that its outer corners (keys "0" to "3": top-left, top-right,
     * bottom-right, bottom-left) land on an upright rectangle. The rectangle is widened to the
     * image border where possible and padded vertically.
     */
    private static void cutPaperImage(Mat imageMat, HashMap<String, Point> resultPointsMap, ColorBarData colorBarData, ArUcoConfig arUcoConfig) {
        Point a = resultPointsMap.get("0");
        Point b = resultPointsMap.get("1");
        Point c = resultPointsMap.get("2");
        Point d = resultPointsMap.get("3");

        // Both values come from checkResultPointsError: the top edge length and the right edge
        // length of the box.
        float arUcoWidth = colorBarData.getArUcoWidth();
        float arUcoHeight = colorBarData.getArUcoHeight();

        int h = imageMat.height();
        int w = imageMat.width();

        float cutWidth = arUcoWidth;
        //高度按比例扩展，但不超出图像上下边界
        float cutHeight = arUcoHeight + Math.min(arUcoHeight * arUcoConfig.paddingHeight, Math.min(Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y)), h - Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y))));

        // The added height is split evenly. For example, a box height of 400 with paddingHeight
        // 0.1 allows 40, but a topmost corner at y=25 caps it at 25, giving cutHeight 425 and an
        // offset of 12.5.
        float cutOffsetY = (cutHeight - arUcoHeight) / 2;
        float cutOffsetX = 0;
        // Initial left margin, taken as the smaller x of the two left-hand corners.
        if (a.x < d.x) {
            cutOffsetX = a.x;
        } else {
            cutOffsetX = d.x;
        }

        // When the top-left corner lies below the bottom-left one, the image is upside down, so
        // the shift is negated to still move each line away from the box.
        int padding = (int) cutOffsetY;
        if (a.y > d.y) {
            padding = -padding;
        }

        // Lines through the top and bottom edges, moved outward by the padding, are clipped
        // against the image rectangle. The distance from each corner to the border along its edge
        // gives room to widen the crop.
        HashMap<String, Point> ab = lineRectIntersection(a.x, a.y - padding, b.x, b.y - padding, 0, 0, w, h);
        HashMap<String, Point> cd = lineRectIntersection(d.x, d.y + padding, c.x, c.y + padding, 0, 0, w, h);

        // Widening is applied only when both lines cross the border exactly twice. Otherwise
        // cutWidth stays equal to the box width.
        if (ab.size() == 2 && cd.size() == 2) {
            float ad = -1f;
            float bd = -1f;
            // Each intersection is credited to whichever end of the edge it is closer to. The
            // value -1 marks a side that received no intersection.
            for (String sd : ab.keySet()) {
                Point point = ab.get(sd);
                float dh = distance(a.x, a.y - padding, point.x, point.y);
                float dj = distance(b.x, b.y - padding, point.x, point.y);

                if (dh < dj) {
                    ad = dh;
                } else {
                    bd = dj;
                }
            }

            float cd2 = -1f;
            float dd = -1f;
            for (String sd : cd.keySet()) {
                Point point = cd.get(sd);
                float dh = distance(d.x, d.y + padding, point.x, point.y);
                float dj = distance(c.x, c.y + padding, point.x, point.y);

                if (dh < dj) {
                    cd2 = dh;
                } else {
                    dd = dj;
                }
            }

            // The narrower left margin of the two edges is used, so neither edge runs past the
            // image border on that side.
            if (ad < cd2) {
                cutOffsetX = ad;
            } else {
                cutOffsetX = cd2;
            }
            // The width grows by the left margin and by the narrower right margin.
            cutWidth += cutOffsetX;
            if (bd < dd) {
                cutWidth += bd;
            } else {
                cutWidth += dd;
            }
        }

        // Keeps the box inside the output width. Without widening, cutWidth equals arUcoWidth, so
        // any positive offset is forced back to 0.
        if (cutOffsetX + arUcoWidth > cutWidth) {
            cutOffsetX = cutWidth - arUcoWidth;
        }

        // Target corners of the box inside the output image. They are used as the destination of
        // the warp, while the detected corners are its source.
        HashMap<String, double[]> beforePointsMap = getArUcoPointMap(cutOffsetX, cutOffsetY, arUcoWidth, arUcoHeight);
        HashMap<String, org.opencv.core.Point> beforePointsMapNew = new HashMap<>();
        HashMap<String, org.opencv.core.Point> afterPointsMapNew = new HashMap<>();

        for (String key : resultPointsMap.keySet()) {
            Point point = resultPointsMap.get(key);
            beforePointsMapNew.put(key, new org.opencv.core.Point(point.x, point.y));
        }

        for (String key : beforePointsMap.keySet()) {
            double[] points = beforePointsMap.get(key);
            afterPointsMapNew.put(key, new org.opencv.core.Point(points[0], points[1]));
        }

        // The fit uses only three of the four corner pairs.
        Mat warpMat = findPointAffineTransformMat(beforePointsMapNew, afterPointsMapNew); //求得仿射变换

        Mat outputImg = new Mat();

        // Undoes the 32-bit conversion done for the light check, so the crop is 8-bit BGR.
        imageMat.convertTo(imageMat, CvType.CV_8UC3);
        // Size takes width first, then height.
        Imgproc.warpAffine(imageMat, outputImg, warpMat, new Size(cutWidth, cutHeight));
        colorBarData.setImageMat(outputImg);

        // Output columns of the colour box, relative to the left edge of the warped crop.
        int boxXStart = (int) (cutOffsetX + arUcoWidth * arUcoConfig.boxXStartScale);
        int boxXEnd = (int) (cutOffsetX + arUcoWidth * arUcoConfig.boxXEndScale);
        colorBarData.setBoxXStart(boxXStart);
        colorBarData.setBoxXEnd(boxXEnd);
    }

    /**
     * 检查Aruco区域的大小和形变
     */
    private static void checkResultPointsError(HashMap<String, Point> resultPointsMap, ColorBarData colorBarData, ArUcoConfig arUcoConfig, int bitmapWidth, int bitmapHeight) {

        // All four keys are present here, because the caller rejects maps with fewer than four
        // entries. The diagonal pair is therefore keys "0" and "2", and the corner is key "1".
        Point aPoint = resultPointsMap.get("0");
        Point bPoint = resultPointsMap.get("1");
        Point cPoint = resultPointsMap.get("2");
        Point dPoint = resultPointsMap.get("3");
        Point c = null;
        Point a = null;
        Point b = null;

        // a and b must be diagonal opposites. c is a corner adjacent to both, so that c-a and c-b
        // form two sides of the box.
        if (aPoint != null && cPoint != null) {
            a = aPoint;
            b = cPoint;
            if (bPoint != null) {
                c = bPoint;
            } else if (dPoint != null) {
                c = dPoint;
            }
        } else if (bPoint != null && dPoint != null) {
            a = bPoint;
            b = dPoint;
            if (aPoint != null) {
                c = aPoint;
            } else if (cPoint != null) {
                c = cPoint;
            }
        }

        if (c != null && a != null && b != null) {
            // The width is the edge from a to c and the height the edge from c to b, measured in
            // pixels.
            float width = (float) Math.abs(Math.sqrt(Math.pow((c.x - a.x), 2) + Math.pow((c.y - a.y), 2)));
            float height = (float) Math.abs(Math.sqrt(Math.pow((c.x - b.x), 2) + Math.pow((c.y - b.y), 2)));

            float hypotenuse = (float) Math.abs(Math.sqrt(Math.pow((a.x - b.x), 2) + Math.pow((a.y - b.y), 2)));
            // Equals 1 for a right angle at c. For example, sides 300 and 400 against a diagonal
            // of 500 give 1.0, while a diagonal of 450 gives about 1.11.
            float boxWH = (float) Math.abs(Math.sqrt(Math.pow(height, 2) + Math.pow(width, 2))) / hypotenuse;

            // The longer side must span at least 35% of the matching image dimension. With a
            // 1000-pixel-wide image, a width of 300 gives error 2. Equal sides skip both size
            // tests.
            if (width <= 0 || height <= 0 || (width > height && width < bitmapWidth * 0.35f) || (width < height && height < bitmapHeight * 0.35f)) {
                colorBarData.setErrorCode(2);
            } else if ((width > height && width > bitmapWidth * 0.6f) || (width < height && height > bitmapHeight * 0.6f)) {
                colorBarData.setErrorCode(4);
            } else if (boxWH > 1.05 || boxWH < 0.96) {
                colorBarData.setErrorCode(-1002);
            }

            // Stored even when an error was set above.
            colorBarData.setArUcoWidth(width);
            colorBarData.setArUcoHeight(height);
        } else {
            // The errorCodeAruco code is set when no diagonal pair of corners is available.
            colorBarData.setErrorCode(arUcoConfig.errorCodeAruco);
        }
    }

    /**
     * Fills colorBarPoints and arUcoCodes in place and returns the number of markers filed.
     * Repeats of one role are each counted, and the later one overwrites the earlier.
     */
    private static int initArUcoPoints(Mat imageMat, int[] colorBarPoints, String[] arUcoCodes, ArUcoConfig arUcoConfig) {
        Mat grayMap = new Mat();
        // The source Mat is RGBA from bitmapToMat, so the four-channel grey conversion applies.
        Imgproc.cvtColor(imageMat, grayMap, Imgproc.COLOR_BGRA2GRAY);

        Mat sharpenMat = new Mat();
        // Sharpening kernel: five times the centre minus its four direct neighbours.
        Mat kernel = new Mat(3, 3, CvType.CV_32F) {
            {
                put(0, 0, 0);
                put(0, 1, -1);
                put(0, 2, 0);
                put(1, 0, -1);
                put(1, 1, 5);
                put(1, 2, -1);
                put(2, 0, 0);
                put(2, 1, -1);
                put(2, 2, 0);
            }
        };
        Imgproc.filter2D(grayMap, sharpenMat, -1, kernel);
        Mat outputImage = new Mat();
        // Blends the grey image with half of the sharpened one. For 8-bit data the sum saturates
        // at 255.
        Core.addWeighted(grayMap, 1.0, sharpenMat, 0.5, 0, outputImage);

        grayMap.release();
        sharpenMat.release();

        // From here the blended image replaces the grey one as the detector input.
        grayMap = outputImage;

        DetectorParameters detectorParameters = DetectorParameters.create();
        //Detect Aruco marker
        detectorParameters.set_polygonalApproxAccuracyRate(0.1);
        // Sets a looser contour approximation than OpenCV's default, plus the fraction of each
        // cell border ignored when reading marker bits.
        detectorParameters.set_perspectiveRemoveIgnoredMarginPerCell(0.3);

        Dictionary dictionary = Aruco.getPredefinedDictionary(Aruco.DICT_4X4_1000);
        List<Mat> corners = new LinkedList<Mat>();
        corners.clear();
        MatOfInt matIds = new MatOfInt();

        // The empty list and Mats receive the rejected candidates and the optional camera data,
        // which are not used.
        Aruco.detectMarkers(grayMap, dictionary, corners, matIds, detectorParameters, new ArrayList<Mat>(), new Mat(), new Mat());

        grayMap.release();
        grayMap = null;

        int arUcoNum = 0;
        int id = 0;

        if (corners != null && corners.size() > 0) {
            List<Integer> ids = matIds.toList();
            for (int i = 0; i < corners.size(); i++) {
                id = ids.get(i);
                // Tests run in a fixed order, so an id matching an earlier test never reaches a
                // later one. After a match, id is reused as the slot number 1..4.
                if ((arUcoConfig.arUcoCode1 == 0 && id == 1) || (arUcoConfig.arUcoCode1 != 0 && arUcoConfig.arUcoCode1 == id)) {//品牌ID
                    arUcoCodes[0] = id + "";
                    id = 1;
                    arUcoNum++;
                } else if ((id >= 200 && id < 300) && ((arUcoConfig.arUcoCode2List == null && (TextUtils.isEmpty(arUcoConfig.aruco2End) || (id + "").endsWith(arUcoConfig.aruco2End))) || (arUcoConfig.arUcoCode2List != null && arUcoConfig.arUcoCode2List.contains(id)))) {//品牌ID
                    arUcoCodes[1] = id + "";
                    id = 2;
                    arUcoNum++;
                } else if (id >= 10 && id < 130) {
                    arUcoCodes[3] = id + "";
                    id = 3;
                    arUcoNum++;
                } else if ((arUcoConfig.arUcoCode3 == 0 && id == 3) || (arUcoConfig.arUcoCode3 != 0 && arUcoConfig.arUcoCode3 == id)) {//品牌ID
                    arUcoCodes[2] = id + "";
                    id = 4;
                    arUcoNum++;
                } else {
                    LogUtils.d("错误ID:" + id);
                    continue;
                }
                // Slot n occupies indices (n-1)*8 to (n-1)*8+7 of the array.
                Mat mat = corners.get(i);
                double[] aBuff = mat.get(0, 0);
                double ax = aBuff[0];
                double ay = aBuff[1];

                double[] bBuff = mat.get(0, 1);
                double bx = bBuff[0];
                double by = bBuff[1];

                double[] cBuff = mat.get(0, 2);
                double cx = cBuff[0];
                double cy = cBuff[1];

                double[] dBuff = mat.get(0, 3);
                double dx = dBuff[0];
                double dy = dBuff[1];


                // For this brand the detector's fourth corner is stored first, so each slot starts
                // one corner earlier in the clockwise order.
                if (arUcoConfig.paperBrand == Config.PAPER_BRAND_YC_FSH) {
                    colorBarPoints[(id - 1) * 8 + 0] = (int) dx;
                    colorBarPoints[(id - 1) * 8 + 1] = (int) dy;

                    colorBarPoints[(id - 1) * 8 + 2] = (int) ax;
                    colorBarPoints[(id - 1) * 8 + 3] = (int) ay;

                    colorBarPoints[(id - 1) * 8 + 4] = (int) bx;
                    colorBarPoints[(id - 1) * 8 + 5] = (int) by;

                    colorBarPoints[(id - 1) * 8 + 6] = (int) cx;
                    colorBarPoints[(id - 1) * 8 + 7] = (int) cy;
                } else {
                    colorBarPoints[(id - 1) * 8 + 0] = (int) ax;
                    colorBarPoints[(id - 1) * 8 + 1] = (int) ay;

                    colorBarPoints[(id - 1) * 8 + 2] = (int) bx;
                    colorBarPoints[(id - 1) * 8 + 3] = (int) by;

                    colorBarPoints[(id - 1) * 8 + 4] = (int) cx;
                    colorBarPoints[(id - 1) * 8 + 5] = (int) cy;

                    colorBarPoints[(id - 1) * 8 + 6] = (int) dx;
                    colorBarPoints[(id - 1) * 8 + 7] = (int) dy;
                }
            }
        }
        return arUcoNum;
    }

    /**
     * Converts both maps to OpenCV points under the same keys and fits the affine map from the
     * before points to the after points.
     */
    public static Mat findAffineTransformMat(HashMap<String, double[]> beforePointsMap, HashMap<String, Point> afterPointsMap) {
        HashMap<String, org.opencv.core.Point> beforePointsMapNew = new HashMap<>();
        HashMap<String, org.opencv.core.Point> afterPointsMapNew = new HashMap<>();
        for (String key : beforePointsMap.keySet()) {
            double[] points = beforePointsMap.get(key);
            beforePointsMapNew.put(key, new org.opencv.core.Point(points[0], points[1]));
        }

        for (String key : afterPointsMap.keySet()) {
            Point point = afterPointsMap.get(key);
            afterPointsMapNew.put(key, new org.opencv.core.Point(point.x, point.y));
        }
        return findPointAffineTransformMat(beforePointsMapNew, afterPointsMapNew);
    }

    /**
     * 求得仿射变换
     *
     * @param beforePointsMap
     * @param afterPointsMap
     * @return
     */
    public static Mat findPointAffineTransformMat(HashMap<String, org.opencv.core.Point> beforePointsMap, HashMap<String, org.opencv.core.Point> afterPointsMap) {
        //3点确定一个平面
        org.opencv.core.Point[] beforePoints = new org.opencv.core.Point[3];
        org.opencv.core.Point[] afterPoints = new org.opencv.core.Point[3];

        // Pairs are taken by key in the after map's iteration order, stopping after three. The
        // before map must contain each of those keys.
        int index = 0;
        for (String key : afterPointsMap.keySet()) {
            beforePoints[index] = beforePointsMap.get(key);
            afterPoints[index] = afterPointsMap.get(key);
            index++;
            if (index > beforePoints.length - 1) {
                break;
            }
        }

        MatOfPoint2f mop1 = new MatOfPoint2f(beforePoints);
        MatOfPoint2f mop2 = new MatOfPoint2f(afterPoints);

        // Three point pairs determine the 2x3 affine matrix exactly, so a fourth corner would not
        // influence the result.
        return Imgproc.getAffineTransform(mop1, mop2); //求得仿射变换
    }

    /**
     * 求得仿射过后Afteraruco的指定点
     *
     * @param beforePointsMap 仿射之前坐标
     * @param afterPointsMap  仿射之后坐标
     * @param findOffsetX     仿射之前子坐标
     * @param findOffsetY     仿射之前子坐标
     * @param findWidth       仿射之前子坐标
     * @param findHeight      仿射之前子坐标
     * @return
     */
    public static Point[] findPoints(HashMap<String, double[]> beforePointsMap, HashMap<String, Point> afterPointsMap, double findOffsetX, double findOffsetY, double findWidth, double findHeight) {
        // Maps a rectangle given in before coordinates to after coordinates through a fitted
        // affine matrix.
        Mat warpMat = findAffineTransformMat(beforePointsMap, afterPointsMap);

        // Each corner is written as the homogeneous column [x, y, 1], so the 2x3 matrix times it
        // gives the mapped x and y.
        Mat mat0 = new Mat(3, 1, CvType.CV_64FC1);
        double[] srcBuff0 = new double[]{findOffsetX, findOffsetY, 1.0f};
        mat0.put(0, 0, srcBuff0);
        Mat cp0 = new Mat();
        Core.gemm(warpMat, mat0, 1, new Mat(), 0, cp0);

        Mat mat1 = new Mat(3, 1, CvType.CV_64FC1);
        double[] srcBuff1 = new double[]{findOffsetX + findWidth, findOffsetY, 1.0f};
        mat1.put(0, 0, srcBuff1);
        Mat cp1 = new Mat();
        Core.gemm(warpMat, mat1, 1, new Mat(), 0, cp1);

        Mat mat2 = new Mat(3, 1, CvType.CV_64FC1);
        double[] srcBuff2 = new double[]{findOffsetX + findWidth, findOffsetY + findHeight, 1.0f};
        mat2.put(0, 0, srcBuff2);
        Mat cp2 = new Mat();
        Core.gemm(warpMat, mat2, 1, new Mat(), 0, cp2);

        Mat mat3 = new Mat(3, 1, CvType.CV_64FC1);
        double[] srcBuff3 = new double[]{findOffsetX, findOffsetY + findHeight, 1.0f};
        mat3.put(0, 0, srcBuff3);
        Mat cp3 = new Mat();
        Core.gemm(warpMat, mat3, 1, new Mat(), 0, cp3);

        // Results are truncated to ints in the order top-left, top-right, bottom-right,
        // bottom-left. For example, a map scaling by 10 and shifting by (100,50) sends (7,3) to
        // (170,80).
        Point point0 = new Point((int) cp0.get(0, 0)[0], (int) cp0.get(1, 0)[0]);
        Point point1 = new Point((int) cp1.get(0, 0)[0], (int) cp1.get(1, 0)[0]);
        Point point2 = new Point((int) cp2.get(0, 0)[0], (int) cp2.get(1, 0)[0]);
        Point point3 = new Point((int) cp3.get(0, 0)[0], (int) cp3.get(1, 0)[0]);

        return new Point[]{point0, point1, point2, point3};
    }

    /**
     * Corner keys run clockwise from (x, y): "0" top-left, "1" top-right, "2" bottom-right, "3"
     * bottom-left, matching the corner order of detected markers.
     */
    public static HashMap<String, double[]> getArUcoPointMap(double x, double y, double width, double height) {
        HashMap<String, double[]> beforePointsMap = new HashMap<>();
        beforePointsMap.put("0", new double[]{x, y});
        beforePointsMap.put("1", new double[]{x + width, y});
        beforePointsMap.put("2", new double[]{x + width, y + height});
        beforePointsMap.put("3", new double[]{x, y + height});
        return beforePointsMap;
    }

    /**
     * Reads slot id (1..4) as four corners under the same keys as getArUcoPointMap.
     */
    public static HashMap<String, Point> getArUcoResultPointMap(int[] colorBarPoints, int id) {
        HashMap<String, Point> resultPointsMap = new HashMap<>();
        resultPointsMap.put("0", new Point(colorBarPoints[(id - 1) * 8 + 0], colorBarPoints[(id - 1) * 8 + 1]));
        resultPointsMap.put("1", new Point(colorBarPoints[(id - 1) * 8 + 2], colorBarPoints[(id - 1) * 8 + 3]));
        resultPointsMap.put("2", new Point(colorBarPoints[(id - 1) * 8 + 4], colorBarPoints[(id - 1) * 8 + 5]));
        resultPointsMap.put("3", new Point(colorBarPoints[(id - 1) * 8 + 6], colorBarPoints[(id - 1) * 8 + 7]));
        return resultPointsMap;
    }

    /**
     * Inverse of getArUcoResultPointMap. It writes four points into slot id, truncating each
     * coordinate to an int.
     */
    private static void setArUcoResultPointMap(int[] colorBarPoints, int id, Point[] points) {

        Point point0 = points[0];
        double ax = point0.x;
        double ay = point0.y;

        Point point1 = points[1];
        double bx = point1.x;
        double by = point1.y;

        Point point2 = points[2];
        double cx = point2.x;
        double cy = point2.y;

        Point point3 = points[3];
        double dx = point3.x;
        double dy = point3.y;


        colorBarPoints[(id - 1) * 8 + 0] = (int) ax;
        colorBarPoints[(id - 1) * 8 + 1] = (int) ay;

        colorBarPoints[(id - 1) * 8 + 2] = (int) bx;
        colorBarPoints[(id - 1) * 8 + 3] = (int) by;

        colorBarPoints[(id - 1) * 8 + 4] = (int) cx;
        colorBarPoints[(id - 1) * 8 + 5] = (int) cy;

        colorBarPoints[(id - 1) * 8 + 6] = (int) dx;
        colorBarPoints[(id - 1) * 8 + 7] = (int) dy;
    }

    /**
     * 点是否在矩形里
     *
     * @param x      起点X
     * @param y      起点Y
     * @param width  矩形宽度
     * @param height 矩形高度
     * @return
     */
    public static boolean inRegion(Point point, int x, int y, int width, int height) {
        // Bounds are inclusive on every side, so x equal to x + width still counts as inside. A
        // null point is outside.
        if (point != null && point.x >= x && point.y >= y && point.x <= x + width && point.y <= y + height) {
            return true;
        }
        return false;
    }

    /**
     * 两点之间距离
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance, computed in float.
        return (float) (Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
    }

    /**
     * 线段直线与矩形交点
     *
     * @param aX  A点X
     * @param aY  A点Y
     * @param bX  B点X
     * @param bY  B点Y
     * @param lux 矩形左上角X
     * @param luy 矩形左上角Y
     * @param rdx 矩形右下角X
     * @param rdy 矩形右下角Y
     * @return 交点
     */
    public static HashMap<String, Point> lineRectIntersection(int aX, int aY, int bX, int bY,
                                                              int lux, int luy, int rdx, int rdy) {

        // Keys "0" and "1" are hits on the left and right edges, and "2" and "3" on the top and
        // bottom edges. In each pair the first key is the hit behind A in the direction of B, and
        // a hit is kept only if it lies on the edge.
        HashMap<String, Point> intersectionPoints = new HashMap<>();

        // Slope and intercept of the infinite line through A and B, so the hits may lie outside
        // segment AB.
        double k = (bY - aY) * 1.0f / (bX - aX); // 计算AB斜率
        double b = aY - k * aX; // 计算直线方程中的b

        // Orders the left and right hits by the direction of travel. For A=(10,100), B=(50,100) in
        // a 640x480 image, k=0, giving "0"=(0,100) and "1"=(640,100).
        if (bX > aX) {
            // 计算直线与矩形左右两边的两个交点
            int interY1 = (int) (k * lux + b);
            if (interY1 >= luy && interY1 <= rdy) {
                intersectionPoints.put("0", new Point(lux, interY1));
            }
            int interY2 = (int) (k * rdx + b);
            if (interY2 >= luy && interY2 <= rdy) {
                intersectionPoints.put("1", new Point(rdx, interY2));
            }
        } else {
            int interY1 = (int) (k * rdx + b);
            if (interY1 >= luy && interY1 <= rdy) {
                intersectionPoints.put("0", new Point(rdx, interY1));
            }
            int interY2 = (int) (k * lux + b);
            if (interY2 >= luy && interY2 <= rdy) {
                intersectionPoints.put("1", new Point(lux, interY2));
            }
        }
        // For a horizontal line k is 0, so the divisions here give infinities. Casting them to int
        // saturates them out of range, leaving only the two side hits in the example above.
        if (bY > aY) {
            // 计算直线与矩形上下两边的两个交点
            int interX1 = (int) ((luy - b) / k);
            if (interX1 >= lux && interX1 <= rdx) {
                intersectionPoints.put("2", new Point(interX1, luy));
            }
            int interX2 = (int) ((rdy - b) / k);

            if (interX2 >= lux && interX2 <= rdx) {
                intersectionPoints.put("3", new Point(interX2, rdy));
            }
        } else {
            int interX1 = (int) ((rdy - b) / k);
            if (interX1 >= lux && interX1 <= rdx) {
                intersectionPoints.put("2", new Point(interX1, rdy));
            }
            int interX2 = (int) ((luy - b) / k);

            if (interX2 >= lux && interX2 <= rdx) {
                intersectionPoints.put("3", new Point(interX2, luy));
            }
        }
        return intersectionPoints;
    }

    /**
     * 根据已识别的Aruco码推算缺失的角点，返回在图像范围内的四个角点
     */
    private static HashMap<String, Point> checkResultPoints(ArUcoConfig arUcoConfig, int[] colorBarPoints, int bitmapWidth, int bitmapHeight) {
        // Marker corners are treated as anchored to a known layout. One found marker fixes an
        // affine map from layout units to pixels, and each missing marker's square is projected
        // through it into colorBarPoints.
        HashMap<String, Point> resultPointsMap = new HashMap<>();

        // The outer corner of each slot is used: the first corner of slot 1, the second of slot 2,
        // the third of slot 4 and the fourth of slot 3.
        Point point1 = new Point(colorBarPoints[0], colorBarPoints[1]);//ArucoID1 左上
        Point point2 = new Point(colorBarPoints[10], colorBarPoints[11]); // ArucoID2 右上
        Point point4 = new Point(colorBarPoints[28], colorBarPoints[29]); // ArucoID4 右下
        Point point3 = new Point(colorBarPoints[22], colorBarPoints[23]); // ArucoID3 左下

        // The array starts zeroed, so (0,0) means not found. A real corner exactly at the image
        // origin would also be treated as missing.
        if (point1.x == 0 && point1.y == 0) {
            point1 = null;
        }
        if (point2.x == 0 && point2.y == 0) {
            point2 = null;
        }
        if (point3.x == 0 && point3.y == 0) {
            point3 = null;
        }
        if (point4.x == 0 && point4.y == 0) {
            point4 = null;
        }

        double orgX = 0;
        double orgY = 0;

        double orgWidth = arUcoConfig.arucoResultWidth;
        double orgHeight = arUcoConfig.arucoResultHeight;

        double arucoWidth = arUcoConfig.arucoWidth;
        double arucoHeight = arUcoConfig.arucoHeight;

        // The first found marker in the order 1, 2, 4, 3 becomes the anchor. For the
        // PAPER_BRAND_YC_CARD brand, an anchor in slot 2 sits at (28-3.5, 0) = (24.5, 0) in layout
        // units.
        int id = 0;
        if (point1 != null) {
            id = 1;
            orgX = 0;
            orgY = 0;
        } else if (point2 != null) {
            id = 2;
            orgX = orgWidth - arucoWidth;
            orgY = 0f;
        } else if (point4 != null) {
            id = 4;
            orgX = orgWidth - arucoWidth;
            orgY = orgHeight - arucoHeight;
        } else if (point3 != null) {
            id = 3;
            orgX = 0;
            orgY = orgHeight - arucoHeight;
        }

        // With no marker found, nothing is inferred and every point stays null, leaving the map
        // empty.
        if (id != 0) {
            HashMap<String, double[]> beforePointsMap = getArUcoPointMap(orgX, orgY, arucoWidth, arucoHeight);
            HashMap<String, Point> afterPointsMap = getArUcoResultPointMap(colorBarPoints, id);

            // After projection, only the outer corner of the inferred slot is read back. Its other
            // corners are still written into colorBarPoints for the caller.
            if (point1 == null) {
                double afterX = 0;
                double afterY = 0;
                Point[] findPoints = findPoints(beforePointsMap, afterPointsMap, afterX, afterY, arucoWidth, arucoHeight);
                setArUcoResultPointMap(colorBarPoints, 1, findPoints);

                point1 = new Point(colorBarPoints[0], colorBarPoints[1]);
            }

            if (point2 == null) {
                double afterX = orgWidth - arucoWidth;
                double afterY = 0f;
                Point[] findPoints = findPoints(beforePointsMap, afterPointsMap, afterX, afterY, arucoWidth, arucoHeight);
                setArUcoResultPointMap(colorBarPoints, 2, findPoints);

                point2 = new Point(colorBarPoints[10], colorBarPoints[11]);
            }

            if (point4 == null) {
                double afterX = orgWidth - arucoWidth;
                double afterY = orgHeight - arucoHeight;
                Point[] findPoints = findPoints(beforePointsMap, afterPointsMap, afterX, afterY, arucoWidth, arucoHeight);
                setArUcoResultPointMap(colorBarPoints, 4, findPoints);

                point4 = new Point(colorBarPoints[28], colorBarPoints[29]);
            }

            if (point3 == null) {
                double afterX = 0;
                double afterY = orgHeight - arucoHeight;
                Point[] findPoints = findPoints(beforePointsMap, afterPointsMap, afterX, afterY, arucoWidth, arucoHeight);
                setArUcoResultPointMap(colorBarPoints, 3, findPoints);

                point3 = new Point(colorBarPoints[22], colorBarPoints[23]);
            }
        }

        // Keys follow the clockwise order of the box: "0" slot 1, "1" slot 2, "2" slot 4, "3" slot
        // 3. Corners outside the image are dropped, which the caller treats as a failure.
        if (inRegion(point1, 0, 0, bitmapWidth, bitmapHeight)) {
            resultPointsMap.put("0", point1);
        }

        if (inRegion(point2, 0, 0, bitmapWidth, bitmapHeight)) {
            resultPointsMap.put("1", point2);
        }

        if (inRegion(point4, 0, 0, bitmapWidth, bitmapHeight)) {
            resultPointsMap.put("2", point4);
        }

        if (inRegion(point3, 0, 0, bitmapWidth, bitmapHeight)) {
            resultPointsMap.put("3", point3);
        }

        return resultPointsMap;
    }
}
