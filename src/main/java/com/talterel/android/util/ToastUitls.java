package com.talterel.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUitls {

    public static void toastMessage(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessage(int resId, Context context) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
