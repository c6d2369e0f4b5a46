/*
 * Hosts the three home tabs in a pager, and once coarse location permission is held, asks Locator
 * for a network location, fetches the weather for that point and hands the data to the first tab's
 * fragment. onStart runs requestpermission each time the screen starts. If location is already
 * granted, it calls initLocator; otherwise it asks for the permission, and a later grant reaches
 * initLocator through onPermissionsGranted. onLocationFound turns the fix into a query string for
 * postGetWeather, whose reply goes to weatherResult. Storage read and write permissions are
 * requested at the same time under the same request code.
 */
package com.bradavan.szyplug.activitys;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.eventbus.EventBusMessage;
import com.bradavan.szyplug.fragments.DeviceFragment;
import com.bradavan.szyplug.fragments.DiscoveryFragment;
import com.bradavan.szyplug.fragments.MineFragment;
import com.bradavan.szyplug.location.Locator;
import com.bradavan.szyplug.result.WeatherResult;
import com.bradavan.szyplug.retrofit.AccessRequestService;
import com.bradavan.szyplug.retrofit.ParamsHelper;
import com.bradavan.szyplug.retrofit.ServiceGenerator;
import com.bradavan.szyplug.utils.ObservalUtils;
import com.bradavan.szyplug.widgets.NoScrollViewPager;

import io.reactivex.Observable;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * Acts as its own Locator listener and EasyPermissions callback, so the results of both arrive in
 * the methods below.
 */
public class MainActivity extends BaseActivity implements Locator.Listener, EasyPermissions.PermissionCallbacks
{

    @BindView(R.id.id_tab_layout)
    public TabLayout tabLayout;
    @BindView(R.id.id_viewpager)
    NoScrollViewPager viewPager;

    /**
     * Kept so that weatherResult can reach the first page's fragment.
     */
    private HomePagerAdapter pagerAdapter;
    private AccessRequestService mAccessRequestService;
    /**
     * Replaced by a new Locator on each initLocator call.
     */
    private Locator mLocator;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAccessRequestService = ServiceGenerator.getRequestService();
        // The pager is built here in onCreate, before onStart can start a weather lookup whose
        // result needs pagerAdapter.
        initactivity();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops all sticky events through EventBusMessage when the main screen is destroyed.
        EventBusMessage.removeAllSticky();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, so returning to this screen with location already granted starts a
        // new location lookup.
        requestpermission();
        Timber.e("onStart");
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        Timber.e("onStop");
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main;
    }

    void initactivity()
    {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), this);
        // A limit of 3 with 3 pages keeps every page's fragment alive while another tab is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager creates one tab per page, titled by getPageTitle. Each tab is then
        // given the inflated icon-and-title view for its position.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }
        // Child 0 of the TabLayout is the strip that holds the tab views. Giving each of them a
        // weight of 1 makes the 3 tabs split the width evenly.
        ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < slidingTabStrip.getChildCount(); ++i)
        {
            View v = slidingTabStrip.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            layoutParams.weight = 1;
            v.setLayoutParams(layoutParams);
        }
    }

    private void initLocator()
    {
        mLocator = new Locator(this);
        // The result comes back through this activity's onLocationFound or onLocationNotFound.
        mLocator.getLocation(Locator.Method.NETWORK, this);
    }

    @Override
    public void onLocationFound(Location location)
    {
        long t = location.getTime();//时间
        double jd = location.getLongitude();//经度
        double wd = location.getLatitude();//纬度
        double bg = location.getAltitude();//海拔
        Timber.e("时间：" + t);
        Timber.e("经度：" + jd);
        Timber.e("纬度：" + wd);
        Timber.e("海拔：" + bg);
        // Longitude comes first, e.g. a longitude of 113.95 and a latitude of 22.54 give
        // "113.95,22.54".
        String myLocation = jd + "," + wd;

        postGetWeather(myLocation);
    }

    /**
     * 请求获取天气数据
     */
    private void postGetWeather(String myLocation)
    {
        Observable<WeatherResult> weatherResultObservable = mAccessRequestService.getWeather(ParamsHelper.buildGetWeather(myLocation));
        // The subscription is registered through addSubscription, and failures are passed to
        // netFailure.
        addSubscription(weatherResultObservable.compose(ObservalUtils.applySchedulers(true))
                .subscribe(weatherResult -> weatherResult(weatherResult),
                        throwable -> netFailure(throwable)));
    }

    final void weatherResult(WeatherResult weatherResult)
    {
        // A non-zero errcode is dropped without any message. On success the data goes to the first
        // tab's fragment, which has to be a DeviceFragment for the cast to hold.
        if (weatherResult.errcode == 0)
        {
            DeviceFragment fragment = (DeviceFragment) pagerAdapter.fragments[0];
            fragment.updayeWeatherView(weatherResult.getData());
        }
    }

    @Override
    public void onLocationNotFound()
    {
        Timber.e("onLocationNotFound...");
    }

    /**
     * 权限回调
     */
    @AfterPermissionGranted(1)
    private void requestpermission()
    {
        // The two groups are handled separately: location decides whether the lookup starts now,
        // while storage is only requested.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        String[] permslocation = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(this, permslocation))
        {
            initLocator();
        } else
        {
            // Both requests share code 1, so once everything asked under it is granted,
            // EasyPermissions calls this method again through @AfterPermissionGranted(1).
            EasyPermissions.requestPermissions(this,
                    getString(R.string.location_request),
                    1, permslocation);
        }
        if (!EasyPermissions.hasPermissions(this, perms))
        {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.read_request),
                    1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which dispatches it to
        // onPermissionsGranted, onPermissionsDenied and the @AfterPermissionGranted(1) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        // Starts the lookup as soon as location is granted, without waiting for the next onStart.
        if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            initLocator();
        }
    }

    /**
     * Denials are ignored here; the next onStart runs the request again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {

    }

    public class HomePagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Has to match the lengths of tabTitles, tabIcons and fragments, since all three are
         * indexed by page position.
         */
        final int PAGE_COUNT = 3;
        private int tabTitles[] = new int[]{R.string.tab1, R.string.tab2, R.string.tab3};
        private int tabIcons[] = new int[]{R.drawable.selector_tab_icon1, R.drawable.selector_tab_icon2, R.drawable.selector_tab_icon3};

        /**
         * Fragments are created once with the adapter and returned as is. After a recreation the
         * pager reuses the restored fragments instead, and instantiateItem puts those in their
         * place, so fragments[0] is always the shown instance that weatherResult casts.
         */
        private Fragment[] fragments = new Fragment[]{new DeviceFragment(), new DiscoveryFragment(), new MineFragment()};
        private Context context;

        public HomePagerAdapter(FragmentManager fm, Context context)
        {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            fragments[position] = (Fragment) super.instantiateItem(container, position);
            return fragments[position];
        }

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Read by setupWithViewPager to name each tab; getTabView shows the same string.
            return context.getResources().getString(tabTitles[position]);
        }

        public View getTabView(int position)
        {
            // Inflated without a parent; initactivity sets it as the custom view of the tab at
            // this position.
            View contentView = LayoutInflater.from(context).inflate(R.layout.tab_item_view, null);
            ImageView tabIconIv = contentView.findViewById(R.id.imageview);
            tabIconIv.setImageResource(tabIcons[position]);
            TextView tabTitleTv = contentView.findViewById(R.id.textview);
            tabTitleTv.setText(tabTitles[position]);
            return contentView;
        }

    }

}
