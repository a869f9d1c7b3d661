/*
 * Provides small numeric helpers: digit counts and powers of ten from log10, decimal rounding done
 * by formatting with String.format and reparsing, rounding to the nearest ten, a random boolean,
 * and a check that a second rate has the same number of integer digits as a first.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import java.util.Locale;

public class MathUtil {

    /**
     * Counts integer digits of a positive number: 999 gives (int)2.9996+1 = 3, and 1000 gives 4.
     * Values between 0 and 1 give 1 because the cast truncates toward zero.
     */
    public static int getCountofDigit(double number) {
        return  (int)Math.log10(number) + 1;
    }


    /**
     * With 0 digits it adds 0.5, formats with one decimal and drops that last char: 12.3 becomes
     * "12.8", then "12.", then 12.0. Otherwise the formatter rounds half up to nrofdigits places:
     * 1.25 with 1 digit gives 1.3.
     */
    public static double RoundingUpCeiling(double number,int nrofdigits)
    {
        String sPattern = "";
        String newNumber = "";
        if (nrofdigits == 0) {
            sPattern = "%." +(nrofdigits + 1) + "f";
            newNumber = String.format(Locale.US, sPattern, number + 0.5);
            int end = newNumber.length()-1;
            newNumber = newNumber.substring(0, end);
        } else {
            sPattern = "%." +(nrofdigits) + "f";
            newNumber = String.format(Locale.US, sPattern, number);
            newNumber = newNumber.substring(0, newNumber.length());
        }
        return Double.parseDouble(newNumber);
    }

    /**
     * Formats one extra decimal and then drops it, so the value is cut rather than rounded, unless
     * that extra digit itself rounds up. For example, 1.279 with 2 digits gives "1.279", then
     * 1.27, but 1.2796 first becomes "1.280", then 1.28.
     */
    public static double RoundingUpFloor(Double number,int nrofdigits) //using Floor
    {
        String sPattern = "%." +(nrofdigits + 1) + "f";
        String newNumber = String.format(Locale.US, sPattern, number);
        int end = newNumber.length()-1;
        newNumber = newNumber.substring(0, end);
        return Double.parseDouble(newNumber);
    }


    static double RoundingUp(Double number,int nrofdigits)
    {
        return RoundingUpCeiling(number,nrofdigits);
    }


    /**
     * Rounds to the nearest ten: 14 gives 10, and 15 gives Math.round(1.5) = 2, then 20.
     */
    static double RoundingUp(double number) {
        double returnvalue =   0;
        returnvalue = 10.0 * Math.round((number / 10.0));
        return returnvalue;
    }


    public static boolean getRandomBoolean()
    {
        return Math.random() - 0.5 < 0;
    }

/**
 * Example: 4500 has 4 digits, giving 10000.
 */
public static Double getRelativeNumber(Double g_rate) {
        return  Math.pow(10,getCountofDigit(g_rate));
    }

    /**
     * True when silver_rate lies strictly between 10^k and 10^(k+1), where k = floor(log10
     * g_rate). For gold 4500, k = 3, so 5500 passes while exactly 1000 does not.
     */
    public static boolean IsInRange(double g_rate, double silver_rate) {
        int countofDigitGrate = (int)Math.log10(g_rate);
        Double lowRate = Math.pow(10,countofDigitGrate);
        Double highRate = Math.pow(10,countofDigitGrate+1);

        return lowRate<silver_rate && silver_rate < highRate;
    }
}
