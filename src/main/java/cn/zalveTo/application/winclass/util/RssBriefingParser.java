package cn.zalveTo.application.winclass.util;

import android.util.Log;

import cn.zalveTo.application.winclass.common.BriefingBean;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the text of <item> into one string and builds one BriefingBean per
 * date from it on request.
 */
public class RssBriefingParser extends DefaultHandler {
	private int TotalResult;

	public int getTotalResult() {
		return TotalResult;
	}

	private ArrayList<BriefingBean> arryItem;
	private String sCurTag, sInfo;
	// The text of the current element so far: SAX may hand it over in several pieces.
	private StringBuilder sText = new StringBuilder();

	public ArrayList<BriefingBean> getData() {
		// Records are separated by ';' and fields by ','. Field 2 is the date, field 4 the kind
		// ("1", "4", "5"), fields 5 to 7 the counts, and field 8 the user name.
		if (sInfo != null) {
			String[] arr = sInfo.split(";");
			ArrayList<String> arrTime = new ArrayList<String>();
			String[] sItem;
			String sDate;
			for (String s : arr) {
				sItem = s.split(",");
				sDate = sItem[2];
				// arrTime collects distinct dates in first-seen order. A date is added only after
				// it has been compared with every existing entry.
				if (arrTime.size() == 0) {
					arrTime.add(sDate);
				}
				for (int i = 0; i < arrTime.size(); i++) {
					if (sDate.equals(arrTime.get(i))) {
						break;
					} else {
						if (i==arrTime.size()-1) {
							arrTime.add(sDate);
						}
					}
				}
				for (String date : arrTime) {
					if (date.equals(sItem[2])) {
						int k=-1;
						for (int i = 0; i < arryItem.size(); i++) {
							if (arryItem.get(i).getDate().equals(date)) {
								k = i;
								break;
							}
						}
						// When a bean for this date already exists, the record's counts are merged
						// into it. Only the counts of the matching kind are overwritten, so other
						// kinds are kept.
						if (k != -1) {
							// 已存在 不新建bean
							BriefingBean bean = arryItem.get(k);
							if (sItem[4].equals("1")) {
								bean.setNum_topic(Integer.parseInt(sItem[6]));
								bean.setWrong_topic(Integer.parseInt(sItem[5]));
							} else if (sItem[4].equals("4")) {
								bean.setNum_word(Integer.parseInt(sItem[7]));
								bean.setRead_word(Integer.parseInt(sItem[6]));
								bean.setRember_word(Integer.parseInt(sItem[5]));
							} else if (sItem[4].equals("5")) {
								bean.setNum_listen(Integer.parseInt(sItem[6]));
								bean.setWrong_listen(Integer.parseInt(sItem[5]));
							}
						} else {
							// 新建bean 赋值
							BriefingBean bean = new BriefingBean();
							bean.setDate(date);
							bean.setUser_name(sItem[8]);
							if (sItem[4].equals("1")) {
								bean.setNum_topic(Integer.parseInt(sItem[6]));
								bean.setWrong_topic(Integer.parseInt(sItem[5]));
							} else if (sItem[4].equals("4")) {
								bean.setNum_word(Integer.parseInt(sItem[7]));
								bean.setRead_word(Integer.parseInt(sItem[6]));
								bean.setRember_word(Integer.parseInt(sItem[5]));
							} else if (sItem[4].equals("5")) {
								bean.setNum_listen(Integer.parseInt(sItem[6]));
								bean.setWrong_listen(Integer.parseInt(sItem[5]));
							}
							arryItem.add(bean);
						}
					}
				}
			}
		}
		// Returns null when no document was parsed. With no <item> text, it returns the empty
		// list.
		return arryItem;
	}

	/**
	 * document start to parse
	 */
	@Override
	public void startDocument() throws SAXException {
		arryItem = new ArrayList<BriefingBean>();
		sCurTag = "";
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
		sCurTag = "";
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
		if (sCurTag.equals("item")) {
			// sInfo is the item's text so far, so text that the parser splits over several calls
			// is kept whole.
			sInfo = sText.toString();
			Log.v("WinClassAppInfo", sInfo);
		}
	}

}
