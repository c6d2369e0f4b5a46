/*
 * Edits the user's nickname. initView shows a Save action in the title bar, and tapping it runs
 * save, which rejects an empty entry and sends the name to the cloud user service. On a zero error
 * code, the stored current user gets the new nick and is saved. The change is then posted on the
 * event bus as a UserData carrying only the nickname, and the screen closes.
 */
package com.bradavan.szyplug.activitys.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

public class NickNameActivity extends BaseActivity {

    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.tv_title_right)
    TextView mTvTitleRight;
    @BindView(R.id.et_nick)
    EditText mEtNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.nickname);
        mTvTitleRight.setText(R.string.save);
        mTvTitleRight.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.back_iv, R.id.tv_title_right})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_title_right: //保存
                save();
                break;
        }
    }

    private void save() {
        // The text is not trimmed, so a name of only spaces passes the empty check and is sent.
        final String name = mEtNick.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast(R.string.pls_your_nick);
            return;
        }

        // The nickname is the first argument; the other four fields go as null.
        UserManager.setUserInfo(name, null, null, null, null, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int code) {
                // Any nonzero error code leaves the screen open without a message.
                if (baseResult.getErrcode() == 0) {
                    //保存本地
                    UserTable currentUser = App.getInstance().getCurrentUser();
                    currentUser.setNick(name);
                    currentUser.save();

                    UserData userData = new UserData();
                    userData.nickname = name;
                    //修改用户信息成功
                    EventBusMessage.postUserInfo(userData);
                    finish();
                }
            }

            @Override
            public void onFail(Object err, int code, String cmd) {
                ToastUtils.showToast(err.toString());
            }
        });
    }
}
