/*
 * Shows a pull-to-refresh, paged list of transaction records of type "3", with a swipe-out delete
 * button on each row and a popup opened from the screen label. initData, onRefresh and onLoadMore
 * all go through getTranList, which posts the type and the inherited pageNo. The response handler
 * then replaces or extends transDeBeans and passes it to setmData. onRefresh resets pageNo to 1
 * and onLoadMore increments it before reloading, so pageNo always names the page being requested.
 * Swiping a row shows the delete button, but tapping it only logs and closes the menu.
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

public class TransxiaofeiFragment extends BaseRecycleViewFragment<TransDeBean> implements SwipeMenuItemClickListener {
    /**
     * Rows accumulated across pages; on page 1 it is replaced by the response's own list, and
     * later pages are appended to it.
     */
    List<TransDeBean> transDeBeans = new ArrayList<>();
    private SimpleBackActivity simpleBackActivity;
    @BindView(R.id.tv_screen)
    TextView tv_screen;
    private View headerView;

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

            // The button width is read in pixels from the item_height dimension, so it follows the
            // row height resource.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundColor(getResources().getColor(R.color.red))
                    .setText("删除")
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width)
                    .setHeight(height);
            // Only the right menu gets an item, so rows swipe open from one side only, showing a
            // single delete button.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void initData() {
        getTranList();
    }

    private void getTranList() {
        JSONObject jsonObject = new JSONObject();
        try {
            //3为消费明细
            jsonObject.put("type", "3");
            // pageNo is sent as a string, for example "2" after one load-more following a refresh.
            jsonObject.put("pageNumber", pageNo + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body is posted as a string; both callbacks stop the refresh spinner before
        // touching the list.
        Api.getTranstionList(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("获取交易明细：" + responseString);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A failed request clears the shown data with a total of 0 rather than keeping the
                // previous rows.
                setmData(null, 0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("获取交易明细：" + responseString);
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // When the code is nonzero, nothing is changed in the list beyond stopping the
                // spinner.
                if (baseBean.getCode() == 0) {
                    // A TypeToken is needed because the generic type BaseListDataBean<TransDeBean>
                    // would otherwise be lost to erasure when Gson deserializes.
                    BaseListDataBean<TransDeBean> result = AppOperator.createGson().fromJson(responseString, new TypeToken<BaseListDataBean<TransDeBean>>() {
                    }.getType());
                    if (result.getDataList() != null) {
                        // Page 1 replaces the whole list; any later page is appended only if it
                        // has rows.
                        if (pageNo == 1) {
                            transDeBeans = result.getDataList();
                            setmData(transDeBeans, result.getTotalCount());
                        } else {
                            if (!result.getDataList().isEmpty()) {
                                transDeBeans.addAll(result.getDataList());
                                setmData(transDeBeans, result.getTotalCount());
                            } else {
                                // An empty later page ends loading without rows, so the footer
                                // stops offering more.
                                my_recycleView.loadMoreFinish(false, false);
                            }
                        }
                    } else {
                        // A missing dataList keeps the rows already loaded but reports a total of
                        // 0.
                        setmData(transDeBeans, 0);
                    }
                }
            }
        }, jsonObject.toString());
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response replace the list instead of appending, e.g.
        // pageNo 3 becomes 1 and the old rows are dropped.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Incrementing before the request means a failed load leaves pageNo pointing at the page
        // that failed.
        pageNo++;
        initData();
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The host must be a SimpleBackActivity; the title bar styling below and bgAlpha both
        // depend on this reference.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(),
                R.color.main_background), 10, 25, -1);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        loadMoreView = new DefineLoadMoreView(getContext());
        // The same view is added as footer and registered as the load-more view, so the loading
        // indicator appears after the last row.
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        view_nodata.setOnClickListener(this);
        simpleBackActivity.mTitleBar.setBackGroundColor(R.color.white);
        simpleBackActivity.mTitleBar.setBackIcon(R.mipmap.ic_back_black);
        simpleBackActivity.mTitleBar.setTitleColor(R.color.color_text_FF888888);
        // The swipe menu creator and its click listener are set together, so the delete button has
        // a handler.
        my_recycleView.setSwipeMenuCreator(swipeMenuCreator);
        my_recycleView.setSwipeMenuItemClickListener(this);
        tv_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned popup is not kept, so it is dismissed only by outside touch.
                showScreenWindow(mContext, tv_screen);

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
     * The popup is full width and 40% of the screen height, so 1920 px of height gives 768. The
     * animation style is set before the popup is shown.
     */
    public PopupWindow showScreenWindow(final Context mContext, View downView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_screen, null);
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                (int) (DeviceUtil.getDisplayMetrics(mContext).heightPixels * 0.4));
        // A background drawable is set so that outside touches reach the popup and can dismiss it,
        // together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        //设置popupWindow不能获取焦点，优先级，点击popupWindow区域之外，与popupWindow无法交互，并且无法触发外部区域的点击事件
        popupWindow.setFocusable(false);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        //set的是弹窗定位于某个view的下面弹出
        popupWindow.showAsDropDown(downView);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return popupWindow;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void bgAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window, e.g. 0.5 for half-transparent and 1.0 to
        // restore it.
        WindowManager.LayoutParams lp = simpleBackActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // FLAG_DIM_BEHIND is added on every call and never cleared here, even when the alpha is
        // set back to 1.0.
        simpleBackActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        simpleBackActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        // Logs the swipe direction, the item's index in the menu and the row's adapter position.
        WLogger.log("菜单按钮：" + menuBridge.getDirection() + "----" +
                menuBridge.getPosition() + "----" + menuBridge.getAdapterPosition());
        // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
        menuBridge.closeMenu();

        // 菜单项在菜单中的位置：
        int position = menuBridge.getPosition();


    }

}
