package com.talterel.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ABPhone {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callDial(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * Opens the messaging app addressed to phone with body as the text.
     */
    public static void sendSms(Context context, String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        context.startActivity(intent);
    }
}
