package com.jalnolor.zbar;

import android.graphics.PointF;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for ZBar's ImageScanner (com.jalnolor.zbar binding), handing the decoding to ZXing.
 * setConfig(symbology, 0 = enable, value) turns symbologies on and off (symbology 0 = all); other
 * settings (densities) are ignored. scanImage reads a "Y800" image and returns the symbol count.
 */
public class ImageScanner {

    private final List<BarcodeFormat> enabled = new ArrayList<>(BarcodeFormat.ALL_FORMAT_LIST);
    private final List<Symbol> results = new ArrayList<>();

    public void setConfig(int symbology, int config, int value) {
        if (config != 0) {
            return;
        }
        for (BarcodeFormat format : BarcodeFormat.ALL_FORMAT_LIST) {
            if (symbology == 0 || symbology == format.getId()) {
                enabled.remove(format);
                if (value != 0) {
                    enabled.add(format);
                }
            }
        }
    }

    public int scanImage(Image image) {
        results.clear();
        List<com.google.zxing.BarcodeFormat> formats = new ArrayList<>();
        for (BarcodeFormat format : enabled) {
            formats.add(format.format);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    image.gray, image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false))), hints);
            ResultPoint[] points = result.getResultPoints();
            PointF[] location = new PointF[points.length];
            for (int i = 0; i < points.length; i++) {
                location[i] = new PointF(points[i].getX(), points[i].getY());
            }
            for (BarcodeFormat format : enabled) {
                if (format.format == result.getBarcodeFormat()) {
                    results.add(new Symbol(format.getId(), result.getText(), location));
                }
            }
        } catch (Exception e) {
            // nothing found
        }
        return results.size();
    }

    public List<Symbol> getResults() {
        return results;
    }
}
