/*
 * Stores per-user device timers in the TimerTable database table and lets them be passed between
 * Android components as Parcelables. The static queries scope rows to the uid of App's current
 * user, so a timer_id identifies a timer only together with that user. All values are strings: day
 * holds one character per weekday and time a six-digit 24-hour value. The parcel constructor reads
 * the seven columns in exactly the order writeToParcel writes them.
 */
package com.bradavan.szyplug.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.bradavan.szyplug.App;

import java.util.List;

/**
 * 设备定时表
 */

@Table(name = "TimerTable")
public class TimerTable extends Model implements Parcelable {

    public TimerTable() {
    }

    /**
     * Reads in the same order writeToParcel writes (day, timer_id, mainSwitch, switchX, time, uid,
     * mac); changing the order on one side only would shift every value into the wrong field.
     */
    protected TimerTable(Parcel in) {
        day = in.readString();
        timer_id = in.readString();
        mainSwitch = in.readString();
        switchX = in.readString();
        time = in.readString();
        uid = in.readString();
        mac = in.readString();
    }

    /**
     * Lets Android rebuild TimerTable objects, and arrays of them, from a Parcel.
     */
    public static final Creator<TimerTable> CREATOR = new Creator<TimerTable>() {
        @Override
        public TimerTable createFromParcel(Parcel in) {
            return new TimerTable(in);
        }

        @Override
        public TimerTable[] newArray(int size) {
            return new TimerTable[size];
        }
    };

    /**
     * Returns the row matching both the current user's uid and timerId, or null when no row
     * matches.
     */
    public static TimerTable getTimer(String timerId) {
        UserTable userTable = App.getInstance().getCurrentUser();
        return new Select().from(TimerTable.class).
                where("uid = ?", userTable.uid).
                where("timer_id = ?", timerId).
                executeSingle();
    }

    public static List<TimerTable> getAllTimers() {
        UserTable userTable = App.getInstance().getCurrentUser();
        // With no logged-in user there is no uid to scope the query to, so null is returned rather
        // than an empty list; callers must check for it.
        if (userTable == null) {
            return null;
        }else{
            // Sorting the string column is lexical, which matches clock order only because times
            // are fixed-width six-digit strings, e.g. "083000" sorts before "170000".
            return new Select().
                    from(TimerTable.class).
                    where("uid = ?", userTable.uid).
                    orderBy("time ASC").
                    execute();
        }
    }

    /**
     * Deletes only the current user's rows with this timerId; rows with the same timer_id under
     * other uids remain.
     */
    public static List<TimerTable> deleteTimer(String timerId) {
        UserTable userTable = App.getInstance().getCurrentUser();
        return new Delete().
                from(TimerTable.class).
                where("uid = ?", userTable.uid).
                where("timer_id = ?", timerId).
                execute();
    }

    @Column(name = "day")
    private String day; //1111111:一周的天,为1的话,就运行
    @Column(name = "timer_id")
    private String timer_id; //定时指令集的ID号
    @Column(name = "mainSwitch")
    private String mainSwitch; //开关状态
    //保留字段
    @Column(name = "switchX")
    private String switchX;
    @Column(name = "time")
    private String time; //time:定时执行的时间,数字24小时的000000,00就是分,00就是秒
    @Column(name = "uid")
    private String uid;
    @Column(name = "mac")
    private String mac;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMainSwitch() {
        return mainSwitch;
    }

    public void setMainSwitch(String mainSwitch) {
        this.mainSwitch = mainSwitch;
    }

    public String getSwitchX() {
        return switchX;
    }

    public void setSwitchX(String switchX) {
        this.switchX = switchX;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimer_id() {
        return timer_id;
    }

    public void setTimer_id(String timer_id) {
        this.timer_id = timer_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these seven column values go into the parcel, in the order the Parcel constructor
        // reads them back.
        dest.writeString(day);
        dest.writeString(timer_id);
        dest.writeString(mainSwitch);
        dest.writeString(switchX);
        dest.writeString(time);
        dest.writeString(uid);
        dest.writeString(mac);
    }
}
