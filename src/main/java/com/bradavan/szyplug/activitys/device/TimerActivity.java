/*
 * Edits one socket timer: the hour and minute wheels, an on/off choice and a set of repeat
 * weekdays are held in fields, then saved either as a local TimerTable record or as a hex command
 * frame sent to the current device by its MAC. initView styles the wheels and registers for
 * events, and initData loads an optional timer from the intent extras. It fills the wheels, then
 * shows either that timer's values or the current time. Click and wheel listeners update the
 * shared fields, and the save click reads them. A sticky VirtualScene event sets isVirtual, which
 * picks which save path runs.
 */
package com.bradavan.szyplug.activitys.device;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.db.TimerTable;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.eventbus.device.VirtualScene;
import com.bradavan.szyplug.utils.MyUtils;
import com.bradavan.szyplug.utils.ObservalUtils;
import com.bradavan.szyplug.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

public class TimerActivity extends BaseActivity {

	/**
	 * List sizes for the wheels; since item i is the value i, a wheel position equals the hour or
	 * minute it shows.
	 */
	public static final int MIN_LENGTH = 60;// 分钟长度
	public static final int HOUR_LENGTH = 24;// 小时长度

	@BindView(R.id.hour)
	WheelPicker mHourWheel;
	@BindView(R.id.min)
	WheelPicker mMinWheel;
	@BindView(R.id.tv_close)
	TextView mTvClose;
	@BindView(R.id.tv_open)
	TextView mTvOpen;
	@BindView(R.id.mon)
	TextView mMon;
	@BindView(R.id.tue)
	TextView mTue;
	@BindView(R.id.wed)
	TextView mWed;
	@BindView(R.id.thu)
	TextView mThu;
	@BindView(R.id.fri)
	TextView mFri;
	@BindView(R.id.sat)
	TextView mSat;
	@BindView(R.id.sun)
	TextView mSun;
	@BindView(R.id.title_text)
	TextView mTitleView;
	@BindView(R.id.tv_title_right)
	TextView mTvTitleRight;


	/**
	 * Two-digit strings that are joined as "HHmm" on save, e.g. "07" and "05" give "0705".
	 */
	private String selsectHour;
	private String selectMin;
	/**
	 * Taken when the activity is created, and used for the default time and the fallback weekday.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * True when the timer switches the socket on, saved as "1" locally or "01" in the device
	 * frame.
	 */
	private boolean isOpen;// 开启状态闹钟

	/**
	 * Weekday flags; in the day string Sunday is digit 0 and Saturday is digit 6.
	 */
	private boolean sun, mon, tue, wed, thu, fri, sat;

	/**
	 * Non-null means an existing timer is being edited, which changes both save paths.
	 */
	private TimerTable timer;// 闹钟数据
	private String deviceMac;
	private DeviceData currentDevice;
	/**
	 * Chooses the local database save over sending a frame to the device.
	 */
	private boolean isVirtual = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_timer;
	}

	@Override
	public void initView() {
		super.initView();
		// Registration lets the sticky VirtualScene event reach onEventVirtualScene.
		registerEventBus();
		mTitleView.setText(R.string.timer);
		mTvTitleRight.setVisibility(View.VISIBLE);
		mTvTitleRight.setText(R.string.save);

		initWheel(mMinWheel);
		initWheel(mHourWheel);

	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The "alarm_id" extra holds a whole parcelable TimerTable, not just an id.
			timer = bundle.getParcelable("alarm_id");// 有数据时，则是编辑状态
		}
		currentDevice = App.getInstance().getCurrentDevice();
		// With no current device, deviceMac stays null and the device save path does nothing.
		if (currentDevice != null)
			deviceMac = currentDevice.getMac();

		// The wheel data must be set before inittimer, because it selects items by position in
		// these lists.
		initWheelPickData();
		inittimer();

	}

	@Override
	public void initListener() {
		super.initListener();
		// The selected strings change only on a wheel selection; until then they keep the values
		// inittimer set.
		mMinWheel.setOnItemSelectedListener((picker, data, position) -> minWheelSelect(picker, data, position));
		mHourWheel.setOnItemSelectedListener((picker, data, position) -> hourWheelSelect(picker, data, position));
	}

	private void initWheel(WheelPicker wheelPicker) {
		wheelPicker.setAtmospheric(true);
		wheelPicker.setCurved(true);
		// Cyclic, so scrolling past 59 wraps back to 00.
		wheelPicker.setCyclic(true);
		wheelPicker.setVisibleItemCount(3);
		wheelPicker.setSelectedItemTextColor(Color.parseColor("#666666"));
		wheelPicker.setItemTextColor(Color.parseColor("#999999"));
		// Converts 30sp to pixels for the current screen density.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, getResources().getDisplayMetrics());
		wheelPicker.setItemTextSize(size);
	}

	/**
	 * 初始化时间滚轮
	 */
	private void initWheelPickData() {
		List<String> hours = new ArrayList<>();
		for (int i = 0; i < HOUR_LENGTH; i++)
			hours.add(String.format("%02d", i));
		List<String> mins = new ArrayList<>();
		for (int i = 0; i < MIN_LENGTH; i++)
			mins.add(String.format("%02d", i));

		mHourWheel.setData(hours);
		mMinWheel.setData(mins);

	}

	/**
	 * 初始化timer，根据timer为空，还是不为空来显示
	 */
	private void inittimer() {

		if (timer != null) {
			String day = timer.getDay();
			String switchX = timer.getSwitchX();
			String time = timer.getTime();
			if ("1".equals(switchX)) {
				setOpenSocket(true);
				isOpen = true;
			} else {
				setOpenSocket(false);
				isOpen = false;
			}

			// The stored time must be "HHmm", e.g. "0730" gives hour "07" and minute "30", which
			// select wheel positions 7 and 30.
			selsectHour = time.substring(0, 2);
			selectMin = time.substring(2, 4);

			int hour = Integer.parseInt(selsectHour);
			int minute = Integer.parseInt(selectMin);

			mHourWheel.setSelectedItemPosition(hour);
			mMinWheel.setSelectedItemPosition(minute);

			// Each weekday is on if its digit occurs anywhere in the day string, e.g. "135"
			// selects Monday, Wednesday and Friday.
			if (day.contains("0")) {
				setWeekSelect(true, mSun);
				sun = true;
			} else {
				setWeekSelect(false, mSun);
				sun = false;
			}
			if (day.contains("1")) {
				setWeekSelect(true, mMon);
				mon = true;
			} else {
				setWeekSelect(false, mMon);
				mon = false;
			}
			if (day.contains("2")) {
				setWeekSelect(true, mTue);
				tue = true;
			} else {
				setWeekSelect(false, mTue);
				tue = false;
			}
			if (day.contains("3")) {
				setWeekSelect(true, mWed);
				wed = true;
			} else {
				setWeekSelect(false, mWed);
				wed = false;
			}
			if (day.contains("4")) {
				setWeekSelect(true, mThu);
				thu = true;
			} else {
				setWeekSelect(false, mThu);
				thu = false;
			}
			if (day.contains("5")) {
				setWeekSelect(true, mFri);
				fri = true;
			} else {
				setWeekSelect(false, mFri);
				fri = false;
			}
			if (day.contains("6")) {
				setWeekSelect(true, mSat);
				sat = true;
			} else {
				setWeekSelect(false, mSat);
				sat = false;
			}

		} else {

			// A new timer starts at the current hour and minute.
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			selsectHour = String.format("%02d", hour);
			selectMin = String.format("%02d", min);
			mHourWheel.setSelectedItemPosition(hour);
			mMinWheel.setSelectedItemPosition(min);

		}

	}

	@OnClick({ R.id.tv_close, R.id.tv_open, R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri, R.id.sat, R.id.sun })
	public void onViewClicked(View view) {

		// The open and close buttons set one shared state, while each weekday button toggles only
		// its own flag and restyles itself.
		switch (view.getId()) {

			case R.id.tv_close:
				setOpenSocket(false);
				isOpen = false;
				break;
			case R.id.tv_open:
				setOpenSocket(true);
				isOpen = true;
				break;

			case R.id.mon:
				mon = !mon;
				setWeekSelect(mon, mMon);
				break;
			case R.id.tue:
				tue = !tue;
				setWeekSelect(tue, mTue);
				break;
			case R.id.wed:
				wed = !wed;
				setWeekSelect(wed, mWed);
				break;
			case R.id.thu:
				thu = !thu;
				setWeekSelect(thu, mThu);
				break;
			case R.id.fri:
				fri = !fri;
				setWeekSelect(fri, mFri);
				break;
			case R.id.sat:
				sat = !sat;
				setWeekSelect(sat, mSat);
				break;
			case R.id.sun:
				sun = !sun;
				setWeekSelect(sun, mSun);
				break;

			default:
				break;
		}

	}

	final void hourWheelSelect(WheelPicker wheelPicker, Object data, int position) {
		Timber.i("小时%s", data);
		// The data is the list string itself, e.g. "08", so no formatting is needed.
		selsectHour = (String) data;
	}

	final void minWheelSelect(WheelPicker wheelPicker, Object data, int position) {
		Timber.i("分钟%s", data);
		selectMin = (String) data;

	}

	/**
	 * @param select true,则开启插座
	 */
	private void setOpenSocket(boolean select) {

		// The two buttons swap drawables and text colors, so the pair always shows which state is
		// chosen.
		if (select) {
			mTvClose.setBackgroundResource(R.drawable.close_socket_bg);
			mTvClose.setTextColor(ContextCompat.getColor(this, R.color.close_socket));
			mTvOpen.setBackgroundResource(R.drawable.open_socket_bg);
			mTvOpen.setTextColor(ContextCompat.getColor(this, R.color.open_socket));

		} else {
			mTvClose.setBackgroundResource(R.drawable.open_socket_bg);
			mTvClose.setTextColor(ContextCompat.getColor(this, R.color.open_socket));
			mTvOpen.setBackgroundResource(R.drawable.close_socket_bg);
			mTvOpen.setTextColor(ContextCompat.getColor(this, R.color.close_socket));
		}

	}

	/**
	 * @param select true,则选择了时间段
	 */
	private void setWeekSelect(boolean select, TextView tv) {

		if (select) {
			tv.setTextColor(ContextCompat.getColor(this, R.color.week_sel));
			tv.setBackgroundResource(R.drawable.week_sel);
		} else {
			tv.setTextColor(ContextCompat.getColor(this, R.color.week_nor));
			tv.setBackgroundResource(R.drawable.week_nor);
		}

	}

	/**
	 * Runs inside the Observable on the virtual path. An edit reloads the record by its timer id
	 * and overwrites day, switch and time. A new record gets the current user's uid, main switch
	 * "1" and a random id. Both branches save before returning.
	 */
	private TimerTable setTimerData(String time, String day, String open) {

		TimerTable timertable = null;
		if (timer != null) {// 有timer，update
			timertable = TimerTable.getTimer(timer.getTimer_id());
			timertable.setDay(day);
			timertable.setSwitchX(open);
			timertable.setTime(time);
			timertable.save();
		} else {
			timertable = new TimerTable();
			timertable.setUid(App.getInstance().getCurrentUser().getUid());

			timertable.setMainSwitch("1");
			timertable.setTimer_id(MyUtils.getRandomId());
			timertable.setDay(day);
			timertable.setSwitchX(open);
			timertable.setTime(time);
			timertable.save();
		}
		return timertable;
	}

	@OnClick({ R.id.back_iv, R.id.tv_title_right })
	void OnClick(View view) {

		switch (view.getId()) {

			case R.id.back_iv:
				finish();
				break;

			case R.id.tv_title_right:// 保存闹钟设置并退出

				// Uses the last selected wheel values, e.g. "0705" for 07:05.
				String time = selsectHour + selectMin;
				String day = getDay();
				if (isVirtual) {
					String open = isOpen ? "1" : "0";
					// The save runs under the schedulers from ObservalUtils. Success returns
					// RESULT_OK and closes the screen, while an error is only logged and the
					// screen stays open.
					Observable.fromCallable(new Callable<TimerTable>() {
						@Override
						public TimerTable call() throws Exception {
							return setTimerData(time, day, open);
						}
					}).compose(ObservalUtils.applySchedulers()).subscribe(new Consumer<TimerTable>() {
						@Override
						public void accept(TimerTable timerTable) throws Exception {
							setResult(RESULT_OK);
							finish();
						}
					}, throwable -> Timber.e(throwable.toString()));

				} else {
					// With an empty MAC, the save button does nothing on this path.
					if (!TextUtils.isEmpty(deviceMac)) {
						String alermid;// 闹钟id
						String alerm_switch;// 闹钟开关

						if (timer != null) {// 有闹钟，直接获取id
							// The stored id is parsed as a decimal integer, so a non-numeric id
							// throws NumberFormatException here.
							alermid = MyUtils.int2HexString(Integer.parseInt(timer.getTimer_id()));
							alerm_switch = MyUtils.formatValue(timer.getMainSwitch());
						} else {
							alermid = MyUtils.getRandomId();// 获取是随机的闹钟id
							alerm_switch = "01";// 设置闹铃开关默认为开启
						}
						// Two-digit switch value: "01" switches on and "00" switches off.
						String switchX = isOpen ? "01" : "00";
						StringBuilder sb = new StringBuilder();
						// The frame is built by appending fields in a fixed order, so reordering
						// these appends changes the frame.
						sb.append("AA")// 帧头
								.append("20")// 指令码
								.append("0001")// 插座
								.append("000000000000000010050000")// 保留
								.append(MyUtils.formatValue(switchX))
								.append(MyUtils.getByteFromWeek(day))
								.append(MyUtils.getTimeFromint(time))
								.append(alermid)
								.append(alerm_switch)
								.append("000000000000000000");
						// The checksum is appended over the whole frame, so it must come after
						// every field is added.
						// The frame is sent as the bytes of the uppercase hex text.
						byte[] bytes = MyUtils.getSumCheck(sb).toString().toUpperCase().getBytes();
						// The send is asynchronous; on failure a toast shows the callback's
						// object.
						DeviceManager.sendMessage(deviceMac, bytes, new DTIOperateCallback() {
							@Override
							public void onSuccess(Object o, int i) {
							}

							@Override
							public void onFail(Object o, int i, String s) {
								ToastUtils.showToast(o.toString());

							}
						});
						// The result is set and the screen closes right away, without waiting for
						// the send callback.
						setResult(RESULT_OK);
						finish();
					}
				}

				break;

			default:
				break;
		}
	}

	@Subscribe(sticky = true)
	public void onEventVirtualScene(VirtualScene virtualScene) {
		// Because the subscription is sticky, a VirtualScene posted before this activity
		// registered is still delivered.
		this.isVirtual = virtualScene.virtual;
	}

	/**
	 * 获取当前被选中的重复天数
	 */
	private String getDay() {
		// Digits are appended from Sunday to Saturday, e.g. Monday and Friday give "15".
		StringBuilder sb = new StringBuilder();
		if (sun)
			sb.append(0);
		if (mon)
			sb.append(1);
		if (tue)
			sb.append(2);
		if (wed)
			sb.append(3);
		if (thu)
			sb.append(4);
		if (fri)
			sb.append(5);
		if (sat)
			sb.append(6);
		// With no day chosen, today is used: DAY_OF_WEEK runs from 1 (Sunday) to 7, so Tuesday (3)
		// gives "2".
		if (sb.length() == 0)
			sb.append(calendar.get(Calendar.DAY_OF_WEEK) - 1);
		return sb.toString();
	}

}
