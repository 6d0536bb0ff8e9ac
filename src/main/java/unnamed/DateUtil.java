package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Server times are Unix times in seconds. Days are "yyyy-MM-dd": getCurrentDate is
 * the one key under which the step database and the watch step and wear-time values are saved and
 * read.
 */
public class DateUtil {

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /**
     * "1500000000" gives "2017-07-14 10:40:00" in UTC+8.
     */
    public static String formatTime(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }

    public static String formatDate(String seconds) {
        return formatDate(Long.parseLong(seconds));
    }

    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /**
     * Moves a "yyyy-MM" month one month on for "next" and one back for anything else: "2018-01"
     * with "pre" gives "2017-12". An unparsable month is returned unchanged.
     */
    public static String shiftMonth(String direction, String month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(month));
            calendar.add(Calendar.MONTH, "next".equals(direction) ? 1 : -1);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return month;
        }
    }

    /**
     * month runs from 1 to 12: (2016, 2) gives 29.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The watch reports wear time in minutes: 125 gives "2小时5分钟".
     */
    public static String formatDuration(long minutes) {
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
