/*
 * Runs the settings screen inside a SimpleBackActivity. initView binds the views, fills the
 * version and password labels, and wires the title to a hidden host picker. The annotated onClick
 * sends each row to a page, a web view, a dialog or a server call. Version checks and account
 * closing go through Api with ResponseHandler callbacks. The update check compares the server
 * version with the installed one segment by segment, and a successful close wipes session data and
 * opens LoginActivity. The cache row shows a loading dialog and posts message 10, which mHandler
 * handles two seconds later to dismiss it.
 */
package com.dornelia.residence.view.mine.setting;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.ApiHttpClient;
import com.dornelia.residence.http.Beans.VersionBean;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.UpdateService;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.login.LoginActivity;
import com.dornelia.residence.view.webveiw.WebViewNormalActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.garrolor.AppConfig;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.ActionSheetDialog;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 描述：设置
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ll_checkVersion)
    LinearLayout ll_checkVersion;
    @BindView(R.id.ll_clear)
    LinearLayout ll_clear;
    @BindView(R.id.tv_closeAccount)
    TextView tv_closeAccount;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_version)
    TextView tv_version;
    /**
     * Bound to R.id.ll_test, the same id whose click opens ZKRegistCaptureActivity.
     */
    @BindView(R.id.ll_test)
    LinearLayout ll_zk_regit;
    @BindView(R.id.ll_changepass)
    LinearLayout ll_changepass;
    /**
     * Keeps its layout text unless the stored user has an empty password, in which case initView
     * changes it to 设置密码.
     */
    @BindView(R.id.tv_passHint)
    TextView tv_passHint;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_registProtocal)
    LinearLayout ll_registProtocal;
    @BindView(R.id.ll_permissProtocal)
    LinearLayout ll_permissProtocal;
    @BindView(R.id.tv_shebeidengji)
    LinearLayout tv_shebeidengji;
    /**
     * Host activity, used for back navigation by the back button and by a declined forced update.
     */
    private SimpleBackActivity simpleBackActivity;
    /**
     * Written by the cache-clear confirm listener and read by mHandler when message 10 arrives, so
     * it must be set before that message is sent.
     */
    private LoadingDialog loadingDialog;
    BluetoothAdapter mBtAdapter;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);

        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // SimpleBackActivity.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        if (AppContext.getUserInfoBean() != null) {
            if (AppContext.getUserInfoBean().getUserType() == 2) {
            }
            // A null or empty password means the account has none yet, so the row offers to set
            // one instead of change it.
            if (TextUtils.isEmpty(AppContext.getUserInfoBean().getPassword())) {
                tv_passHint.setText("设置密码");
            }
        }
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Shows the installed version name with a V prefix; checkUpdate compares against the same
        // value.
        tv_version.setText("当前版本V" + AppContext.getVersionName(mContext));
        tv_title.setText("设置");
        // 连点标题5次切换连接地址
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClick();
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * ButterKnife calls this for the eleven listed ids, and each has its own case: it opens a
     * SimpleBackPage, a web view or activity, or hands off to a dialog or server call.
     */
    @Override
    @OnClick({R.id.ll_checkVersion, R.id.ll_bind_water_card, R.id.ll_changepass,
            R.id.tv_closeAccount, R.id.iv_back, R.id.ll_registProtocal, R.id.ll_permissProtocal,
            R.id.tv_shebeidengji, R.id.ll_test_washingBlue, R.id.ll_clear, R.id.ll_test})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_test_washingBlue:
                UiHelper.showSimpleBack(mContext, SimpleBackPage.TESTBLUE, null);
                break;
            case R.id.ll_clear:
                //清理缓存
                IosDialogHelper.showTwoButtonDialog(mContext, "提醒", "确定清理缓存数据吗", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps the dialog in the field so mHandler can dismiss it; message 10,
                        // delayed 2000 ms, is the only trigger for that.
                        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "清理中");
                        Message message = Message.obtain();
                        message.what = 10;
                        mHandler.sendMessageDelayed(message, 2000);
                    }
                });
                break;
            case R.id.ll_permissProtocal:
                // WebViewNormalActivity receives the page title under webtitle and the address
                // under weburl.
                Bundle bundle2 = new Bundle();
                bundle2.putString("webtitle", "隐私政策");
                bundle2.putString("weburl", "http://admin.portal.example/permiss_protocal.html");
                WebViewNormalActivity.showWebView(mContext, bundle2);
                break;
            case R.id.ll_registProtocal:
                Bundle bundle = new Bundle();
                bundle.putString("webtitle", "用户使用协议");
                bundle.putString("weburl", "http://admin.portal.example/regist_protocal.html");
                WebViewNormalActivity.showWebView(mContext, bundle);

                break;
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.ll_changepass:
                UiHelper.showSimpleBack(mContext, SimpleBackPage.CHAGEPASSWORD, null);
                break;
            case R.id.tv_closeAccount:
                // Sends the close request at once; the only feedback is the toast in
                // closeAccount's callback.
                closeAccount();
                break;
            case R.id.ll_checkVersion:
                checkUpdate();
                break;
            case R.id.ll_bind_water_card:
                UiHelper.showSimpleBack(mContext, SimpleBackPage.BIND_WATER_CARD, null);
                break;
            case R.id.tv_shebeidengji:
                UiHelper.showSimpleBack(mContext, SimpleBackPage.KAILUREGIST, null);
                break;
            case R.id.ll_test:
                startActivity(new Intent(mContext, ZKRegistCaptureActivity.class));
                break;
        }
    }


    /**
     * 点击5次进入切换服务器地址界面
     */
    long[] mHits = new long[5];

    /**
     * Detects five taps on the title within one second, then lets the user pick a host from
     * AppConfig.HOSTS.
     */
    private void moreClick() {
        // mHits is set to null after a detected burst, so the next tap starts again with a fresh
        // all-zero array.
        if (mHits == null) {
            mHits = new long[5];
        }
        // Shifts the timestamps one slot left, dropping the oldest, so slot 0 always holds the tap
        // from four taps ago.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();   //把数组halve1~Length-1的数拷贝到halve0~Length-2的位置，把SystemClock.uptimeMillis()放到最后的位置
        // With taps at 100, 300, 500, 700 and 900 ms, slot 0 is 100 and 100 >= 900 - 1000 holds,
        // so the picker opens. Until five taps are recorded slot 0 is still 0, which is below now
        // - 1000 once uptime passes one second.
        if (mHits[0] >= (SystemClock.uptimeMillis() - 1000)) {      //如果最后一位时间 + 1秒 >= 最后0位元素的时间
            WLogger.log("点击了5次");
            mHits = null;      //重置点击次数为0
            final List<String> hostUrl = new ArrayList<>();
            // Copies the host array into a list because showListDialog takes a List.
            for (int i = 0; i < AppConfig.HOSTS.length; i++) {
                hostUrl.add(AppConfig.HOSTS[i]);
            }
            IosDialogHelper.showListDialog(mContext, "选择连接地址", hostUrl, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The sheet's index is reduced by one before indexing hostUrl, so it is
                    // treated as 1-based.
                    WLogger.log("选址地址：" + hostUrl.get(which - 1));
                    // Saves the choice under apphttpurl in the app cache; the toast tells the user
                    // a restart is needed.
                    AppContext.getmAcache().put("apphttpurl", hostUrl.get(which - 1));
                    AppToast.showToast(mContext, "", "更换连接地址后重启才会生效");
                }
            });
        }
    }

    /**
     * 检查版本
     */
    private void checkUpdate() {
        // The request body is an empty JSON object, {}.
        JSONObject jsonObject = new JSONObject();
        Api.checkVersion(mContext, jsonObject.toString(), new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("检查版本：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("检查版本：" + responseString);
                // baseBean is read only after super.onSuccess has run, and the version is parsed
                // only when its code is 0.
                if (baseBean.getCode() == 0) {
                    final BaseDataBean<VersionBean> result = AppOperator.createGson().fromJson(responseString, new
                            TypeToken<BaseDataBean<VersionBean>>
                                    () {
                            }.getType());
                    // 逐段比较版本号（"1.0.0" 与 "1.0" 相同，"1.10" 比 "1.9" 新）
                    int newer = compareVersion(result.getData().getVersion(), AppContext.getVersionName(mContext));
                    WLogger.log("系统版本：" + AppContext.getVersionName(mContext) + "---后台版本：" + result.getData().getVersion());
                    // A negative result, where the installed version is newer than the server's,
                    // shows nothing.
                    if (newer > 0) {
                        showUpdateDialog(result.getData());
                    } else if (newer == 0) {
                        IosDialogHelper.showOneButton(mContext, "当前已是最新版本", "提醒");
                    }
                }

            }
        });
    }

    /**
     * 逐段比较版本号，缺的段按 0 算：a 比 b 新时为正，相同为 0
     */
    private static int compareVersion(String a, String b) {
        // A null or empty string gives zero segments, so it compares equal to "0" or "0.0".
        String[] x = TextUtils.isEmpty(a) ? new String[0] : a.split("\\.");
        String[] y = TextUtils.isEmpty(b) ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Non-numeric or missing segments count as 0, e.g. "2.1-beta" reads as 2.0 because
            // "1-beta" fails the digit match.
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                // Returns at the first differing segment: "1.10" vs "1.9" gives 10 - 9 = 1, so the
                // server version is newer.
                return p - q;
            }
        }
        return 0;
    }

    /**
     * 下载安装包
     */
    private void showUpdateDialog(final VersionBean versionBean) {
        // Shows the server's remark with 立即更新 and 暂不更新 buttons; the first listener handles
        // confirm, the second handles decline.
        IosDialogHelper.showTwoButtonDialog(mContext, "版本更新", versionBean.getRemark(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // UpdateService receives the package address under apkUrl, and the download dialog
                // opens right after the service is started.
                Intent intent = new Intent(mContext, UpdateService.class);
                intent.putExtra("apkUrl", versionBean.getUrl());
                mContext.startService(intent);
                UpdateService.showDownloadDialog(mContext, "true");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //强制更新时关闭当前页面
                if (versionBean.getForced() == 1) {
                    // Declining a forced update (forced == 1) leaves the settings page; any other
                    // value just closes the dialog.
                    simpleBackActivity.onBackPressed();
                }
            }
        }, "立即更新", "暂不更新");

    }

    /**
     * Builds a WeChat mini-program launch request through the SDK and sends it.
     */
    private void openWechat(Context context, String appId, String programId, String path,
                            String token, int type) {
        // E.g. path pages/index with token abc gives pages/index?token=abc.
        String pathWithToken = String.format("%s?token=%s", path, token);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = programId; // 填小程序原始id
        // The token is sent only when a path is given; an empty path leaves req.path as "".
        req.path = TextUtils.isEmpty(path) ? "" : pathWithToken;////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 注销账户
     */
    public void closeAccount() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON object as the body; the current session identifies the account.
        Api.closeAccount(mContext, jsonObject.toString(), new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("注销接口");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The server's message is shown on both success and error codes; session data is
                // wiped only when the code is 0.
                AppToast.showToast(mContext.getApplicationContext(), "", baseBean.getMsg());
                if (baseBean.getCode() == 0) {
                    clearInfo();
                }
            }
        });
    }

    /**
     * 清空用户信息
     */
    private void clearInfo() {
        // Clears the token in AppContext and in the HTTP client, then the user info and cached
        // userid, before notifying others and opening login.
        AppContext.setToken("");
        ApiHttpClient.cleanToken();
        AppContext.setUserInfoBean("");
        AppContext.getmAcache(mContext).put("userid", "");
        EventBusStringBean stringBean = new EventBusStringBean();
        stringBean.setType("refresh");
        // Posts an EventBusStringBean of type refresh on the default bus after the session fields
        // are already cleared.
        EventBus.getDefault().post(stringBean);
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Tags the login launch with from=mineout.
        intent.putExtra("from", "mineout");
        startActivity(intent);
    }

    /**
     * Built without a Looper argument, so it binds to the thread that constructs the fragment;
     * only message 10 is handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // loadingDialog was set before message 10 was posted, so it refers to the
                    // dialog shown for this clear.
                    loadingDialog.dismiss();
                    AppToast.showToast(mContext, "", "清理成功");
                    break;
            }
        }
    };


}
