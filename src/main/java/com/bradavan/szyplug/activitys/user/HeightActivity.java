/*
 * Lets the user pick a height on a ruler widget, submits it to the cloud user service, then
 * mirrors the change locally. initView sets up the ruler, preloads it from the stored current
 * user, and sends every ruler change through indexChange, which keeps currentHeight and the label
 * in step. The commit click reads currentHeight, where -1 means nothing was loaded or chosen. On a
 * zero error code it saves the height into the local UserTable and posts it on the event bus.
 */
package com.bradavan.szyplug.activitys.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.bradavan.szyplug.widgets.RulerView;

/**
 * Description 身高页
 */
public class HeightActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;
    @BindView(R.id.rulerView)
    RulerView mRulerView;
    @BindView(R.id.heighttv)
    TextView mHeightTv;

    /**
     * Fetched once in initView; the success callback later writes the new height into this same
     * object.
     */
    private UserTable currentUser;

    /**
     * Stays -1 until a stored height is parsed or the ruler reports a value, and the commit
     * handler refuses to submit while it is still -1.
     */
    private int currentHeight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_height;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.height);
        // Ruler settings: step 1, first line value 50, 200 lines.
        mRulerView.setSetupValue(1);
        mRulerView.setStartLineValue(50);
        mRulerView.setLines(200);
        currentUser = App.getInstance().getCurrentUser();
        // TextUtils.isEmpty is true for both null and "", so a user with no saved height keeps
        // currentHeight at -1 and the ruler at its default position.
        if (!TextUtils.isEmpty(currentUser.getHeight())) {
            currentHeight = Integer.parseInt(currentUser.getHeight());
            // The position is set through post, so it runs on the UI thread after initView returns
            // rather than during setup.
            mRulerView.post(new Runnable() {
                @Override
                public void run() {
                    mRulerView.setCurrentValue(Integer.parseInt(currentUser.getHeight()));
                }
            });
        }
        mRulerView.setOnItemChangedListener(new RulerView.OnItemChangedListener() {
            @Override
            public void onItemChanged(int index, int value) {
                indexChange(index, value);
            }
        });

        String sex = currentUser.getSex();
        // Only the exact string "2" picks horizontal_img; any other value, including null, falls
        // back to horizontal_img_man.
        mIvArrow.setImageResource("2".equals(sex) ? R.drawable.horizontal_img : R.drawable.horizontal_img_man);
    }

    final void indexChange(int index, int value) {
        Log.i(TAG, String.format("onItemChanged index == %d value == %d ", index, value));
        currentHeight = value;
        mHeightTv.setText(String.valueOf(value));
    }

    @OnClick({R.id.back_iv, R.id.committv})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.committv://提交
                if(currentHeight == -1){
                    ToastUtils.showToast(R.string.height_not_valid);
                    return;
                }
                final String heightStr = String.valueOf(currentHeight);
                // Only the height is sent, as the fourth argument and as its decimal string (175
                // becomes "175"); the other four fields go as null.
                UserManager.setUserInfo(null, null, null, heightStr, null, new DTIOperateCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult, int code) {
                        // A nonzero error code ends the callback with no toast and leaves the
                        // screen open.
                        if (baseResult.getErrcode() == 0) {
                            ToastUtils.showToast(baseResult.getErrmsg());
                            finish();

                            //保存本地
                            currentUser.setHeight(heightStr);
                            currentUser.save();

                            // The posted UserData carries only the height; its other fields are
                            // left unset.
                            UserData userData = new UserData();
                            userData.height = heightStr;
                            EventBusMessage.postUserInfo(userData);
                        }
                    }

                    @Override
                    public void onFail(Object err, int code, String cmd) {
                        ToastUtils.showToast(err.toString());
                    }
                });


                break;
        }
    }

}
