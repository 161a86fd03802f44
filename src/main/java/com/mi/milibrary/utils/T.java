/*
 * Shows a short-duration toast with the given text from the given context.
 */
package com.mi.milibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast提示
 */
public class T {

    public static void shortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
