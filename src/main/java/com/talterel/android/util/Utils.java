package com.talterel.android.util;

public class Utils {

    /**
     * Null-safe: null, "" and blank strings count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Section key of a pinyin string for the letter headers and the side index: its first letter
     * upper-cased when it is A-Z, "#" otherwise. The city list's three header rows carry the
     * pseudo-pinyins "0", "1" and "2" (see CityUtil.cityInit) and get the keys "定位", "热门" and
     * "全部", which MyLetterListView shows above the letters.
     */
    public static String getAlpha(String str) {
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        String s = str.trim();
        if (s.equals("0")) {
            return "定位";
        } else if (s.equals("1")) {
            return "热门";
        } else if (s.equals("2")) {
            return "全部";
        }
        char c = Character.toUpperCase(s.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return "#";
    }
}
