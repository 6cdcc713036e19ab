package com.dornelia.residence.view.webveiw;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.R;
import com.dornelia.residence.http.Api;
import com.dornelia.residence.http.Beans.home.OperateBean;
import com.dornelia.residence.http.ResponseHandler;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.garrolor.activity.BaseActivity;
import com.garrolor.weight.AppToast;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Keys read from the inner bundle; callers must nest their values under WEBBUNDLE, as
	 * showWebView does.
	 */
	public static final String WEBURL = "weburl" ;
	public static final String WEBBUNDLE = "bundle" ;
	public static final String TITLE = "webtitle" ;
	/**URL地址*/
	private String url ;
	/**加载网页的url*/
	private String loadUrl;
	/**
	 * Coupon activity id, taken from the bundle or else from the first getCoupon link whose JSON
	 * carries one.
	 */
	private String activeid;
	private String mtitle;
	
	
	@BindView(R.id.iv_back)
	ImageView iv_back;
	@BindView(R.id.bt_webView_button)
	Button bt_webvew_button;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.view_loading)
	View view_loading;
	@BindView(R.id.webview)
	WebView webView;

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		super.initBundle(savedInstanceState);
		if(getIntent().getExtras() != null){
			Bundle bundle = getIntent().getExtras().getBundle(WEBBUNDLE);
			if(bundle != null){
				url = bundle.getString(WEBURL);
				if(bundle.getString("activeid") != null){
					activeid = bundle.getString("activeid");
					WLogger.log("activeid:" + activeid);
				}
				if(bundle.getString(TITLE) != null){
					mtitle = bundle.getString(TITLE);
				}
			}
			// The value under WEBURL is treated as HTML markup here: it is loaded with
			// loadDataWithBaseURL in initView, not fetched as an address.
			loadUrl = printUrl(url);
		}
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
        // Binding must come first, since every view field is used below.
        ButterKnife.bind(this);
        // A fixed default title is shown unless the bundle supplied one.
        tv_title.setText("详情");
        if(!TextUtils.isEmpty(mtitle)){
        	tv_title.setText(mtitle);
        }
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setDomStorageEnabled(true);
		// 设置字符编码
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 设置是否加载网络图片
		webView.getSettings().setBlockNetworkImage(false);
		// 设置缓存模式
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		webView.getSettings().setAllowFileAccess(true);
		// 开启 AppCache 功能
		webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		// 监听WEBVIEW返回键事件  
		webView.setOnKeyListener(new View.OnKeyListener() {  
		    @Override  
		    public boolean onKey(View v, int keyCode, KeyEvent event) {  
		        // Back is consumed only while the page has history; at the first page this returns
		        // false and the activity handles Back as usual.
		        if (event.getAction() == KeyEvent.ACTION_DOWN) {  
		            switch (keyCode) {  
		                case KeyEvent.KEYCODE_BACK:  
		                    // 回退到上一页面  
		                    if (webView.canGoBack()) {  
		                    	webView.goBack();
		                        return true;  
		                    }  
		            }  
		        }  
		        return false;  
		    }

		});  
		webView.setWebViewClient(new DFWebViewClient());  
		// The markup is rendered as UTF-8 HTML with about:blank as its base URL.
		webView.loadDataWithBaseURL("about:blank", loadUrl, "text/html", "UTF-8", null);
		WLogger.log("URL:" + loadUrl);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // The clients are cleared and JavaScript turned off before destroy so that callbacks no
		 // longer reach this finishing activity.
		 if (webView != null) {  
		        webView.setWebChromeClient(null);  
		        webView.setWebViewClient(null);  
		        webView.getSettings().setJavaScriptEnabled(false);  
		        webView.removeAllViews();
		        webView.destroy();  
		      }  
	}
	
	private String printUrl(String web_url) {
		WLogger.log("URL before:" + web_url);
		return getHtmlData(web_url);
	}
	
	private String getHtmlData(String bodyHTML) {    
	     // Only fragments with an image tag and no doctype are wrapped, and the style stretches
	     // each image to the page width with its aspect ratio kept; a full document or a text-only
	     // fragment is returned as is.
	     if(bodyHTML.contains("<img src=") && !bodyHTML.startsWith("<!DOCTYPE html>")){
	    	 String css = "<style type=\"text/css\"> img {width:100%;height:auto;}</style>";
	    	 return  "<html><header>"+css+"</header><body>"+ bodyHTML+"</body></html>";
	     }
	     return bodyHTML;    
	 }
	
	@SuppressWarnings("deprecation")
	private class DFWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The hook gets the raw URL before decoding; if decoding fails, the still-encoded URL
			// is parsed.
			onUrlLoading(view,url);
			try {
				url = URLDecoder.decode(url, "UTF-8");
				WLogger.log("url--" + url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 调用 JS 的方法
			boolean isCallProtocol = false;
			JsCallParse callHelp = new JsCallParse("haiyu://");
			boolean ret = callHelp.parseJson(url);
			if (ret) {
				isCallProtocol = true;
				view.stopLoading();
				String method = callHelp.getMethodName();
				String json = callHelp.getJson();
				WLogger.log("method=" + method);
				WLogger.log("json-----" + json);
				// getCoupon is matched by substring, the other methods by exact name; unmatched
				// names are only logged.
				if (method.contains("getCoupon")) {

					// An id from the bundle wins; the page's JSON is read into OperateBean only
					// when none is stored, and its id is then kept for later clicks.
					if (TextUtils.isEmpty(activeid) && !TextUtils.isEmpty(json)) {
						OperateBean operateBean = AppOperator.createGson().fromJson(json, new TypeToken<OperateBean>() {
						}.getType());
						activeid = operateBean.getId();
					}
					getCoupon();
				} else if(method.equals("callcenter")){
					//拨打客服
					
				}else if(method.equals("order")){
					Bundle bundle = new Bundle();
				} 
				else {
					WLogger.line();
					WLogger.log("未支持的协议方法",method);
				}
			}
			return isCallProtocol;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			onUrlFinished(view, url);
		}
	}

	/**
	 * The caller's bundle is nested under WEBBUNDLE rather than merged into the extras, where
	 * initBundle looks for it.
	 */
	public static void showWebView(Context mcontext, Bundle bundle) {
		Intent intent = new Intent(mcontext, WebViewActivity.class);
		intent.putExtra(WEBBUNDLE, bundle);
		mcontext.startActivity(intent);
	}


	@Override
	@OnClick({R.id.iv_back ,R.id.bt_webView_button})
	public void onClick(View v) {
		// Only the back image closes the screen; the button reaches the default branch and does
		// nothing.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 网页加载中
	 * @param url 加载的url
	 */
	protected void onUrlLoading(WebView view, String url) {
	}
	
	/**
	 * 网页加载完成
	 * @param url 加载的url
	 */
	protected void onUrlFinished(WebView view, String url) {
		// Hides the loading view after each page that finishes; DFWebViewClient.onPageFinished
		// calls this.
		if (view_loading != null) {
			view_loading.setVisibility(View.GONE);
		}
	}

	/****************************************************** 赋予js调用的方法 start *******************************************************************/
	
	/**
	 * 领取优惠券
	 */
	private void getCoupon() {
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json drops a key put with a null value, so with no stored id the request body is
			// '{}'.
			jsonObject.put("activeid", activeid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		WLogger.log("领取优惠券参数：" + jsonObject.toString());
		Api.getCoupon_regit(this, new ResponseHandler(this,true) {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				WLogger.log("获取优惠券：" + responseString);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				WLogger.log("获取优惠券：" + responseString);

				// Only a response code of 0 shows the server's message as a toast; failures are
				// just logged.
				if (baseBean.getCode() == 0) {
					AppToast.showToast(WebViewActivity.this,"",baseBean.getMsg());
				}
			}
		}, jsonObject.toString());
	}
	/****************************************************** 赋予js调用的方法 end *******************************************************************/
}
