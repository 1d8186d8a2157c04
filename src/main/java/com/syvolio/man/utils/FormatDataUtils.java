/*
 * Turns numbers and numeric strings into display text. DecimalFormat patterns cut a value to at
 * most two, one or zero decimals. BigDecimal converts seconds to hours or minutes with one-decimal
 * half-up rounding and multiplies with rounding to a whole number. String overloads parse their
 * input first, so non-numeric text throws NumberFormatException; removePoint(String) is the
 * exception, since it edits the text directly.
 */
package com.syvolio.man.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatDataUtils {
    /**
     * @param wight 最多保留两位小数点
     */
    public static String formatTwoPoint(double wight) {
        // Optional # digits drop trailing zeros, so 3.10 gives "3.1" and 3.0 gives "3";
        // DecimalFormat rounds HALF_EVEN by default, so 0.125 gives "0.12".
        DecimalFormat decimalFormat = new DecimalFormat("#0.##");
        return decimalFormat.format(wight);
    }

    public static String formatTwoPoint(String wight) {
        return formatTwoPoint(Double.parseDouble(wight));
    }

    /***
     * 最多保留一位小数点
     */
    public static String formatOnePoint(double wight) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.#");
        return decimalFormat.format(wight);
    }

    public static String removePoint(double wight) {
        DecimalFormat decimalFormat = new DecimalFormat("#0");
        return decimalFormat.format(wight);
    }

    public static double removePointRetDouble(double wight) {
        return Double.parseDouble(new BigDecimal(String.valueOf(wight)).stripTrailingZeros().toString());
    }

    public static String removePoint(String wight) {
        if (TextUtils.isEmpty(wight)) return "";
        // indexOf > 0 demands a dot after the first character, so "100" keeps its zeros and ".50"
        // is left unchanged.
        if (wight.indexOf(".") > 0) {
            // The end anchor makes the lazy match cover every trailing zero: "2.500" becomes
            // "2.5", and "3.00" becomes "3." and then "3".
            wight = wight.replaceAll("0+?$", "");
            wight = wight.replaceAll("[.]$", "");
        }
        return wight;
    }

    /**
     * 秒转  小时
     */
    public static String formatTime(double second) {
        // Worked example: 5400 s gives 1.5, which prints "1.5"; 4000 s gives 1.111…, which rounds
        // to "1.1".
        BigDecimal bigDecimal = BigDecimal.valueOf(second / 60 / 60);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatMinuteTime(double second) {
        BigDecimal bigDecimal = BigDecimal.valueOf(second / 60);
        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }


    public static String multiply(String multiplier, String multiplicand) {
        // Worked example: "2.5" times "3" is 7.5, which rounds half-up to "8".
        return new BigDecimal(multiplier)
                .multiply(new BigDecimal(multiplicand))
                .setScale(0, BigDecimal.ROUND_HALF_UP)
                .toString();
    }
}
