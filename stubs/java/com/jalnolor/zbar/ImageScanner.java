package com.jalnolor.zbar;

import android.graphics.PointF;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for ZBar's ImageScanner (com.jalnolor.zbar binding), handing the decoding to ZXing.
 * setConfig(symbology, 0 = enable, value) turns symbologies on and off (symbology 0 = all);
 * setConfig(any, 257, n) reads 1D codes on every nth row (0 = none); other settings are ignored.
 * scanImage reads a "Y800" image and returns the symbol count.
 */
public class ImageScanner {

    private final List<BarcodeFormat> enabled = new ArrayList<>(BarcodeFormat.ALL_FORMAT_LIST);
    private final List<Symbol> results = new ArrayList<>();
    private int yDensity = 1;

    public void setConfig(int symbology, int config, int value) {
        if (config == 257) {
            yDensity = value;
        }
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
        List<com.google.zxing.BarcodeFormat> linear = new ArrayList<>();
        List<com.google.zxing.BarcodeFormat> matrix = new ArrayList<>();
        for (BarcodeFormat format : enabled) {
            boolean is2d = format.format == com.google.zxing.BarcodeFormat.QR_CODE || format.format == com.google.zxing.BarcodeFormat.PDF_417;
            (is2d ? matrix : linear).add(format.format);
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                image.gray, image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false)));
        // ZXing's 1D readers decode a single row: each scan row that a code decodes on adds the
        // code's ends on that row to its location, so the location spans the bars' height.
        if (!linear.isEmpty()) {
            Map<DecodeHintType, Object> hints = hints(linear);
            MultiFormatOneDReader reader = new MultiFormatOneDReader(hints);
            for (int y = 0; yDensity > 0 && y < image.getHeight(); y += yDensity) {
                try {
                    Result row = reader.decode(bitmap.crop(0, y, image.getWidth(), 1), hints);
                    for (ResultPoint point : row.getResultPoints()) {
                        symbol(row).points.add(new PointF(point.getX(), y));
                    }
                } catch (Exception e) {
                    // nothing on this row
                }
            }
        }
        if (!matrix.isEmpty()) {
            try {
                Result result = new MultiFormatReader().decode(bitmap, hints(matrix));
                for (ResultPoint point : result.getResultPoints()) {
                    symbol(result).points.add(new PointF(point.getX(), point.getY()));
                }
            } catch (Exception e) {
                // nothing found
            }
        }
        return results.size();
    }

    private static Map<DecodeHintType, Object> hints(List<com.google.zxing.BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    /** The symbol found so far for this code, or a new one. */
    private Symbol symbol(Result result) {
        for (Symbol symbol : results) {
            if (symbol.getData().equals(result.getText())) {
                return symbol;
            }
        }
        Symbol symbol = new Symbol(0, result.getText());
        for (BarcodeFormat format : enabled) {
            if (format.format == result.getBarcodeFormat()) {
                symbol = new Symbol(format.getId(), result.getText());
            }
        }
        results.add(symbol);
        return symbol;
    }

    public List<Symbol> getResults() {
        return results;
    }
}
