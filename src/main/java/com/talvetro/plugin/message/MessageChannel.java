/*
 * Plugin entry that starts the message channel service from values held in SdkConfig: app id, app
 * key, game id and channel id as strings, plus the player id read as a raw value and cast to
 * String. A missing app id, app key or player id, or an exception while starting, ends in one
 * ERROR result to the handler, which may be null. Once the service starts, incoming messages reach
 * the same handler through a MessageForwarder.
 */
package com.talvetro.plugin.message;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dorvevio.messagechannel.MessageChannelPlugin;
import com.dorvevio.messagechannel.entity.Player;
import com.dorribex.jo.api.MessageServiceApi;
import com.s1.lib.internal.SdkComponent;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

public class MessageChannel extends Plugin implements MessageServiceApi, SdkComponent{

	private static final String TAG = "MessageChannel";
	
	/**
	 * Nothing is prepared at initialization; all setup happens in startService.
	 */
	@Override
	protected void onInitialize(Context pContext) {
		
	}

	@Override
	public void startService(Activity activity, final PluginResultHandler pHandler) {
        Player player = new Player();
        player.setStrAppId(SdkConfig.getInstance().getString("msgchannel_app_id")); 
        player.setStrAppKey(SdkConfig.getInstance().getString("msgchannel_app_key"));
        player.setStrGameId(SdkConfig.getInstance().getString("game_id"));
        player.setStrChannelId(SdkConfig.getInstance().getString("channel_id"));  
        // getValue returns an Object, and a non-String value makes this cast throw
        // ClassCastException before the try block is reached.
        player.setStrPlayerId((String) SdkConfig.getInstance().getValue("Userid"));
        
        // the app key is masked so that it does not end up in the log
        LogUtil.i(TAG, "appid:"+player.getStrAppId() + ", appkey:"
        				+ (TextUtils.isEmpty(player.getStrAppKey()) ? "" : "***")
        				+ ", appchannelid:" + player.getStrChannelId() + ", gameid:" + player.getStrGameId()
        				+ ", palyerid:" + player.getStrPlayerId());
        // The app id and app key are checked first, so when those and the player id are all empty
        // the handler gets only the app id/key error.
        if(TextUtils.isEmpty(player.getStrAppId())
        		|| TextUtils.isEmpty(player.getStrAppKey())){
        	if(pHandler != null){
        		pHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
        				"MessageChannel appid appkey channelId is empty"));
        	}
        	return;
        }
        if(TextUtils.isEmpty(player.getStrPlayerId())){
        	if(pHandler != null){
        		pHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
        				"MessageChannel playedid is empty"));
        	}
        	return;
        }
        try{
            MessageChannelPlugin.startService(activity, player, new MessageForwarder(pHandler));
        }catch(Exception e){
        	if(pHandler != null){
        		pHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
        				"MessageChannel Exception:" + e.getMessage()));
        	}
            LogUtil.ew(TAG,e);
        }      
	}
}
