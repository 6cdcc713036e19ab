/*
 * Shows a list of banners as an image carousel that can be swiped either way and loops without
 * end, with one indicator dot per banner. setdata rebuilds the dots, fills or reuses the adapter
 * and jumps to a page far from position 0. Pager positions map to banners by modulo. Message 0 on
 * the handler advances the pager every 5 seconds, and each page selection moves the enabled dot
 * and restarts that countdown. Attaching to the window restarts the loop, detaching stops it, and
 * tapping a page with non-empty content opens it in WebViewActivity.
 */
package com.dornelia.residence.weight;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Beans.BannerBean;
import com.dornelia.residence.view.webveiw.WebViewActivity;
import com.garrolor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {

    private Context mcontext;
    private ViewPager mViewPager;
    /**
     * Banner index (not pager position) of the dot currently enabled; onPageSelected disables this
     * dot before enabling the new one.
     */
    private int mPrevPosition = 0;
    private LinearLayout ll_points;
    private MyAdapter adapter;


    /**
     * Each message advances one page and reschedules itself 5 seconds later, so once started the
     * loop runs until message 0 is removed, as it is when the view leaves the window.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int currentItem = mViewPager.getCurrentItem();
            currentItem += 1;
            mViewPager.setCurrentItem(currentItem);
            mHandler.sendEmptyMessageDelayed(0, 5000);//自动播放
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mcontext).inflate(R.layout.banner_view, this, true);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        ll_points = (LinearLayout) findViewById(R.id.ll_points);

    }

    /**
     * listBanner must not be null, since its size is read unguarded here and in the listener. The
     * list is shared with the adapter, not copied.
     */
    public void setdata(List<BannerBean> listBanner) {
        initPoint(listBanner);

        // Calling setdata again swaps the list into the existing adapter instead of building a new
        // one.
        if (adapter != null) {
            adapter.setListBanner(listBanner);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyAdapter(listBanner);
        }
        adapter.notifyDataSetChanged();
        mViewPager.setAdapter(adapter);
        // Starting deep in the virtual range leaves room to swipe left. With 3 banners this is
        // page 30000, and 30000 % 3 = 0, so the first banner and the first dot line up. An empty
        // list starts at page 0.
        mViewPager.setCurrentItem(listBanner.size() * 10000);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (listBanner.size() == 0) {
                    return;
                }
                //选中页面的小圆点也选中。改变背景
                int bannerIndex = position % listBanner.size();

                //根据小圆点，可根据上一个索引禁用掉上一个小圆点
                if (ll_points.getChildAt(mPrevPosition) != null) {
                    ll_points.getChildAt(mPrevPosition).setEnabled(false);
                }
                if (ll_points.getChildAt(bannerIndex) != null) {
                    ll_points.getChildAt(bannerIndex).setEnabled(true);
                }
                //将当前索引赋值给上一个索引
                mPrevPosition = bannerIndex;
                // Clearing pending message 0 before queuing a new one gives every newly selected
                // page, including one swiped by hand, a full 5 seconds before the next advance.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 5000);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // With one banner or none, autoplay is not started here.
        if (listBanner.size() > 1) {
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }


        //重绘
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Message 0 was removed on detach, so reattaching queues it again; removing first keeps a
        // message that is already pending from being doubled.
        if (adapter != null && adapter.listBanner.size() > 1) {
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeMessages(0);
    }

    //初始化小圆点
    private void initPoint(List<BannerBean> listBanner) {

        //判断ll_points中孩子个数，相等就不需要删除创建了
        if (ll_points.getChildCount() != listBanner.size()) {

            // Dots are rebuilt only when their count differs from the list size; if the count
            // matches, the existing dots and their enabled states are kept.
            if (ll_points.getChildCount() > 0) {
                ll_points.removeAllViews();
            }
            //根据实际数据创建小圆点
            if (listBanner.size() > 0) {
                for (int i = 0; i < listBanner.size(); i++) {
                    ImageView imageView = new ImageView(mcontext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.
                            LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);
                    imageView.setLayoutParams(params);
                    // Only dot 0 starts enabled, which matches the first page shown by setdata.
                    if (i > 0) {
                        imageView.setEnabled(false);//默认第一个亮
                    }
                    imageView.setImageResource(R.drawable.selector_point);
                    ll_points.addView(imageView);
                }
            }
        }
    }


    /**
     * Reports a huge page count so the pager behaves as endless, and maps each position to a
     * banner by modulo.
     */
    class MyAdapter extends PagerAdapter {
        private List<BannerBean> listBanner = new ArrayList<>();

        public MyAdapter(List<BannerBean> listBanner) {

            this.listBanner = listBanner;
        }

        public void setListBanner(List<BannerBean> listBanner) {
            this.listBanner = listBanner;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Every position from 0 to Integer.MAX_VALUE - 1 is valid; pages hold no state of
            // their own beyond the banner they map to.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            // The modulo is guarded so an empty list does not divide by zero; in that case the
            // page is a blank ImageView with no image and no click handler.
            int bannerIndex = position;
            if (listBanner.size() > 0) {
                bannerIndex %= listBanner.size();
            }
            // The click handler captures this index, so a tap reads the banner at that index from
            // the list current when it fires.
            final int finalPosition = bannerIndex;
            ImageView iv = new ImageView(mcontext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // The support-library stand-in cannot host Glide's retained fragment, so Glide is tied to
            // the application here.
            RequestManager mImageLoader = Glide.with(mcontext.getApplicationContext());

            if (listBanner.size() > 0) {
                // An empty or null picture URL skips loading, leaving the page blank but still
                // clickable.
                if (!TextUtils.isEmpty(listBanner.get(bannerIndex).getPic())) {
                    ImageLoader.loadImage(mImageLoader, iv, listBanner.get(bannerIndex).getPic());
                }
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A tap opens a web view only when content is non-null and non-empty;
                        // content is passed under the key "weburl".
                        if (listBanner.get(finalPosition).getContent() != null && listBanner.get(finalPosition).getContent().length() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("weburl", listBanner.get(finalPosition).getContent());
                            WebViewActivity.showWebView(mcontext, bundle);
                        }

                    }
                });
            }

            container.addView(iv);

            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view added in instantiateItem, so the container holds only the
            // pages the pager keeps alive.
            container.removeView((View) object);
        }
    }

}
