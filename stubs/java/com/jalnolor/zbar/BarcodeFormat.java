/*
 * Each symbology pairs a ZBar type id with a ZXing format, and ImageScanner uses that ZXing format
 * to do the decoding, whereas ZBar's own binding decodes natively and holds no ZXing format.
 */
package com.jalnolor.zbar;

import java.util.Arrays;
import java.util.List;

/**
 * Stands in for ZBar's Android binding (com.jalnolor.zbar): the symbologies, by ZBar's type ids,
 * each with the ZXing format that decodes it.
 */
public class BarcodeFormat {

    public static final BarcodeFormat EAN8 = new BarcodeFormat(8, com.google.zxing.BarcodeFormat.EAN_8);
    public static final BarcodeFormat UPCE = new BarcodeFormat(9, com.google.zxing.BarcodeFormat.UPC_E);
    public static final BarcodeFormat UPCA = new BarcodeFormat(12, com.google.zxing.BarcodeFormat.UPC_A);
    public static final BarcodeFormat EAN13 = new BarcodeFormat(13, com.google.zxing.BarcodeFormat.EAN_13);
    public static final BarcodeFormat I25 = new BarcodeFormat(25, com.google.zxing.BarcodeFormat.ITF);
    public static final BarcodeFormat CODABAR = new BarcodeFormat(38, com.google.zxing.BarcodeFormat.CODABAR);
    public static final BarcodeFormat CODE39 = new BarcodeFormat(39, com.google.zxing.BarcodeFormat.CODE_39);
    public static final BarcodeFormat PDF417 = new BarcodeFormat(57, com.google.zxing.BarcodeFormat.PDF_417);
    public static final BarcodeFormat QRCODE = new BarcodeFormat(64, com.google.zxing.BarcodeFormat.QR_CODE);
    public static final BarcodeFormat CODE93 = new BarcodeFormat(93, com.google.zxing.BarcodeFormat.CODE_93);
    public static final BarcodeFormat CODE128 = new BarcodeFormat(128, com.google.zxing.BarcodeFormat.CODE_128);

    public static final List<BarcodeFormat> ALL_FORMAT_LIST = Arrays.asList(EAN8, UPCE, UPCA, EAN13, I25, CODABAR, CODE39, PDF417, QRCODE, CODE93, CODE128);

    private final int id;
    final com.google.zxing.BarcodeFormat format;

    private BarcodeFormat(int id, com.google.zxing.BarcodeFormat format) {
        this.id = id;
        this.format = format;
    }

    public int getId() {
        return id;
    }
}
