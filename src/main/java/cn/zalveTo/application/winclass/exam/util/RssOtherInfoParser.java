/*
 * Collects OtherInfoItem objects from a SAX event stream. startElement opens a new item at each
 * item tag, characters fills its fields from the current element's text, and endElement appends it
 * to the result list. startDocument must run first because it creates the list that getData
 * returns.
 */
package cn.zalveTo.application.winclass.exam.util;

import android.util.Log;

import cn.zalveTo.application.winclass.common.OtherInfoItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssOtherInfoParser extends DefaultHandler {
	private String sCurTag;
	// The text of the current element so far: SAX may hand it over in several pieces.
	private StringBuilder sText = new StringBuilder();
	private boolean bItem;

	private OtherInfoItem otherItem;

	private int TotalResult;

	private ArrayList<OtherInfoItem> arryItem;

	public int getTotalResult() {
		return TotalResult;
	}

	public ArrayList<OtherInfoItem> getData() {
		return this.arryItem;
	}

	public void startDocument() throws SAXException {
		arryItem = new ArrayList<OtherInfoItem>();
		sCurTag = "";
		bItem = false;
	}

	public void endDocument() throws SAXException {

	}

	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		if (localName.equals("item")) {

			// Each item start tag creates a new object, which the following field tags fill until
			// the item's end tag.
			bItem = true;
			otherItem = new OtherInfoItem();

		}
		sText.setLength(0);
		sCurTag = localName;
	}

	public void endElement(String namespaceURI, String localName,
			String qName) throws SAXException {
		// Cleared so text after a closing tag, such as line breaks between elements, is not added
		// to the field just closed.
		sCurTag = "";
		if (localName.equals("item")) {
			bItem = false;
			arryItem.add(otherItem);
			otherItem = null;

		}
	}

	/**
	 * Every field here is set on each call to the element's text so far (sText), so a text node
	 * that the parser splits is kept whole.
	 */
	public void characters(char[] ch, int start, int length) {
		sText.append(ch, start, length);
		// Item fields are read only inside an item, and totalResults only outside one, for example
		// <totalResults> 7 </totalResults> at channel level, which gives 7 after trimming.
		if (bItem) {
			if (sCurTag.equals("id")) {

					otherItem.setId(sText.toString());
					Log.v("item id", otherItem.getId());

			} else if (sCurTag.equals("year")) {

				otherItem.setYear(sText.toString());
				Log.v("item year", otherItem.getYear());

			} else if (sCurTag.equals("name")) {

				otherItem.setName(sText.toString());
				Log.v("item name",otherItem.getName());

			} else if (sCurTag.equals("title")) {
				
					otherItem.setTitle(sText.toString());
					Log.v("item title", otherItem.getTitle());

			} else if (sCurTag.equals("status")) {
			
					otherItem.setStatus(sText.toString());
					Log.v("item status", otherItem.getStatus());
	
			} else if (sCurTag.equals("role")) {
				
					otherItem.setRole(sText.toString());
					Log.v("item Role", otherItem.getRole());

			}  else if (sCurTag.equals("userid")) {
				
					otherItem.setUserid(sText.toString());
					Log.v("item userid", otherItem.getUserid());

			}
			
		} else {
			if (sCurTag.equals("totalResults")) {
				// Runs on each chunk with the text so far; text that is not a plain integer after
				// trimming makes parseInt throw NumberFormatException, which is not caught here.
				TotalResult = Integer.parseInt(sText.toString().trim());
			}
		}
	}
}
