/*
 * Parses an update-info XML stream into one UPInfo by copying the text of the id, productid,
 * versionnum, updatetime, path, comments and isupdate elements.
 */
package cn.zalveTo.application.winclass.util;

import android.util.Xml;

import cn.zalveTo.application.winclass.common.UPInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdateInfoPull {
	
	/**
	 * Walks every pull event. Tags are matched by name at any depth; a repeated tag overwrites the
	 * earlier value, and unknown tags are skipped. Fields with no matching tag keep UPInfo's
	 * defaults, and the stream is not closed here.
	 */
	public static UPInfo getUpdateInfo(InputStream is) throws Exception {
		UPInfo upinfo = new UPInfo();
		XmlPullParser parser = Xml.newPullParser();
		// The encoding is fixed as UTF-8 rather than read from the document.
		parser.setInput(is, "UTF-8");
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("id".equals(parser.getName())) {
					// nextText reads the element's text and stops on its end tag, and the
					// parser.next at the bottom of the loop continues from there.
					String id = parser.nextText();
					upinfo.setId(id);
				} else if ("productid".equals(parser.getName())) {
					String productid = parser.nextText();
					upinfo.setProductid(productid);
				} else if ("versionnum".equals(parser.getName())) {
					String versionnum = parser.nextText();
					upinfo.setVersionnum(versionnum);
				} else if ("updatetime".equals(parser.getName())) {
					String updatetime = parser.nextText();
					upinfo.setUpdatetime(updatetime);
				} else if ("path".equals(parser.getName())) {
					String path = parser.nextText();
					upinfo.setPath(path);
				} else if ("comments".equals(parser.getName())) {
					String comments = parser.nextText();
					upinfo.setComments(comments);
				} else if ("isupdate".equals(parser.getName())) {
					String isupdate = parser.nextText();
					upinfo.setIsupdate(isupdate);
				}
				break;
			}
			type = parser.next();
		}
		return upinfo;
	}
	
}
