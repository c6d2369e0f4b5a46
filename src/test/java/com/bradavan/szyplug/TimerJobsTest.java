/*
 * Drives a plug's timer screens through Robolectric the way a user would: it taps rows, turns
 * WheelPicker wheels with synthetic drags, ticks day views and saves, then checks either the
 * timers the Plug holds or, for the virtual scene, the TimerTable rows and the delay screen. The
 * plug's timers are int arrays, and the tests read them as follows: index 0 is 1 for open and 0
 * for close, 1 is a day mask, 2 and 3 are hour and minute, 4 stays the same across an edit, and 5
 * is 1 while enabled. The add helper opens TimerActivity, notes where the wheels start, turns them
 * and clicks. The save helper then hands TimerActivity's result to the list with receiveResult.
 * Rows are found by their hh:mm text, and holder lays out the RecyclerView before each lookup.
 */
package com.bradavan.szyplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.device.DelayActivity;
import com.bradavan.szyplug.activitys.device.SocketControlActivity;
import com.bradavan.szyplug.activitys.device.TimerActivity;
import com.bradavan.szyplug.activitys.device.TimerListActivity;
import com.bradavan.szyplug.activitys.device.VirtualSceneActivity;
import com.bradavan.szyplug.db.TimerTable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.plug.Plug;

/** Timers of a plug, and the virtual scene's local switch, timers and delay. */
@RunWith(RobolectricTestRunner.class)
public class TimerJobsTest {
    @Rule
    public final TestRule fresh = Jobs.fresh();

    @Test
    public void timersReachThePlug() {
        Jobs.signIn("secret1");
        Plug plug = Jobs.bindPlug("desk");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView devices = home.get().findViewById(R.id.rv_device);
        // The bound plug shows up as the single row of the home device list.
        Jobs.await("device row", () -> count(devices) == 1);
        tap(devices, 0);
        SocketControlActivity control = Jobs.next(SocketControlActivity.class);
        click(control.findViewById(R.id.iv_timer));
        TimerListActivity list = Jobs.next(TimerListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_timer);
        // tv_tips visible is the empty-list state, before any timer exists.
        Jobs.await("empty list", () -> list.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE);

        // two timers: the wheels' start +2 h +5 min, open, Mon and Wed; +1 h, close, Sun
        int[] at = add(list, 2, 5, R.id.tv_open, R.id.mon, R.id.wed);
        // Waits on both the plug and the list, so the next add starts from a list that already
        // shows the first timer.
        Jobs.await("first timer on the plug", () -> plug.getTimers().size() == 1 && count(rv) == 1);
        int[] at2 = add(list, 1, 0, R.id.tv_close, R.id.sun);
        Jobs.await("two timers listed", () -> plug.getTimers().size() == 2 && count(rv) == 2);
        // Timers are looked up by the hour and minute add reported, not by their position on the
        // plug.
        int[] first = timer(plug, at[0], at[1]);
        assertEquals(1, first[0]);
        // Day mask as asserted: Monday is 1, Wednesday 4, Friday 16 and Sunday 0x40, always
        // together with 0x80.
        assertEquals(0x80 | 1 | 4, first[1]);
        assertEquals(1, first[5]);
        int[] second = timer(plug, at2[0], at2[1]);
        assertEquals(0, second[0]);
        assertEquals(0x80 | 0x40, second[1]);

        // edit the first: one hour later, switch "close", Friday added
        int row = row(rv, first[2], first[3]);
        tap(rv, row);
        TimerActivity edit = Jobs.next(TimerActivity.class);
        // One wheel item up is one hour later, wrapping at 24: a timer at 23:10 is edited to
        // 00:10.
        int eh = (first[2] + 1) % 24;
        turn(edit.findViewById(R.id.hour), 1);
        click(edit.findViewById(R.id.tv_close));
        click(edit.findViewById(R.id.fri));
        save(list, edit);
        // The count staying at 2 shows that the edit replaced the timer instead of adding one.
        Jobs.await("edited timer", () -> timer(plug, eh, first[3]) != null && plug.getTimers().size() == 2);
        int[] edited = timer(plug, eh, first[3]);
        // Index 4 is unchanged by the edit, while the action flips to close and Friday (16) joins
        // the mask.
        assertEquals(first[4], edited[4]);
        assertEquals(0, edited[0]);
        assertEquals(0x80 | 1 | 4 | 16, edited[1]);

        // disable it, then delete the other one by swiping
        Jobs.await("edited row", () -> row(rv, edited[2], edited[3]) >= 0);
        // The row is looked up again by its new time, since the edit may have moved it.
        click(holder(rv, row(rv, edited[2], edited[3])).findViewById(R.id.sw_enable));
        // Disabling the row sets index 5 to 0 on the plug.
        Jobs.await("timer disabled", () -> timer(plug, eh, first[3])[5] == 0);
        swipeDelete(rv, row(rv, second[2], second[3]));
        Jobs.await("timer deleted", () -> plug.getTimers().size() == 1 && count(rv) == 1);
        // The timer that is left is the edited one, matched by index 4.
        assertEquals(edited[4], plug.getTimers().get(0)[4]);

        // mistake: the plug is off-line, a switch is refused with the SDK's message
        plug.goOffline();
        // Pausing and resuming the home screen is how this test gets the off-line state onto the
        // control screen.
        home.pause().resume();
        Jobs.await("offline view", () -> control.findViewById(R.id.ll_offline).getVisibility() == View.VISIBLE);
        // A switch tap while off line shows the toast and leaves index 5 at 0.
        click(holder(rv, 0).findViewById(R.id.sw_enable));
        Jobs.awaitToast("设备不在线");
        assertEquals(0, plug.getTimers().get(0)[5]);
    }

    @Test
    public void virtualSceneStaysOnThePhone() {
        Jobs.signIn("secret1");
        // No plug is bound: the virtual scene's timers are checked in TimerTable only.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.cv_virtual_scene));
        click(Jobs.next(VirtualSceneActivity.class).findViewById(R.id.device_model_ll));
        SocketControlActivity control = Jobs.next(SocketControlActivity.class);
        TextView state = control.findViewById(R.id.tv_state);
        click(control.findViewById(R.id.id_switch));
        // Each tap on the switch flips the state text between its on and off strings.
        assertEquals("已开启", state.getText().toString());
        click(control.findViewById(R.id.id_switch));
        assertEquals("已关闭", state.getText().toString());

        click(control.findViewById(R.id.iv_timer));
        TimerListActivity list = Jobs.next(TimerListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_timer);
        add(list, 1, 0, R.id.tv_open, R.id.tue);
        Jobs.await("first local timer", () -> count(rv) == 1);
        add(list, 2, 0, R.id.tv_close, R.id.sat);
        Jobs.await("second local timer", () -> count(rv) == 2);
        // getAllTimers order is taken to match the rows: row 0's switch is checked on
        // saved.get(0), and row 1's delete on saved.get(1).
        List<TimerTable> saved = TimerTable.getAllTimers();
        assertEquals(2, saved.size());
        click(holder(rv, 0).findViewById(R.id.sw_enable));
        // Running the looper once is enough here; the local switch is stored by the time it
        // returns.
        Jobs.idle();
        // The off state is stored as the string "0".
        assertEquals("0", TimerTable.getTimer(saved.get(0).getTimer_id()).getMainSwitch());
        String gone = saved.get(1).getTimer_id();
        swipeDelete(rv, 1);
        Jobs.await("local delete", () -> count(rv) == 1 && TimerTable.getAllTimers().size() == 1);
        assertEquals(null, TimerTable.getTimer(gone));
        // ids are stored in the hex form handed out: with all but "ab" (171) in use, a new timer gets "ab"
        TimerTable.deleteTimer(saved.get(0).getTimer_id());
        // Both earlier timers are deleted, so the table ends with ids 01 to ff minus ab, 255 − 1 =
        // 254 rows.
        for (int id = 1; id < 256; id++) {
            TimerTable used = new TimerTable();
            used.setUid(App.getInstance().getCurrentUser().getUid());
            used.setTimer_id(String.format("%02x", id));
            used.setTime("000000");
            if (id != 0xab) used.save();
        }
        click(control.findViewById(R.id.iv_timer));
        TimerListActivity full = Jobs.next(TimerListActivity.class);
        // A newly opened list shows all 254 rows before the next timer is added.
        Jobs.await("254 local timers", () -> count(full.findViewById(R.id.rv_timer)) == 254);
        add(full, 0, 0, R.id.tv_open, R.id.mon);
        Jobs.await("timer ab", () -> TimerTable.getTimer("ab") != null);

        click(control.findViewById(R.id.iv_delay));
        DelayActivity delay = Jobs.next(DelayActivity.class);
        // mistake, even on the first visit: cycling needs both delays on
        ((SwitchCompat) delay.findViewById(R.id.switch_cycle)).setChecked(true);
        // setChecked still fires the listener, which shows cycle_tips and turns cycling back off
        // because neither delay is on.
        assertEquals(main.getString(R.string.cycle_tips), Jobs.toast());
        assertTrue(!((SwitchCompat) delay.findViewById(R.id.switch_cycle)).isChecked());
        ((SwitchCompat) delay.findViewById(R.id.switch1)).setChecked(true);
        ((SwitchCompat) delay.findViewById(R.id.switch2)).setChecked(true);
        // Each time label opens a dialog with hour and minute pickers; pick sets both values and
        // confirms.
        click(delay.findViewById(R.id.tv1_time));
        pick(1, 30);
        click(delay.findViewById(R.id.tv2_time));
        pick(0, 45);
        // The title's right action stores the delays, and reopening the screen checks that they
        // were kept.
        click(delay.findViewById(R.id.tv_title_right));
        click(control.findViewById(R.id.iv_delay));
        DelayActivity again = Jobs.next(DelayActivity.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch2)).isChecked());
        // The label shows hours and then minutes, here 1 and 30 from the first pick.
        assertEquals("1小时30分钟", ((TextView) again.findViewById(R.id.tv1_time)).getText().toString());
        assertEquals("0小时45分钟", ((TextView) again.findViewById(R.id.tv2_time)).getText().toString());
        // close first: row 1 holds the close delay, on at 20 min; the open delay in row 2 off
        click(again.findViewById(R.id.iv_transform));
        click(again.findViewById(R.id.tv1_time));
        pick(0, 20);
        ((SwitchCompat) again.findViewById(R.id.switch2)).setChecked(false);
        // Stores the swapped order: close delay on at 20 minutes, open delay off.
        click(again.findViewById(R.id.tv_title_right));
        click(control.findViewById(R.id.iv_delay));
        DelayActivity swapped = Jobs.next(DelayActivity.class);
        assertEquals("0小时20分钟", ((TextView) swapped.findViewById(R.id.tv1_time)).getText().toString());
        assertTrue(((SwitchCompat) swapped.findViewById(R.id.switch1)).isChecked());
        assertTrue(!((SwitchCompat) swapped.findViewById(R.id.switch2)).isChecked());
    }

    /** Sets the time picker dialog's hour and minute and confirms it. */
    private static void pick(int hour, int min) {
        // Takes the newest dialog; the pickers are collected in layout order, hour first and
        // minute second.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(hour);
        pickers.get(1).setValue(min);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * Depth-first walk that does not descend into a NumberPicker, so the picker's own inner views
     * are not collected.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        }
        for (int i = 0; v instanceof ViewGroup && !(v instanceof NumberPicker) && i < ((ViewGroup) v).getChildCount(); i++) {
            pickers(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Adds a timer through TimerActivity: hour and minute wheels turned by dh/dm items; returns the hour and minute set. */
    private static int[] add(TimerListActivity list, int dh, int dm, int... clicks) {
        // The title's right action opens TimerActivity for a new timer.
        click(list.findViewById(R.id.iv_title_right));
        // selsectHour and selectMin are read by reflection as strings, then wrap separately: a
        // start of 23:58 with dh 2 and dm 5 gives 01:03, and the minute wrap does not carry into
        // the hour.
        TimerActivity timer = Jobs.next(TimerActivity.class);
        // what the wheels start on: the time TimerActivity read when it opened
        int[] at = {(Integer.parseInt(ReflectionHelpers.getField(timer, "selsectHour")) + dh) % 24,
                (Integer.parseInt(ReflectionHelpers.getField(timer, "selectMin")) + dm) % 60};
        turn(timer.findViewById(R.id.hour), dh);
        turn(timer.findViewById(R.id.min), dm);
        for (int id : clicks) {
            click(timer.findViewById(id));
        }
        save(list, timer);
        return at;
    }

    private static void save(TimerListActivity list, TimerActivity timer) {
        // Saving finishes TimerActivity, and the wait ends once it is finishing.
        click(timer.findViewById(R.id.tv_title_right));
        Jobs.await("timer saved", timer::isFinishing);
        // The list's result handling is driven by hand with the finishing activity's code and
        // data, then the looper runs so the work it posts completes.
        shadowOf(list).receiveResult(timer.getIntent(), shadowOf(timer).getResultCode(), shadowOf(timer).getResultIntent());
        Jobs.idle();
    }

    /** Drags a wheel by n items (finger up = later values) and lets it settle. */
    private static void turn(WheelPicker wheel, int n) {
        // Zero sends no events at all, so the wheel keeps its value.
        if (n == 0) {
            return;
        }
        // The drag per item is 1.8 × 30 sp; at a scaled density of 1.0 that is 30 px, rounded to
        // 54, so n = 2 drags 108 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, wheel.getResources().getDisplayMetrics());
        int dy = n * Math.round(px * 1.8f);
        long t = SystemClock.uptimeMillis();
        // Down at y 1000, a move up by dy one second later, and release after two seconds; a
        // negative n drags down, to earlier values.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 1000 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 1000 - dy, 0));
    }

    /** Swipes a row open and taps its menu's delete. */
    private static void swipeDelete(RecyclerView rv, int position) {
        // Lays the list out first so the row has a view for Jobs.swipe to act on.
        holder(rv, position);
        Jobs.swipe(rv, position, 0);
    }

    /**
     * Returns null when no timer has that time, which the await conditions poll against until one
     * appears.
     */
    private static int[] timer(Plug plug, int hour, int min) {
        for (int[] t : plug.getTimers()) {
            if (t[2] == hour && t[3] == min) {
                return t;
            }
        }
        return null;
    }

    private static int count(RecyclerView rv) {
        // A list without an adapter counts as zero rows, so an await can poll before the list
        // loads.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View holder(RecyclerView rv, int position) {
        Jobs.idle();
        // A 1080×4000 px layout gives holders only to the rows that fit; a row beyond that height
        // has no holder, and .itemView would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row showing hh:mm, or -1. */
    private static int row(RecyclerView rv, int hour, int min) {
        // For example, hour 7 and minute 5 give "07:05", the form that tv_time is compared
        // against.
        String text = String.format("%02d:%02d", hour, min);
        for (int i = 0; i < count(rv); i++) {
            if (text.equals(((TextView) holder(rv, i).findViewById(R.id.tv_time)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a row where the user would: the first view of the row that listens for clicks. */
    private static void tap(RecyclerView rv, int position) {
        click(clickable(holder(rv, position)));
    }

    /** A tap; the main looper runs so that ButterKnife's debouncing lets the next tap through. */
    private static void click(View v) {
        v.performClick();
        Jobs.idle();
    }

    private static View clickable(View v) {
        // Depth-first, and the first view with a click listener wins, the row itself before its
        // children; null when none has one.
        if (v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) {
                return c;
            }
        }
        return null;
    }
}
