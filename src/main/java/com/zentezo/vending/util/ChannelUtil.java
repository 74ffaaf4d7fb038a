/*
 * Finds the channel id by reading mmiap.xml through the class loader of the given context's class,
 * joining its lines and taking a channel element's text with an XML pull parser. A found id is
 * cached in a static field and returned on later calls without re-reading; statusCode is a shared
 * static recording whether the latest lookup failed.
 */
package com.zentezo.vending.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mm.vending.OnPurchaseListener;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChannelUtil {
	public static OnPurchaseListener.StatusCode statusCode =
	OnPurchaseListener.StatusCode.CHANNEL_SUCCESS;

	/**
	 * Stays null after any failure, so the next call tries the file again.
	 */
	private static String channelId = null;

	public static String getChannelId(Context context) {
		if (channelId != null)
			return channelId;
		else {
			// Reset on each attempt; only the error paths change it, so a file without a channel
			// element returns null with success status.
			statusCode = OnPurchaseListener.StatusCode.CHANNEL_SUCCESS;
			InputStream in = context.getClass().getClassLoader().getResourceAsStream("mmiap.xml");
			if (in == null) {
				statusCode = OnPurchaseListener.StatusCode.CHANNEL_ERROR;
				CallbackHandler.log(2, "ChannelIDManager", "failed to find mmiap.xml.code="+statusCode);
				channelId = null;
				return channelId;
			}

			StringBuilder sbuilder = new StringBuilder();
			BufferedReader is = new BufferedReader(new InputStreamReader(in));
			try {
				// Lines are appended without separators, so the XML reaches the parser as one
				// line.
				while (is.ready()) {
					sbuilder.append(is.readLine());
				}
				is.close();
			} catch (IOException e) {
				statusCode = OnPurchaseListener.StatusCode.CHANNEL_ERROR;
				CallbackHandler.log(2, "ChannelIDManager", "failed to read mmiap.xml.code="+statusCode, e);
				channelId = null;
				return channelId;
			}
			// Priority 0 is under the threshold in CallbackHandler.log, so this message is not
			// written.
			CallbackHandler.log(0, "ChannelIDManager", "LOCAL ChannelID->" + sbuilder.toString());
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPull = factory.newPullParser();
				byte[] b = sbuilder.toString().getBytes();
				InputStream input = new ByteArrayInputStream(b);
				xmlPull.setInput(input, "utf-8");
				int eventType = xmlPull.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_TAG:{
							// If several channel elements appear, the last one's text is kept
							// because parsing runs to the end.
							if("channel".equals(xmlPull.getName())){
								channelId = xmlPull.nextText();
							}
							break;
						}
					}
					eventType = xmlPull.next();
				}
			} catch (XmlPullParserException e) {
				statusCode = OnPurchaseListener.StatusCode.CHANNEL_ERROR;
				CallbackHandler.log(2, "ChannelIDManager", "failed to read mmiap.xml.xml excepiton. code="+statusCode, e);
				channelId = null;
				return channelId;
			} catch (IOException e) {
				statusCode = OnPurchaseListener.StatusCode.CHANNEL_ERROR;
				CallbackHandler.log(2, "ChannelIDManager", "failed to read mmiap.xml. io excetion code="+statusCode, e);
				channelId = null;
				return channelId;
			}


			CallbackHandler.log(0, "ChannelIDManager", "LOCAL ChannelID:" + channelId);
			return channelId;
		}
	}
}
