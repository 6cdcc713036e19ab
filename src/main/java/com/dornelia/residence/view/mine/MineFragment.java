/*
 * Shows the account tab: one layout when a token is stored and another when it is not, filled from
 * the user info cached in AppContext. Taps go through onClick, which opens login directly and
 * otherwise first checks for a token, showing a toast when there is none. With a token, taps open
 * pages, dial the service number after a CALL_PHONE grant, pick a new avatar or log out. A chosen
 * photo goes from takeSuccess to uploadFile, then updateUserInfo sends the returned path, then
 * getUserInfo re-reads the profile, caches it and posts a refresh event. onEvent handles that
 * event on the main thread, so the fragment stays registered with EventBus from initView until
 * onDestroy.
 */
package com.dornelia.residence.view.mine;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.jph.takephoto.model.TResult;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.ApiHttpClient;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.login.LoginActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own bound views and inherits mContext, getTakePhoto,
 * setImageFromNet and takeSuccess from the BaseFragment hierarchy.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_nologin)
    LinearLayout ll_nologin;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.bt_loginout)
    Button bt_loginout;
    @BindView(R.id.ll_servicePhone)
    LinearLayout ll_servicePhone;
    @BindView(R.id.tv_servicePhone)
    TextView tv_servicePhone;
    @BindView(R.id.ll_messageCenter)
    LinearLayout ll_messageCenter;
    @BindView(R.id.ll_mywallet)
    LinearLayout ll_mywallet;

    @BindView(R.id.ll_setting)
    LinearLayout ll_setting;
    @BindView(R.id.iv_userIcon)
    ImageView iv_userIcon;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.bt_userInfo)
    Button bt_userInfo;
    @BindView(R.id.tv_msgNum)
    TextView tv_msgNum;



    /**
     * Permissions passed as the varargs array to requestPermission before the dialer is opened.
     */
    private String[] mainfest = {Manifest.permission.CALL_PHONE,};
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // Binding must come before the visibility calls below, which use the bound views; this
        // registration is undone in onDestroy.
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // A non-empty token is the only test for logged-in state, here and in onClick and onEvent.
        if (!TextUtils.isEmpty(AppContext.getToken()))
            updateViewLogin();
        else
            updateViewNoLogin();
    }

    /**
     * Hides the profile block and logout button and shows the login prompt; used at start, after
     * logout and on refresh with no token.
     */
    private void updateViewNoLogin() {
        ll_login.setVisibility(View.GONE);
        ll_nologin.setVisibility(View.VISIBLE);
        bt_loginout.setVisibility(View.GONE);
    }

    /**
     * Switches the panels, then fills the fields from the cached UserInfoBean; with no cached bean
     * the panels still switch but the fields keep their earlier contents.
     */
    private void updateViewLogin() {
        ll_login.setVisibility(View.VISIBLE);
        ll_nologin.setVisibility(View.GONE);
        bt_loginout.setVisibility(View.VISIBLE);
        if (null != AppContext.getUserInfoBean()) {
            WLogger.log("登录成功了");
            // The nickname is shown when present; an empty nickname falls back to the user name.
            if (TextUtils.isEmpty(AppContext.getUserInfoBean().getNickName()))
                tv_phone.setText(AppContext.getUserInfoBean().getUserName());
            else
                tv_phone.setText(AppContext.getUserInfoBean().getNickName());
            // Province and city are joined with no separator, for example "ProvinceCity". A null
            // part is left out.
            tv_area.setText((AppContext.getUserInfoBean().getProvince() + AppContext.getUserInfoBean().getCity()).replace("null", ""));
            // An empty picture URL sets the default head image directly; otherwise the URL is
            // loaded from the network with the default head resource passed along.
            if (!TextUtils.isEmpty(AppContext.getUserInfoBean().getPic()))
                setImageFromNet(iv_userIcon, AppContext.getUserInfoBean().getPic(), R.mipmap.default_head);
            else
                iv_userIcon.setImageResource(R.mipmap.default_head);

            // With no service number the whole row is hidden; otherwise only its text is set.
            if (TextUtils.isEmpty(AppContext.getUserInfoBean().getServiceMobile()))
                ll_servicePhone.setVisibility(View.GONE);
            else
                tv_servicePhone.setText(AppContext.getUserInfoBean().getServiceMobile());
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The click targets are listed as raw numeric resource ids, while the switch below matches on
     * R.id constants, so a tap does something only when its id matches a case there.
     */
    @OnClick({2131230775, 2131231032, 2131231037, 2131231060, 2131231033, 2131230769, 2131231061, 2131231052,
            2131230904, 2131231267})
    @Override
    public void onClick(View v) {

        // The login link is the only view handled without a token; every other tap must pass the
        // token check first.
        if (v.getId() == R.id.tv_login)
            startActivity(new Intent(mContext, LoginActivity.class));
        else {
            if (TextUtils.isEmpty(AppContext.getToken()))
                AppToast.showToast(mContext, "", "请先登录");
            else {
                switch (v.getId()) {
                    case R.id.bt_loginout:
                        // Logout runs only when the dialog is confirmed. It clears the token in
                        // AppContext and in the HTTP client, the cached user info and the stored
                        // userid, resets the view, and then opens login with the extra from set to
                        // mineout.
                        IosDialogHelper.showTwoButtonDialog(mContext, "提醒", "确定退出登录？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppContext.setToken("");
                                ApiHttpClient.cleanToken();
                                AppContext.setUserInfoBean("");
                                AppContext.getmAcache(mContext).put("userid", "");
                                updateViewNoLogin();
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.putExtra("from", "mineout");
                                startActivity(intent);
                            }
                        });
                        break;
                    case R.id.bt_userInfo:
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.USERINFO, null);
                        break;
                    case R.id.ll_mywallet:
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.MYWALLET, null);
                        break;
                    case R.id.ll_messageCenter:
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.MESSAGECENTER, null);
                        break;
                    case R.id.ll_servicePhone:
                        // The dial dialog opens only when user info is cached and has a service number.
                        if (AppContext.getUserInfoBean() != null && !TextUtils.isEmpty(AppContext.getUserInfoBean().getServiceMobile()))
                            IosDialogHelper.showTwoButtonDialog(mContext, "拨打电话", AppContext.getUserInfoBean().getServiceMobile(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The service number is read again at tap time, after the
                                    // dialog, not captured when the dialog opened.
                                    requestPermission(AppContext.getUserInfoBean().getServiceMobile(), mainfest);
                                }
                            });
                        break;
                    case R.id.ll_registCard:
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.AUTH, null);
                        break;

                    case R.id.ll_setting:
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.SETTING, null);
                        break;
                    case R.id.iv_userIcon:
                        // Photo picking is handed to the TakePhoto instance; a picked image comes
                        // back through takeSuccess.
                        IosDialogHelper.showSelectPhotoDialog(mContext, getTakePhoto());
                        break;
                }
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uploads the file found at the taken image's original path.
        uploadFile(result.getImage().getOriginalPath());
    }

    /**
     * First step of the avatar chain: when the response code is 0, the server's file path goes to
     * updateUserInfo. Failures are only logged.
     */
    private void uploadFile(String filePath) {
        Api.uploadFile(new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("头像上传：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("头像上传：" + responseString);
                // Code 0 in the response's base bean counts as success; any other code leaves the
                // avatar unchanged.
                if (baseBean.getCode() == 0) {
                    updateUserInfo(AppContext.getUserInfoBean(), baseBean.getFilePath());
                }
            }
        }, filePath);
    }

    /**
     * Requests the permissions through Acp. The dialer opens only in onGranted, and a denial shows
     * a toast listing the refused permissions.
     */
    public void requestPermission(final String phone, String... permission) {
        Acp.getmInstance(getActivity()).request(new AcpOptions.Builder().setPermissions(permission).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        TcallPhone(phone + "");
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Toast.makeText(mContext, "权限拒绝" + permissions.toString(), Toast.LENGTH_SHORT).show();

                    }
                });

    }


    /**
     * Opens the dialer prefilled with tel: followed by the number; ACTION_DIAL does not place the
     * call itself. An empty number does nothing.
     */
    private void TcallPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        // Two event types are handled. refresh redraws from the current token and cache, and
        // infoRe fetches the profile again, which posts refresh in turn on success. Other types
        // are ignored.
        if (messageEvent.getType().equals("refresh")) {
            if (!TextUtils.isEmpty(AppContext.getToken()))
                updateViewLogin();
            else
                updateViewNoLogin();
        } else if (messageEvent.getType().equals("infoRe")) {
            getUserInfo(AppContext.getToken());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, onEvent no longer receives events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a JSON body holding only the new pic path. On code 0 it shows a success toast and
     * fetches the profile again so the cache and the view catch up.
     */
    private void updateUserInfo(UserInfoBean infoBean, String pic) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pic", pic);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.updateUserInfo(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("修改用户信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("修改用户信息：" + responseString);
                if (baseBean.getCode() == 0) {
                    AppToast.showToast(mContext, "", "信息修改成功");
                    getUserInfo(AppContext.getToken());
                }
            }
        }, jsonObject.toString());
    }

    /**
     * Posts the token as JSON. On code 0 it caches the profile and posts refresh, so onEvent
     * redraws through updateViewLogin.
     */
    private void getUserInfo(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getUserInfo(mContext, new ResponseHandler(mContext, false) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取用户信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取用户信息：" + responseString);
                if (baseBean.getCode() == 0) {
                    BaseDataBean<UserInfoBean> bean = AppOperator.createGson().fromJson(responseString,
                            new TypeToken<BaseDataBean<UserInfoBean>>() {
                            }.getType());
                    // The whole raw response text is what gets cached; AppContext receives JSON
                    // text, not the parsed bean.
                    AppContext.setUserInfoBean(responseString);
                    EventBusStringBean stringBean = new EventBusStringBean();
                    stringBean.setType("refresh");
                    // Posting refresh also reaches every other subscriber registered for
                    // EventBusStringBean, not just this fragment.
                    EventBus.getDefault().post(stringBean);
                }
            }
        }, jsonObject.toString());
    }
}
