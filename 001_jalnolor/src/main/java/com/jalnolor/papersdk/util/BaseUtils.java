package com.jalnolor.papersdk.util;

public class BaseUtils {
    // Extracts `divide` bits of `src` starting at bit position `site`
    public static int divideBytes(int src, int divide, int site) {
        // Shift binds before the mask. For example, src 180, divide 3 and site 2 give 45 & 7 = 5.
        return src >> site & ((int) (Math.pow(2, divide) - 1));
    }
}
