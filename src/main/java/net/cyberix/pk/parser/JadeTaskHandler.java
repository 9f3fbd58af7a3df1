package net.cyberix.pk.parser;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import net.cyberix.pk.model.DebugLog;

/**
 * SAX handler of jadetask.xml: one element {@code <task id desc1 desc2 prizenum prizeflag/>} per row.
 */
public class JadeTaskHandler extends DefaultHandler {
    private final List<DebugLog> list;

    public JadeTaskHandler(List<DebugLog> list) {
        this.list = list;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attrs) {
        if ("task".equals(qName)) {
            DebugLog row = new DebugLog();
            row.taskId = Long.parseLong(attrs.getValue("id"));
            row.desc1 = attrs.getValue("desc1");
            row.desc2 = attrs.getValue("desc2");
            row.prizeNum = Integer.parseInt(attrs.getValue("prizenum"));
            row.prizeFlag = Long.parseLong(attrs.getValue("prizeflag"));
            list.add(row);
        }
    }
}
