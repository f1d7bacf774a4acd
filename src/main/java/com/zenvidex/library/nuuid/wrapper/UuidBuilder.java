package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.UuidGetManager;

/**
 * Fields are public and read directly by the fetch code. Setters return this so calls can be
 * chained.
 */
public class UuidBuilder {
	/**
	 * Defaults to true, so inject goes through the permission flow unless this is turned off.
	 */
	public boolean mApplyPermission = true;
	public UuidCallback mCallBack;
	public String mGameId;
	public String mAccessToken;
	public Context mContext;
	public String mChannel;
	public String mOpenId;
	public String mSign;

	public UuidBuilder() {
	}

	public UuidBuilder(Context context) {
		this.mContext = context;
	}

	/**
	 * Sign
	 *
	 * @param sign Sign
	 * @return UuidBuilder
	 */
	public UuidBuilder sign(String sign) {
		this.mSign = sign;
		return this;
	}

	/**
	 * open Id
	 *
	 * @param id open id
	 * @return UuidBuilder
	 */
	public UuidBuilder openId(String id) {
		this.mOpenId = id;
		return this;
	}

	/**
	 * 渠道
	 *
	 * @param channel 渠道
	 * @return UuidBuilder
	 */
	public UuidBuilder channel(String channel) {
		this.mChannel = channel;
		return this;
	}

	/**
	 * 是否申请权限
	 *
	 * @param isApply 是否申请权限
	 * @return UuidBuilder
	 */
	public UuidBuilder applyPermission(boolean isApply) {
		this.mApplyPermission = isApply;
		return this;
	}

	/**
	 * 回调接口
	 *
	 * @param callback 回调接口
	 * @return UuidBuilder
	 */
	public UuidBuilder uuidCallBack(UuidCallback callback) {
		this.mCallBack = callback;
		return this;
	}

	/**
	 * 设置游戏Id
	 *
	 * @param gameId 游戏Id
	 * @return UuidBuilder
	 */
	public UuidBuilder gameId(String gameId) {
		this.mGameId = gameId;
		return this;
	}

	/**
	 * 设置AccessToken
	 *
	 * @param accessToken AccessToken
	 * @return UuidBuilder
	 */
	public UuidBuilder accessToken(String accessToken) {
		this.mAccessToken = accessToken;
		return this;
	}

	/**
	 * 设置上下文
	 *
	 * @param context 上下文
	 * @return UuidBuilder
	 */
	public UuidBuilder context(Context context) {
		this.mContext = context;
		return this;
	}

	/**
	 * 获取AppUdid
	 *
	 * @param context 上下文
	 */
	public void inject(Context context) {
		// The context argument is used here, not mContext. The builder passes itself on, so both
		// paths read whatever the fields hold at that moment.
		if (mApplyPermission) {
			UuidGetManager.getInstance().inject(context, this, mCallBack);
		} else {
			UuidGetManager.getInstance().start(context, this, mCallBack);
		}
	}
}
