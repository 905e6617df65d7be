/*
 * Builds a new mutable ZXing hint map on every call. The map limits decoding to QR codes, turns on
 * the slower, more thorough TRY_HARDER search, and decodes payload text as UTF-8.
 */
package com.jalnolor.papersdk.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码识别参数
 */
public class CodeHints {

    public static Map<DecodeHintType, Object> getDefaultDecodeHints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        return hints;
    }
}
