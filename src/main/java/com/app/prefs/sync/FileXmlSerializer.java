package com.app.prefs.sync;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.xmlpull.v1.XmlSerializer;

import android.util.Xml;

/**
 * The platform's XML serializer under a class that can be created with new.
 */
final class FileXmlSerializer implements XmlSerializer
{
	private final XmlSerializer s = Xml.newSerializer();

	public void setFeature(String name, boolean state)
	{
		s.setFeature(name, state);
	}

	public boolean getFeature(String name)
	{
		return s.getFeature(name);
	}

	public void setProperty(String name, Object value)
	{
		s.setProperty(name, value);
	}

	public Object getProperty(String name)
	{
		return s.getProperty(name);
	}

	public void setOutput(OutputStream os, String encoding) throws IOException
	{
		s.setOutput(os, encoding);
	}

	public void setOutput(Writer writer) throws IOException
	{
		s.setOutput(writer);
	}

	public void startDocument(String encoding, Boolean standalone) throws IOException
	{
		s.startDocument(encoding, standalone);
	}

	public void endDocument() throws IOException
	{
		s.endDocument();
	}

	public void setPrefix(String prefix, String namespace) throws IOException
	{
		s.setPrefix(prefix, namespace);
	}

	public String getPrefix(String namespace, boolean generatePrefix)
	{
		return s.getPrefix(namespace, generatePrefix);
	}

	public int getDepth()
	{
		return s.getDepth();
	}

	public String getNamespace()
	{
		return s.getNamespace();
	}

	public String getName()
	{
		return s.getName();
	}

	public XmlSerializer startTag(String namespace, String name) throws IOException
	{
		s.startTag(namespace, name);
		return this;
	}

	public XmlSerializer attribute(String namespace, String name, String value) throws IOException
	{
		s.attribute(namespace, name, value);
		return this;
	}

	public XmlSerializer endTag(String namespace, String name) throws IOException
	{
		s.endTag(namespace, name);
		return this;
	}

	public XmlSerializer text(String text) throws IOException
	{
		s.text(text);
		return this;
	}

	public XmlSerializer text(char[] buf, int start, int len) throws IOException
	{
		s.text(buf, start, len);
		return this;
	}

	public void cdsect(String text) throws IOException
	{
		s.cdsect(text);
	}

	public void entityRef(String text) throws IOException
	{
		s.entityRef(text);
	}

	public void processingInstruction(String text) throws IOException
	{
		s.processingInstruction(text);
	}

	public void comment(String text) throws IOException
	{
		s.comment(text);
	}

	public void docdecl(String text) throws IOException
	{
		s.docdecl(text);
	}

	public void ignorableWhitespace(String text) throws IOException
	{
		s.ignorableWhitespace(text);
	}

	public void flush() throws IOException
	{
		s.flush();
	}
}
