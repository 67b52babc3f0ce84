/*
 * Runs the login step. onCreate reads three intent extras and passes them to a LoginHandler, and
 * the result arrives in onLoginCallBack. On success it queries Google Play purchases, retries
 * pending orders, reports passport, sitecode, t and ck to the registered ISDKLoginListener, logs a
 * Facebook event and finishes. onActivityResult forwards every result to the handler and, for
 * request code 115, runs a BroadcastChecker. A failed check shows a dialog whose button requests
 * permissions and then downloads a file from the given URL.
 */
package com.ay.sdk.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ay.sdk.StringDecoder;
import com.ay.sdk.util.BroadcastChecker;
import com.ay.sdk.util.base.PermissionActivity;
import com.ay.sdk.billing.FileDownloader;
import com.ay.sdk.billing.GooglePlayBilling;
import com.ay.sdk.billing.OrderRetrier;
import com.ay.sdk.filecallback.FileCallback;
import com.ay.sdk.request.service.LoginHandler;
import com.ay.sdk.event.Event;
import com.ay.sdk.listener.ISDKLoginListener;
import com.ay.sdk.listener.ListenerManage;
import com.ay.sdk.model.LoginCallBackEntity;
import com.ay.sdk.model.UserInfoEntity;
import com.ay.sdk.model.XQBResponseEntity;

import java.io.File;

public class LoginWebViewActivity extends PermissionActivity implements
		LoginCallBackListener,FileCallback{
	/**
	 * These three stay null when the intent has no extras, and they are passed to login unchanged.
	 */
	private String token;
	private String userId;
	private String timestamp;
	private LoginHandler loginHandler;
	private XQBResponseEntity responseEntity;


	private void showAmapDialog(final XQBResponseEntity.AmapBean amap) {
		new AlertDialog.Builder(this)
				.setMessage(amap.getDialogContent())
				.setPositiveButton(StringDecoder.decode(""),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								final String url = amap.getUrl();
								verifyAndLogin(url);

							}
						})
				.show();

	}
	
	/**
	 * The permission callback always goes on to show progress and download. isAllow is true only
	 * when grantResult is 0, which is the Android PERMISSION_GRANTED value.
	 */
	private void verifyAndLogin(final String url) {
		// 验证权限
		requestPermissions(new PermissionResultListener() {

			@Override
			public void onResult(int requestCode, int grantResult) {
				showProgress();
				downloadFile(LoginWebViewActivity.this,grantResult == 0, url);
			}
		}, 1, PermissionActivity.permissions);
	}

	/**
	 * Purchases are queried first on every call. With a listener but a null entity, only onFailed
	 * runs; with no listener nothing else happens and the activity stays open. On success,
	 * entity.getToGameInfo() must be non-null, or the getter chain throws NullPointerException.
	 */
	private void handleLoginSuccess(LoginCallBackEntity entity) {
		GooglePlayBilling.getInstance(this).queryPurchases();
		ISDKLoginListener iLoginListener = ListenerManage.getInstance()
				.getILoginListener();
		if (iLoginListener != null && entity != null) {
			OrderRetrier orderRetrier = new OrderRetrier(null);
			orderRetrier.retryPendingOrders();
			iLoginListener.onSuccess(entity.getToGameInfo()
					.getPassport(), entity.getToGameInfo().getSitecode(),
					entity.getToGameInfo().getT(),
					entity.getToGameInfo().getCk());

			Bundle bundle = new Bundle();
			bundle.putString(StringDecoder.decode(""),
					UserInfoEntity.getUid());
			bundle.putString(StringDecoder
					.decode(""), StringDecoder
					.decode(""));
			Event.getInstance().facebookEvent(LoginWebViewActivity.this,
					StringDecoder
							.decode(""),
					bundle);
			finish();// 登录成功后结束
		} else if (iLoginListener != null) {
			iLoginListener.onFailed();
		}
	}

	private void initHelper() {
		loginHandler = new LoginHandler(this);
	}

	public void downloadFile(Context context, boolean isAllow, String downUrl) {
		FileDownloader downloader = new FileDownloader(this);
		downloader.downloadFile(context, isAllow, downUrl);
	}

	@Override
	public void onLoginCallBack(LoginCallBackEntity entity) {
		handleLoginSuccess(entity);
	}
	@Override
	public void onFileResult(boolean isSuccess, File file, String msg) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (loginHandler != null){
			loginHandler.onActivityResult(requestCode, resultCode, data);
		}
		// Runs only after the handler has seen the result. A successful check just hides the
		// progress; a failed one hides it, logs and shows the dialog again.
		if (requestCode == 115 && responseEntity != null) {
			showProgress();
			BroadcastChecker.getInstance().init(LoginWebViewActivity.this, responseEntity.getAmap().getPackageName()).check(new BroadcastChecker.ResultListener() {
				@Override
				public void onResult(boolean success) {
					if (!success){
						dismissProgress();
						Log.d(StringDecoder.decode(""),
								StringDecoder.decode("")
										+ success);
						showAmapDialog(responseEntity.getAmap());
					}else {
						dismissProgress();
					}
				}
			});
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			token = extras.getString(StringDecoder.decode(""));
			userId = extras
					.getString(StringDecoder.decode(""));
			timestamp = extras.getString(StringDecoder.decode(""));
		}

		initHelper();
		loginHandler.login(LoginWebViewActivity.this, token, userId, timestamp);
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is printed and swallowed, so super.onDestroy still
		// runs.
		try {
			BroadcastChecker.getInstance().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(StringDecoder.decode(""),
				StringDecoder
						.decode(""));
		super.onDestroy();
	}

}
