/*
 * Base for the app's screens. onCreate makes the status bar translucent when allowed, inflates
 * getLayoutId(), binds views with ButterKnife, then calls initView, initData and initListener in
 * that order, so every hook already sees bound views. Each instance joins Activitystack on create
 * and leaves it on destroy, where its EventBus registration is also dropped. Starting and
 * finishing screens apply slide transitions, and helpers gather Rx subscriptions into one pool.
 */
package com.bradavan.szyplug.activitys.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.utils.Activitystack;
import com.bradavan.szyplug.utils.GetNavigationBar;
import com.bradavan.szyplug.utils.ToastUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the runtime subclass, not of BaseActivity.
     */
    public String TAG = getClass().getSimpleName();
    /**
     * Created lazily by the first addSubscription call, so it stays null until then.
     */
    private CompositeDisposable compositeSubscription;
    /**
     * Checked after each start and finish call to decide whether the slide transitions below are
     * applied.
     */
    private boolean hasStartAnim = true;
    private boolean hasFinishAnim = true;

    private int startEnterAnim = R.anim.ui_enter_right_to_left;
    private int startExitAnim = R.anim.ui_exit_right_to_left;
    private int finishEnterAnim = R.anim.ui_enter_left_to_right;
    private int finishExitAnim = R.anim.ui_exit_left_to_right;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activitystack.addActivity(this);
        // The flag has to be set before setContentView so the layout is laid out under the
        // translucent bar.
        if(isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(getLayoutId());
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);


        initView();
        initData();
        initListener();

    }

    /**
     * Subclasses return false to keep an opaque status bar.
     */
    public boolean isTranslucentStatus(){
        return true;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化view
     */
    public void initView(){

    }

    /**
     * 初始化数据
     */
    public void initData(){

    }

    /**
     * 初始化事件监听
     */
    public void initListener(){

    }

    /**
     * A null subscription is ignored, so callers may pass the result of an optional call directly.
     */
    public void addSubscription(Disposable subscription){
        if(subscription != null){
            if(compositeSubscription == null){
                compositeSubscription = new CompositeDisposable();
            }
            compositeSubscription.add(subscription);
        }
    }

    /**
     * Once disposed, a CompositeDisposable disposes any subscription added later at once.
     */
    public void unSubscription(){
        if (compositeSubscription != null) {
            compositeSubscription.dispose();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition takes effect only when called right after the start or finish
        // call.
        if(hasStartAnim){
            overridePendingTransition(startEnterAnim,startExitAnim);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if(hasStartAnim){
            overridePendingTransition(startEnterAnim,startExitAnim);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Activitystack.removeActivity(this);
        // Safe to reach even if the screen never registered, since unregisterEventBus checks
        // hasRegister first.
        unregisterEventBus();
    }

    @Override
    public void finish() {
        super.finish();
        if(hasFinishAnim){
            overridePendingTransition(finishEnterAnim, finishExitAnim);
        }
    }

    /**
     * 跳转
     * @param classz
     */
    public void start(Class<?> classz){
        // Goes through the overridden startActivity, so the slide transition applies here too.
        Intent intent = new Intent(this,classz);
        startActivity(intent);
    }

    public void start(Class<?> classz,Bundle bundle){
        Intent intent = new Intent(this,classz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void netFailure(Throwable throwable) {
        Timber.e(throwable.toString());
        ToastUtils.showToast(R.string.net_error);
    }

    /**
     * Guards against registering twice or unregistering when not registered, both of which
     * EventBus rejects with an exception.
     */
    private boolean hasRegister ;

    public void registerEventBus(){
        if(!hasRegister){
            EventBus.getDefault().register(this);
            hasRegister = true;
        }
    }

    public void unregisterEventBus(){
        if(hasRegister){
            EventBus.getDefault().unregister(this);
            hasRegister = false;
        }
    }

    /**
     * The type of obj picks the cast, but the params actually changed are the view's own. Left,
     * top and right margins are reset to 0 and the bottom grows by the navigation bar height, e.g.
     * 16 + 48 gives 64; each call adds the height again.
     */
    public void setMarginBottom(View view,Object obj){
        boolean deviceHasNavigationBar = GetNavigationBar.checkDeviceHasNavigationBar(this);
        if(obj instanceof RelativeLayout.LayoutParams && deviceHasNavigationBar){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0,0,0,GetNavigationBar.getBottomStatusHeight(this)+layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        }

        if(obj instanceof LinearLayout.LayoutParams && deviceHasNavigationBar){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(0,0,0,GetNavigationBar.getBottomStatusHeight(this)+layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * The callable runs on the main thread and its result, null included, is dropped; what it
     * throws is logged. The subscription joins the pool.
     */
    public void callback2Main(Callable<?> callable){
        addSubscription(Completable.fromCallable(callable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {}, throwable -> Timber.e(throwable)));
    }

}
