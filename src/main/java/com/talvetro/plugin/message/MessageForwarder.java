/*
 * Turns message channel callbacks into plugin results: the extras of each new message become the
 * payload of an OK result.
 */
package com.talvetro.plugin.message;

import com.dorvevio.messagechannel.Message;
import com.dorvevio.messagechannel.MessageListener;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

final class MessageForwarder implements MessageListener {

	final PluginResultHandler handler;
	MessageForwarder(PluginResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void newMessage(Message pMessage) {
		LogUtil.i("MessageChannel", "newMessage: " +pMessage.getMessageExtras());
		// With a null handler, messages are still logged but then dropped.
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK,  
	        		pMessage.getMessageExtras()));
		}
	}

}
