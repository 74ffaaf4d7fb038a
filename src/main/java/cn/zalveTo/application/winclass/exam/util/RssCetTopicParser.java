/*
 * Builds a list of TopicCetItem objects from a SAX event stream of item elements, where an item
 * may hold nested item elements that become its children. The SAX callbacks share state.
 * startElement opens a top-level item or a child and records the current tag. characters copies
 * the text of known tags into whichever item is open. endElement closes the child, or hands the
 * finished top-level item to the result list. startDocument must run before the other callbacks
 * because it creates the list and clears the flags; getData and getTotalResult are read after
 * parsing ends.
 */
package cn.zalveTo.application.winclass.exam.util;

import android.util.Log;

import cn.zalveTo.application.winclass.exam.common.TopicCetItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RssCetTopicParser extends DefaultHandler{
	/**
	 * Local name of the element whose text is being read; endElement sets it to "" so text after a
	 * closing tag matches no field.
	 */
	private String sCurTag;
	// The text of the current element so far: SAX may hand it over in several pieces.
	private StringBuilder sText = new StringBuilder();
	/**
	 * True from the start tag of a top-level item to its end tag; while false, characters writes
	 * to no item.
	 */
	private boolean bItem;
	/**
	 * True while a nested item is open inside a top-level item; it picks which of the two open
	 * items characters writes to.
	 */
	private boolean bChildItem;
	/**
	 * The open top-level item; it is added to arryItem only when its end tag arrives, so a
	 * document that stops mid-item leaves it out of the result.
	 */
	private TopicCetItem topicItem;
	/**
	 * The open child item; it is already in topicItem's child list from its start tag, so text
	 * written here lands in that list entry.
	 */
	private TopicCetItem childItem;
	/**
	 * Count read from a totalResults element inside an item; startDocument resets it, so it stays
	 * zero if no such element appears.
	 */
	private int TotalResult;
	/**
	 * Finished top-level items in the order their end tags close; children are kept in their
	 * parent's child list, not here.
	 */
	private ArrayList<TopicCetItem> arryItem;
	public int getTotalResult() {
		return TotalResult;
	}

	/**
	 * Returns the list itself, which is null until startDocument has run and holds every top-level
	 * item only after the document ends.
	 */
	public ArrayList<TopicCetItem> getData()
	{
		return this.arryItem;
	}
	
	/**
	 * Each parse starts with a fresh list and count, so one handler instance can be used for
	 * several documents in turn.
	 */
	public void startDocument() throws SAXException
    {
		arryItem = new ArrayList<TopicCetItem>();
		TotalResult = 0;
		sCurTag ="";
		bItem = false;
    }
	public void endDocument() throws SAXException
    {
		
    }
	/**
	 * Only localName is compared, so item detection relies on the parser reporting local names, as
	 * a namespace-aware SAX parser does.
	 */
	public void startElement(String namespaceURI,String localName,String qName,Attributes atts)throws SAXException
    {
		if(localName.equals("item"))
		{
			// An item start tag that arrives while a top-level item is open is treated as a child
			// of that item, so only one level of nesting is kept apart.
			if(bItem)
			{
				bChildItem = true;
				// The child list is created on the first child, when getArrChildItem returns null;
				// later children go into the same list.
				if(topicItem.getArrChildItem() == null)
				{
					ArrayList<TopicCetItem> arrChildItem = new ArrayList<TopicCetItem>();
					topicItem.setArrChildItem(arrChildItem);
				}
				childItem = new TopicCetItem();
				// The child joins its parent's list at its start tag, before any of its fields are
				// filled; later characters calls fill the same object.
				topicItem.getArrChildItem().add(childItem);
			}
			else
			{
				bItem = true;
				topicItem = new TopicCetItem();
			}
		}
		// Clearing the buffer on every start tag keeps sText to the text of the element opened
		// last. For example, with <id>12</id><year>2010</year>, the year branch sees "2010", not
		// "122010".
		sText.setLength(0);
		sCurTag = localName;
    }
    public void endElement(String namespaceURI,String localName,String qName)throws SAXException
    {
    	// Cleared before the item check so whitespace between a closing tag and the next start tag
    	// is not added to the field just closed. Without this, an id of "12" would become "12"
    	// followed by the line break and indent.
    	sCurTag ="";
    	if(localName.equals("item"))
		{
			// An item end tag while a child is open closes only the child; the parent stays open
			// and later text goes back to it.
			if(bChildItem)
			{
				bChildItem = false;
				childItem = null;
			}
			else
			{
				bItem = false;
				// The top-level item enters the list only here, with its fields and children
				// already complete; nulling topicItem ensures nothing writes to it after this
				// point.
				arryItem.add(topicItem);
				topicItem = null;
			}
		}
    }
    /**
     * SAX may split one text node into several calls. Fields built by concatenation (title,
     * options, answer, analysis, original, createdate, directive) gather every chunk. The other
     * fields are set on each call to the element's text so far (sText). All text outside an item is
     * ignored.
     */
    public void characters(char[] ch,int start,int length)
    {
    	// Text is appended before the bItem check, so the buffer also grows outside items; the
    	// next start tag clears it.
    	sText.append(ch, start, length);
    	if(bItem)
		{
			// For id and the other fields set from sText, each chunk overwrites the field with the
			// whole text so far. Chunks "12" then "3" set id first to "12" and then to "123".
			if(sCurTag.equals("id"))
			{
				if(bChildItem)
				{
					childItem.setId(sText.toString());
					// Each chunk is logged at verbose level with the value so far, so a split text
					// node logs once per chunk.
					Log.v("childitem id",childItem.getId());
				}
				else
				{
					topicItem.setId(sText.toString());
					Log.v("item id",topicItem.getId());
				}
			}
			else if(sCurTag.equals("year"))
			{
				if(bChildItem)
				{
					childItem.setYear(sText.toString());
					Log.v("childitem year",childItem.getYear());
				}
				else
				{
					topicItem.setYear(sText.toString());
					Log.v("item year",topicItem.getYear());
				}
			}
			else if(sCurTag.equals("type"))
			{
				if(bChildItem)
				{
					childItem.setType(sText.toString());
					Log.v("childitem type",childItem.getType());
				}
				else
				{
					topicItem.setType(sText.toString());
					Log.v("item type",topicItem.getType());
				}
			}
			else if(sCurTag.equals("difficulty"))
			{
				if(bChildItem)
				{
					childItem.setDifficulty(sText.toString());
					Log.v("childitem difficulty",childItem.getDifficulty());
				}
				else
				{
					topicItem.setDifficulty(sText.toString());
					Log.v("item difficulty",topicItem.getDifficulty());
				}
			}
			else if(sCurTag.equals("questions"))
			{
				if(bChildItem)
				{
					childItem.setQuestions(sText.toString());
					Log.v("childitem Questions",childItem.getQuestions());
				}
				else
				{
					topicItem.setQuestions(sText.toString());
					Log.v("item Questions",topicItem.getQuestions());
				}
			}
			else if(sCurTag.equals("title"))
			{
				// Title and the other concatenated fields take only the current chunk and append
				// it to what the field already holds, so chunks "Read" then "ing" give "Reading".
				// The field is not cleared between elements, so a second title element in the same
				// item is joined onto the first.
				if(bChildItem)
				{
					// A null field marks the first chunk; each later chunk is appended to the
					// stored value.
					if(childItem.getTitle() == null)
					{
						childItem.setTitle(new String(ch,start,length));
					}
					else
					{
						childItem.setTitle(childItem.getTitle() + new String(ch,start,length));
					}
					Log.v("childitem Title",childItem.getTitle());
				}
				else
				{
					if(topicItem.getTitle() == null)
					{
						topicItem.setTitle(new String(ch,start,length));
					}
					else
					{
					topicItem.setTitle(topicItem.getTitle() + new String(ch,start,length));
					}
					Log.v("item Title",topicItem.getTitle());
				}
			}
			else if(sCurTag.equals("optiona"))
			{
				if(bChildItem)
				{
					if(childItem.getOptiona() == null)
					{
						childItem.setOptiona(new String(ch,start,length));
					}
					else
					{
						childItem.setOptiona(childItem.getOptiona() + new String(ch,start,length));
					}
					Log.v("childitem Optiona",childItem.getOptiona());
				}
				else
				{
					if(topicItem.getOptiona() == null)
					{
						topicItem.setOptiona(new String(ch,start,length));
					}
					else
					{
						topicItem.setOptiona(topicItem.getOptiona() + new String(ch,start,length));
					}
					Log.v("item Optiona",topicItem.getOptiona());
				}
			}
			else if(sCurTag.equals("optionb"))
			{
				if(bChildItem)
				{
					if(childItem.getOptionb() == null)
					{
						childItem.setOptionb(new String(ch,start,length));
					}
					else
					{
						childItem.setOptionb(childItem.getOptionb() + new String(ch,start,length));
					}
					Log.v("childitem Optionb",childItem.getOptionb());
				}
				else
				{
					if(topicItem.getOptionb() == null)
					{
						topicItem.setOptionb(new String(ch,start,length));
					}
					else
					{
					topicItem.setOptionb(topicItem.getOptionb() + new String(ch,start,length));
					}
					Log.v("item Optionb",topicItem.getOptionb());
				}
			}
			else if(sCurTag.equals("optionc"))
			{
				if(bChildItem)
				{
					if(childItem.getOptionc() == null)
					{
						childItem.setOptionc(new String(ch,start,length));
					}
					else
					{
						childItem.setOptionc(childItem.getOptionc() + new String(ch,start,length));
					}
					Log.v("childitem Optionc",childItem.getOptionc());
				}
				else
				{
					if(topicItem.getOptionc() == null)
					{
						topicItem.setOptionc(new String(ch,start,length));
					}
					else
					{
					topicItem.setOptionc(topicItem.getOptionc() + new String(ch,start,length));
					}
					Log.v("item Optionc",topicItem.getOptionc());
				}
			}
			else if(sCurTag.equals("optiond"))
			{
				if(bChildItem)
				{
					if(childItem.getOptiond() == null)
					{
						childItem.setOptiond(new String(ch,start,length));
					}
					else
					{
						childItem.setOptiond(childItem.getOptiond() + new String(ch,start,length));
					}
					Log.v("childitem Optiond",childItem.getOptiond());
				}
				else
				{
					if(topicItem.getOptiond() == null)
					{
						topicItem.setOptiond(new String(ch,start,length));
					}
					else
					{
					topicItem.setOptiond(topicItem.getOptiond() + new String(ch,start,length));
					}
					Log.v("item Optiond",topicItem.getOptiond());
				}
			}
			
			else if(sCurTag.equals("answer"))
			{
				if(bChildItem)
				{
					if(childItem.getAnswer() == null)
					{
						childItem.setAnswer(new String(ch,start,length));
					}
					else
					{
					childItem.setAnswer(childItem.getAnswer() + new String(ch,start,length));
					}
					Log.v("childItem Answer",childItem.getAnswer());
				}
				else
				{
					if(topicItem.getAnswer() == null)
					{
						topicItem.setAnswer(new String(ch,start,length));
					}
					else
					{
					topicItem.setAnswer(topicItem.getAnswer() + new String(ch,start,length));
					}
					Log.v("item Answer",topicItem.getAnswer());
				}
			}
			else if(sCurTag.equals("time"))
			{
				// Like the other sText fields, time is replaced on each chunk, so if the tag
				// appears twice in one item only the text of the last element remains.
				if(bChildItem)
				{
					childItem.setTime(sText.toString());
					Log.v("childItem Time",childItem.getTime());
				}
				else
				{
					topicItem.setTime(sText.toString());
					Log.v("item Time",topicItem.getTime());
				}
			}
			else if(sCurTag.equals("analysis1"))
			{
				if(bChildItem)
				{
					if(childItem.getAnalysis1() == null)
					{
						childItem.setAnalysis1(new String(ch,start,length));
					}
					else
					{
					childItem.setAnalysis1(childItem.getAnalysis1() + new String(ch,start,length));
					}
					Log.v("childItem Analysis1",childItem.getAnalysis1());
				}
				else
				{
					if(topicItem.getAnalysis1() == null)
					{
						topicItem.setAnalysis1(new String(ch,start,length));
					}
					else
					{
					topicItem.setAnalysis1(topicItem.getAnalysis1() + new String(ch,start,length));
					}
					Log.v("item Analysis1",topicItem.getAnalysis1());
				}
			}
			else if(sCurTag.equals("analysis2"))
			{
				if(bChildItem)
				{
					if(childItem.getAnalysis2() == null)
					{
						childItem.setAnalysis2(new String(ch,start,length));
					}
					else
					{
					childItem.setAnalysis2(childItem.getAnalysis2() + new String(ch,start,length));
					}
					Log.v("childItem Analysis2",childItem.getAnalysis2());
				}
				else
				{
					if(topicItem.getAnalysis2() == null)
					{
						topicItem.setAnalysis2(new String(ch,start,length));
					}
					else
					{
					topicItem.setAnalysis2(topicItem.getAnalysis2() + new String(ch,start,length));
					}
					Log.v("item Analysis2",topicItem.getAnalysis2());
				}
			}
			else if(sCurTag.equals("analysis3"))
			{
				if(bChildItem)
				{
					if(childItem.getAnalysis3() == null)
					{
						childItem.setAnalysis3(new String(ch,start,length));
					}
					else
					{
					childItem.setAnalysis3(childItem.getAnalysis3() + new String(ch,start,length));
					}
					Log.v("childItem Analysis3",childItem.getAnalysis3());
				}
				else
				{
					if(topicItem.getAnalysis3() == null)
					{
						topicItem.setAnalysis3(new String(ch,start,length));
					}
					else
					{
					topicItem.setAnalysis3(topicItem.getAnalysis3() + new String(ch,start,length));
					}
					Log.v("item Analysis3",topicItem.getAnalysis3());
				}
			}
			else if(sCurTag.equals("analysis4"))
			{
				if(bChildItem)
				{
					if(childItem.getAnalysis4() == null)
					{
						childItem.setAnalysis4(new String(ch,start,length));
					}
					else
					{
					childItem.setAnalysis4(childItem.getAnalysis4() + new String(ch,start,length));
					}
					Log.v("childItem Analysis4",childItem.getAnalysis4());
				}
				else
				{
					if(topicItem.getAnalysis4() == null)
					{
						topicItem.setAnalysis4(new String(ch,start,length));
					}
					else
					{
					topicItem.setAnalysis4(topicItem.getAnalysis4() + new String(ch,start,length));
					}
					Log.v("item Analysis4",topicItem.getAnalysis4());
				}
			}
			else if(sCurTag.equals("analysis5"))
			{
				if(bChildItem)
				{
					if(childItem.getAnalysis5() == null)
					{
						childItem.setAnalysis5(new String(ch,start,length));
					}
					else
					{
					childItem.setAnalysis5(childItem.getAnalysis5() + new String(ch,start,length));
					}
					Log.v("childItem Analysis5",childItem.getAnalysis5());
				}
				else
				{
					if(topicItem.getAnalysis5() == null)
					{
						topicItem.setAnalysis5(new String(ch,start,length));
					}
					else
					{
					topicItem.setAnalysis5(topicItem.getAnalysis5() + new String(ch,start,length));
					}
					Log.v("item Analysis5",topicItem.getAnalysis5());
				}
			}
			else if(sCurTag.equals("analysis6"))
			{
				if(bChildItem)
				{
					if(childItem.getAnalysis6() == null)
					{
						childItem.setAnalysis6(new String(ch,start,length));
					}
					else
					{
					childItem.setAnalysis6(childItem.getAnalysis6() + new String(ch,start,length));
					}
					Log.v("childItem Analysis6",childItem.getAnalysis6());
				}
				else
				{
					if(topicItem.getAnalysis6() == null)
					{
						topicItem.setAnalysis6(new String(ch,start,length));
					}
					else
					{
					topicItem.setAnalysis6(topicItem.getAnalysis6() + new String(ch,start,length));
					}
					Log.v("item Analysis6",topicItem.getAnalysis6());
				}
			}
			else if(sCurTag.equals("midfile"))
			{
				if(bChildItem)
				{
					childItem.setMidfile(sText.toString());
					Log.v("childItem Midfile",childItem.getMidfile());
				}
				else
				{
					topicItem.setMidfile(sText.toString());
					Log.v("item Midfile",topicItem.getMidfile());
				}
			}
			else if(sCurTag.equals("yuefeng"))
			{
				if(bChildItem)
				{
					childItem.setYuefeng(sText.toString());
					Log.v("childItem Yuefeng",childItem.getYuefeng());
				}
				else
				{
					topicItem.setYuefeng(sText.toString());
					Log.v("item Yuefeng",topicItem.getYuefeng());
				}
			}
			
			else if(sCurTag.equals("original"))
			{
				if(bChildItem)
				{
					if(childItem.getOrignal() == null)
					{
						childItem.setOrignal(new String(ch,start,length));
					}
					else
					{
					childItem.setOrignal(childItem.getOrignal() + new String(ch,start,length));
					}
					Log.v("childItem Orignal",childItem.getOrignal());
				}
				else
				{
					if(topicItem.getOrignal() == null)
					{
						topicItem.setOrignal(new String(ch,start,length));
					}
					else
					{
					topicItem.setOrignal(topicItem.getOrignal() + new String(ch,start,length));
					}
					Log.v("item Orignal",topicItem.getOrignal());
				}
			}
			else if(sCurTag.equals("articanal"))
			{
				if(bChildItem)
				{
					childItem.setArticanal(sText.toString());
					Log.v("childItem articanal",childItem.getArticanal());
				}
				else
				{
					topicItem.setArticanal(sText.toString());
					Log.v("item articanal",topicItem.getArticanal());
				}
			}
			else if(sCurTag.equals("parentid"))
			{
				if(bChildItem)
				{
					childItem.setParentid(sText.toString());
					Log.v("childItem parentid",childItem.getParentid());
				}
				else
				{
					topicItem.setParentid(sText.toString());
					Log.v("item Parentid",topicItem.getParentid());
				}
			}
			else if(sCurTag.equals("createdate"))
			{
				if(bChildItem)
				{
					if(childItem.getCreatedate() == null)
					{
						childItem.setCreatedate(new String(ch,start,length));
					}
					else
					{
					childItem.setCreatedate(childItem.getCreatedate() + new String(ch,start,length));
					}
					Log.v("childItem Createdate",childItem.getCreatedate());
				}
				else
				{
					if(topicItem.getCreatedate() == null)
					{
						topicItem.setCreatedate(new String(ch,start,length));
					}
					else
					{
					topicItem.setCreatedate(topicItem.getCreatedate() + new String(ch,start,length));
					}
					Log.v("item Createdate",topicItem.getCreatedate());
				}
			}
			else if(sCurTag.equals("objective"))
			{
				if(bChildItem)
				{
					childItem.setObjective(sText.toString());
					Log.v("childItem Objective",childItem.getObjective());
				}
				else
				{
					topicItem.setObjective(sText.toString());
					Log.v("item Objective",topicItem.getObjective());
				}
			}
			else if(sCurTag.equals("digest"))
			{
				if(bChildItem)
				{
					childItem.setDigest(sText.toString());
					Log.v("childItem Digest",childItem.getDigest());
				}
				else
				{
					topicItem.setDigest(sText.toString());
					Log.v("item Digest",topicItem.getDigest());
				}
			}
			else if(sCurTag.equals("indexno"))
			{
				if(bChildItem)
				{
					childItem.setIndexno(sText.toString());
					Log.v("childItem indexno",childItem.getIndexno());
				}
				else
				{
					topicItem.setIndexno(sText.toString());
					Log.v("item indexno",topicItem.getIndexno());
				}
			}
			else if(sCurTag.equals("listentype"))
			{
				if(bChildItem)
				{
					childItem.setListentype(sText.toString());
					Log.v("childItem Listentype",childItem.getListentype());
				}
				else
				{
					topicItem.setListentype(sText.toString());
					Log.v("item Listentype",topicItem.getListentype());
				}
			}
			else if(sCurTag.equals("directive"))
			{
				if(bChildItem)
				{
					if(childItem.getDirective() == null)
					{
						childItem.setDirective(new String(ch,start,length));
					}
					else
					{
					childItem.setDirective(childItem.getDirective() + new String(ch,start,length));
					}
				}
				else
				{
					if(topicItem.getDirective() == null)
					{
						topicItem.setDirective(new String(ch,start,length));
					}
					else
					{
					topicItem.setDirective(topicItem.getDirective() + new String(ch,start,length));
					}
				}
			}
			else if(sCurTag.equals("totalResults"))
			{
				// Parsed only inside an item, as the enclosing check requires, from the text so far
				// without surrounding whitespace. Text that is not a plain integer makes parseInt
				// throw NumberFormatException, which is not caught here.
				TotalResult = Integer.parseInt(sText.toString().trim());
			}
		
		}
    }
}
