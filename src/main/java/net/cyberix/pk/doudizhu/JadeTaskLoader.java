package net.cyberix.pk.doudizhu;

import com.evrevan.HttpUtil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.cyberix.pk.parser.JadeTaskHandler;
import net.cyberix.pk.util.AppLog;
import net.cyberix.pk.util.GameConfig;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Fetches the jade task XML in the background and fills GameConfig.jadeTaskLists; failures are only
 * logged.
 */
final class JadeTaskLoader extends Thread
{
	final PhoneMajiongActivity activity;
	
	JadeTaskLoader(PhoneMajiongActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// At most 7 requests are made: the first one plus up to 6 retries.
		byte jadeRequestCount = 0;
		InputStream jadeResponseStream = HttpUtil.postForStream("http://func.gamehost.example:81/jadetask.xml", null, "utf-8");
		while (jadeResponseStream == null) {
			if (jadeRequestCount > 5) break;
			jadeResponseStream = HttpUtil.postForStream("http://func.gamehost.example:81/jadetask.xml", null, "utf-8");
			++jadeRequestCount;
		}
		String jadeXml = HttpUtil.streamToString(jadeResponseStream);
		try {
			SAXParserFactory jadeFactory = SAXParserFactory.newInstance();
			SAXParser jadeParser = jadeFactory.newSAXParser();
			XMLReader jadeReader = jadeParser.getXMLReader();
			// external entities resolve to nothing
			jadeReader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// The shared list is replaced before parsing. A parse error therefore leaves
			// GameConfig.jadeTaskLists with whatever entries were added before the error.
			GameConfig.jadeTaskLists = new ArrayList<>();
			jadeReader.setContentHandler(new JadeTaskHandler(GameConfig.jadeTaskLists));
			jadeReader.parse(new InputSource(new StringReader(jadeXml)));
			AppLog.log("JadeTaskLists.size() = " + GameConfig.jadeTaskLists.size());
		}
		catch (Exception e) {
			AppLog.log("Exception in jadetaskinit err:" + e.toString());
		}
	}
}
