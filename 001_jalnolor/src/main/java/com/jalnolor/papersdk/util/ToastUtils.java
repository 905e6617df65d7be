/*
 * Shows a short toast, preferring the context held by ScApp over the one passed in.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.widget.Toast;

import com.jalnolor.papersdk.ScApp;

public class ToastUtils {

    public static void show(Context context,String content){
        Context toastContext = null;
        // The argument context is used only when ScApp holds none.
        if(ScApp.getInstance().getContext() != null){
            toastContext = ScApp.getInstance().getContext();
        }else{
            toastContext = context;
        }
        Toast toast = Toast.makeText(toastContext,content, Toast.LENGTH_SHORT);
        toast.setText(content);
        toast.show();
    }
}
