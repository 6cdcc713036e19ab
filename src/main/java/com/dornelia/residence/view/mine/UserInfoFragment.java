/*
 * Lets a signed-in user edit their profile. initData fills the form from the cached user info and
 * loads the school list for the chosen province. Region changes arrive as EventBus events of type
 * "01", which replace the region and reload the schools. Changing the phone number away from the
 * stored one shows a verification-code row, and a successful code request locks the send button
 * for sixty seconds. Submitting validates the fields and posts them as JSON. On success it fetches
 * the user info again, caches it, posts a "refresh" event and leaves the screen. EventBus
 * registration in initView is paired with unregistration in onDestroy.
 */
package com.dornelia.residence.view.mine;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.weight.addressPicker.AddressInitTask;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.permission.Acp;
import com.garrolor.permission.AcpListener;
import com.garrolor.permission.AcpOptions;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.ActionSheetDialog;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.SchoolBean;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks through onClick, which ButterKnife wires to the listed view ids. The
 * bound views are only usable after ButterKnife.bind runs in initView.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_userName)
    EditText tv_userName;
    @BindView(R.id.tv_nickName)
    EditText tv_nickName;
    @BindView(R.id.ll_userSex)
    LinearLayout ll_userSex;
    @BindView(R.id.tv_userSex)
    TextView tv_userSex;
    @BindView(R.id.tv_phone)
    EditText tv_phone;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.et_school)
    TextView et_school;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_area)
    LinearLayout ll_area;
    @BindView(R.id.ll_selectSchool)
    LinearLayout ll_selectSchool;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    /**
     * Set only when the arguments bundle carries a non-null "from" string; otherwise it stays
     * null.
     */
    private String fromTag;

    /**
     * The host activity, cast in initView. The back button and a successful profile reload both
     * close the screen through its onBackPressed.
     */
    private SimpleBackActivity simpleBackActivity;
    /**
     * Holds schools for the current province. It is null until the first successful reply and
     * reset to null when the server returns a non-zero code. The school picker refuses to open
     * while it is null or empty.
     */
    private List<SchoolBean> list_schoolBean;
    /**
     * The region currently shown in tv_area. It is sent as province/city/county on submit, and
     * passed to the area picker as its starting value. An empty province blocks school selection.
     */
    private String prevince, city, area;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userinfo;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        // A missing bundle or a missing "from" key leaves fromTag untouched, not overwritten with
        // null.
        if (mBundle != null) {
            if (mBundle.getString("from") != null) {
                fromTag = mBundle.getString("from");
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Binding must come first, because the title and every later view access use the bound
        // fields.
        ButterKnife.bind(this, view);
        simpleBackActivity = (SimpleBackActivity) getActivity();
        // Registered here and unregistered in onDestroy, so onEvent only receives region events
        // while the fragment exists.
        EventBus.getDefault().register(this);
        tv_title.setText("编辑资料");

        // A 60000 ms countdown with 1000 ms ticks. It is created once and reused on each
        // successful code request.
        time = new TimeCount(60000, 1000);
    }

    @BindView(R.id.ll_auth)
    LinearLayout ll_auth;
    @BindView(R.id.ll_getPhonecode)
    LinearLayout ll_getPhonecode;
    @BindView(R.id.tv_getCode)
    TextView tv_getCode;
    @BindView(R.id.tv_phoneCode)
    EditText tv_phoneCode;
    @BindView(R.id.view_codeLine)
    View view_codeLine;

    private String[] mainfest = new String[]{

            Manifest.permission.READ_PHONE_STATE,

    };

    /**
     * Asks for the given permissions through Acp. A grant reads the SIM phone number into
     * tv_phone; a denial shows a toast listing the denied permissions.
     */
    public void requestPermission(String... permission) {
        Acp.getmInstance(getActivity()).request(new AcpOptions.Builder()
                .setPermissions(permission)
                .build(), new AcpListener() {

            @Override
            public void onGranted() {
                getPhoneNum();

            }

            @Override

            public void onDenied(List<String> permissions) {
                Toast.makeText(getActivity(), "权限拒绝" + permissions.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getPhoneNum() {
        try {


            // Any exception here, such as a missing phone-state permission, is printed and leaves
            // tv_phone unchanged.
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            tm.getDeviceId();

            String telNumber = tm.getLine1Number();

            WLogger.log("电话号码：" + telNumber);

            // Only a non-empty number is written. An empty or null line number keeps whatever the
            // field already holds.
            if (!TextUtils.isEmpty(telNumber)) {

                // Removes the +86 country prefix first, then any other plus sign. For example
                // "+8613800000000" becomes "13800000000", while "+4479..." becomes "4479...".
                if (telNumber.startsWith("+86")) {
                    telNumber = telNumber.replace("+86", "").trim();
                }
                if (telNumber.contains("+")) {
                    telNumber = telNumber.replace("+", "").trim();
                }

                tv_phone.setText(telNumber);

            }
        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    @Override
    protected void initData() {
        // Without cached user info the form stays blank and no school list is requested.
        if (AppContext.getUserInfoBean() != null) {

            UserInfoBean infoBean = AppContext.getUserInfoBean();
            // A location stored in AppContext is used only when the profile has no province of its
            // own; a saved profile region wins. If neither has a province, prevince stays null,
            // and org.json drops a null value, so the school request carries no province key.
            if (!TextUtils.isEmpty(AppContext.getProvince()) && TextUtils.isEmpty(infoBean.getProvince())) {
                prevince = AppContext.getProvince();
                city = AppContext.getCity();
                area = AppContext.getDistrict();

                // The three parts are joined with no separator, e.g. "山东", "济南", "历下区" shows as
                // "山东济南历下区".
                tv_area.setText(prevince + city + area);
            } else if (!TextUtils.isEmpty(infoBean.getProvince())) {
                tv_area.setText(infoBean.getProvince() + infoBean.getCity() + infoBean.getCounty());
                prevince = infoBean.getProvince();
                city = infoBean.getCity();
                area = infoBean.getCounty();
            }
            getSchoolList(prevince);

            // An existing user name is shown but made non-focusable, so only users without one can
            // type a name.
            if (!TextUtils.isEmpty(infoBean.getUserName())) {
                tv_userName.setFocusable(false);
                tv_userName.setText(infoBean.getUserName());
            }
            tv_phone.setText(infoBean.getMobile());
            et_name.setText(infoBean.getRealName());
            tv_nickName.setText(infoBean.getNickName());
            et_address.setText(infoBean.getAddress());
            et_school.setText(infoBean.getSchoolName());
            // Sex code 1 shows 男 and 2 shows 女. Any other value leaves the label as the layout set
            // it.
            if (infoBean.getSex() == 1) {
                tv_userSex.setText("男");
            } else if (infoBean.getSex() == 2) {
                tv_userSex.setText("女");
            }

            // With no stored mobile the verification row starts visible, since any number entered
            // counts as new.
            if (TextUtils.isEmpty(infoBean.getMobile())) {
                showGetCode();
            } else {
                hidegetCode();
            }
            // Compares the whole field with the stored mobile after every edit. Typing the
            // original number back hides the code row again, and any difference shows it. If the
            // stored mobile is null, the row stays shown for every text.
            tv_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override

                public void afterTextChanged(Editable s) {
                    if (s.toString().equals(infoBean.getMobile())) {
                        hidegetCode();
                    } else {
                        showGetCode();
                    }
                }
            });

        }
    }

    /**
     * 显示获取验证码框
     */
    private void showGetCode() {
        view_codeLine.setVisibility(View.VISIBLE);
        ll_getPhonecode.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏获取验证码框
     */
    private void hidegetCode() {
        view_codeLine.setVisibility(View.GONE);
        ll_getPhonecode.setVisibility(View.GONE);
    }


    /**
     * Requests the school list for one province; the reply replaces list_schoolBean
     * asynchronously. A failed request only logs, so the previous list stays in place.
     */
    private void getSchoolList(String province) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("province", province);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getSchoolList(mContext, jsonObject.toString(), new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("学校列表: " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("学校列表: " + responseString);
                BaseListDataBean<SchoolBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<SchoolBean>>() {
                }.getType());
                // A zero code keeps the parsed list. Any other code clears it, so the picker
                // reports that no data is available yet.
                if (baseBean.getCode() == 0) {
                    list_schoolBean = result.getDataList();
                } else {
                    list_schoolBean = null;
                }

            }
        });
    }


    /**
     * Delivered on the main thread, so it can update tv_area directly. Events of other types, such
     * as the "refresh" this fragment posts after saving, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusStringBean messageEvent) {
        if (messageEvent.getType().equals("01")) {

            prevince = messageEvent.getPrevince();
            city = messageEvent.getCity();
            area = messageEvent.getArea();

            tv_area.setText("" + messageEvent.getPrevince() + messageEvent.getCity() + messageEvent.getArea());
            // Reloads schools for the new province. The name already in et_school is left as it
            // was.
            getSchoolList(messageEvent.getPrevince());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed fragment. Cancelling and nulling the
        // timer also stops a late code reply from restarting it.
        EventBus.getDefault().unregister(this);
        if (time != null) {
            time.cancel();
        }
        time = null;
    }

    @OnClick({R.id.ll_area, R.id.ll_selectSchool, R.id.bt_submit, R.id.ll_userSex, R.id.iv_back, R.id.tv_getCode})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.ll_area:
                // Opens the area picker at the current region, or at 山东/济南/历下区 when no province is
                // known yet.
                if (!TextUtils.isEmpty(prevince)) {
                    new AddressInitTask(getActivity())
                            .execute(prevince, city, area);
                } else {
                    new AddressInitTask(getActivity())
                            .execute("山东", "济南", "历下区");
                }
                break;
            case R.id.ll_selectSchool:
                // A province is required because the school list is fetched per province.
                if (TextUtils.isEmpty(prevince)) {
                    AppToast.showToast(mContext, "", "请先选择区域");
                    return;
                }
                if (list_schoolBean != null && list_schoolBean.size() > 0) {
                    IosDialogHelper.showListBeanDialog(mContext, "请选择学校/社区/公司/宿舍", list_schoolBean, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The sheet index is used as 1-based: item 1 maps to list index 0,
                            // item 2 to index 1.
                            et_school.setText(list_schoolBean.get(which - 1).getSchoolName());
                        }
                    });
                } else {
                    AppToast.showToast(mContext, "", "尚未获取到项目信息，请稍后重试");
                }
                break;

            case R.id.bt_submit:
                updateUserInfo();
                break;
            case R.id.ll_userSex:
                // 弹出Dialog
                IosDialogHelper.showSexDialog(mContext, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {

                            tv_userSex.setText("男");
                        }
                    }
                }, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 2) {

                            tv_userSex.setText("女");
                        }
                    }
                });

                break;
            case R.id.tv_getCode:
                // The number is trimmed before the format check, so surrounding spaces do not
                // cause a rejection.
                if (StringUtil.isPhone(tv_phone.getText().toString().trim())) {
                    getCode();
                } else {
                    AppToast.showToast(mContext, "", "请输入正确格式的手机号");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. The
     * checks are: phone present, phone format, address, code (only while the code row is visible),
     * then school. Only after all pass is the request built.
     */
    private void updateUserInfo() {
        if (StringUtil.isNull(tv_phone)) {
            AppToast.showToast(mContext, "", "请输入手机号码");
            return;
        } else if (!StringUtil.isPhone(tv_phone.getText().toString())) {
            AppToast.showToast(mContext, "", "请输入正确格式的手机号码");
            return;
        } else if (StringUtil.isNull(et_address)) {
            AppToast.showToast(mContext, "", "请输入详细地址");
            return;
        } else if (ll_getPhonecode.getVisibility() == View.VISIBLE && StringUtil.isNull(tv_phoneCode)) {
            AppToast.showToast(mContext, "", "请输入验证码");
            return;

        } else if (StringUtil.isNull(et_school)) {
            AppToast.showToast(mContext, "", "请选择学校/社区/公司/宿舍的名称");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("userName", tv_userName.getText().toString());
            jsonObject.put("nickName", "" + tv_nickName.getText().toString());
            // The key is written "RealName" with a capital R, unlike the other camel-case keys.
            jsonObject.put("RealName", et_name.getText().toString());
            jsonObject.put("mobile", tv_phone.getText().toString());
            // Sex is sent as "1" only when the label reads 男; any other text, including an unset
            // label, sends "2".
            if (tv_userSex.getText().equals("男")) {
                jsonObject.put("sex", "1");
            } else {
                jsonObject.put("sex", "2");
            }
            jsonObject.put("province", prevince);
            jsonObject.put("city", city);
            jsonObject.put("county", area);
            jsonObject.put("address", et_address.getText().toString());

            jsonObject.put("pic", "" + AppContext.getUserInfoBean().getPic());
            jsonObject.put("school", et_school.getText().toString());
            // The code is sent on every submit. It is an empty string when the code row is hidden
            // or nothing was typed.
            jsonObject.put("verification", "" + tv_phoneCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WLogger.log("请求参数：" + jsonObject.toString());
        Api.updateUserInfo(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("修改用户信息：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("修改用户信息：" + responseString);
                // Only a zero code counts as saved. It triggers a fresh profile fetch, so the
                // cache reflects what the server stored. Other codes and failures only log.
                if (baseBean.getCode() == 0) {
                    AppToast.showToast(mContext, "", "信息修改成功");
                    getUserInfo(AppContext.getToken());
                }
            }
        }, jsonObject.toString());
    }

    /**
     * Fetches the profile with the given token. On a zero code it caches the raw response in
     * AppContext and posts a "refresh" event for other screens, then closes this one.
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
                    BaseDataBean<UserInfoBean> bean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<UserInfoBean>>() {
                    }.getType());
                    AppContext.setUserInfoBean(responseString);
                    EventBusStringBean stringBean = new EventBusStringBean();
                    stringBean.setType("refresh");
                    EventBus.getDefault().post(stringBean);
                    // Leaving the screen happens only after the new profile is cached and the
                    // refresh event posted.
                    simpleBackActivity.onBackPressed();
                }
            }
        }, jsonObject.toString());
    }

    private TimeCount time;

    /**
     * 验证码
     */
    private void getCode() {
        // Requests a code for the number currently typed in tv_phone; the trailing 3 is passed
        // through as given. Failures only log, and the button stays usable.
        Api.getCode(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取验证码" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取验证码" + responseString);
                if (baseBean.getCode() == 0 && time != null) {
                    // Starts the 60-second lock on the button; time is created in initView and
                    // nulled in onDestroy, so a reply arriving after destruction starts no
                    // timer.
                    time.start();

                }

            }
        }, tv_phone.getText().toString(), 3);
    }

    /**
     * An inner class, so it reaches the fragment's tv_getCode and resources. While it runs, the
     * code button cannot be clicked.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Each tick greys the button, blocks clicks and shows whole seconds left. For example
            // 42,700 ms left gives 42700 / 1000 = 42, shown as "42秒" over "(重新发送)".
            tv_getCode.setTextColor(getResources().getColor(R.color.color_text_FF666666));
            tv_getCode.setClickable(false);
            tv_getCode.setText(millisUntilFinished / 1000 + "秒\n(重新发送)");
            tv_getCode.setTextSize(12);
        }

        @Override
        public void onFinish() {
            // Restores the button's white colour, larger text and clickability, and offers a
            // resend.
            tv_getCode.setText("重新获取");
            tv_getCode.setTextColor(getResources().getColor(R.color.white));
            tv_getCode.setClickable(true);
            tv_getCode.setTextSize(14);
        }
    }

}
