/*
 * Holds an industry name and a mutable list of its position names.
 */
package com.hyphenate.chatuidemo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业和它的职位
 */
public class IndustryMode {
	private final String name;
	private final List<String> positionList = new ArrayList<String>();

	public IndustryMode(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the live list, so callers such as the XML handler add positions in place.
	 */
	public List<String> getPositionList() {
		return positionList;
	}
}
