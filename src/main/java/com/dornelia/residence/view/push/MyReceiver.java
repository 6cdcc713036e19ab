/*
 * Receives JPush broadcasts and branches on the intent's action string. Registration, custom
 * message, notification received, rich-push callback and connection changes are logged, custom
 * messages are also passed to processCustomMessage, and an opened notification picks the screen to
 * show. Any exception inside onReceive is caught and dropped, so a bad payload ends the broadcast
 * quietly. printBundle formats a bundle's extras as lines of text.
 */
package com.dornelia.residence.view.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dornelia.residence.MainActivity;
import com.dornelia.residence.myUtils.AppOperator;
import com.dornelia.residence.myUtils.WLogger;
import com.dornelia.residence.ui.SimpleBackPage;
import com.dornelia.residence.ui.UiHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";

	/**
	 * Set at the start of every onReceive and used by the notification-opened branch to start
	 * screens.
	 */
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			mContext = context;
			// One extras bundle serves every branch; each branch reads only the keys for its own
			// action.
			Bundle bundle = intent.getExtras();
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				WLogger.log(TAG, "[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				WLogger.log(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
				processCustomMessage(context, bundle);

			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				WLogger.log(TAG, "[MyReceiver] 接收到推送下来的通知");
				// Bundle.getInt gives 0 when the id key is absent.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				WLogger.log(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);


			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
				WLogger.log(TAG, "[MyReceiver] 用户点击打开了通知");
				WLogger.log("推送数据：" + bundle.getString("cn.jpush.android.EXTRA"));
				// The EXTRA string is parsed into a PushMessageBean. If the string is missing,
				// Gson returns null, getTitle then throws, and the outer catch swallows it with no
				// screen opened.
				PushMessageBean msgBean = AppOperator.createGson().fromJson(bundle.getString("cn.jpush.android.EXTRA"), new TypeToken<PushMessageBean>() {
				}.getType());
				// A title of exactly '洗衣机' opens the message center page; any other or missing
				// title opens tab '0' of MainActivity.
				if (msgBean.getTitle() != null && msgBean.getTitle().equals("洗衣机")) {
					UiHelper.showSimpleBackNew(mContext, SimpleBackPage.MESSAGECENTER, null);

				} else {
					MainActivity.showTab("0", mContext);
				}

			} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
				WLogger.log(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
				 
			} else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
				// Defaults to false when the extra is absent.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				WLogger.log(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
			} else {
				WLogger.log(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e){
			
		}

	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Emits one line per extra: NOTIFICATION_ID and CONNECTION_CHANGE are read with their
		// typed getters, and everything else through get.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty or missing EXTRA is logged and skipped, and adds no line.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					WLogger.log(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it =  json.keys();

					// Each JSON field gets its own line under the EXTRA key, so {"a":"1"} gives
					// 'key:cn.jpush.android.EXTRA, value: [a - 1]'.
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed EXTRA JSON is logged, and lines already added for earlier keys are
					// kept.
					WLogger.log(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}
	
	private void processCustomMessage(Context context, Bundle bundle) {
	}
}
