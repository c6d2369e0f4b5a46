/*
 * Collects a feedback text of at most 400 characters and a contact that has to be a phone number
 * or an email address, then posts both to the server. initView sets up the title bar and a watcher
 * that caps the text and keeps the counter below the field current. The right title button runs
 * commit, which validates the input and calls sendFeedBackData; the server reply arrives in
 * feedbackResult. The back button just closes the screen.
 */
package com.bradavan.szyplug.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.result.BaseResult;
import com.bradavan.szyplug.retrofit.AccessRequestService;
import com.bradavan.szyplug.retrofit.ParamsHelper;
import com.bradavan.szyplug.retrofit.ServiceGenerator;
import com.bradavan.szyplug.utils.ObservalUtils;
import com.bradavan.szyplug.utils.PatternUtils;
import com.bradavan.szyplug.utils.ToastUtils;

import io.reactivex.Observable;

/**
 * Description: 反馈界面
 */

public class FeedBackActivity extends BaseActivity
{
    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.tv_title_right)
    TextView mTvTitleRight;
    @BindView(R.id.et_feedback)
    EditText mEtFeedback;
    @BindView(R.id.contactphone)
    EditText mContactphone;

    /**
     * Set in initView and used by sendFeedBackData for the feedback request.
     */
    private AccessRequestService accessService;
    @BindView(R.id.tv_progress)
    TextView progressTv;
    /**
     * Upper bound on the feedback length; the watcher uses it to cut the text and as the
     * right-hand number of the counter.
     */
    private static final int CONTENT_MAX_LEN = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initView()
    {
        super.initView();

        accessService = ServiceGenerator.getRequestService();

        mTitleView.setText(R.string.feedback);
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleRight.setText(R.string.commit);

        // The counter starts from the field's current length, e.g. 0 of 400 for an empty field,
        // before any typing happens.
        int len = mEtFeedback.getText().length();
        progressTv.setText(getString(R.string.content_progress, len, CONTENT_MAX_LEN));

        mEtFeedback.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The Editable is read from the view rather than from s, so the selection lookup
                // below works on the same object that gets cut.
                Editable editable = mEtFeedback.getText();
                int len = editable.length();
                if (len > CONTENT_MAX_LEN)
                {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    // Keeps only the first 400 characters, so pasting text that reaches 450 drops
                    // the last 50. setText calls this watcher again with a length of 400, and that
                    // call takes the else branch.
                    String newStr = editable.toString().substring(0, CONTENT_MAX_LEN);
                    mEtFeedback.setText(newStr);
                    // setText installs a new Editable, so it is fetched again before the cursor is
                    // placed in it.
                    editable = mEtFeedback.getText();
                    int newLen = editable.length();
                    // The old cursor can lie past the cut text, e.g. at 450 after a paste; it is
                    // clamped to 400 so setSelection gets an index inside the text.
                    if (selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                    progressTv.setText(getString(R.string.content_progress, CONTENT_MAX_LEN, CONTENT_MAX_LEN));
                } else
                {
                    progressTv.setText(getString(R.string.content_progress, len, CONTENT_MAX_LEN));
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @OnClick({R.id.back_iv, R.id.tv_title_right})
    void OnClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back_iv:
                finish();
                break;
            case R.id.tv_title_right:
                commit();
                break;
        }
    }

    /**
     * 提交
     */
    private void commit()
    {
        String content = mEtFeedback.getText().toString();
        String contact = mContactphone.getText().toString();

        // Only the content is trimmed, so content made only of spaces counts as empty; the contact
        // is checked and sent exactly as typed.
        content = content.trim();

        // Checks run in order: the content, then whether a contact is present, then its format.
        // The first failure shows one toast and nothing is sent.
        if (TextUtils.isEmpty(content))
        {
            ToastUtils.showToast(R.string.pls_input_content);
        } else if (TextUtils.isEmpty(contact))
        {
            ToastUtils.showToast(R.string.psl_input_contact);
        } else if (!PatternUtils.isPhone(contact))
        {
            // A contact that is not a phone number is still accepted when it is an email address.
            if (PatternUtils.isEmail(contact))
            {
                sendFeedBackData(content, contact);
            } else
            {
                ToastUtils.showToast(R.string.please_input_correct_email_phone);
            }

        } else
        {
            sendFeedBackData(content, contact);
        }
    }

    /**
     * 调用网络反馈
     */
    private void sendFeedBackData(String contentString, String numString)
    {
        Observable<BaseResult> baseResultObservable = accessService.feedback(ParamsHelper.buildFeedBack(contentString, numString));
        // A failed call only shows the network error toast, and the screen stays open so the user
        // can retry.
        baseResultObservable.compose(ObservalUtils.applySchedulers())
                .subscribe(
                        baseResult -> feedbackResult(baseResult),
                        throwable -> ToastUtils.showToast(R.string.net_error));
    }

    /**
     * The server message is shown for every code; only errcode 0 closes the screen.
     */
    final void feedbackResult(BaseResult baseResult)
    {
        ToastUtils.showToast(baseResult.errmsg);
        if (baseResult.errcode == 0)
        {
            finish();

        }
    }
}
