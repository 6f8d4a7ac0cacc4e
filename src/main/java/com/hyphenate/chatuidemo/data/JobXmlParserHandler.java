/*
 * Builds a list of IndustryMode objects from SAX events. Each industry element starts a new entry
 * named by its name attribute, and each position element adds its name attribute to the entry
 * started last.
 */
package com.hyphenate.chatuidemo.data;

import com.hyphenate.chatuidemo.model.IndustryMode;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析 job_data.xml：industry 元素下是它的 position 元素
 */
public class JobXmlParserHandler extends DefaultHandler {
	private final List<IndustryMode> mDataList = new ArrayList<IndustryMode>();

	public List<IndustryMode> getDataList() {
		return mDataList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("industry")) {
			mDataList.add(new IndustryMode(attributes.getValue("name")));
		} else if (qName.equals("position")) {
			// Nesting is not tracked: a position goes to the last industry seen. It must therefore
			// come after at least one industry element, or get(-1) throws.
			mDataList.get(mDataList.size() - 1).getPositionList().add(attributes.getValue("name"));
		}
	}
}
