/*
 * Shows the current user's identity verification and lets them submit it. initData reads the
 * cached user bean from AppContext. Based on its flag, it locks or unlocks the card number field,
 * the three photo views and the submit button, and it preloads any stored card number and image
 * URLs. Tapping a photo view records in photoSlot which slot it fills and opens a picker.
 * takeSuccess then uploads the picked file, and the path the server returns goes into positiveUrl,
 * sideUrl or holdUrl. Submitting checks that the number and all three paths are present;
 * authRegist then posts them and marks the user as pending.
 */
package com.dornelia.residence.view.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jph.takephoto.model.TResult;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.EventBus.EventBusStringBean;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */

public class AuthFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.ll_selectCardType)
    LinearLayout ll_selectCardType;
    @BindView(R.id.iv_card_positive)
    ImageView iv_card_positive;
    @BindView(R.id.iv_card_back)
    ImageView iv_card_back;
    @BindView(R.id.iv_card_hand)
    ImageView iv_card_hand;
    @BindView(R.id.bt_submit)
    Button bt_submit;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private SimpleBackActivity simpleBackActivity;

    @BindView(R.id.tv_line)
    TextView tv_line;
    @BindView(R.id.et_cardNum)
    EditText et_cardNum;


    /**
     * Which photo the next upload fills. onClick sets it before the picker opens, and the upload
     * response reads it later. It stays 0 until a photo view is tapped.
     */
    private int photoSlot = 0;//1 正面 2反面 3手持

    /**
     * Server paths of the three photos. Each is empty until it is preloaded from the user bean or
     * set by a successful upload, and submitting is refused while any is empty.
     */
    private String positiveUrl = "";
    private String sideUrl = "";
    private String holdUrl = "";

    /**
     * Created on the first upload and reused for every later one.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_auth;
    }

    @Override
    protected void initView(final View view) {
        ButterKnife.bind(this, view);
        // The cast assumes the host activity is a SimpleBackActivity, because the back arrow and a
        // successful submit both close the screen through it.
        simpleBackActivity = (SimpleBackActivity) getActivity();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });

        tv_title.setText("实名认证");
    }

    /**
     * Stops the three photo views from handling taps, so no new photo can be picked while the
     * record is pending or approved.
     */
    private void noClick() {
        iv_card_back.setClickable(false);
        iv_card_hand.setClickable(false);
        iv_card_positive.setClickable(false);
    }

    @Override
    protected void initData() {
        // Nothing changes when no user bean is cached. A flag value other than 1, 2 or 3 leaves
        // the form editable and keeps the button text from the layout.
        if (AppContext.getUserInfoBean() != null) {
            if (AppContext.getUserInfoBean().getFlag() == 1) {
                //审核中
                bt_submit.setText("审核中");
                bt_submit.setClickable(false);
                bt_submit.setVisibility(View.VISIBLE);
                et_cardNum.setFocusable(false);
                noClick();
                bt_submit.setBackground(mContext.getResources().getDrawable(R.drawable.bt_5radio_gray_noline_bg));
            } else if (AppContext.getUserInfoBean().getFlag() == 2) {
                //成功，不可修改
                bt_submit.setText("已通过");
                bt_submit.setVisibility(View.GONE);
                et_cardNum.setFocusable(false);
                noClick();
                tv_line.setVisibility(View.VISIBLE);
            } else if (AppContext.getUserInfoBean().getFlag() == 3) {
                //审核失败，可重新提交
                bt_submit.setText("重新提交");
                bt_submit.setClickable(true);
                et_cardNum.setFocusable(true);
                // Shows the rejection remark stored in the bean. The listener passed here does
                // nothing.
                IosDialogHelper.showTwoButtonDialog(mContext, "审核失败", AppContext.getUserInfoBean().getShremark(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

            if (!TextUtils.isEmpty(AppContext.getUserInfoBean().getIdcard())) {
                et_cardNum.setText(AppContext.getUserInfoBean().getIdcard());
            }

            // Preloaded URLs count as already uploaded, so a resubmission after rejection can
            // reuse the old photos without picking new ones.
            if (!TextUtils.isEmpty(AppContext.getUserInfoBean().getPositive())) {
                setImageFromNet(iv_card_positive, AppContext.getUserInfoBean().getPositive());
                positiveUrl = AppContext.getUserInfoBean().getPositive();
            }

            if (!TextUtils.isEmpty(AppContext.getUserInfoBean().getSide())) {
                setImageFromNet(iv_card_back, AppContext.getUserInfoBean().getSide());
                sideUrl = AppContext.getUserInfoBean().getSide();
            }

            if (!TextUtils.isEmpty(AppContext.getUserInfoBean().getHold())) {
                setImageFromNet(iv_card_hand, AppContext.getUserInfoBean().getHold());
                holdUrl = AppContext.getUserInfoBean().getHold();
            }

            // For a pending or approved record, focus on the number field is turned off again
            // after the number is filled in.
            if (!TextUtils.isEmpty(AppContext.getUserInfoBean().getIdcard())) {
                et_cardNum.setText(AppContext.getUserInfoBean().getIdcard());

                if (AppContext.getUserInfoBean().getFlag() == 1 || AppContext.getUserInfoBean().getFlag() == 2) {
                    et_cardNum.setFocusable(false);
                }
            }
        }
    }

    /**
     * 证件照片选择与提交
     */
    @OnClick({R.id.iv_card_positive, R.id.iv_card_back, R.id.iv_card_hand, R.id.bt_submit, 2131231055})
    @Override
    public void onClick(View v) {
        // Tapping a photo view only sets photoSlot and opens the picker; the upload itself starts
        // later, in takeSuccess.
        switch (v.getId()) {
            case R.id.bt_submit:
                //提交
                if (AppContext.getUserInfoBean().getFlag() == 1) {
                    AppToast.showToast(mContext, "", "实名认证审核中，请耐心等待");
                } else {
                    if (StringUtil.isNull(et_cardNum)) {
                        AppToast.showToast(mContext, "", "请输入证件号码");
                        return;
                    }
                    if (TextUtils.isEmpty(positiveUrl)) {
                        AppToast.showToast(mContext, "", "请上传证件正面照片");
                        return;
                    }
                    if (TextUtils.isEmpty(sideUrl)) {
                        AppToast.showToast(mContext, "", "请上传证件反面照片");
                        return;
                    }
                    if (TextUtils.isEmpty(holdUrl)) {
                        AppToast.showToast(mContext, "", "请上传手持证件照片");
                        return;
                    }
                    authRegist();
                }

                break;
            case R.id.iv_card_positive:
                photoSlot = 1;
                IosDialogHelper.showSelectPhotoDialog(mContext, getTakePhoto());
                break;
            case R.id.iv_card_back:
                photoSlot = 2;
                IosDialogHelper.showSelectPhotoDialog(mContext, getTakePhoto());
                break;
            case R.id.iv_card_hand:
                photoSlot = 3;
                IosDialogHelper.showSelectPhotoDialog(mContext, getTakePhoto());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the original path is uploaded; the compressed path is just logged.
        WLogger.log("路径：" + result.getImage().getOriginalPath() + "---" + result.getImage().getCompressPath());
        uploadFile(result.getImage().getOriginalPath());
    }

    private void uploadFile(String filePath) {

        // One dialog is kept for all uploads: the first call creates it, and later calls show it
        // again if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "上传中...");
        } else if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // On a transport failure the dialog is dismissed and nothing is stored, so the slot keeps
        // its previous URL.
        Api.uploadFile(new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("图片上传：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("图片上传：" + responseString);
                // The slot is chosen from photoSlot at response time, not at request time. A
                // value outside 1 to 3 stores nothing.
                if (baseBean.getCode() == 0) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();

                    switch (photoSlot) {
                        case 1:
                            setImageFromNet(iv_card_positive, baseBean.getFilePath());
                            positiveUrl = baseBean.getFilePath();
                            break;
                        case 2:
                            setImageFromNet(iv_card_back, baseBean.getFilePath());
                            sideUrl = baseBean.getFilePath();
                            break;
                        case 3:
                            holdUrl = baseBean.getFilePath();
                            setImageFromNet(iv_card_hand, baseBean.getFilePath());
                            break;
                    }
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    AppToast.showToast(mContext, "", baseBean.getMsg());
                }
            }
        }, filePath);
    }

    /**
     * 提交实名认证
     */
    private void authRegist() {
        // Builds the JSON body from the user id, the typed number and the three stored paths. A
        // JSONException is only printed, and the request is still sent with whatever keys were
        // added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", AppContext.getUserInfoBean().getId());
            jsonObject.put("idcard", et_cardNum.getText().toString());
            jsonObject.put("positive", positiveUrl);
            jsonObject.put("side", sideUrl);
            jsonObject.put("hold", holdUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.authRegist(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("实名认证：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("实名认证：" + responseString);
                // On acceptance the cached flag is set to 1 locally, so reopening this screen
                // shows the pending state. An "infoRe" event is posted to EventBus subscribers,
                // and the screen closes.
                if (baseBean.getCode() == 0) {
                    AppToast.showToast(mContext, "", "信息已提交，请等待审核");
                    AppContext.getUserInfoBean().setFlag(1);
                    EventBusStringBean stringBean = new EventBusStringBean();
                    stringBean.setType("infoRe");
                    EventBus.getDefault().post(stringBean);
                    simpleBackActivity.onBackPressed();

                } else {
                    // A non-zero code leaves the form as entered, so the user can correct it and
                    // submit again.
                    AppToast.showToast(mContext, "", baseBean.getMsg());
                }
            }
        }, jsonObject.toString());
    }

}
