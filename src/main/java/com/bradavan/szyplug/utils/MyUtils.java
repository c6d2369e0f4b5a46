/*
 * Static helpers for screen settings, timer time and weekday arithmetic, and conversions between
 * hex protocol fields, bytes and display text. getWeekFromByte and getByteFromWeek map between a
 * comma list of day digits and one control byte. formatTime, getTimeFromint and the byte helpers
 * convert two-digit fields. getRandomId reads the shared App timer list to pick an unused id, and
 * getSumCheck appends a two-digit checksum from BinaryUtils to a command. Apart from that list, no
 * state is read or kept.
 */
package com.bradavan.szyplug.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.EditText;

import com.bradavan.szyplug.App;
import com.bradavan.szyplug.db.TimerTable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class MyUtils {
    
    public static DisplayMetrics getScreenMetrics(Context context) {
        WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        WM.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
    public static void setFullScreen(Activity activity) {// 设置全屏
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    public static void cancelFullScreen(Activity activity) {// 取消全屏
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    public static boolean screenIsOpenRotate(Context context){
        int accelerometerRotation = 0;
        // A missing setting leaves accelerometerRotation at 0, so it counts as auto-rotate off.
        try {
            accelerometerRotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if(accelerometerRotation != 1){
            return false;
        }else {
            return true;
        }
    }
    
    /**
     * Caps the input at 1440 minutes and shows a dash pair for zero. Values above 60 are split
     * into hours and minutes: 90 gives 1小时30分 and 120 gives 2小时. Exactly 60 stays in the minutes
     * branch as 60分.
     */
    public static String getFriendlyTime(int min){
        min = Math.min(min, (24 * 60));
        String s = "";
        if(min==0){
            s="－－";
        }else if(min>60){
            int hour = min / 60;
            int miniate = min %60;
            if(miniate == 0) {
                s = hour + "小时";
            }else {
                s = hour + "小时" + miniate + "分";
            }
        }else {
            s = min + "分";
        }
        return s;
    }
    
    /**
     * Plain lexicographic comparison that is true when time1 sorts at or after time2. It orders
     * times only when both use the same zero-padded format: "9:00" against "10:00" returns true
     * because '9' sorts after '1'.
     */
    public static boolean compareTime(String time1, String time2) {
        int result = time1.compareTo(time2);
        
        return result >= 0;
        
    }
    
    /**
     * Gives the minutes from now until the next enabled day in the seven-character mWeek mask,
     * where index 0 is the day on which currentWeek is 1; a slot already past wraps forward a
     * week. Example: mask 0010000, time 600, currentWeek 2, currenttime 700 give current 2140 and
     * 2880+600-2140 = 1340. With no '1' in the mask the result stays 10080.
     */
    public static int getMinFromCurrent(String mWeek, int time, int currentWeek, int currenttime) {
        int mintime = 7 * 24 * 60;
        String[] weekStr = new String[]{mWeek.substring(0, 1), mWeek.substring(1, 2), mWeek.substring(2,
                3), mWeek.substring(3, 4),
                mWeek.substring(4, 5), mWeek.substring(5, 6), mWeek.substring(6, 7)};
        
        int current = (currentWeek - 1) * 24 * 60 + currenttime;
        
        for (int i = 0; i < weekStr.length; i++) {
            if ("1".equals(weekStr[i])) {
                int day = i * 24 * 60 + time - current;
                if (day < 0) {
                    day += 7 * 24 * 60;
                }
                if (day < mintime) {
                    mintime = day;
                }
            }
        }
        return mintime;
    }

    public static String formtnum(int value) {
        String target = "";
        if (value < 10) {
            target = "0" + value;
        } else {
            target = value + "";
        }
        return target;
    }

    /**
     * A negative hour wraps into the previous day's range, so hour -2 with min 30 gives 22*60+30 =
     * 1350.
     */
    public static int getminute(int hour, int min) {
        if (hour < 0) {
            hour = 24 + hour;
        }
        return hour * 60 + min;
    }

    public static String checkEditText(EditText editText) {
        if (editText == null || editText.getText() == null || editText.getText()
                .toString()
                .trim()
                .equals("")) {
            return "";
        } else {
            return editText.getText().toString().trim();
        }
    }

    /**
     * @param s
     * @return if s is null or "" return true else false;
     */
    public static boolean IsEmptyOrNullString(String s) {
        return (s == null) || (s.trim().length() == 0);
    }

    /**
     * digitGroups is the largest power of 1024 not above size and picks the unit. For 1536 the log
     * ratio is about 1.06, so the group is 1 and the result is 1.5 kB.
     */
    public static String readableFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    //获取校验和
    public static String getCrc(String data) {
        short CRC = 0;
        char[] chararr = data.toCharArray();

        // XORs the characters from index 1 up to the first '*', or up to just before the last two
        // characters. This leaves out a leading marker and a trailing two-character field, and
        // only the low byte of the result is hex-encoded.
        for (int i = 1; i < data.length() - 2 && chararr[i] != '*'; ++i) {
            CRC = (short) (CRC ^ (short) chararr[i]);
        }

        String crc = BinaryUtils.bytesToHexString(new byte[]{(byte) CRC});
        return crc.toUpperCase();
    }

    public static void moveCursorToEnd(EditText et) {
        Editable text = et.getText();
        Selection.setSelection(text, text.length());
    }

    public static Uri getUri(String path) {

        Uri uri;
        // Any path containing "http" anywhere is parsed as a URI; every other path is treated as a
        // local file.
        if (path.contains("http")) {
            uri = Uri.parse(path);
        } else {
            uri = Uri.fromFile(new File(path));
        }

        return uri;
    }

    public static int getCurrentMonthDayCount() {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 and rolling back by one wraps to the last day of the same month, because
        // roll does not carry into the month field.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DATE);
    }

    public static int getMonthLastDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();

        calendar.set(Calendar.YEAR, year);
        // month is 1-based here while Calendar months are 0-based, so month 2 selects February and
        // the roll gives 28 or 29.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 返回bit 1的循环日期
     *
     * @param bytestr 协议字符串
     * @return 重复星期
     */
    public static String getWeekFromByte(String bytestr) {
        String week = "";
        // Only the first byte of the hex string is read. Bit 6 becomes day 0, bits 0 to 5 become
        // days 1 to 6, and bit 7 is ignored. Example: "83" sets bits 0 and 1 and gives "1,2"; "80"
        // or "00" gives "-1".
        byte mbyte = BinaryUtils.hexStringToBytes(bytestr)[0];
        if ((mbyte & 0x40) == 0x40) {
            week += "0,";
        }
        if ((mbyte & 0x1) == 0x1) {
            week += "1,";
        }
        if ((mbyte & 0x2) == 0x2) {
            week += "2,";
        }
        if ((mbyte & 0x4) == 0x4) {
            week += "3,";
        }
        if ((mbyte & 0x8) == 0x8) {
            week += "4,";
        }
        if ((mbyte & 0x10) == 0x10) {
            week += "5,";
        }
        if ((mbyte & 0x20) == 0x20) {
            week += "6";
        }
        if (week.isEmpty()) {
            week = "-1";
        } else {
            if (week.endsWith(",")) {
                week = week.substring(0, week.length() - 1);
            }
        }
        return week;
    }

    /**
     * 返回周期内容的控制字符
     * bit0~bit5 对应星期一至星期六，bit6 对应星期日，有重复时置 bit7
     *
     * @param week 星期参数
     * @return 两位十六进制字符串
     */
    public static String getByteFromWeek(String week) {
        String strWeek;
        int weekint = 0;

        // Each day digit is found with contains, so any separator works. Bit 7 is set whenever at
        // least one day is present: "1,2" gives 1+2+128 = 131, returned as "83", the inverse of
        // getWeekFromByte.
        if (week.equals("-1")) {
            strWeek = "00";
        } else {
            if (week.contains("1")) {
                weekint += 1;
            }
            if (week.contains("2")) {
                weekint += 2;
            }
            if (week.contains("3")) {
                weekint += 4;
            }
            if (week.contains("4")) {
                weekint += 8;
            }
            if (week.contains("5")) {
                weekint += 16;
            }
            if (week.contains("6")) {
                weekint += 32;
            }
            if (week.contains("0")) {
                weekint += 64;
            }

            if (weekint > 0 ) {
                weekint+=128;
            }

            strWeek = formatValue(Integer.toHexString(weekint));
        }
        return strWeek;
    }

    /**
     * int数据转为hexstring，不足2位补0
     *
     * @param data
     */
    public static String int2HexString(int data) {
        String hexStr = Integer.toHexString(data);
        if (hexStr.length() < 2) {
            return "0" + hexStr;
        }

        return hexStr.toUpperCase();
    }

    public static String str2int2str(String value) {

        if (value.isEmpty()) {
            value = "00";
        }
        // Reads the first byte of a hex string and prints it as unsigned decimal, so "FF" gives
        // "255". An empty string counts as "00".
        byte vbyte = BinaryUtils.hexStringToBytes(value)[0];
        return String.valueOf(byte2int(vbyte));
    }

    public static int string2int(String value) {

        return byte2int(BinaryUtils.hexStringToBytes(value)[0]);
    }

    public static String formatTime(String srctime) {
        byte destime;
        if (srctime.isEmpty()) {
            srctime = "00";
        }
        // Turns a hex byte field into zero-padded decimal: "09" gives "09" and "0A" gives "10".
        destime = BinaryUtils.hexStringToBytes(srctime)[0];
        return destime < 10 ? "0" + String.valueOf(destime) : String.valueOf(destime);
    }

    public static String formatValue(String value) {
        if (value.length() < 2) {
            value = "0" + value;
        }
        return value;
    }

    /**
     * Reverses formatTime for a four-digit decimal HHMM. Each pair is parsed as decimal and
     * written back as two hex digits, so "0930" gives "091e"; empty input becomes "0000".
     */
    public static String getTimeFromint(String inttime) {

        if (inttime.isEmpty()) {
            inttime = "0000";
        }
        int hour = Integer.parseInt(inttime.substring(0, 2));
        int mint = Integer.parseInt(inttime.substring(2, 4));

        String hourStr = Integer.toHexString(hour);
        String minStr = Integer.toHexString(mint);

        if (hourStr.length() < 2) {
            hourStr = "0" + hourStr;
        }
        if (minStr.length() < 2) {
            minStr = "0" + minStr;
        }

        return hourStr + minStr;
    }

    public static int byte2int(byte value) {
        // Masking removes sign extension so a byte reads as 0..255; (byte) 0xF0, which is -16,
        // gives 240.
        return value & 0xFF;
    }

    public static byte[] int2byte(int res) {
        // Little-endian, low byte first: 0x1234 gives {0x34, 0x12}, and bits above 16 are dropped.
        byte[] targets = new byte[2];

        targets[0] = (byte) (res & 0xff);// 最低位

        targets[1] = (byte) ((res & 0xff00) >> 8); // 次低位

        return targets;

    }

    public static byte[] getIdbyte(int id) {
        // Big-endian, the opposite order to int2byte: 0x1234 gives {0x12, 0x34}.
        byte[] idbytes = new byte[2];
        idbytes[0] = (byte) (id >> 8);
        idbytes[1] = (byte) (id & 0XFF);
        return idbytes;
    }

    //生成随机id
    public static String getRandomId() {
        int id = 0;
        boolean isHas = true;
        List<TimerTable> timerlist = App.getInstance().getmCurrentTimerList();
        // With no current timers the loop below is skipped and id stays 0, so the result is "00".
        if (timerlist == null || timerlist.size() == 0) {
            isHas = false;
        }
        // Draws ids 1..255 until neither the decimal form nor the returned two-hex-digit form
        // matches a timer's getTimer_id.
        while (isHas) {
            //生成随机数
            id = (int) (1 + Math.random() * (255));
            String StringId = String.valueOf(id);
            String hexId = formatValue(Integer.toHexString(id));
            for (TimerTable timer : timerlist) {
                if (StringId.equals(timer.getTimer_id()) || hexId.equals(timer.getTimer_id())) {
                    isHas = true;
                    break;
                } else {
                    isHas = false;
                }
            }
        }
        return formatValue(Integer.toHexString(id));
    }

    public static StringBuilder getSumCheck(StringBuilder sbCmd) {
        String checkSumHex;
        byte checkSumByte = BinaryUtils.byteCheckSum(sbCmd.toString());
        // toHexString sign-extends a negative byte, so 0xF0 becomes "fffffff0". Keeping the last
        // two characters recovers the byte.
        checkSumHex = Integer.toHexString(checkSumByte);
        if (checkSumHex.length() < 2) {
            //小于2位，补0
            sbCmd.append("0");
            sbCmd.append(checkSumHex);
        } else {
            //取后两位
            sbCmd.append(checkSumHex.substring(checkSumHex.length() - 2));
        }
        return sbCmd;
    }
}
