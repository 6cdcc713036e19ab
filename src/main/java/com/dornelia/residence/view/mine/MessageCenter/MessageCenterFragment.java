/*
 * Shows the paged list of messages, with pull-to-refresh, load-more and a swipe-out delete button.
 * initView wires the refresh layout, recycler view, load-more footer and swipe menu, and hands all
 * their callbacks to this fragment. onRefresh and onLoadMore set pageNo and call initData, which
 * posts the page number to the message-list API. A page-1 reply replaces list_message and a later
 * page is appended to it; setmData then hands the list and the server's total count to the base
 * class. A delete sends the message id and, on success, reloads from page 1, while a row click
 * opens the detail page with the tapped message.
 */
package com.dornelia.residence.view.mine.MessageCenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.base.BaseListDataBean;
import com.dornelia.residence.http.Beans.mine.MessageBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackActivity;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;
import com.garrolor.adapter.BaseAdapter;
import com.garrolor.fragment.BaseRecycleViewFragment;
import com.garrolor.utils.iosDialog.IosDialogHelper;
import com.garrolor.utils.iosDialog.LoadingDialog;
import com.garrolor.weight.AppToast;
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
 * Description: 消息中心
 */
public class MessageCenterFragment extends BaseRecycleViewFragment<MessageBean> implements SwipeMenuItemClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    MessageAdapter messageAdapter;
    private SimpleBackActivity simpleBackActivity;
    /**
     * Holds every loaded page in order. Row positions from both click handlers index straight into
     * it, so it has to match what was last given to setmData.
     */
    private List<MessageBean> list_message = new ArrayList<>();
    /**
     * Created by each deleteMessage call and dismissed in both of its callbacks.
     */
    LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        // The ids looked up below (refresh_layout, my_recycleView, vs_nodata, view_loading,
        // iv_back, tv_title) must all exist in this layout.
        return R.layout.fragment_coupon;
    }

    @Override
    protected void initView(View view) {
        ButterKnife.bind(this, view);
        // The cast assumes the host is a SimpleBackActivity, and the back arrow forwards to that
        // activity's onBackPressed.
        simpleBackActivity = (SimpleBackActivity) getActivity();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                simpleBackActivity.onBackPressed();
            }
        });
        tv_title.setText("消息中心");
        // mRefreshLayout, my_recycleView, mItemDecoration, loadMoreView, view_nodata and
        // view_loading are base-class fields. They are found by id here rather than bound by
        // ButterKnife.
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        my_recycleView = (SwipeMenuRecyclerView) view.findViewById(R.id.my_recycleView);
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        // Rows are separated by a divider in the main_background colour.
        mItemDecoration = new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.main_background),
                10, 25, Color.WHITE);
        my_recycleView.setLayoutManager(linearLayoutManager);
        my_recycleView.addItemDecoration(mItemDecoration);
        my_recycleView.setSwipeItemClickListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color
                        .swiperefresh_color3,
                R.color.swiperefresh_color4);
        // The same footer view is added to the list and registered as its load-more view, so
        // reaching it calls onLoadMore.
        loadMoreView = new DefineLoadMoreView(getContext());
        my_recycleView.addFooterView(loadMoreView);
        my_recycleView.setLoadMoreView(loadMoreView);
        my_recycleView.setLoadMoreListener(this);
        view_nodata = view.findViewById(R.id.vs_nodata);
        view_loading = view.findViewById(R.id.view_loading);
        // The empty-state view sends its clicks to this fragment as a View.OnClickListener; that
        // handler comes from the base class.
        view_nodata.setOnClickListener(this);
        // Plain row clicks and delete-button clicks reach the two different onItemClick overloads
        // of this fragment.
        my_recycleView.setSwipeMenuCreator(swipeMenuCreator);
        my_recycleView.setSwipeMenuItemClickListener(this);
    }

    @Override
    protected void initData() {
        getMessageList();
    }

    /**
     * Requests the page numbered pageNo. Both callbacks stop the refresh spinner first, so it
     * stops spinning whether the call succeeds or fails.
     */
    private void getMessageList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The page number is sent as a string; for example, pageNo 3 becomes "3".
            jsonObject.put("pageNumber", "" + pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api.getMessageList(mContext, new ResponseHandler(mContext, false) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("消息中心：" + responseString);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure the adapter gets null with a count of 0, while list_message itself is
                // left unchanged.
                setmData(null, 0);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("消息中心：" + responseString);
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // A code of 0 from the handler's baseBean means success. Any other code clears the
                // shown list through setmData(null, 0).
                if (baseBean.getCode() == 0) {
                    BaseListDataBean<MessageBean> result = AppOperator.createGson().fromJson(responseString, new
                            TypeToken<BaseListDataBean<MessageBean>>() {
                            }.getType());
                    if (result.getDataList() != null) {
                        // Page 1 replaces the list, and later pages append to it. For example, 10
                        // items followed by 10 more leaves 20 in list_message, with the server's
                        // total count passed along each time.
                        if (pageNo == 1) {
                            list_message = result.getDataList();
                            setmData(list_message, result.getTotalCount());
                        } else {
                            list_message.addAll(result.getDataList());
                            setmData(list_message, result.getTotalCount());
                        }
                    } else {
                        // A reply without a data list keeps the current items but reports a total
                        // of 0.
                        setmData(list_message, 0);
                    }
                } else {
                    setmData(null, 0);
                }
            }
        }, jsonObject.toString());
    }

    @Override
    protected BaseAdapter getRecycleAdapter() {
        // The base class calls this to get its adapter, and each call builds a new MessageAdapter.
        messageAdapter = new MessageAdapter(mContext);
        return messageAdapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Bundle bundle = new Bundle();
        // The position travels as a string and the tapped MessageBean as a Serializable.
        // MessageInfoFragment reads both keys back.
        bundle.putString("position", "" + position);
        bundle.putSerializable("message", list_message.get(position));
        UiHelper.showSimpleBack(mContext, SimpleBackPage.MESSAGEINFO, bundle);
    }

    /**
     * RecyclerView的Item的Menu点击。
     */

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        WLogger.log("菜单按钮：" + menuBridge.getDirection() + "----" + menuBridge.getPosition() + "----" + menuBridge
                .getAdapterPosition());
        // The swiped row is closed before the delete request starts.
        menuBridge.closeMenu();
        // getPosition is the button's index in the menu, and 0 is the only button the creator
        // adds. getAdapterPosition is the row, which picks the message out of list_message.
        switch (menuBridge.getPosition()) {
            case 0:
                deleteMessage("" + list_message.get(menuBridge.getAdapterPosition()).getId());
                break;
        }
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Each delete button is item_height wide and as tall as its row.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // MATCH_PARENT 自适应高度，保持和Item一样高。
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // 添加右侧的，如果不添加，则右侧不会出现菜单。
            {
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackgroundColor(getResources().getColor(R.color.red))
                        .setText("删除") // 文字。
                        .setTextColor(Color.WHITE) // 文字颜色。
                        .setWidth(width)
                        .setHeight(height);
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

            }
        }
    };

    /**
     * Shows a loading dialog, posts the id as JSON and dismisses the dialog in both callbacks.
     * Only a reply code of 0 shows the success toast and triggers a reload.
     */
    private void deleteMessage(String msgid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", msgid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog = IosDialogHelper.showLoadingDialog(mContext, "处理中...");
        Api.deleteMessage(mContext, new ResponseHandler(mContext, true) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                WLogger.log("删除消息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                WLogger.log("删除消息：" + responseString);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (baseBean.getCode() == 0) {
                    AppToast.showToast(mContext, "", "删除成功");
                    // Reloads from page 1, so the reply replaces the list.
                    pageNo = 1;
                    initData();
                }
            }
        }, jsonObject.toString());
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1, so the success handler replaces the list instead of
        // appending to it.
        pageNo = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before fetching. For example, after page 2 a load-more asks for
        // page 3 and appends the reply.
        pageNo++;
        initData();
    }
}
