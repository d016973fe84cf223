/*
 * A SAX handler that turns each item element into a map and appends it to itemArray in document
 * order; parseXml runs a parse with this handler, and the list is never cleared, so repeated calls
 * add to it.
 */
package com.re.tuner.vRadioGuyana.utils;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Collects one map per item element: its "type" attribute and the text of each child element.
 */
public class lySXMLParser extends DefaultHandler {

	public ArrayList<HashMap<String, String>> itemArray = new ArrayList<HashMap<String, String>>();

	private HashMap<String, String> item;
	private StringBuilder text = new StringBuilder();

	public void parseXml(InputSource is) throws ParserConfigurationException, SAXException, IOException {
		SAXParserFactory.newInstance().newSAXParser().parse(is, this);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("item")) {
			// Added to the list right away, so the map is filled in place as each child element
			// ends.
			item = new HashMap<String, String>();
			// Null when the element has no type attribute.
			item.put("type", attributes.getValue("type"));
			itemArray.add(item);
		}
		// Cleared at every start tag, so at an end tag it holds only the text since the most
		// recent start tag.
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("item")) {
			// After this, child elements outside an item are ignored; inside an item, a repeated
			// child name keeps its last value.
			item = null;
		} else if (item != null) {
			item.put(qName, text.toString());
		}
	}
}
