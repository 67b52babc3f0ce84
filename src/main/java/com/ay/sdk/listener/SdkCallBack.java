/*
 * Restates six TfzSDKCallBack methods (bind state, exit, init, login, logout and pay) in this
 * package's own interface without adding new ones.
 */
package com.ay.sdk.listener;

import com.ralrirex.game.sdk.connect.TfzSDKCallBack;
import com.ralrirex.game.sdk.verify.TfzToken;

public interface SdkCallBack extends TfzSDKCallBack {
    @Override
	void onBindState(String bindType, int stateCode);

	@Override
	void onExit();

	@Override
	void onInitResult(int statusCode);

	@Override
	void onLoginResult(TfzToken token);

	@Override
	void onLogoutResult(int statusCode);

	@Override
	void onPayResult(int statusCode);
}
