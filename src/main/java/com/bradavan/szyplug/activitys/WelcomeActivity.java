/*
 * Shows a welcome screen for 3 seconds, then opens LoginActivity when App has no current user and
 * MainActivity otherwise, and closes itself. The choice is made once in onCreate and carried by
 * the message code posted to mHandler.
 */
package com.bradavan.szyplug.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.activitys.user.LoginActivity;
import com.bradavan.szyplug.db.UserTable;

public class WelcomeActivity extends BaseActivity
{
    /**
     * Delay in milliseconds before leaving the welcome screen, even though it carries the MSG_
     * prefix.
     */
    private static final int MSG_DELAYED = 3000;
    private static final int MSG_WHAT_LOGIN = 100;
    private static final int MSG_WHAT_MAIN = 200;

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (MSG_WHAT_LOGIN == msg.what)
            {
                start(LoginActivity.class);
            }

            if (MSG_WHAT_MAIN == msg.what)
            {
                start(MainActivity.class);
            }

            // Every message closes this screen after the start call, so pressing back on the next
            // screen does not return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The current user is read only once, here, when the timer starts.
        UserTable currentUser = App.getInstance().getCurrentUser();
        if (currentUser == null)
        {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_LOGIN, MSG_DELAYED);
        } else
        {
            mHandler.sendEmptyMessageDelayed(MSG_WHAT_MAIN, MSG_DELAYED);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Left before the 3 s are up (back): the next screen is not opened.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_welcome;
    }
}
