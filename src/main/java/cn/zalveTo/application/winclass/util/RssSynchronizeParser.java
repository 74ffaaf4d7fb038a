package cn.zalveTo.application.winclass.util;

import android.util.Log;

import cn.zalveTo.application.winclass.common.SynchronizeItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills a top-level SynchronizeItem from flag and version outside <item>, and
 * adds one child per <item> element.
 */
public class RssSynchronizeParser extends DefaultHandler {
	/**
	 * this object helps to parse data. parse over, it stores the parsed
	 * records.
	 */
	private SynchronizeItem mainItem;
	private SynchronizeItem childItem;
	/**
	 * 是否处于item处理中
	 */
	private boolean bItem;
	/**
	 * 当前正在处理的部分
	 */
	private String sCurTag;
	// The text of the current element so far: SAX may hand it over in several pieces.
	private StringBuilder sText = new StringBuilder();

	/**
	 * 数据总数
	 */
	private int TotalResult;

	public int getTotalResult() {
		return TotalResult;
	}

	/**
	 * 解析完成后会返回得到的所有数据
	 */
	public SynchronizeItem getData() {
		return mainItem;
	}

	/**
	 * document start to parse
	 */
	@Override
	public void startDocument() throws SAXException {
		mainItem = new SynchronizeItem();
		mainItem.setArrItem(new ArrayList<SynchronizeItem>());
		sCurTag = "";
		bItem = false;
	}

	/**
	 * Document parse finished
	 */
	@Override
	public void endDocument() throws SAXException {
	}

	/**
	 * sax parse a start <> tag.
	 * 
	 * @param namespaceURI
	 *            parse target
	 * @param localName
	 *            local tag name
	 * @param qName
	 *            with prefix
	 * @param atts
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// A new child is made at each <item>. Fields are set as their tags are read and the child
		// is added to the list at </item>.
		if(localName.equals("item")){
			bItem = true;
			childItem = new SynchronizeItem();
		}
		sText.setLength(0);
		sCurTag = localName;
	}

	/**
	 * sax parse </is> the end of element tag.
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Clearing the tag stops whitespace between elements from being taken as a field value.
		sCurTag = "";
		if(localName.equals("item")){
			mainItem.getArrItem().add(childItem);
			bItem = false;
			childItem = null;
		}
	}

	/**
	 * sax parser parse specified tags
	 * 
	 * @param ch
	 *            char data maybe uncompleted, so if read in a part of a chinese
	 *            character, then the next character maybe unreadable.
	 * @param start
	 *            the character start index
	 * @param length
	 *            data length
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		sText.append(ch, start, length);
		// data part
		if (bItem) {
			// parsing child item
			if (sCurTag.equals("userid")) {
				childItem.setUserid(sText.toString());
				Log.v("WinClassAppInfo", "userid:"+childItem.getUserid());
			} else if (sCurTag.equals("typeid")) {
				childItem.setTypeid(sText.toString());
				Log.v("WinClassAppInfo", "typeid:"+childItem.getTypeid());
			} else if (sCurTag.equals("createtime")) {
				childItem.setCreatetime(sText.toString());
				Log.v("WinClassAppInfo", "createtime:"+childItem.getCreatetime());
			} else if (sCurTag.equals("flag")) {
				childItem.setFlag(sText.toString());
				Log.v("WinClassAppInfo", "flag:"+childItem.getFlag());
			} else if (sCurTag.equals("version")) {
				// The text must be a plain integer, because parseInt throws on anything else and
				// parsing stops there.
				childItem.setVersions(Integer.parseInt(sText.toString()));
				Log.v("WinClassAppInfo", "version:"+childItem.getVersions());
			} else if (sCurTag.equals("summary")) {
				childItem.setOtherInfo(sText.toString());
				Log.v("WinClassAppInfo", "OtherInfo:"+childItem.getOtherInfo());
			} else if (sCurTag.equals("visit__contenttype")) {
				// The tag name has a double underscore and must match the feed exactly.
				childItem.setFromMode(Integer.parseInt(sText.toString()));
				Log.v("WinClassAppInfo", "fromMode"+childItem.getFromMode());
			}
		} else {
			// parsing main item
			if (sCurTag.equals("flag")) {
				mainItem.setFlag(sText.toString());
			} else if (sCurTag.equals("version")) {
				mainItem.setVersions(Integer.parseInt(sText.toString()));
			}
		}

	}

}
