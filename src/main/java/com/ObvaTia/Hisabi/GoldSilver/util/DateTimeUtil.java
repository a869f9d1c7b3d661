/*
 * Formats, parses and shifts java.util.Date values for display and for date comparisons. Each
 * method creates its own formatter, so no formatter state is shared between calls. Some patterns
 * pin Locale.ENGLISH while others use the device default, which changes the month and day names in
 * the output. The parsing helpers print the stack trace and return null when the input does not
 * match their pattern. Day arithmetic goes through Joda-Time LocalDate, so those results land on
 * local midnight.
 */
package com.ObvaTia.Hisabi.GoldSilver.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class DateTimeUtil {

    /**
     * Formats whatever date it is given, not necessarily today; null gives an empty string, and
     * names follow the default locale.
     */
    public static String GetTodayDateTime(Date date) {
        if (date == null)
            return "";
        SimpleDateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, hh:mm:ss a");
        return df.format(date);
    }
    // Today's date shifted by nDay days
    static Date GetDateFromTodayDateDay(int nDay) {
        // Calendar.add rolls across month and year boundaries, so -1 on the first of a month gives
        // the last day of the previous month, keeping the current time of day.
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_YEAR, nDay);
        return calendar.getTime();
    }
    public static Date getTodayDate() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        return calendar.getTime();
    }
    public static String getTimeLoclEn(Date date)
    {
        return new SimpleDateFormat("HH:mm:ss",Locale.ENGLISH).format(date.getTime());
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getTodayOnlyDate() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        Date date = calendar.getTime();
        String sTodayDate = getDate(date);

        Date todayDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            todayDate = simpleDateFormat.parse(sTodayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todayDate;
    }
    public static String getTodayOnlyDateString() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        Date date = calendar.getTime();
        return getDate(date);
    }

    /**
     * Calendar months are zero-based, so January returns 0 and December returns 11.
     */
    public static int getMonth(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MONTH);
    }

    public static int getDayOfMonth(Date date)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDate(String strDate) {

        Date returnValue = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            returnValue = simpleDateFormat.parse(strDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateFromString(String strDate) {
        Date todayDate = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            todayDate = simpleDateFormat.parse(strDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todayDate;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getDateMonthLocale(Date time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd,MMM");
        return dateFormat.format(time.getTime());
    }
    public static String getDateMonth(Date time) {
        return new SimpleDateFormat("dd,MMM",Locale.ENGLISH).format(time.getTime());
    }
    /**
     * Writes dd/MM/yyyy in English digits, the same form that getDateFromString and
     * getTodayOnlyDate parse back.
     */
    public static String getDate(Date time) {
        if (time == null)
            return "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
        return dateFormat.format(time.getTime());
    }
    public static String getOnlyDate(Date time) {
        if (time == null)
            return "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        return dateFormat.format(time.getTime());
    }
    public static String getDayOfWeek(Date time) {
        return new SimpleDateFormat("EEE",Locale.ENGLISH).format(time.getTime());
    }
    public static String getDateWithWeek(Date time){
        return new SimpleDateFormat("EEE, MMM d yyyy").format(time.getTime());
    }
    public static String getTime(Date time) {
        return new SimpleDateFormat("hh:mm:ss a").format(time.getTime());
    }
    public static String getDateTime(Date date) {
        if (date == null)
            return "";
        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d yyyy, hh:mm:ss a");
        return df.format(date.getTime());
    }
    public static String getDateTimeWithoutDay(Date date) {
        if (date == null)
            return "";
        SimpleDateFormat df = new SimpleDateFormat("MMM d yyyy, hh:mm:ss a"); //MMM d yyyy, hh:mm:ss a
        return df.format(date.getTime());
    }

    /**
     * LocalDate drops the time of day, so the result is local midnight nDay calendar days earlier;
     * a negative nDay moves forward.
     */
    public static Date getDateBeforeFromDate(Date date, int nDay)
    {
        LocalDate now = LocalDate.fromDateFields(date);
        return now.minusDays(nDay).toDate();
    }

    public static Date getDateAfterFromDate(Date date, int nDay)
    {
        LocalDate now = LocalDate.fromDateFields(date);
        return now.plusDays(nDay).toDate();
    }

    public static Date getDateBeforeFromNow(int nDay)
    {

        LocalDate now = LocalDate.now();
        return now.minusDays(nDay).toDate();
    }

    /**
     * Whole days from the raw millisecond gap, cut toward zero: 47 hours gives 1, and toDate
     * before fromDate gives a negative count.
     */
    public static long getDayBetweenDates(Date fromDate,Date toDate)
    {
        long diff = toDate.getTime() - fromDate.getTime();
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }


}
