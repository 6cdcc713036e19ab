/*
 * Shows an air-conditioner booking screen: it fills the user's name, address and phone from the
 * stored user info, fetches the rental packages and deposit for type "4", and lets the user choose
 * whether a unit is installed and which package to take. Packages flow from getMoudle into
 * listMoudle and into a copy inside MyAdapter. The adapter's row tap calls back into onItemCheck,
 * which records selectPosition and updates the package text and the total. The package picker is a
 * PopupWindow that dims the activity window while it is shown and restores it on dismiss. The
 * submit button checks the three choices in order and passes them, with the deposit, to the submit
 * page.
 */
package com.dornelia.residence.view.home.ariDevice;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseDataBean;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.mine.DepositBean;
import com.dornelia.residence.http.Beans.mine.UserInfoBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.webveiw.WebViewNormalActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.DeviceUtil;
import com.garrolor.utils.StringUtil;
import com.garrolor.utils.iosDialog.ActionSheetDialog;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.utils.iosDialog.SchoolBean;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：空调预约
 **/

public class AirSubScribeFragment extends BaseFragment implements View.OnClickListener, OnItemClick {
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_orderAddress)
    TextView tv_orderAddress;
    @BindView(R.id.tv_phoneNum)
    TextView tv_phoneNum;
    @BindView(R.id.ll_selectYesOrNo)
    LinearLayout ll_selectYesOrNo;
    @BindView(R.id.ll_selectTaocan)
    LinearLayout ll_selectTaocan;
    @BindView(R.id.tv_yajin)
    TextView tv_yajin;
    @BindView(R.id.ll_selectCoupon)
    LinearLayout ll_selectCoupon;
    @BindView(R.id.tv_payTotalMoney)
    TextView tv_payTotalMoney;
    @BindView(R.id.cb_air_pro)
    CheckBox cb_air_pro;
    @BindView(R.id.tv_air_pro)
    TextView tv_air_pro;
    @BindView(R.id.bt_call)
    TextView bt_call;
    @BindView(R.id.tv_havesAir)
    TextView tv_havesAir;
    @BindView(R.id.downview)
    LinearLayout downview;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_moudle)
    TextView tv_moudle;
    @BindView(R.id.ll_selectSchool)
    LinearLayout ll_selectSchool;
    @BindView(R.id.tv_school)
    TextView tv_school;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Host activity, cast in initView; back navigation goes through it, so the fragment must run
     * inside a SimpleBackActivity or the cast throws ClassCastException.
     */
    private SimpleBackActivity simpleBackActivity;
    /**
     * Options for the installed sheet, filled in initData; index 0 holds "是" and index 1 holds
     * "否", which the minus one in onClick relies on.
     */
    private List<String> list_havesAir=new ArrayList<>();
    private int haveTags = 0;//1 安装了空调  2未安装空调
    private  int schoolTags=0;
    /**
     * Deposit from the package response; 0.0 until it arrives, then added to the chosen package's
     * rent in onItemCheck and passed as desMoney on submit.
     */
    private double depositMoney;
    private LoadingDialog loadingDialog;
    List<SchoolBean> listSchoolBean = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_air_subscribe;
    }

    /**
     * The package popup currently shown, if any; replaced on every tap of the package row and
     * closed by onItemCheck and onDestroy.
     */
    private PopupWindow popupWindow;

    @Override
    protected void initView(View rootView) {
        // Binds the annotated fields and click handlers to rootView; they are null until this
        // runs.
        ButterKnife.bind(this, rootView);
        simpleBackActivity= (SimpleBackActivity) getActivity();
    }

    @Override
    protected void initData() {
        list_havesAir.add("是");
        list_havesAir.add("否");
        // The adapter must exist before getMoudle, because the response callback hands the package
        // list to it.
        moudleAdapter=new MyAdapter();
        moudleAdapter.setOnItemClick(this);
        getMoudle();
        // Reads the cached user info; a null bean would throw inside updateView.
        updateView(AppContext.getUserInfoBean());
        ll_selectSchool.setVisibility(View.GONE);
        tv_title.setText("空调");
    }


    /**
     * Every bound row and button lands here, and the switch picks the action by view id.
     */
    @OnClick({R.id.iv_back,R.id.ll_selectYesOrNo, R.id.ll_selectTaocan, R.id.ll_selectCoupon, R.id.ll_selectSchool, R.id.bt_call,R.id.tv_air_pro})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.ll_selectYesOrNo:
                IosDialogHelper.showListDialog(mContext, "是否已安装空调", list_havesAir, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // which is treated as 1-based: which 1 gives list index 0 ("是"), and which
                        // 2 gives index 1 ("否").
                        haveTags = which;
                        WLogger.log("点击了："+ haveTags);
                        tv_havesAir.setText(list_havesAir.get(haveTags - 1));
                    }
                });
                break;
            case R.id.ll_selectTaocan:
                // Until getMoudle has delivered a non-empty list there is nothing to pick, so a
                // toast is shown instead of an empty popup.
                if (listMoudle.isEmpty()) {
                    AppToast.showToast(mContext, "", "数据准备中，请稍后...");
                    return;
                }
                // Touches pass the open popup, so a second tap closes it before opening anew.
                if (popupWindow != null && popupWindow.isShowing()) {
                    // Dismissing runs the old popup's listener, which resets the window alpha
                    // before the new popup dims it again.
                    popupWindow.dismiss();
                }
                // The new popup is stored so that onItemCheck and onDestroy can close it.
                popupWindow = showOldHouseListWindow(mContext, downview, moudleAdapter);
                break;
            case R.id.ll_selectCoupon:
                    Bundle bundle = new Bundle();
                    // Type "4" matches the type sent in getMoudle.
                    bundle.putString("type", "4");
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.COUPONFRAGMENT,bundle );
                break;
            case R.id.bt_call:
                // Checks run in this order, and only the first missing item gets a toast: the
                // installed choice, then the package text, then the terms checkbox.
                if (StringUtil.isNull(tv_havesAir)) {
                    AppToast.showToast(mContext, "", "请选择宿舍是否安装空调");
                } else if (StringUtil.isNull(tv_moudle)) {
                    AppToast.showToast(mContext, "", "请选择租赁套餐");
                } else if (!cb_air_pro.isChecked()) {
                    AppToast.showToast(mContext, "", "请勾选空调租赁条款");
                } else {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("moudle", tv_moudle.getText().toString());
                    mBundle.putString("haves", tv_havesAir.getText().toString());
                    // onItemCheck sets selectPosition together with tv_moudle's text, so the index
                    // points into listMoudle; the id is sent as a string through concatenation.
                    mBundle.putString("moudleId",listMoudle.get(selectPosition).getId()+"");
                    mBundle.putDouble("money",listMoudle.get(selectPosition).getMoney());
                    // The deposit travels apart from the package rent, so the submit page receives
                    // both parts.
                    mBundle.putDouble("desMoney", depositMoney);
                    UiHelper.showSimpleBack(mContext, SimpleBackPage.AIRSUBMIT, mBundle);
                }
                break;
            case R.id.tv_air_pro:
                Bundle mBundle = new Bundle();
                mBundle.putString("weburl", "http://admin.terms.example/toc.html");
                mBundle.putString("webtitle", "空调租赁条款");
                WebViewNormalActivity.showWebView(mContext,mBundle);
                break;
        }

    }

    List<AirMoudelBean> listMoudle=new ArrayList<>();
    /**
     * Requests the package list with the body {"type":"4"}. On code 0 it fills the deposit labels
     * and the adapter. A failure or a non-zero code only logs, leaving listMoudle empty, so the
     * package row keeps showing its waiting toast.
     */
    private void getMoudle() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "4");//	4空调
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getModel(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("空调模式：" + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("空调模式：" + responseString);
                if(baseBean.getCode() == 0){
                    BaseListDataBean<AirMoudelBean> result = AppOperator.createGson().fromJson(responseString,new TypeToken<BaseListDataBean<AirMoudelBean>>(){}.getType());
                    // The deposit is shown before any package is picked: a dsmoney of 200 makes
                    // both labels read "200.0元", because a double prints with one decimal.
                    depositMoney = Double.valueOf(result.getDsmoney());
                    tv_yajin.setText(depositMoney+"元");
                    tv_payTotalMoney.setText(depositMoney+"元");
                    // An empty list leaves the previous listMoudle and adapter rows unchanged.
                    if (result.getDataList().size()>0){
                        // listMoudle keeps the response list while the adapter copies it, so both
                        // index the same packages in the same order.
                        listMoudle=result.getDataList();
                        moudleAdapter.setModel(listMoudle);
                    }
                }
            }
        }, jsonObject.toString());
    }


    /**
     * Fills the three contact labels; infoBean must not be null.
     */
    private void updateView(UserInfoBean infoBean) {
        tv_userName.setText(infoBean.getRealName());
        tv_orderAddress.setText(infoBean.getAddress());
        tv_phoneNum.setText(infoBean.getMobile());
    }

    /**
     * 空调套餐熟悉列表
     */
    private MyAdapter moudleAdapter;
    /**
     * Index into listMoudle of the chosen package; it is 0 by default and has meaning only after
     * onItemCheck.
     */
    private int selectPosition;

    /**
     * Feeds the popup's ListView with package rows and reports a row tap through onItemClick,
     * which is the fragment here.
     */
    private class MyAdapter extends BaseAdapter {
        private List<AirMoudelBean> beans = new ArrayList<>();
        private OnItemClick onItemClick;

        public void setOnItemClick(OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }

        /**
         * Copies the elements into its own list, so later changes to the passed list do not reach
         * the rows until setModel runs again.
         */
        public void setModel(List<AirMoudelBean> list) {
            beans.clear();
            beans.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyView viewHolder;
            // Rows are recycled: a new view gets a holder in its tag, and a reused view returns
            // the stored holder.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_moudle_moshi, null, false);
                viewHolder = new MyView();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyView) convertView.getTag();
            }
            // The child views are looked up again on every bind, so the holder does not save these
            // lookups.
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_title.setText(beans.get(position).getState());
            viewHolder.ll_moudel = (LinearLayout) convertView.findViewById(R.id.ll_moudel);
            // A fresh listener is set on each bind, so the captured position follows the row that
            // the recycled view now shows.
            viewHolder.ll_moudel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClick != null) {
                        onItemClick.onItemCheck(position);
                    }
                }
            });
            // The row text is time plus unit, then the rent: time 3, unit "x" and money 50.0 give
            // "3x,租金50.0元".
            viewHolder.tv_content.setText(beans.get(position).getTime()+beans.get(position).getUnit()+",租金"+beans.get(position).getMoney()+"元");
            return convertView;
        }

        class MyView {
            private LinearLayout ll_moudel;
            private TextView tv_content;
            private TextView tv_title;
        }
    }


    /**
     * Builds a popup holding a ListView over the given adapter and shows it just below downView.
     * It dims the activity window to half while open and restores full alpha when it closes. It
     * returns the popup so the caller can dismiss it.
     */
    public PopupWindow showOldHouseListWindow(Context context, View downView, BaseAdapter adapter) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_air_moudle, null);
        // Full width and 40% of screen height: on a display 2000 px high the popup is 800 px tall,
        // with the cast truncating any fraction.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getDisplayMetrics(context).heightPixels * 0.4));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // With outside touches off and no focus, the popup closes only through iv_close, a row
        // pick, another tap on the package row, or onDestroy.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        ListView listView = (ListView) view.findViewById(R.id.lsitview);
        TextView iv_close = (TextView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        listView.setDividerHeight(10);
        // Context.getColor exists only from API 23, so older devices keep the default divider
        // drawable with the 10 px height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            listView.setDivider(new ColorDrawable(context.getColor(R.color.main_background)));
        }
        listView.setAdapter(adapter);
        popupWindow.showAsDropDown(downView);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dims the whole activity window to 50% alpha; the dismiss listener below sets it back to
        // 1.
        backgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        return popupWindow;
    }

    /**
     * MyAdapter calls this when a row is tapped: it closes the popup, records the choice for
     * submit and shows the package text and the total.
     */
    @Override
    public void onItemCheck(int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        selectPosition = position;
        tv_moudle.setText(listMoudle.get(position).getTime()+listMoudle.get(position).getUnit()+",租金"+listMoudle.get(position).getMoney()+"元");
        // depositMoney and the rent are added as numbers before the string is appended: a deposit
        // of 200.0 and a rent of 50.0 give "250.0元".
        tv_payTotalMoney.setText(depositMoney+listMoudle.get(position).getMoney()+"元");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the popup here also runs its dismiss listener, which restores the window alpha.
        if(popupWindow!=null&&popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Sets the host window's alpha (0 to 1) and the dim-behind flag; the fragment must be
     * attached, since this uses getActivity.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    /**
     * Shows a loading dialog, calls the deposit endpoint with an empty body and closes the dialog
     * on both outcomes. On code 0 with an order id, it opens the order page for that id and closes
     * this screen.
     */
    private void checkOrderId() {
        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "获取数据中...");
        Api.getyanjin(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("押金："+responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("押金："+responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    BaseDataBean<DepositBean> baseDataBean = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseDataBean<DepositBean>>() {
                    }.getType());
                    if(baseDataBean.getData()!=null&&baseDataBean.getData().getOrderid()!=null){
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", baseDataBean.getData().getOrderid());
                        UiHelper.showSimpleBack(mContext, SimpleBackPage.ORDERINFO,bundle);
                        // Closes this screen after the order page has been opened.
                        simpleBackActivity.onBackPressed();
                    }
                }
            }
        }, "");
    }

}
