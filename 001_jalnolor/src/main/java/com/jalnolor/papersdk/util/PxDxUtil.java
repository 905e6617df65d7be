package com.jalnolor.papersdk.util;

import android.content.Context;

public class PxDxUtil {

    /**
     * dp to whole pixels at the display density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
