/*
 * Shows the signed-in user's profile (nick, sex, birth, height, weight, avatar) from App's current
 * UserTable and lets the user edit it. Sex and avatar changes go through UserManager here, and
 * only on errcode 0 are they written to the UserTable and the view. Other fields are edited in
 * separate activities, and their results come back as UserData events that onEventUpdateUserInfo
 * applies field by field. Avatar picking runs PicDialog, then OpenPhotoOrCamera, then
 * onActivityResult and onBitMap, so openPhotoOrCamera must exist before any activity or permission
 * result arrives. currentSex is the shared state that changeSex flips and getSexImage reads.
 */
package com.bradavan.szyplug.activitys.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.bradavan.szyplug.beans.PhotoBean;
import com.bradavan.szyplug.db.UserTable;
import com.bradavan.szyplug.eventbus.EventBusMessage;
import com.bradavan.szyplug.result.UserData;
import com.bradavan.szyplug.utils.Activitystack;
import com.bradavan.szyplug.utils.GlideLoadUtils;
import com.bradavan.szyplug.utils.OpenPhotoOrCamera;
import com.bradavan.szyplug.utils.ToastUtils;
import com.bradavan.szyplug.widgets.PicDialog;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;

public class ProduceActivity extends BaseActivity implements PicDialog.OnPicListener, OpenPhotoOrCamera.OnPickerBitMapReques {
    @BindView(R.id.title_text)
    TextView mTitleView;

    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_sex)
    ImageView mIvSex;
    @BindView(R.id.tv_birth)
    TextView mTvBirth;
    @BindView(R.id.tv_height)
    TextView mTvHeight;
    @BindView(R.id.tv_weight)
    TextView mTvWeight;
    @BindView(R.id.iv_user)
    ImageView mIvUser;

    private PicDialog picDialog;
    private OpenPhotoOrCamera openPhotoOrCamera;
    /**
     * Holds the sex code as a string; only "2" is treated specially, and every other value counts
     * as the other sex in changeSex and getSexImage.
     */
    private String currentSex = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_produce;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.personal_information);

        picDialog = new PicDialog(this);
        // Registers with the event bus so the @Subscribe method onEventUpdateUserInfo can receive
        // UserData posts.
        registerEventBus();
    }

    @Override
    public void initData() {
        super.initData();
        UserTable userTable = App.getInstance().getCurrentUser();

        mTvName.setText(userTable.getNick());
        // currentSex is seeded from storage before getSexImage runs, so the icon matches the
        // stored value.
        currentSex = userTable.getSex();
        mIvSex.setImageResource(getSexImage());
        mTvBirth.setText(userTable.getBirth());
        mTvHeight.setText(String.format("%scm", userTable.getHeight()));
        mTvWeight.setText(String.format("%skg", userTable.getWeight()));
        GlideLoadUtils.glideCircleload(mIvUser,userTable.getIcon(),0);
        // picDialog is created in initView, so this wiring needs initView to have run first;
        // openPhotoOrCamera is created here and later used by the picker, activity-result and
        // permission callbacks.
        picDialog.setOnPicListener(this);
        openPhotoOrCamera = new OpenPhotoOrCamera(this);
        openPhotoOrCamera.setOnPickerBitmapReques(this);
    }

    @OnClick(R.id.back_iv)
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
        }
    }

    /**
     * Name, birth, height, weight and password rows each open their own editor activity; only
     * avatar, sex and logout are handled in this class.
     */
    @OnClick({R.id.iv_user, R.id.rl_name, R.id.iv_sex, R.id.rl_birth, R.id.rl_height,
            R.id.rl_weight, R.id.rl_pwd, R.id.iv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_user:
                picDialog.show();
                break;
            case R.id.rl_name:
                start(NickNameActivity.class);
                break;
            case R.id.iv_sex:
                changeSex();
                break;
            case R.id.rl_birth:
                start(BirthActivity.class);
                break;
            case R.id.rl_height:
                start(HeightActivity.class);
                break;
            case R.id.rl_weight:
                start(WeightActivity.class);
                break;
            case R.id.rl_pwd:
                start(ChangePwdActivity.class);
                break;
            case R.id.iv_logout:
                quit();
                break;
        }
    }

    private void changeSex() {
        // Toggles between the two codes: "2" becomes "1", and "1", null or any other value becomes
        // "2". newSex is final so the callback can read it.
        final String newSex = ("2".equals(currentSex)) ? "1" : "2";
        UserManager.setUserInfo(null, newSex, null, null, null, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int i) {
                // Local state, the icon and the stored UserTable change only when the server
                // answers errcode 0; any other errcode leaves them untouched and shows no toast.
                if (baseResult.getErrcode() == 0) {
                    currentSex = newSex;
                    mIvSex.setImageResource(getSexImage());
                    UserTable userTable = App.getInstance().getCurrentUser();
                    userTable.setSex(currentSex);
                    userTable.save();
                    ToastUtils.showToast(baseResult.getErrmsg());
                }
            }

            @Override
            public void onFail(Object o, int i, String s) {
                // Nothing local was changed before the request, so a failure keeps the old sex
                // everywhere.
                ToastUtils.showToast(R.string.net_error);
            }
        });
    }

    /**
     * Sets type 2 on the stored user and saves it before clearData drops App's references, so the
     * save still reaches the record. After that all activities are finished, login is started, and
     * the UserManager logout runs last.
     */
    private void quit() {
        UserTable userTable = App.getInstance().getCurrentUser();
        userTable.setType(2);
        userTable.save();
        clearData();
        Activitystack.finishAll();
        start(LoginActivity.class);
        UserManager.logoutUser();
    }

    private int getSexImage(){
        return "2".equals(currentSex)? R.drawable.select_sex_girl: R.drawable.select_sex_boy;
    }

    private void clearData(){
        App.getInstance().setCurrentUser(null);
        App.getInstance().setCurrentDevice(null);
        App.getInstance().setDeviceMap(null);
    }

    /**
     * Applies only non-empty fields, so a UserData carrying just weight, as WeightActivity posts,
     * changes the weight text alone. Example: weight "65" is shown as "65kg".
     */
    @Subscribe
    public void onEventUpdateUserInfo(final UserData userData){
        if(!TextUtils.isEmpty(userData.nickname)){
            mTvName.setText(userData.nickname);
        }
        if(!TextUtils.isEmpty(userData.image)){
            GlideLoadUtils.glideCircleload(mIvUser,userData.image, R.drawable.icon_user);
        }
        if(!TextUtils.isEmpty(userData.birth)){
            mTvBirth.setText(userData.birth);
        }
        if(!TextUtils.isEmpty(userData.weight)){
            mTvWeight.setText(String.format("%skg", userData.weight));
        }
        if(!TextUtils.isEmpty(userData.height)){
            mTvHeight.setText(String.format("%scm", userData.height));
        }
    }

    @Override
    public void selPic() {
        openPhotoOrCamera.openPhoto();
    }

    @Override
    public void tvTake() {
        openPhotoOrCamera.openCamera();
    }

    private String headPath;
    @Override
    public void onBitMap(Bitmap bitmap, final String path) {
        headPath = path;
        UserManager.changeUserAvatar(path, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(final BaseResult baseResult, int i) {
                // The storage and view updates are wrapped in a Callable and handed to
                // callback2Main instead of running directly inside the upload callback.
                callback2Main(new Callable<BaseResult>() {
                    @Override
                    public BaseResult call() throws Exception {
                        if (baseResult.getErrcode() == 0) {
                            UserTable userTable = App.getInstance().getCurrentUser();
                            userTable.setIcon(path);
                            userTable.save();
                            GlideLoadUtils.glideCircleload(mIvUser,path,0);

                            UserData userData = new UserData();
                            userData.image = path;
                            EventBusMessage.postUserInfo(userData);
                        }
                        return baseResult;
                    }
                });
            }

            @Override
            public void onFail(final Object o, int i, String s) {
                callback2Main(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        ToastUtils.showToast(o.toString());
                        return o;
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished crop carries a PhotoBean under "crop_photo" and is fed straight into
        // onBitMap; a crop whose resultCode is not RESULT_OK is ignored. Every other request code
        // is passed to openPhotoOrCamera to handle.
        if (requestCode == OpenPhotoOrCamera.CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                PhotoBean photoBean = data.getParcelableExtra("crop_photo");
                onBitMap(photoBean.mBitmap, photoBean.path);
            }
        } else {
            openPhotoOrCamera.resultCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are forwarded so openPhotoOrCamera can act on the grant results for
        // its own requests.
        openPhotoOrCamera.requestPermissionCallBack(requestCode,permissions,grantResults);
    }
}
