package com.jalnolor.papersdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ThirdAppUtils {

    /**
     * Opens the shop link in whatever app views it. NEW_TASK lets a non-activity context start it.
     */
    public static void handleShop(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
