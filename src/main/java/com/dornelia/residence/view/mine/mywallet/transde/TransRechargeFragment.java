/*
 * Shows the paged list of transaction records requested with type "1", using the same fragment
 * layout and TransDeAdapter rows as the type "0" list. initView wires the refresh layout, the
 * swipe-menu recycler view, the load-more footer and the filter label, with this fragment as their
 * listener. onRefresh resets and onLoadMore advances the shared pageNo before initData sends a
 * request built from it. The callback replaces transDeBeans on page 1, appends on later pages, and
 * passes the list and the server's total count to setmData.
 */
package com.dornelia.residence.view.mine.mywallet.transde;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.mine.TransDeBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.fragment.BaseRecycleViewFragment;
import com.garrolor.utils.DeviceUtil;
import com.garrolor.weight.DefineLoadMoreView;
import com.garrolor.weight.WrapContentLinearLayoutManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class TransRechargeFragment extends BaseRecycleViewFragment<TransDeBean> implements SwipeMenuItemClickListener{
    private View headerView;
    private SimpleBackActivity simpleBackActivity;
    @BindView(R.id.tv_screen)
    TextView tv_screen;
    /**
     * Accumulates rows across pages; on page 1 it becomes the response's own list object, and
     * later pages append into it.
     */
    List<TransDeBean> transDeBeans=new ArrayList<>();
    @Override
    protected void initData() {
        getTranList();
    }
    /**
     * Sends {"type":"1","pageNumber":"<pageNo>"} as a JSON string; pageNo 2 is sent as "2".
     */
    private void getTranList(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("type","1");
            jsonObject.put("pageNumber",""+pageNo);
        } catch (JSONException e) {
            // A failed put still leaves the request sent with the fields added so far.
            e.printStackTrace();
        }
        Api.getTranstionList(mContext, new ResponseHandler(mContext, false) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取交易明细："+responseString);
                // The refresh spinner is stopped in both callbacks so a pull-to-refresh always
                // ends.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure a null list and a total of 0 are handed to setmData.
                setmData(null, 0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取交易明细："+responseString);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A code of 0 marks success; the response is parsed again with a TypeToken so Gson
                // keeps TransDeBean as the element type.
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<TransDeBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<TransDeBean>>() {
                    }.getType());
                    if (result.getDataList()!=null) {
                        // The first page replaces the rows rather than adding to them, so a
                        // refresh does not duplicate entries.
                        if(pageNo==1){
                            transDeBeans=result.getDataList();
                            setmData(transDeBeans, result.getTotalCount());
                        }else {
                            if(!result.getDataList().isEmpty()){
                                // The full accumulated list goes to setmData, for example 10
                                // earlier rows plus 5 new ones gives 15.
                                transDeBeans.addAll(result.getDataList());
                                setmData(transDeBeans, result.getTotalCount());
                            }else {
                                // An empty later page only ends the load-more state, passing false
                                // for both flags, and leaves the rows as they are.
                                my_recycleView.loadMoreFinish(false, false);
                            }
                        }
                    } else {
                        // With no data list the current rows are re-sent with a total of 0.
                        setmData(transDeBeans, 0);
                    }
                }
            }
        },jsonObject.toString());
    }

    @Override
    public void onRefresh() {
        // Resetting before initData matters because the request reads pageNo when it is built.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Advances the page, for example from 2 to 3, before the request is built.
        pageNo++;
        initData();
    }

    @Override
    protected void initView(View view) {
        // Binding first makes tv_screen usable when its listener is set at the end.
        ButterKnife.bind(this, view);
        // Requires a SimpleBackActivity host, whose title bar is styled below.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);

        //布局管理器
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        //分隔线
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background), 10, 25,-1);

        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        // Row taps reach onItemClick(View, int), which has no action.
        my_recycleView.setSwipeItemClickListener(this);

        //style set
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        //自定义footer
        loadMoreView = new DefineLoadMoreView(getContext());
        // The footer doubles as the load-more indicator, and the listener set after it calls
        // onLoadMore.
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);
        //空白界面
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        // The no-data view's taps are handled by the inherited onClick.
        view_nodata.setOnClickListener(this);

        //标题栏
        simpleBackActivity.mTitleBar.setBackGroundColor(R.color.white);
        simpleBackActivity.mTitleBar.setBackIcon(R.mipmap.ic_back_black);
        simpleBackActivity.mTitleBar.setTitleColor(R.color.color_text_FF888888);

        // Menus come from swipeMenuCreator, and taps on their buttons go to
        // onItemClick(SwipeMenuBridge).
        my_recycleView.setSwipeMenuCreator(swipeMenuCreator);
        my_recycleView.setSwipeMenuItemClickListener(this);

        tv_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is created on every tap, and the returned window is discarded.
                showScreenWindow(mContext,tv_screen);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transde;
    }

    @Override
    protected BaseAdapter getRecycleAdapter() {
        return new TransDeAdapter(mContext);
    }


    @Override
    public void onItemClick(View itemView, int position) {
    }
    /**
     * Builds the menus per view type, putting one button only in the right-side menu.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // The button width reuses the item_height dimension in pixels.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // MATCH_PARENT 自适应高度，保持和Item一样高
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor( R.color.red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);

            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };
    /**
     * Shows item_screen under downView at full width and 40% of the screen height: a
     * 2400-pixel-high display gives 960 pixels.
     */
    public PopupWindow showScreenWindow(Context mContext, View downView) {
        // 获取自定义布局文件的视图
        View popupWindow_view = LayoutInflater.from(mContext).inflate(R.layout.item_screen,
                null);
        // 创建PopupWindow实例
        PopupWindow popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getDisplayMetrics(mContext).heightPixels*0.4));
        // Having a background drawable lets outside-touchable dismiss the popup on taps outside
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Left unfocusable so focus stays with the window underneath.
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.showAsDropDown(downView);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow;
    }

    /**
     * Applies a window alpha from 0 (transparent) to 1 (opaque) with dim-behind; changes to lp
     * take effect only through setAttributes.
     */
    public void bgAlpha(float bgAlpha){
        WindowManager.LayoutParams lp= simpleBackActivity.getWindow().getAttributes();
        lp.alpha=bgAlpha;
        simpleBackActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        simpleBackActivity.getWindow().setAttributes(lp);
    }
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // Logs the direction and both positions of the tapped button, then closes the open menu.
        WLogger.log("菜单按钮：" + menuBridge.getDirection() + "----" + menuBridge.getPosition() + "----" + menuBridge.getAdapterPosition());
        menuBridge.closeMenu();
        menuBridge.getPosition();
    }
}
