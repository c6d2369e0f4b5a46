/*
 * Lets the user pick a weight on a RulerView and saves it to the server, the local UserTable and
 * other screens. The ruler's listener keeps currentWeight and the weight label in step. Commit
 * sends currentWeight through UserManager and, on errcode 0, stores it and posts a UserData
 * holding only weight, which ProduceActivity applies to its weight text.
 */
package com.bradavan.szyplug.activitys.user;

import android.os.Bundle;
import android.text.TextUtils;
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

public class WeightActivity extends BaseActivity {
    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.weighttv)
    TextView mWeighttv;
    @BindView(R.id.rulerView)
    RulerView mRulerView;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;

    private UserTable currentUser;
    /**
     * Stays -1 while no weight is stored and the ruler is untouched, which commit refuses.
     */
    private int currentWeight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weight;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.weight);

        mRulerView.setSetupValue(1);
        mRulerView.setStartLineValue(10);
        mRulerView.setLines(150);

        currentUser = App.getInstance().getCurrentUser();
        // A stored weight must be an integer string, since parseInt throws otherwise. The ruler
        // position is set in a posted Runnable so it runs after the view is attached, while
        // currentWeight is set at once so commit works without touching the ruler.
        if(!TextUtils.isEmpty(currentUser.getWeight())){
            currentWeight = Integer.parseInt(currentUser.getWeight());
            mRulerView.post(new Runnable() {
                @Override
                public void run() {
                    mRulerView.setCurrentValue(Integer.parseInt(currentUser.getWeight()));
                }
            });
        }

        // Every ruler change goes through indexChange; the index itself is not used.
        mRulerView.setOnItemChangedListener((index, value) -> indexChange(index, value));

        String sex = currentUser.getSex();
        // Only sex "2" gets vertical_img; any other value uses vertical_img_man, the same rule
        // ProduceActivity uses for its sex icon.
        mIvArrow.setImageResource("2".equals(sex)? R.drawable.vertical_img: R.drawable.vertical_img_man);
    }

    final void indexChange(int index, int value){
        currentWeight = value;
        mWeighttv.setText(String.valueOf(value));
    }

    @OnClick(R.id.back_iv)
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @OnClick(R.id.committv)
    public void onViewClicked() {
        if(currentWeight==-1){
            ToastUtils.showToast(R.string.weight_not_valid);
            return;
        }
        final String weightStr = String.valueOf(currentWeight);
        // weightStr is the fifth argument and the others are null, so only weight is sent; e.g. a
        // ruler value of 65 sends "65".
        UserManager.setUserInfo(null, null, null, null, weightStr, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int i) {
                // finish() is called before the local save, but the save and the event post still
                // run in this callback. An errcode other than 0 keeps the screen open and stores
                // nothing.
                if(baseResult.getErrcode()==0){
                    ToastUtils.showToast(baseResult.getErrmsg());
                    finish();
                    currentUser.setWeight(weightStr);
                    currentUser.save();

                    UserData userData = new UserData();
                    userData.weight = weightStr;
                    EventBusMessage.postUserInfo(userData);
                }
            }

            @Override
            public void onFail(Object o, int i, String s) {
                ToastUtils.showToast(o.toString());
            }
        });
    }
}
