/*
 * Turns an XML feed of exam questions into a list of TopicSeniorItem objects, working as a SAX
 * callback handler. startDocument creates the result list, startElement and endElement track which
 * item and which field tag are open, and characters copies element text into the open item. An
 * item element that starts while another is open becomes a child: it is appended at once to the
 * parent's child list, and the parent joins the result only when its own end tag arrives. Most
 * fields are overwritten with the element's whole text gathered so far, while title, options,
 * answer, hints, createdate and original are built by joining each text chunk. Several tag pairs
 * feed one field, such as select1 and optiona, or result and answer, and getData is meant to be
 * read after the parse ends.
 */
package cn.zalveTo.application.winclass.exam.util;

import android.util.Log;

import cn.zalveTo.application.winclass.exam.common.TopicSeniorItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssSeniorTopicParser extends DefaultHandler{
	/**
	 * True from the start tag of a top-level item until its end tag; while it is false, characters
	 * stores nothing, so text outside any item is dropped.
	 */
	private boolean bItem;
	/**
	 * True while an item nested inside the open top-level item is open; every field branch in
	 * characters reads it to send text to childItem instead of topicItem.
	 */
	private boolean bChildItem;
	/**
	 * Local name of the element most recently started, or empty after any end tag; characters
	 * compares it against the field names to pick a setter.
	 */
	private String sCurTag;
	// The text of the current element so far: SAX may hand it over in several pieces.
	private StringBuilder sText = new StringBuilder();
	/**
	 * The top-level item being filled: created on its start tag, added to arryItem on its end tag,
	 * then set back to null.
	 */
	private TopicSeniorItem topicItem;
	/**
	 * The nested item being filled; it is already in the parent's child list, so each setter call
	 * here updates that list entry in place.
	 */
	private TopicSeniorItem childItem;
    /**
     * Completed top-level items in document order; null until startDocument runs.
     */
    private ArrayList<TopicSeniorItem> arryItem;
    //返回总记录数
    private int TotalResult;
    public int getTotalResult() {
		return TotalResult;
	}

    /**
     * Returns the list field itself, not a copy, holding only completed top-level items; nested
     * items are reached through each item's child list.
     */
    public ArrayList<TopicSeniorItem> getData()
    {
        return arryItem;
    }

    @Override
    public void startDocument() throws SAXException {
        // A new list for every document, so a second parse with the same handler starts from an
        // empty result.
        arryItem = new ArrayList<TopicSeniorItem>();
        sCurTag = "";
        bItem = false;
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        // Only localName is compared, so the parser must report local names (namespace processing
        // on); qName is not consulted here or in endElement.
        if (localName.equals("item")) {
        	//如果，当前为true则，说明为子item
        	if(bItem){
        		bChildItem = true;
        		// The child list is created on the first nested item only, so a parent with no
        		// nested items keeps the child list it already had.
        		if(topicItem.getArrChildItem() == null){
        			ArrayList<TopicSeniorItem> arrChildItem = new ArrayList<TopicSeniorItem>();
        			topicItem.setArrChildItem(arrChildItem);
        		}
        		// The child is added to the parent before any of its fields are parsed, which
        		// keeps children in document order; characters then fills this same object.
        		childItem = new TopicSeniorItem();
        		topicItem.getArrChildItem().add(childItem);
        		
        	}else{
	            // A new top-level item; the previous one was already stored and cleared by
	            // endElement.
	            bItem = true;
	            topicItem = new TopicSeniorItem();
        	}
        }
        // Clearing on every start tag makes sText hold only the current element's text; text that
        // falls between elements still lands in sText but is discarded at the next start tag.
        sText.setLength(0);
        // Set for every element, item included; no field branch is named item, so whitespace
        // directly inside an item matches nothing.
        sCurTag = localName;
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        // With the tag cleared, any text after this end tag and before the next start tag matches
        // no field in characters.
        sCurTag = "";
        // Nesting is tracked with the two flags rather than a depth count: an item end tag while
        // bChildItem is set closes the child, otherwise it closes the top-level item. After a
        // child closes, text goes to the parent again, so parent fields placed after its children
        // are still kept.
        if (localName.equals("item")){
        	//如果为子时间，当前的子item，置为空
        	if(bChildItem){
        		bChildItem = false;
        		childItem = null;
        	}else{
	            bItem = false;
	            // The parent is stored only here, once all its fields and nested items are
	            // complete.
	            arryItem.add(topicItem);
	            topicItem = null;
        	}
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // SAX may split one element's text over several calls, so sText keeps the running total.
        // Example: id text delivered as 12 and then 34 gives setId(12) and then setId(1234),
        // leaving the full value when the element ends.
        sText.append(ch, start, length);
        // Fields are stored only inside an item; each branch below then uses bChildItem to choose
        // the nested or the top-level object.
        if (bItem) {
            // Branches that read sText overwrite the field with all text seen so far in the
            // element; if the same tag occurs twice in one item, the later element's text replaces
            // the earlier.
            if (sCurTag.equals("id")) {
            	if(bChildItem){
            		childItem.setId(sText.toString());
            		// Each branch logs at verbose level after every chunk, so a field split into
            		// chunks is logged once per chunk with its growing value.
            		Log.v("childitem id", childItem.getId());
            	}else{
	                topicItem.setId(sText.toString());
	                Log.v("item id", topicItem.getId());
            	}
            } else if (sCurTag.equals("gread")) {
            	if(bChildItem){
            		childItem.setGread(sText.toString());
            		Log.v("childitem gread", childItem.getGread());
            	}else{
                topicItem.setGread(sText.toString());
                Log.v("item gread", topicItem.getGread());
            	}
            }else if (sCurTag.equals("areaid")) {
            	if(bChildItem){
            		childItem.setAreaid(sText.toString());
            		Log.v("childitem Areaid", childItem.getAreaid());
            	}else{
	                topicItem.setAreaid(sText.toString());
	                Log.v("item Areaid", topicItem.getAreaid());
            	}
            }else if (sCurTag.equals("year")) {
            	if(bChildItem){
            		childItem.setYear(sText.toString());
            		Log.v("childitem year", childItem.getYear());
            	}else{
                topicItem.setYear(sText.toString());
                Log.v("item year", topicItem.getYear());
            	}
            }else if (sCurTag.equals("type")) {
            	if(bChildItem){
            		childItem.setType(sText.toString());
            		Log.v("childitem type", childItem.getType());
            	}else{
                topicItem.setType(sText.toString());
                Log.v("item type", topicItem.getType());
            	}
            }else if (sCurTag.equals("difficulty")) {
            	if(bChildItem){
            		childItem.setDifficulty(sText.toString());
            		Log.v("childitem difficulty",
            				childItem.getDifficulty());
            	}else{
	                topicItem.setDifficulty(sText.toString());
	                Log.v("item difficulty",
	                        topicItem.getDifficulty());
            	}
            }else if (sCurTag.equals("titletype") || sCurTag.equals("questions")){
            	if(bChildItem){
            		childItem.setTitletype(sText.toString());
            		Log.v("childitem titletype", childItem.getTitletype());
            	}else{
                topicItem.setTitletype(sText.toString());
                Log.v("item titletype", topicItem.getTitletype());
            	}
            }else if (sCurTag.equals("title")) {
            	// From title on, several fields are built from ch instead of sText: a null field
            	// marks the first chunk, which sets the value, and each later chunk is appended.
            	// Example: title text in chunks Hel and lo gives Hel, then Hello. Because sText is
            	// not used, the same tag appearing twice in one item joins both texts into one
            	// value.
            	if(bChildItem){
	            	if(childItem.getTitle() == null){
	            		childItem.setTitle(new String(
		                        ch, start, length));
	            	}else{
	            		childItem
	        					.setTitle(childItem
	        							.getTitle()
	        							+ new String(ch,
	        									start,
	        									length));
	            	}
	        		Log.v("childitem Title", childItem.getTitle());
            	}else{
	            	if(topicItem.getTitle() == null){
	            		topicItem.setTitle(new String(
		                        ch, start, length));
	            	}else{
	            		topicItem
	        					.setTitle(topicItem
									.getTitle()
									+ new String(ch,
											start,
											length));
	            	}
                Log.v("item Title", topicItem.getTitle());
            	}
            } else if (sCurTag.equals("select1") || sCurTag.equals("optiona")) {
            	if(bChildItem){
	            	if(childItem.getSelect1() == null){
	            		childItem
	    					.setSelect1(new String(
	    							ch, start,
	    							length));
	            	}else{
	            		childItem
	    						.setSelect1(childItem
	    								.getSelect1()
	    								+ new String(
	    										ch,
	    										start,
	    										length));
	            	}
                Log.v("childitem Select1", childItem.getSelect1());
            	}else{
            		if(topicItem.getSelect1() == null){
	            		topicItem.setSelect1(new String(
		                        ch, start, length));
	            	}else{
	            		topicItem
	        				.setSelect1(topicItem
									.getSelect1()
									+ new String(
											ch,
											start,
											length));
	            	}
                Log.v("item Select1", topicItem.getSelect1());
            	}
            } else if (sCurTag.equals("select2") || sCurTag.equals("optionb")){
            	if(bChildItem){
	            	if(childItem.getSelect2() == null){
	            		childItem
	    					.setSelect2(new String(
	    							ch, start,
	    							length));
	            	}else{
	            		childItem
	    						.setSelect2(childItem
	    								.getSelect2()
	    								+ new String(
	    										ch,
	    										start,
	    										length));
	            	}
                Log.v("childitem Select2", childItem.getSelect2());
            	}else{
	            	if(topicItem.getSelect2() == null){
	            		topicItem.setSelect2(new String(
		                        ch, start, length));
	            	}else{
	            		topicItem
	    				.setSelect2(topicItem
											.getSelect2()
											+ new String(
													ch,
													start,
													length));
	            	}
	                Log.v("item Select2", topicItem.getSelect2());
            	}
            } else if (sCurTag.equals("select3") || sCurTag.equals("optionc")){
            	if(bChildItem){
	            	if(childItem.getSelect3() == null){
	            		childItem
	    					.setSelect3(new String(
	    							ch, start,
	    							length));
	            	}else{
	            		childItem
	    						.setSelect3(childItem
	    								.getSelect3()
	    								+ new String(
	    										ch,
	    										start,
	    										length));
	            	}
                Log.v("childitem Select3", childItem.getSelect3());
            	}else{
            		if(topicItem.getSelect3() == null){
	            		topicItem.setSelect3(new String(
		                        ch, start, length));
	            	}else{
	            		topicItem
	    					.setSelect3(topicItem
											.getSelect3()
											+ new String(
													ch,
													start,
													length));
	            	}
                Log.v("item Select3", topicItem.getSelect3());
            	}
            } else if (sCurTag.equals("select4") || sCurTag.equals("optiond")){
            	if(bChildItem){
	            	if(childItem.getSelect4() == null){
	            		childItem
	    					.setSelect4(new String(
	    							ch, start,
	    							length));
	            	}else{
	            		childItem
	    						.setSelect4(childItem
	    								.getSelect4()
	    								+ new String(
	    										ch,
	    										start,
	    										length));
	            	}
                Log.v("childitem Select4", childItem.getSelect4());
            	}else{
            		if(topicItem.getSelect4() == null){
	            		topicItem.setSelect4(new String(
		                        ch, start, length));
	            	}else{
	            		topicItem
	    					.setSelect4(topicItem
											.getSelect4()
											+ new String(
													ch,
													start,
													length));
	            	}
                Log.v("item Select4", topicItem.getSelect4());
            	}
            } else if (sCurTag.equals("select5")) {
            	if(bChildItem){
	            	if(childItem.getSelect5() == null){
	            		childItem
	    					.setSelect5(new String(
	    							ch, start,
	    							length));
	            	}else{
	            		childItem
	    						.setSelect5(childItem
	    								.getSelect5()
	    								+ new String(
	    										ch,
	    										start,
	    										length));
	            	}
                Log.v("childitem Select5", childItem.getSelect5());
            	}else{
            		if(topicItem.getSelect5() == null){
	            		topicItem.setSelect5(new String(
		                        ch, start, length));
	            	}else{
	            		topicItem
	    					.setSelect5(topicItem
											.getSelect5()
											+ new String(
													ch,
													start,
													length));
	            	}
                Log.v("item Select5", topicItem.getSelect5());
            	}
            } else if (sCurTag.equals("result") || sCurTag.equals("answer")){
            	if(bChildItem){
	            	if(childItem.getResult() == null){
	            		childItem
	    					.setResult(new String(
	    							ch, start,
	    							length));
	            	}else{
	            		childItem
	    						.setResult(childItem
	    								.getResult()
	    								+ new String(
	    										ch,
	    										start,
	    										length));
	            	}
                Log.v("childItem Result", childItem.getResult());
            	}else{
            		if(topicItem.getResult() == null){
	            		topicItem.setResult(new String(
		                        ch, start, length));
	            	}else{
	            		topicItem
	    					.setResult(topicItem
											.getResult()
											+ new String(
													ch,
													start,
													length));
	            	}
                Log.v("item Result", topicItem.getResult());
            	}
            }else if(sCurTag.equals("time")) {
            	if(bChildItem){
            		childItem.setTime(sText.toString());
                	Log.v("childItem Time", childItem.getTime());
            	}else{
                topicItem.setTime(sText.toString());
                Log.v("item Time", topicItem.getTime());
            	}
            }else if (sCurTag.equals("score")) {
            	// score is kept as text exactly as read; nothing here converts it to a number.
            	if(bChildItem){
            		childItem.setScore(sText.toString());
                    Log.v("childItem score", childItem.getScore());
            	}else{
	                topicItem.setScore(sText.toString());
	                Log.v("item score", topicItem.getScore());
            	}
            }else if (sCurTag.equals("hint1")) {
            	// Each of hint1 to hint5 has its own field, built chunk by chunk and logged after
            	// every chunk.
            	if(bChildItem){
	            	if(childItem.getHint1() == null){
						childItem
								.setHint1(new String(
										ch,
										start,
										length));
					}else{
						childItem
								.setHint1(childItem
										.getHint1()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("childItem Hint1", childItem
							.getHint1());
            	}else{
					if (topicItem.getHint1() == null) {
						topicItem
								.setHint1(new String(
										ch,
										start,
										length));
					} else {
						topicItem
								.setHint1(topicItem
										.getHint1()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("item Hint1", topicItem.getHint1());
            	}
            }else if (sCurTag.equals("hint2")) {
            	if(bChildItem){
	    			if (childItem.getHint2() == null) {
						childItem
								.setHint2(new String(
										ch,
										start,
										length));
					} else {
						childItem
								.setHint2(childItem
										.getHint2()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("childItem Hint2", childItem
							.getHint2());
            	}else{
					if (topicItem.getHint2() == null) {
						topicItem
								.setHint2(new String(
										ch,
										start,
										length));
					} else {
						topicItem
								.setHint2(topicItem
										.getHint2()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("item Hint2", topicItem.getHint2());
            	}
            }else if (sCurTag.equals("hint3")) {
            	if(bChildItem){
	    			if (childItem.getHint3() == null) {
						childItem
								.setHint3(new String(
										ch,
										start,
										length));
					} else {
						childItem
								.setHint3(childItem
										.getHint3()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("childItem Hint3", childItem
							.getHint3());
            	}else{
					if (topicItem.getHint3() == null) {
						topicItem
								.setHint3(new String(
										ch,
										start,
										length));
					} else {
						topicItem
								.setHint3(topicItem
										.getHint3()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("item Hint3", topicItem.getHint3());
            	}
            }else if (sCurTag.equals("hint4")) {
            	if(bChildItem){
	    			if (childItem.getHint4() == null) {
						childItem
								.setHint4(new String(
										ch,
										start,
										length));
					} else {
						childItem
								.setHint4(childItem
										.getHint4()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("childItem Hint4", childItem
							.getHint4());
            	}else{
					if (topicItem.getHint4() == null) {
						topicItem
								.setHint4(new String(
										ch,
										start,
										length));
					} else {
						topicItem
								.setHint4(topicItem
										.getHint4()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("item Hint4", topicItem.getHint4());
            	}
            }else if (sCurTag.equals("hint5")) {
            	if(bChildItem){
	    			if (childItem.getHint5() == null) {
						childItem
								.setHint5(new String(
										ch,
										start,
										length));
					} else {
						childItem
								.setHint5(childItem
										.getHint5()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("childItem Hint5", childItem
							.getHint5());
            	}else{
					if (topicItem.getHint5() == null) {
						topicItem
								.setHint5(new String(
										ch,
										start,
										length));
					} else {
						topicItem
								.setHint5(topicItem
										.getHint5()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("item Hint5", topicItem.getHint5());
            	}
            }else if (sCurTag.equals("createdate")) {
            	// createdate is joined chunk by chunk, so a date split over several calls ends up
            	// whole.
            	if(bChildItem){
	    			if (childItem.getCreatedate() == null) {
						childItem
								.setCreatedate(new String(
										ch,
										start,
										length));
					} else {
						childItem
								.setCreatedate(childItem
										.getCreatedate()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("childItem Createdate", childItem
							.getCreatedate());
            	}else{
					if (topicItem.getCreatedate() == null) {
						topicItem
								.setCreatedate(new String(
										ch,
										start,
										length));
					} else {
						topicItem
								.setCreatedate(topicItem
										.getCreatedate()
										+ new String(
												ch,
												start,
												length));
					}
					Log.v("item Createdate", topicItem
							.getCreatedate());
            	}
            }else if (sCurTag.equals("childid")) {
            	// childid, objective, parentid, department and subjectid are stored as the raw
            	// text of sText; the child relation the parser builds comes only from item
            	// nesting, not from these values.
            	if(bChildItem){
            		childItem.setChildid(sText.toString());
                	Log.v("childItem Childid", childItem.getChildid());
            	}else{
                topicItem.setChildid(sText.toString());
                Log.v("item Childid", topicItem.getChildid());
            	}
            }else if (sCurTag.equals("objective")) {
            	if(bChildItem){
            		childItem.setObjective(sText.toString());
                	Log.v("childItem Objective", childItem.getObjective());
            	}else{
                topicItem.setObjective(sText.toString());
                Log.v("item Objective", topicItem.getObjective());
            	}
            }else if (sCurTag.equals("parentid")) {
            	if(bChildItem){
            		childItem.setParentid(sText.toString());
                	Log.v("childItem Parentid", childItem.getParentid());
            	}else{
                topicItem.setParentid(sText.toString());
                Log.v("item Parentid", topicItem.getParentid());
            	}
            }else if (sCurTag.equals("department")) {
            	if(bChildItem){
            		childItem.setDepartment(sText.toString());
                	Log.v("childItem Department", childItem.getDepartment());
            	}else{
                topicItem.setDepartment(sText.toString());
                Log.v("item Department", topicItem.getDepartment());
            	}
            }else if (sCurTag.equals("subjectid")) {
            	if(bChildItem){
            		childItem.setSubjectid(sText.toString());
                	Log.v("childItem Subjectid", childItem.getSubjectid());
            	}else{
                topicItem.setSubjectid(sText.toString());
                Log.v("item Subjectid", topicItem.getSubjectid());
            	}
            }else if (sCurTag.equals("soundfile") || sCurTag.equals("midfile")){
            	// soundfile and midfile both fill the soundfile field; the later tag in an item
            	// wins.
            	if(bChildItem){
            		childItem.setSoundfile(sText.toString());
                	Log.v("childItem Soundfile", childItem.getSoundfile());
            	}else{
                topicItem.setSoundfile(sText.toString());
                Log.v("item Soundfile", topicItem.getSoundfile());
            	}
            }else if (sCurTag.equals("indexno")) {
            	// indexno and listentype are whole-text fields, overwritten like id.
            	if(bChildItem){
            		childItem.setIndexno(sText.toString());
                	Log.v("childItem indexno", childItem.getIndexno());
            	}else{
                topicItem.setIndexno(sText.toString());
                Log.v("item indexno", topicItem.getIndexno());
            	}
            }else if (sCurTag.equals("listentype")) {
            	if(bChildItem){
            		childItem.setListentype(sText.toString());
                	Log.v("childItem Listentype", childItem.getListentype());
            	}else{
                topicItem.setListentype(sText.toString());
                Log.v("item Listentype", topicItem.getListentype());
            	}
            }else if (sCurTag.equals("original"))
		    {
            	// original is joined chunk by chunk like title and, unlike every other field, is
            	// not logged.
            	if(bChildItem){
            		if (childItem.getOriginal() == null) {
			            childItem.setOriginal(new String(ch, start, length));
			        } else {
			        	childItem.setOriginal(childItem.getOriginal()
			                    + new String(ch, start, length));
			        }
            	}else{
			        if (topicItem.getOriginal() == null) {
			            topicItem.setOriginal(new String(ch, start, length));
			        } else {
			            topicItem.setOriginal(topicItem.getOriginal()
			                    + new String(ch, start, length));
			        }
            	}
            }
        }
    }

}
