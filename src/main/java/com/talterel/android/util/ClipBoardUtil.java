/*
 * Copies plain text to the system clipboard and reads it back, through a ClipboardManager cached
 * in a static field after first use. paste returns only text that contains a fixed marker
 * substring and returns an empty string otherwise.
 */
package com.talterel.android.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipBoardUtil {
    static public ClipboardManager cmb = null;

    static public void copy(String content, Context context) {
        if (cmb == null)
            cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("content", content);
        cmb.setPrimaryClip(clip);
    }

    static public String paste(Context context) {
        if (cmb == null)
            cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = cmb.getPrimaryClip();
        String content = "";
        if (data == null) {
            content = "";
        } else {
            // Only the first clip item is read; a missing clip, a non-text item or text without
            // the marker all yield "".
            ClipData.Item item = data.getItemAt(0);
            content = item.getText() == null ? "" : item.getText().toString();
            if (!content.contains("一家说")) {
                content = "";
            }
        }
        return content;
    }
}
