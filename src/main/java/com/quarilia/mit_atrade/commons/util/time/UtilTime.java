/*
 * Formats epoch milliseconds with shared patterns, compares numeric timestamps and reshapes
 * trading-time strings. It also tests whether two date strings fall in the same candle period,
 * month or week, and how many days back a timestamp lies. Parsing and formatting use the default
 * time zone and locale. The current-time helpers route through getTime, while the parsing methods
 * build their own formatter on each call.
 */
package com.quarilia.mit_atrade.commons.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UtilTime {
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd");

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // SimpleDateFormat holds mutable state, so formatting locks the instance passed in.
        // Threads sharing one formatter are serialised only when they go through here.
        synchronized (dateFormat) {
            return dateFormat.format(new Date(timeInMillis));
        }
    }

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    public static boolean isNewTime(String currentTime, String latestTime) {
        // Both strings must be decimal longs or NumberFormatException escapes. Equal values count
        // as new, so the result amounts to current >= latest.
        long currentTimeInLong = Long.parseLong(currentTime);
        long latestTimeInLong = Long.parseLong(latestTime);

        if (currentTimeInLong > latestTimeInLong) {
            return true;
        } else if (currentTimeInLong == latestTimeInLong) {
            return true;
        }
        return false;
    }

    public static ArrayList<Map<String, String>> newGetTradeTimesList(String startTime, String endTime) {
        ArrayList<Map<String, String>> tradeTimesList = new ArrayList<Map<String, String>>();
        // Parsing and reformatting with HH:mm normalises the input, so "9:5" comes back as
        // "09:05". An unparsable time throws before the map is added, leaving the list empty.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        try {
            Long stime = df.parse(startTime).getTime();
            Long etime = df.parse(endTime).getTime();

            Map<String, String> tradeTimeMap = new HashMap<String, String>();
            Date date_stime = new Date(stime);
            Date date_etime = new Date(etime);

            String begintime = df.format(date_stime);
            String endtime = df.format(date_etime);

            tradeTimeMap.put("BEGINTIME", begintime);
            tradeTimeMap.put("ENDTIME", endtime);
            tradeTimesList.add(tradeTimeMap);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return tradeTimesList;
    }

    public static String getFormatTime(String time) {
        // Example: "93000" becomes "9:30:00" and "093000" becomes "09:30:00". Other lengths are
        // returned unchanged, and null throws.
        if (time.length() == 5) {
            time = time.substring(0, 1) + ":" + time.substring(1, 3) + ":" + time.substring(3, 5);
        } else if (time.length() == 6) {
            time = time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
        }
        return time;
    }

    public static boolean isSamePeriod(String date1, String date2, String peroid) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
        boolean flag = false;
        try {
            Date date_1 = format.parse(date1);
            Date date_2 = format.parse(date2);
            long date1Long = date_1.getTime();
            long date2Long = date_2.getTime();
            // The period is a number of minutes given as a string ("1", "5", "15", "30", "60").
            // The test is that date2 minus date1 is at most that many minutes, so 09:30 and 09:34
            // on the same day share a "5" period. A date2 earlier than date1 also passes, since
            // the difference is negative. Unknown periods or unparsable dates give false.
            if ("1".equals(peroid) && (date2Long - date1Long) <= 60 * 1000) {
                flag = true;
            } else if ("5".equals(peroid) && (date2Long - date1Long) <= 5 * 60 * 1000) {
                flag = true;
            } else if ("15".equals(peroid) && (date2Long - date1Long) <= 15 * 60 * 1000) {
                flag = true;
            } else if ("30".equals(peroid) && (date2Long - date1Long) <= 30 * 60 * 1000) {
                flag = true;
            } else if ("60".equals(peroid) && (date2Long - date1Long) <= 60 * 60 * 1000) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isSameMonth(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date_1 = null;
        Date date_2 = null;
        try {
            date_1 = format.parse(date1);
            date_2 = format.parse(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure leaves a Date null, and Calendar.setTime then throws a
        // NullPointerException after the stack trace is printed.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date_1);
        calendar2.setTime(date_2);

        // The cross-year branches below require different months and then compare them for
        // equality. The result is therefore true only for the same year and month.
        if ((calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) == 0) {
            if (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) {
                return true;
            }
        } else if ((calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) == 1 &&
                calendar2.get(Calendar.MONTH) == 11 && calendar1.get(Calendar.MONTH) == 0) {
            if (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) {
                return true;
            }
        } else if ((calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) == -1 &&
                calendar1.get(Calendar.MONTH) == 11 && calendar2.get(Calendar.MONTH) == 0) {
            if (calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSameWeek(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date_1 = null;
        Date date_2 = null;
        try {
            date_1 = format.parse(date1);
            date_2 = format.parse(date2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date_1);
        calendar2.setTime(date_2);
        // Week numbers follow the default locale's first day of the week. The December/January
        // branches let a late-December date that the calendar already counts as week 1 match an
        // early-January date in week 1.
        if ((calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) == 0) {
            if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if ((calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) == 1 &&
                calendar2.get(Calendar.MONTH) == 11 && calendar1.get(Calendar.MONTH) == 0) {
            if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        } else if ((calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR)) == -1 &&
                calendar1.get(Calendar.MONTH) == 11 && calendar2.get(Calendar.MONTH) == 0) {
            if (calendar1.get(Calendar.WEEK_OF_YEAR) == calendar2.get(Calendar.WEEK_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    public static int isYesterday(String time) {
        int result = -2;
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            // Milliseconds elapsed since local midnight today. The int product stays below
            // 86,400,000, so it cannot overflow.
            long time1 = (hour * 3600 + minute * 60 + second) * 1000;
            long time2 = calendar.getTimeInMillis() - t;
            // time2 is how long ago the given time was. Less than the time since midnight gives -1
            // (today, future times included). Within one more day gives 0, within two more gives
            // 1, and anything older or unparsable stays -2. Example: at 10:00, a time of 20:00 the
            // previous day is 14 h ago, which is less than 10 h + 24 h, so the result is 0.
            if (time2 < time1) {
                result = -1;
            } else if (time2 < time1 + 24 * 60 * 60 * 1000) {
                result = 0;
            } else if (time2 < time1 + 2 * 24 * 60 * 60 * 1000) {
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
