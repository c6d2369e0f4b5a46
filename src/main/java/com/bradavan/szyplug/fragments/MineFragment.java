/*
 * Shows the signed-in user's nickname and round avatar on the "mine" screen, and opens the help,
 * feedback, about and user-detail screens. When the view is created it first shows the locally
 * cached current user, then asks UserManager for fresh info. On success it updates the labels and
 * writes the fields into the cached UserTable record, then saves it. While the view exists it is
 * registered on the default EventBus, so UserData events can replace the nickname or avatar;
 * registration is tied to onCreateView and onDestroyView.
 */
package com.bradavan.szyplug.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.AboutActivity;
import com.bradavan.szyplug.activitys.FeedBackActivity;
import com.bradavan.szyplug.activitys.HelpActivity;
import com.bradavan.szyplug.activitys.user.ProduceActivity;
import com.bradavan.szyplug.db.UserTable;
import com.bradavan.szyplug.result.UserData;
import com.bradavan.szyplug.retrofit.AccessRequestService;
import com.bradavan.szyplug.utils.GlideLoadUtils;
import com.bradavan.szyplug.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * “我的”界面
 */
public class MineFragment extends Fragment {

    /**
     * Set in onAttach and used as the Context for every Intent in onClick.
     */
    private Context mContext;

    @BindView(R.id.iv_user)
    ImageView mIvUser;

    @BindView(R.id.tv_user)
    TextView mTvUser;

    private Unbinder unbinder;

    private AccessRequestService accessService;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initView and the request, because both use mIvUser and mTvUser,
        // which stay null until bound.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initdata();
        // Paired with the unregister in onDestroyView, so events only arrive while the bound views
        // exist.
        EventBus.getDefault().register(this);
        return view;
    }

    private void initdata() {
        UserManager.getUserInfo(new DTIOperateCallback<UserInfoResult>() {
            @Override
            public void onFail(Object o, int i, String s) {
                //请求失败后，提示网络错误
                ToastUtils.showToast(R.string.net_error);
            }

            // Copies the server profile into the shared current-user record and saves it, so the
            // next initView shows these values before any network reply.
            @Override
            public void onSuccess(UserInfoResult userInfoResult, int i) {
                // The view was destroyed and unbound meanwhile; its next creation asks again.
                if (mTvUser == null) {
                    return;
                }
                UserInfoResult.DataBean infodata = userInfoResult.getData();
                mTvUser.setText(infodata.getNickname());
                UserTable mCurrentUser = App.getInstance().getCurrentUser();
                mCurrentUser.setIcon(infodata.getImage());
                mCurrentUser.setNick(infodata.getNickname());
                mCurrentUser.setSex(infodata.getSex());
                mCurrentUser.setBirth(infodata.getBirth());
                mCurrentUser.setHeight(infodata.getHeight());
                mCurrentUser.setWeight(infodata.getWeight());
                mCurrentUser.save();
                GlideLoadUtils.glideCircleload(mIvUser, infodata.getImage(), R.drawable.icon_user);
            }
        });
    }

    /**
     * Both included rows use a layout with the same iv_left and tv_title ids, so each child is
     * looked up inside its own include rather than from the root view.
     */
    private void initView(View view) {
        View feedbackView = view.findViewById(R.id.include_feedback);
        View aboutView = view.findViewById(R.id.include_about);
        ImageView aboutIv = aboutView.findViewById(R.id.iv_left);
        ImageView feedbackIv = feedbackView.findViewById(R.id.iv_left);
        TextView aboutTv = aboutView.findViewById(R.id.tv_title);
        TextView feedbackTv = feedbackView.findViewById(R.id.tv_title);

        aboutIv.setImageResource(R.drawable.icon_us);
        aboutTv.setText(R.string.about_us);
        feedbackIv.setImageResource(R.drawable.icon_feedback);
        feedbackTv.setText(R.string.feedback);

        // Cached values fill the header at once; initdata overwrites them when the request
        // succeeds.
        UserTable user = App.getInstance().getCurrentUser();
        GlideLoadUtils.glideCircleload(mIvUser, user.getIcon(), R.drawable.icon_user);
        mTvUser.setText(user.getNick());
    }

    /**
     * One handler for the avatar and the three included rows; each opens its screen with the
     * Context saved in onAttach.
     */
    @OnClick({R.id.iv_user, R.id.include_help, R.id.include_feedback, R.id.include_about})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_user://用户详情
                Intent produceIntent = new Intent(mContext, ProduceActivity.class);
                startActivity(produceIntent);
                break;

            case R.id.include_help://在线帮助
                Intent intent = new Intent(mContext, HelpActivity.class);
                startActivity(intent);
                break;

            case R.id.include_feedback://反馈
                Intent feedbackIntent = new Intent(mContext, FeedBackActivity.class);
                startActivity(feedbackIntent);
                break;

            case R.id.include_about://关于
                Intent aboutIntent = new Intent(mContext, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //ButterKnife解绑
        unbinder.unbind();
        // Must balance the register call in onCreateView, or the default EventBus keeps this
        // fragment as a subscriber after its views are unbound.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventUpdateUserInfo(UserData userData) {
        // Only non-empty fields replace what is shown; an event with an empty nickname or image
        // leaves that part unchanged.
        if (!TextUtils.isEmpty(userData.nickname)) {
            mTvUser.setText(userData.nickname);
        }
        if (!TextUtils.isEmpty(userData.image)) {
            GlideLoadUtils.glideCircleload(mIvUser,userData.image,R.drawable.icon_user);
        }
    }
}
