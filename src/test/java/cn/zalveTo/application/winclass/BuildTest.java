package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.zalveTo.application.winclass.common.SynchronizeItem;
import cn.zalveTo.application.winclass.util.RssSynchronizeParser;

import java.io.StringReader;
import java.net.InetAddress;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** The build's resource ids and host settings. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {

	@Test
	public void resourceResolvesThroughRJavaId() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("高考抢分英语", context.getString(R.string.app_name));
		assertEquals("cn.zalveTo.application.winclass", context.getPackageName());
	}

	@Test
	public void appParserReadsItsElementsAndServerNamesPointHere() throws Exception {
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		RssSynchronizeParser parser = new RssSynchronizeParser();
		reader.setContentHandler(parser);
		// flag, version and an item with typeid are the elements the parser must pick up.
		reader.parse(new InputSource(new StringReader("<rss><flag>1</flag><version>7</version>"
				+ "<item><typeid>12</typeid><flag>0</flag><version>7</version></item></rss>")));
		SynchronizeItem data = parser.getData();
		assertEquals(7, data.getVersions());
		assertEquals("12", data.getArrItem().get(0).getTypeid());
		assertEquals("127.0.0.1", InetAddress.getByName("api.lessons.example").getHostAddress());
	}
}
