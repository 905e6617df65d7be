/*
 * Works out which kind of test strip or card a bitmap shows and checks it against the kind the
 * caller expects. scanBarcodeBitmap runs the search. It tries ArUco markers on cards through
 * arUcoCodeBitmap, falls back to a decoded barcode, and then tries the remaining card brands. It
 * wraps whatever it finds in a ScanResult whose type comes from one of the two getBarCodeType
 * overloads. checkPaperType then compares that type with the expected paper type and brand and
 * returns 0 on a match or an error code otherwise. The class keeps no state and every method is
 * static.
 */
package com.jalnolor.papersdk.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.PaperAnalysiserClient;
import com.jalnolor.papersdk.model.ColorBarData;
import com.jalnolor.papersdk.model.ScanResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Arrays;
import java.util.List;

/**
 * description: 检测条码识别出来是哪种类型的试纸
 */
public class PaperTypeUtil {

    /**
     * Barcode type codes produced by both getBarCodeType overloads and compared in checkPaperType.
     * OTHER is also the value for anything not recognised, including a null or invalid barcode.
     */
    public static final int BAR_CODE_TYPE_OTHER = 0; //其他类型
    public static final int BAR_CODE_TYPE_YC_LH = 1; //易采条码，LH试纸
    public static final int BAR_CODE_TYPE_YC_HCG = 2; //易采条码，HCG试纸
    public static final int BAR_CODE_TYPE_YC_LH_CARD = 3; //易采条码，LH卡
    public static final int BAR_CODE_TYPE_YC_HCG_MUL_CARD = 4; //易采条码，HCG多联卡
    public static final int BAR_CODE_TYPE_YC_FSH = 5; //易采条码，FSH试纸
    public static final int BAR_CODE_TYPE_YC_SP10 = 6; //易采条码，SP10试纸

    //是否有效易采条码（请注意：这个不等同于是否易采LH或HCG试纸，这个只是判断条码格式是否有效）
    public static boolean hasYcBarcode(Result result) {
        //易采条码规则必须是：0开头，长度7到8位
        return result != null && !TextUtils.isEmpty(result.getText()) && result.getText().startsWith("0") && result.getText().length() >= 7 && result.getText().length() <= 8;
    }

    /**
     * Maps a card brand to its barcode type. The multi-cards 6, 9 and 10 type as brand 4's
     * HCG_MUL_CARD. Any brand other than 2, 4, 5, 6, 7, 9 or 10 returns OTHER.
     */
    public static int getBarCodeType(int paperBrand) {
        // Starts as OTHER, so any brand not matched below keeps it, including the ordinary strip
        // brands.
        int barCodeType = PaperTypeUtil.BAR_CODE_TYPE_OTHER;
        if (paperBrand == Config.PAPER_BRAND_YC_CARD) {
            barCodeType = PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD;
        } else if (paperBrand == Config.PAPER_BRAND_YC_CARD_MUL || paperBrand == Config.PAPER_BRAND_YC_CARD_MUL_MLTG || paperBrand == Config.PAPER_BRAND_YC_CARD_MUL_KR || paperBrand == Config.PAPER_BRAND_YC_CARD_MUL_KR2) {
            barCodeType = PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD;
        } else if (paperBrand == Config.PAPER_BRAND_YC_FSH) {
            barCodeType = PaperTypeUtil.BAR_CODE_TYPE_YC_FSH;
        } else if (paperBrand == Config.PAPER_BRAND_YC_SP10) {
            barCodeType = PaperTypeUtil.BAR_CODE_TYPE_YC_SP10;
        }
        return barCodeType;
    }

    //获得条码类型
    public static int getBarCodeType(Result result) {
        // Drops the result unless it passes hasYcBarcode, so a null or badly formed barcode ends
        // as OTHER without its last digit being read.
        result = result != null && hasYcBarcode(result) ? result : null;
        int type = PaperTypeUtil.BAR_CODE_TYPE_OTHER;
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            String barcode = result.getText();
            // Only the last digit decides. For example, 0123451 or 0123453 gives LH, 0123452 or
            // 0123454 gives HCG, and 0123455 or any other final digit stays OTHER.
            if (barcode.endsWith("1") || barcode.endsWith("3")) {
                type = PaperTypeUtil.BAR_CODE_TYPE_YC_LH;
            } else if (barcode.endsWith("2") || barcode.endsWith("4")) {
                type = PaperTypeUtil.BAR_CODE_TYPE_YC_HCG;
            }
        }
        return type;
    }

    //根据目标试纸类型、品牌和识别到的条码类型，返回错误码（0表示匹配）
    public static int checkPaperType(int targetPaperType, int targetPaperBrand, int barCodeType, int source, String lastBarcode, Result result) {
        // 0 means the scanned type fits the target. At most one branch below sets an error code,
        // and a target brand not listed under its paper type returns 0 untouched.
        int errorCode = 0;
        // HCG targets are handled here; any other targetPaperType, not only LH, takes the else
        // branch further down.
        if (targetPaperType == Config.PAPER_HCG) {
            // For ordinary brands only a recognised YC type is an error, while OTHER passes
            // because a generic barcode cannot be checked further.
            if (targetPaperBrand == Config.PAPER_BRAND_OTHER || targetPaperBrand == Config.PAPER_BRAND_OTHER_CARD) {
                //一般条码
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = 108;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = 109;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = 110;
                }
            } else if (targetPaperBrand == Config.PAPER_BRAND_YC_CARD_MUL) {
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = 109;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = 110;
                } else if (barCodeType != PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = -1009;
                }
            } else if (targetPaperBrand == Config.PAPER_BRAND_YC_FSH) {
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = 108;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = 110;
                } else if (barCodeType != PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = -1011;
                }
            } else if (targetPaperBrand == Config.PAPER_BRAND_YC) {
                // For the plain YC brand the types left after these checks are HCG and OTHER. Both
                // go on to the result check, so even an HCG type fails when the decoded result has
                // no text or fewer than two result points.
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = 108;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = 109;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = 110;
                } else if (result == null
                        || TextUtils.isEmpty(result.getText())
                        || result.getResultPoints() == null
                        || result.getResultPoints().length < 2) {
                    // -99 differs from -1004 only in that the source is the camera and an earlier barcode
                    // exists, so the caller can tell the two cases apart.
                    if (source == PaperAnalysiserClient.SOURCE_CAMERA && !TextUtils.isEmpty(lastBarcode)) {
                        errorCode = -99; //source=SOURCE_CAMERA且已有上一次条码
                    } else {
                        errorCode = -1004;
                    }
                }
            }
        } else {
            // Reached by every non-HCG target. This mirrors the HCG side, except that LH is the
            // accepted type for the plain YC brand, and YC_CARD and YC_SP10 take the places of the
            // multi-card and FSH.
            if (targetPaperBrand == Config.PAPER_BRAND_OTHER || targetPaperBrand == Config.PAPER_BRAND_OTHER_CARD) {
                //一般条码
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = 108;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = 109;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = 110;
                }
            } else if (targetPaperBrand == Config.PAPER_BRAND_YC_CARD) {
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = 108;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = 109;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = 110;
                } else if (barCodeType != PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = -1007;
                }
            } else if (targetPaperBrand == Config.PAPER_BRAND_YC_SP10) {
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH) {
                    errorCode = -1005;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = 108;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = 109;
                } else if (barCodeType != PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = -1013;
                }
            } else if (targetPaperBrand == Config.PAPER_BRAND_YC) {
                // The types left here are LH and OTHER, and both must pass the same result check
                // as on the HCG side.
                if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG) {
                    errorCode = 106;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_LH_CARD) {
                    errorCode = 107;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_HCG_MUL_CARD) {
                    errorCode = 108;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_FSH) {
                    errorCode = 109;
                } else if (barCodeType == PaperTypeUtil.BAR_CODE_TYPE_YC_SP10) {
                    errorCode = 110;
                } else if (result == null
                        || TextUtils.isEmpty(result.getText())
                        || result.getResultPoints() == null
                        || result.getResultPoints().length < 2) {
                    // Same camera-with-earlier-barcode split as on the HCG side.
                    if (source == PaperAnalysiserClient.SOURCE_CAMERA && !TextUtils.isEmpty(lastBarcode)) {
                        errorCode = -99; //source=SOURCE_CAMERA且已有上一次条码
                    } else {
                        errorCode = -1004;
                    }
                }
            }
        }
        return errorCode;
    }

    //识别bitmap中的ArUco码，识别成功时返回扫描结果，否则返回null
    public static ScanResult arUcoCodeBitmap(Bitmap inBitmap, int targetCard) {
        // Stays null unless detection reports error code 0, so callers can chain fallbacks on
        // null.
        ScanResult scanResult = null;
        // The marker settings are built from the card being tried, so the same bitmap is searched
        // differently for each card.
        ArUcoTools.ArUcoConfig arUcoConfig = ArUcoTools.ArUcoConfig.Build(targetCard);
        ColorBarData colorBarData = ArUcoTools.detectCardArUcoToColorBar(inBitmap, arUcoConfig);
        if (colorBarData != null && colorBarData.getErrorCode() == 0) { //0：可以获取
            String arUcoCode = colorBarData.getArUcoCode();
            // The type comes from the card that was asked for, not from the decoded code, so a hit
            // while trying a multi-card variant reports HCG_MUL_CARD.
            int type = PaperTypeUtil.getBarCodeType(targetCard);
            scanResult = new ScanResult(type, arUcoCode, colorBarData);
        }
        return scanResult;
    }

    /**
     * Emits exactly one ScanResult and then completes, doing the whole search at subscription.
     * Since the work runs inside Observable.create, an exception from decoding reaches the
     * subscriber through onError. It runs on the subscribing thread unless subscribeOn is used.
     */
    public static Observable<ScanResult> scanBarcodeBitmap(final Bitmap inBitmap, final int targetPaperBrand) {
        return Observable.create(new ObservableOnSubscribe<ScanResult>() {
            @Override
            public void subscribe(ObservableEmitter<ScanResult> e) throws Exception {
                ScanResult scanResult = null;
                // The target card's markers are searched first only when the target is a YC card
                // brand; any other brand goes straight to barcode decoding.
                if (Config.isPaperBrandYcCard(targetPaperBrand)) {
                    scanResult = arUcoCodeBitmap(inBitmap, targetPaperBrand);
                    if (targetPaperBrand == Config.PAPER_BRAND_YC_CARD_MUL) {
                        if (scanResult == null) {
                            // Cards 6, 9 and 10 are tried only for brand 4. A hit on one of these
                            // cards is reported as HCG_MUL_CARD, as brand 4's own card is.
                            scanResult = arUcoCodeBitmap(inBitmap, Config.PAPER_BRAND_YC_CARD_MUL_MLTG);
                        }
                        if (scanResult == null) {
                            scanResult = arUcoCodeBitmap(inBitmap, Config.PAPER_BRAND_YC_CARD_MUL_KR);
                        }
                        if (scanResult == null) {
                            scanResult = arUcoCodeBitmap(inBitmap, Config.PAPER_BRAND_YC_CARD_MUL_KR2);
                        }
                    }
                }

                // Barcode decoding runs only if no card matched. A decoded code that fails
                // hasYcBarcode is discarded, so a generic barcode leaves scanResult null.
                if (scanResult == null) {
                    Result result = QRCodeUtil.decodeImage(inBitmap);
                    if (PaperTypeUtil.hasYcBarcode(result)) { //只处理易采条码
                        int type = PaperTypeUtil.getBarCodeType(result);
                        scanResult = new ScanResult(type, result.getText(), result);
                    }
                }

                // Last resort: each YC card brand other than the target is tried in list order,
                // and the first hit wins. A wrong card can thus still be identified and then
                // reported by checkPaperType.
                if (scanResult == null) {
                    //对非targetBrand的品牌，都再检查一次
                    List<Integer> allArUcoCodeTypeList = Arrays.asList(Config.ycCardBrands);
                    for (int i = 0; i < allArUcoCodeTypeList.size(); i++) {
                        int checkType = allArUcoCodeTypeList.get(i);
                        // Skipping the target brand avoids searching for it twice when it was
                        // already tried above.
                        if (checkType == targetPaperBrand) {
                            continue;
                        }

                        scanResult = arUcoCodeBitmap(inBitmap, checkType);
                        if (scanResult != null) {
                            break;
                        }
                    }
                }

                // A default ScanResult marks "nothing found", so a subscriber always receives one
                // item rather than only completion.
                if (scanResult == null) {
                    scanResult = new ScanResult();
                }
                // onNext must come before onComplete; once the emitter has completed, later items
                // are no longer delivered.
                e.onNext(scanResult);
                e.onComplete();
            }
        });
    }

}
