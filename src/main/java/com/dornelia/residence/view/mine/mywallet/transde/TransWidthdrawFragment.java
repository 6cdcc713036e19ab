/*
 * Fetches and shows a paged list of TransDeBean rows from Api.getTranstionList with request type
 * "2", built on BaseRecycleViewFragment's refresh, load-more and adapter support. initView
 * connects the SwipeRefreshLayout, the SwipeMenuRecyclerView with its load-more footer and
 * right-side swipe menu, and the title bar of the SimpleBackActivity host. onRefresh and
 * onLoadMore adjust the shared pageNo and call initData, which runs getTranList. The response
 * handler reads pageNo on arrival to choose between replacing and extending transDeBeans, then
 * passes it to setmData. tv_screen opens a drop-down PopupWindow.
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

public class TransWidthdrawFragment extends BaseRecycleViewFragment<TransDeBean> implements SwipeMenuItemClickListener{
    private SimpleBackActivity simpleBackActivity;
    @BindView(R.id.tv_screen) TextView tv_screen;
    private View headerView ;
    /**
     * Accumulated rows: a reply for page 1 swaps in the parsed list, later pages add to it, and
     * this reference is what setmData is given.
     */
    List<TransDeBean> transDeBeans = new ArrayList<>();

    @Override
    protected void initData() {
        getTranList();
    }
    /**
     * Builds the body {"type":"2","pageNumber":n} with n as a string, so pageNo 2 gives
     * {"type":"2","pageNumber":"2"}.
     */
    private void getTranList(){
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put("type","2") ;
            jsonObject.put("pageNumber",pageNo+"") ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These callbacks run once the reply arrives, so pageNo is read at that time, not at
        // sending time.
        Api.getTranstionList(mContext, new ResponseHandler(mContext,false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取交易明细：" + responseString);
                // The spinner is stopped in both callbacks, so a failed request does not leave
                // pull-to-refresh running.
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                setmData(null,0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取交易明细：" + responseString);
                if(mRefreshLayout.isRefreshing()){
                    mRefreshLayout.setRefreshing(false);
                }
                // Parsing happens only for code 0; other codes leave the rows and the footer as
                // they were.
                if (baseBean.getCode() == 0) {
                    // The TypeToken subclass carries the generic element type, so Gson produces
                    // TransDeBean instances instead of generic maps.
                    BaseListDataBean<TransDeBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<TransDeBean>>() {}.getType());
                    if (result.getDataList() != null) {
                        // For page 1 the parsed list becomes the list; other pages append.
                        // Example: total 15, page 1 has 10 rows, so 10 go to setmData; page 2 has
                        // 5, so 15 go with total 15.
                        if (pageNo == 1) {
                            transDeBeans = result.getDataList();
                            setmData(transDeBeans, result.getTotalCount());
                        } else {
                            // An empty later page bypasses setmData and just finishes the
                            // load-more state via loadMoreFinish(false, false).
                            if(!result.getDataList().isEmpty()){
                                transDeBeans.addAll(result.getDataList());
                                setmData(transDeBeans, result.getTotalCount());
                            }else {
                                my_recycleView.loadMoreFinish(false, false);
                            }
                        }
                    } else {
                        // With no data list, the existing rows are passed with a total of 0.
                        setmData(transDeBeans,0);
                    }
                }
            }
        },jsonObject.toString());

    }
    @Override
    public void onRefresh() {
        // Going back to page 1 makes the reply replace the list instead of extending it.
        pageNo = 1 ;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the call fetches the next page.
        pageNo++ ;
        initData();
    }

    @Override
    protected void initView(View view) {
        // Binding must happen before tv_screen is used at the end of this method; the cast
        // requires a SimpleBackActivity host and throws ClassCastException otherwise.
        ButterKnife.bind(this,view);
        simpleBackActivity = (SimpleBackActivity) getActivity() ;
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false) ;
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background),10,25,
                Color.WHITE);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        loadMoreView = new DefineLoadMoreView(getContext());
        // One DefineLoadMoreView is both the footer and the load-more indicator; the following
        // listener sends load-more requests to onLoadMore.
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        view_nodata.setOnClickListener(this);
        simpleBackActivity.mTitleBar.setBackGroundColor(R.color.white);
        simpleBackActivity.mTitleBar.setBackIcon(R.mipmap.ic_back_black);
        simpleBackActivity.mTitleBar.setTitleColor(R.color.color_text_FF888888);
        my_recycleView.setSwipeMenuCreator(swipeMenuCreator);
        my_recycleView.setSwipeMenuItemClickListener(this);
        tv_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap creates and shows a fresh PopupWindow, and the return value is dropped.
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
    public PopupWindow showScreenWindow(Context mContext, View downView){
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen,null) ;
        // Matches the parent width; the height is 40% of the display, e.g. (int)(2000 * 0.4) = 800
        // pixels on a 2000-pixel-tall display.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (DeviceUtil.getDisplayMetrics(mContext).heightPixels * 0.4));
        // The background drawable lets the outside-touchable popup close when touched outside it;
        // being non-focusable leaves focus and keys with the activity.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.showAsDropDown(downView);
        // The input mode comes after showing, so it applies to later showings only.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow ;
    }
    public void bgAlpha(float bgAlpha)
    {
        // Edits the activity window's alpha and adds FLAG_DIM_BEHIND; setAttributes applies the
        // change, e.g. 0.5f gives a half-transparent window.
        WindowManager.LayoutParams lp = simpleBackActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        simpleBackActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        simpleBackActivity.getWindow().setAttributes(lp);
    }
    /**
     * 创建Item右侧的删除菜单。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The menu item width comes from the item_height dimension, and its height matches the
            // row.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // MATCH_PARENT 自适应高度，保持和内容一样高；也可以指定菜单具体高度，也可以用WRAP_CONTENT。
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

        }
    };
    /**
     * RecyclerView Item侧滑菜单的点击事件监听。
     * */
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        WLogger.log("菜单按钮：" +menuBridge.getDirection() + "----" +menuBridge.getPosition() + "----" +menuBridge.getAdapterPosition());
        // Logs the direction and positions, then closes the open menu; no other action is taken on
        // the row.
        menuBridge.closeMenu();
        menuBridge.getPosition();
    }
}
