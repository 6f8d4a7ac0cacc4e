/*
 * Stand-in for EaseUI's emoji helper (not served by any registry). The codes ee_1..ee_35 are this stand-in's own;
 * getSmiledText shows each as an image span of the app's drawable of the same name.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EaseSmileUtils {
    public static final String ee_1 = "[e01]";
    public static final String ee_2 = "[e02]";
    public static final String ee_3 = "[e03]";
    public static final String ee_4 = "[e04]";
    public static final String ee_5 = "[e05]";
    public static final String ee_6 = "[e06]";
    public static final String ee_7 = "[e07]";
    public static final String ee_8 = "[e08]";
    public static final String ee_9 = "[e09]";
    public static final String ee_10 = "[e10]";
    public static final String ee_11 = "[e11]";
    public static final String ee_12 = "[e12]";
    public static final String ee_13 = "[e13]";
    public static final String ee_14 = "[e14]";
    public static final String ee_15 = "[e15]";
    public static final String ee_16 = "[e16]";
    public static final String ee_17 = "[e17]";
    public static final String ee_18 = "[e18]";
    public static final String ee_19 = "[e19]";
    public static final String ee_20 = "[e20]";
    public static final String ee_21 = "[e21]";
    public static final String ee_22 = "[e22]";
    public static final String ee_23 = "[e23]";
    public static final String ee_24 = "[e24]";
    public static final String ee_25 = "[e25]";
    public static final String ee_26 = "[e26]";
    public static final String ee_27 = "[e27]";
    public static final String ee_28 = "[e28]";
    public static final String ee_29 = "[e29]";
    public static final String ee_30 = "[e30]";
    public static final String ee_31 = "[e31]";
    public static final String ee_32 = "[e32]";
    public static final String ee_33 = "[e33]";
    public static final String ee_34 = "[e34]";
    public static final String ee_35 = "[e35]";

    private static final Pattern CODE = Pattern.compile("\\[e(\\d\\d)\\]");

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            int id = containsKey(m.group()) ? context.getResources().getIdentifier(
                    "ee_" + Integer.parseInt(m.group(1)), "drawable", context.getPackageName()) : 0;
            if (id != 0) {
                spannable.setSpan(new ImageSpan(context, id), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public static boolean containsKey(String key) {
        Matcher m = CODE.matcher(key);
        if (!m.matches()) {
            return false;
        }
        int n = Integer.parseInt(m.group(1));
        return n >= 1 && n <= 35;
    }
}
