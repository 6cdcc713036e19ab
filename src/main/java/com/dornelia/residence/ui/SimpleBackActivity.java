/*
 * Hosts one fragment chosen by an integer page value in its launching Intent. initBundle reads
 * that value, resolves it through SimpleBackPage.getPageByValue, creates the page's fragment with
 * any BUNDLE_KEY_ARGS bundle as its arguments, and stores the page's title and title-bar
 * visibility. initView applies those to the title bar, so the page's settings only show once
 * initBundle has run. Back presses and KEYCODE_UNKNOWN go to the fragment first when it is a
 * BaseFragment, and activity results are forwarded to UMShareAPI.
 */
package com.dornelia.residence.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dornelia.residence.R;
import com.dornelia.residence.myUtils.WLogger;
import com.umeng.socialize.UMShareAPI;
import com.garrolor.activity.BaseBackActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.weight.MyTitleBar;

import java.lang.ref.WeakReference;

public class SimpleBackActivity extends BaseBackActivity {

    public MyTitleBar mTitleBar;

    /**
     * The reference is weak so this activity does not keep the fragment alive; every reader must
     * handle get() returning null.
     */
    protected WeakReference<Fragment> mFragment;
    protected SimpleBackPage page;

    /**
     * -1 means no page has been chosen yet: initBundle reads the Intent only while the value is
     * still -1, so a value set before then wins. A missing extra gives 0, which is the SETTING
     * page.
     */
    protected int mPageValue = -1;

    //这是一个bundle的key
    public final static String BUNDLE_KEY_PAGE = "bundle_key_page";
    public static final String BUNDLE_KEY_ARGS = "bundle_key_args";

    private boolean showTitle;

    private static final String TAG = "simpleBackActivity";

    private int title = 0;
    private int icon = 0;
    @Override
    public void startActivity(Intent intent) {
        View v = getCurrentFocus();
        if (v != null) {
            v.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (MyTitleBar) findViewById(R.id.mTitleBar);
        mTitleBar.setTitle(getTitleRes());
        mTitleBar.setTitleColor(getTitlecolor());
        mTitleBar.setIcon(getMIconRes());
        mTitleBar.setCloseIcon(getCloseRes());
        mTitleBar.setBackIcon(getBackRes());
        mTitleBar.setIconOnClickListener(getIconClickListener());
        mTitleBar.setBackClickListener(getBackClickListener());
        mTitleBar.setCloseListener(getCloseClickListener());
        mTitleBar.setBackGroundColor(getBackgroundColor());
        mTitleBar.setMTitleBackGroudIcon(getMtitleTextViewIcon());
        mTitleBar.setTitle(title);
        if (showTitle) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }


    @Override
    public void initData() {

    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        Intent intent = getIntent();
        if (mPageValue == -1) {
            mPageValue = intent.getIntExtra(BUNDLE_KEY_PAGE, 0);
        }
        initFromIntent(mPageValue, getIntent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_back;
    }


    /**
     * 根据bundle跳转配置 获得需要显示的fragment
     *
     * @param data
     */
    private void initFromIntent(int pageValue, Intent data) {

        if (data == null) {
            throw new RuntimeException("必须提供一个可实现的界面的Fragment");
        }
        // An unregistered value such as 31 gives null, and an IllegalArgumentException naming the
        // value follows, so the activity cannot come up without a known page.
        page = SimpleBackPage.getPageByValue(pageValue);
        if (page == null) {
            throw new IllegalArgumentException("没有注册的页面" + pageValue);
        }
        title = page.getTitle();
        icon = page.getIcon();
        showTitle = page.isShowTitle();

        try {
            // newInstance needs an accessible no-argument constructor. That failure, or any other
            // in this block, is rethrown as IllegalArgumentException carrying only the page value.
            Fragment fragment = (Fragment) page.getClz().newInstance();
            Bundle bundle = data.getBundleExtra(BUNDLE_KEY_ARGS);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            // The fragment replaces whatever is in fragment_container under TAG. The commit allows
            // state loss, so it proceeds even after the activity's state has been saved, but the
            // change may not be restored with that state.
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            //用一个TAG来标识fragment
            trans.replace(R.id.fragment_container, fragment, TAG);
            //使用commitAllowingStateLoss提交
            trans.commitAllowingStateLoss();
            //弱引用
            mFragment = new WeakReference<Fragment>(fragment);
        } catch (Exception e) {
            throw new IllegalArgumentException("生成fragment错误，fragment值为：" + pageValue);
        }
    }

    @Override
    protected int getTitleRes() {
        return title;
    }

    @Override
    public void onBackPressed() {
        try {
            // 先找到 再具体继续处理
            // 避免 Fragment null 出错
            if (mFragment == null || mFragment.get() == null) {
                super.onBackPressed();
                return;
            }
            if (mFragment.get() instanceof BaseFragment) {
                BaseFragment bf = (BaseFragment) mFragment.get();
                // BaseFragment.onBackPressed returns true when it handled the press itself; only a
                // false result lets the activity's default back behaviour run.
                boolean needDoFinish = !bf.onBackPressed();
                // 手动消耗
                if (needDoFinish) {
                    super.onBackPressed();
                }
            } else {
                // 外框自己消耗
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any exception during back handling is logged and swallowed, which leaves the
            // activity open.
            WLogger.log("Exception"+e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_UNKNOWN: {
                // KEYCODE_UNKNOWN is passed to the fragment as a back press with its result
                // ignored, and the key still reaches super below.
                if (mFragment.get() instanceof BaseFragment) {
                    BaseFragment bf = (BaseFragment) mFragment.get();
                    bf.onBackPressed();
                }
            }break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message with what equal to 1 carries a string resource id in obj and retitles the
            // bar; other codes are ignored.
            switch (msg.what) {
                case 1:
                    mTitleBar.setTitle((int) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to UMShareAPI lets share flows started from this activity deliver
        // their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    
}
