/*
 * Provides static date helpers. WriteDate turns a "yyyy-MM-dd HH:mm:ss" string into a Korean
 * relative label in seconds, minutes, hours or days ago, and falls back to month and day, plus the
 * year when it differs from the current one. D_day counts whole days between a "yyyy-MM-dd..."
 * string and now, positive once the date has passed. setDate turns that count into a D-day label.
 */
package com.dalbenex.smartid.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CountDate {
    public static String WriteDate(String stWriteDate) {
        // If parsing fails, writeDate stays at the current time, so the label comes out near "24초
        // 전". A null input throws from parse and is not caught.
        Date writeDate = new Date();
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            writeDate = transFormat.parse(stWriteDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String stTitleDate = null;
        Calendar todayCal = Calendar.getInstance(); // 오늘 날짜

        Calendar writeCal = Calendar.getInstance();
        writeCal.setTime(writeDate);

        // 경과 시간(초)
        int CountDate = (int) ((todayCal.getTimeInMillis() - writeCal.getTimeInMillis()) / 1000 + 24);

        if (CountDate < 60) {
            stTitleDate = String.valueOf(CountDate) + "초 전";
        } else if (60 <= CountDate && CountDate < 3600) {
            stTitleDate = String.valueOf(CountDate / 60) + "분 전";
        } else if (3600 <= CountDate && CountDate < 86400) {
            stTitleDate = String.valueOf(CountDate / 3600) + "시간 전";
        } else if (86400 <= CountDate && CountDate < 604800) {
            stTitleDate = String.valueOf(CountDate / 86400) + "일 전";
        } else {

            // The year test compares the text of the input before its first "-" with the current
            // year, while the month and day come from the parsed calendar.
            String[] separated = stWriteDate.split("-");
            if (separated[0].equals(String.valueOf(todayCal.get(Calendar.YEAR)))) {
                stTitleDate = String.valueOf(writeCal.get(Calendar.MONTH) + 1) + "월 "
                        + String.valueOf(writeCal.get(Calendar.DAY_OF_MONTH)) + "일";
            } else {
                stTitleDate = separated[0] + "년 " + String.valueOf(writeCal.get(Calendar.MONTH) + 1) + "월 "
                        + String.valueOf(writeCal.get(Calendar.DAY_OF_MONTH)) + "일";
            }

        }

        return stTitleDate;

    }

    public static int D_day(String date) {
        // The input needs at least ten characters in y-m-d order. A shorter string throws
        // StringIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        String f = date.substring(0, 10);
        String[] separated = f.split("-");
        String stDate = separated[0];
        String stMonth = separated[1];
        String stDay = separated[2];

        int year = Integer.parseInt(stDate);
        int month = Integer.parseInt(stMonth);
        int day = Integer.parseInt(stDay);

        Calendar nowDate = null;
        Calendar endDate = null;
        long result = 0;


        nowDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        //두 날짜를 비교하기위해서 millisecond 변환

        // 월은 0부터 시작하므로 -1
        endDate.set(year, month - 1, day);

        // Dividing epoch milliseconds by 86,400,000 gives day numbers, and their difference is the
        // whole-day gap. A date three days ahead gives -3, and today gives 0.
        long today = nowDate.getTimeInMillis() / (24 * 60 * 60 * 1000);//23시59분59초 는 절삭
        long end = endDate.getTimeInMillis() / (24 * 60 * 60 * 1000);

        result = today - end;

        return (int) result;
    }

    public static String setDate(int result) {
        // 0 gives "D-DAY" and any positive count gives "종료". A negative count is appended as is,
        // so -3 becomes "D-3" with the minus sign coming from the number.
        if (result == 0) {
            return "D-DAY";
        }
        if (result > 0) {
            return "종료";
        } else {
            return "D" + result;
        }
    }
}
