/*
 * Shows the modes available for one device and lets the user pick one. The device is identified by
 * the bundle's sbm, and the mode list comes from getModel. The first mode is preselected,
 * onItemClick moves the single checked flag across listMoudle, and selectPosition records the
 * pick. The submit button in the list footer first requires a bound mobile number. It then opens
 * SelectPayTypeActivity with the chosen mode, a FromTag taken from type, and the sbm, and closes
 * this page.
 */
package com.dornelia.residence.view.home.WashingMachine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.AppConfig.AppContext;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.dornelia.residence.view.home.ariDevice.AirMoudelBean;
import com.dornelia.residence.wxapi.SelectPayTypeActivity;
import com.garrolor.fragment.BaseFragment;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.weight.AppToast;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WashingModelFragment extends BaseFragment implements View.OnClickListener ,SwipeItemClickListener{
     @BindView(R.id.iv_back)
     ImageView iv_back;
     @BindView(R.id.tv_title)
     TextView tv_title;
    @BindView(R.id.my_recycleView)
    SwipeMenuRecyclerView my_recycleView;
    protected RecyclerView.ItemDecoration mItemDecoration;
    private SimpleBackActivity simpleBackActivity;
    private String sbm;
    private String address;
    private WashingModuleAdapter washingModuleAdapter;
    /**
     * Mode list shared by the adapter, onItemClick and submit; it stays empty until a non-empty
     * response arrives.
     */
    List<AirMoudelBean> listMoudle = new ArrayList<>();
    /**
     * Index of the chosen mode in listMoudle; it starts at 0 to match the mode preselected on
     * load.
     */
    private int selectPosition=0;
    /**
     * Lives in the footer view rather than the fragment layout, so it is found on footerView and
     * not bound by ButterKnife.
     */
    Button bt_submit;
    private View footerView;
    @BindView(R.id.tv_address)
    TextView tv_address;
    private String type;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_washingmodel;
    }

    @Override
    public void initBundle(Bundle mBundle) {
        super.initBundle(mBundle);
        if(mBundle!=null){
            sbm=mBundle.getString("sbm");
            address=mBundle.getString("address");
            type=mBundle.getString("type");
        }
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this,view);
        tv_title.setText("模式选择");
        simpleBackActivity = (SimpleBackActivity) getActivity();
        // The footer is inflated with no parent and then attached to the recycler as its footer.
        footerView = mInflater.inflate(R.layout.item_washingmoudle_footview, null);
        tv_address.setText(address);
        LinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.white),10, 20, -1);
        my_recycleView.setLayoutManager(mLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        my_recycleView.addFooterView(footerView);
        bt_submit= (Button) footerView.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(this);
        washingModuleAdapter = new WashingModuleAdapter(mContext);
        // The adapter starts empty; getMoudle fills it once the response arrives.
        my_recycleView.setAdapter(washingModuleAdapter);
    }

    @Override
    protected void initData() {
        getMoudle();
    }

    private void getMoudle() {
        JSONObject jsonObject =new JSONObject();
        try{
            // The request always sends type "1" together with the device's sbm, whatever this
            // page's type is.
            jsonObject.put("type","1");
            jsonObject.put("sbm",sbm);
        }catch (JSONException e){
            e.printStackTrace();
        }

        Api.getModel(mContext, new ResponseHandler(mContext,false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failure only logs, so listMoudle stays empty and submit answers with the
                // choose-a-mode toast.
                WLogger.log("空调模式："+responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("空调模式："+responseString);
                if(baseBean.getCode()==0){
                    BaseListDataBean<AirMoudelBean> result = AppOperator.createGson().fromJson(
                            responseString, new TypeToken<BaseListDataBean<AirMoudelBean>>(){}.getType()
                    );
                    // Only a non-empty list replaces listMoudle. Its first item is checked, which
                    // matches selectPosition's default of 0.
                    if(result.getDataList().size()>0){
                        listMoudle=result.getDataList();
                        listMoudle.get(0).setIscheck(true);
                        washingModuleAdapter.setDatas(listMoudle);
                        }
                    }
                }
        },jsonObject.toString());
    }

    /**
     * ButterKnife routes the back arrow here; the submit button reaches this method through the
     * listener set in initView.
     */
    @OnClick(R.id.iv_back)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                simpleBackActivity.onBackPressed();
                break;
            case R.id.bt_submit:
                // Both tests check the same thing: with no modes loaded, submit only shows a
                // toast.
                if (listMoudle.isEmpty()||listMoudle.size()==0) {
                    AppToast.showToast(mContext,"","请选择模式");
                } else {
                    // A user without a mobile number gets a dialog whose button opens the user
                    // info page, and no payment page is opened.
                    if(TextUtils.isEmpty(AppContext.getUserInfoBean().getMobile())){
                        IosDialogHelper.showOneButton(mContext, "请先绑定手机号",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UiHelper.showSimpleBack(mContext,SimpleBackPage.USERINFO,null);
                                    }
                                }, "提示");
                    }else {
                        Bundle bundle = new Bundle();
                        // Sends the mode at selectPosition; FromTag is set only for type "3" or
                        // "4", and any other type leaves it out.
                        bundle.putSerializable("washMoudle", listMoudle.get(selectPosition));
                        if(type.equals("3")){
                            bundle.putString(SelectPayTypeActivity.FromTag,"3");
                        }else if(type.equals("4")){
                            bundle.putString(SelectPayTypeActivity.FromTag,"4");
                        }
                        bundle.putString("sbm", sbm);
                        Intent intent = new Intent(mContext, SelectPayTypeActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        // This page closes right after the payment activity is started.
                        simpleBackActivity.onBackPressed();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Clears every flag before setting the clicked one, so exactly one mode is checked, and
        // records its index for submit.
        selectPosition=position;
        setCheckFalse();
        listMoudle.get(position).setIscheck(true);
        washingModuleAdapter.notifyDataSetChanged();
    }
    private void setCheckFalse(){
        for(int i=0;i<listMoudle.size();i++){
            listMoudle.get(i).setIscheck(false);
        }
    }
}
