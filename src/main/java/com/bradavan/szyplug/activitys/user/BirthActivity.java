/*
 * Lets the user pick a birth date on a wheel, shows the resulting age live, and on commit sends
 * the date to the cloud user API before storing it locally. initView seeds the wheel and the date
 * fields from the current user's stored birth string, then hooks the wheel so every selection
 * updates mCurrentYear, mCurrentMonth, mCurrentDay and the age label. commit formats the wheel's
 * date as yyyy-MM-dd, the same layout initView parses back, so the two must stay in step.
 */
package com.bradavan.szyplug.activitys.user;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;

import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.db.UserTable;
import com.bradavan.szyplug.eventbus.EventBusMessage;
import com.bradavan.szyplug.result.UserData;
import com.bradavan.szyplug.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BirthActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.agetv)
    TextView mAgetv;
    @BindView(R.id.wheeldatapick)
    WheelDatePicker mWheelDatePicker;
    @BindColor(R.color.wheel_item)
    int colorwheelitem;
    @BindColor(R.color.wheel_select)
    int colorwheelselect;
    /**
     * Birth date parts; they start from the stored birth or the wheel's initial date and are
     * overwritten on every wheel selection.
     */
    private int mCurrentYear, mCurrentMonth, mCurrentDay;
    /**
     * Today's year and month, read once in initView; month comes from Calendar.MONTH and so is
     * zero-based, January being 0.
     */
    private int year;
    private int month;
    private UserTable mCurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birth;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.birthday);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/newbold.ttf");
        mAgetv.setTypeface(typeFace);
        mCurrentUser = App.getInstance().getCurrentUser();
        String mBirthString = mCurrentUser.getBirth();
        mWheelDatePicker.setVisibleItemCount(5);
        mWheelDatePicker.setAtmospheric(true);
        mWheelDatePicker.setCurved(true);
        mWheelDatePicker.setCyclic(false);
        mWheelDatePicker.setItemTextColor(colorwheelitem);
        mWheelDatePicker.setSelectedItemTextColor(colorwheelselect);
        if (!TextUtils.isEmpty(mBirthString)) {
            // Fixed offsets assume the yyyy-MM-dd layout written by date2string, e.g. "1990-05-17"
            // gives 1990, 5 and 17; a shorter or differently laid out string throws here.
            mCurrentYear = Integer.parseInt(mBirthString.substring(0, 4));
            mCurrentMonth = Integer.parseInt(mBirthString.substring(5, 7));
            mCurrentDay = Integer.parseInt(mBirthString.substring(8, 10));
            mWheelDatePicker.setSelectedYear(mCurrentYear);
            mWheelDatePicker.setSelectedMonth(mCurrentMonth);
            mWheelDatePicker.setSelectedDay(mCurrentDay);
        } else {
            // With no stored birth, the age follows the date the wheel opens at.
            mCurrentYear = mWheelDatePicker.getCurrentYear();
            mCurrentMonth = mWheelDatePicker.getCurrentMonth();
        }
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        mAgetv.setText(String.valueOf(getAge()));

        mWheelDatePicker.setOnDateSelectedListener((picker, date) -> wheelChangeListener(picker, date));

    }

    /**
     * Reads the picker's own current fields rather than the Date passed in, then recomputes the
     * age.
     */
    final void wheelChangeListener(WheelDatePicker wheelDatePicker, Date date) {
        mCurrentYear = wheelDatePicker.getCurrentYear();
        mCurrentMonth = wheelDatePicker.getCurrentMonth();
        mCurrentDay = wheelDatePicker.getCurrentDay();
        mAgetv.setText(String.valueOf(getAge()));
    }

    @OnClick({R.id.back_iv, R.id.committv})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.committv:
                commit();
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    private void commit() {
        // The date sent comes from the wheel itself, not from mCurrentYear, mCurrentMonth and
        // mCurrentDay.
        String mCurrentBirth = date2string(mWheelDatePicker.getCurrentDate());
        UserManager.setUserInfo(null, null, mCurrentBirth, null, null, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int i) {
                // The event is posted, the local user row updated and saved, and the screen closed
                // only on errcode 0; the server message is toasted in every case, so on a nonzero
                // code the screen stays open showing that message.
                if (baseResult.getErrcode() == 0) {
                    UserData userData = new UserData();
                    userData.birth = mCurrentBirth;
                    EventBusMessage.postUserInfo(userData);
                    mCurrentUser.setBirth(mCurrentBirth);
                    mCurrentUser.save();
                    finish();
                }
                ToastUtils.showToast(baseResult.getErrmsg());
            }

            @Override
            public void onFail(Object o, int i, String s) {
                ToastUtils.showToast(o.toString());
            }
        });
    }

    /**
     * Year difference minus one while the birth month is still ahead; days are ignored. month is
     * zero-based and mCurrentMonth one-based, hence the -1 threshold: in March (month 2) with a
     * May birth (5), 2 - 5 = -3 so the age drops by one, while a March birth gives -1 and keeps
     * it.
     */
    private int getAge() {
        int curAge = year - mCurrentYear;
        if (month - mCurrentMonth < -1) {
            curAge--;
        }
        return curAge;
    }

    private String date2string(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
