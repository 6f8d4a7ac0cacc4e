/*
 * Collects the trimmed text of every item element into a list of strings, in document order.
 */
package com.hyphenate.chatuidemo.data;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析简单列表：每个 item 元素的文字是一项
 */
public class MySaxHandler extends DefaultHandler {
	private final List<String> mStringList = new ArrayList<String>();
	/**
	 * Non-null only between an item's start and end tags, so text outside items is ignored.
	 */
	private StringBuilder mText;

	public List<String> getStringList() {
		return mStringList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (qName.equals("item")) {
			mText = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// characters may be called several times for one text node, so chunks are appended rather
		// than assigned.
		if (mText != null) {
			mText.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("item")) {
			// Whitespace around the text is removed, so an empty item yields an empty string.
			mStringList.add(mText.toString().trim());
			mText = null;
		}
	}
}
