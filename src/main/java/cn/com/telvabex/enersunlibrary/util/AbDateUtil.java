package cn.com.telvabex.enersunlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbDateUtil {

    public static String getStringByFormat(long milliseconds, String format) {
        return new SimpleDateFormat(format).format(new Date(milliseconds));
    }

    public static String getStringByFormat(Date date, String format) {
        return date == null ? null : new SimpleDateFormat(format).format(date);
    }

    /** The date the text names, or null when it does not match the format. */
    public static Date getDateByFormat(String strDate, String format) {
        try {
            return new SimpleDateFormat(format).parse(strDate);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /** Today's local midnight in milliseconds. */
    public static long getFirstTimeOfDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
