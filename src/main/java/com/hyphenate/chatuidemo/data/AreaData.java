/*
 * Reads province and city names from assets/province_data.xml with a SAX parser. Each province
 * element starts a new city list keyed by its name attribute, and each city element adds to the
 * most recent list. After parsing, the province names go into mProvinceDatas in order, each list
 * becomes an array in mCitisDatasMap, and the first province and its first city become the current
 * selection. initProvinceDatas must run before the getters, which return the live fields. The
 * district and zipcode maps are never filled here.
 */
package com.hyphenate.chatuidemo.data;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 省市数据，来自 assets/province_data.xml：province 元素下是它的 city 元素
 */
public class AreaData {
	Context mContext;
	protected String[] mProvinceDatas;
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	protected String mCurrentProviceName;
	protected String mCurrentCityName;

	public AreaData(Context context) {
		mContext = context;
	}

	public void initProvinceDatas() {
		// LinkedHashMap keeps provinces in file order. A repeated province name replaces the
		// earlier city list but keeps the earlier position.
		final Map<String, List<String>> provinces = new LinkedHashMap<String, List<String>>();
		try {
			InputStream input = mContext.getAssets().open("province_data.xml");
			SAXParserFactory.newInstance().newSAXParser().parse(input, new DefaultHandler() {
				List<String> cities;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (qName.equals("province")) {
						cities = new ArrayList<String>();
						provinces.put(attributes.getValue("name"), cities);
					} else if (qName.equals("city")) {
						cities.add(attributes.getValue("name"));
					}
				}
			});
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProvinceDatas = provinces.keySet().toArray(new String[0]);
		for (Map.Entry<String, List<String>> e : provinces.entrySet()) {
			mCitisDatasMap.put(e.getKey(), e.getValue().toArray(new String[0]));
		}
		// With no provinces, both current names stay null; a province with no cities gives an
		// empty current city name.
		if (mProvinceDatas.length > 0) {
			mCurrentProviceName = mProvinceDatas[0];
			String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			mCurrentCityName = cities.length > 0 ? cities[0] : "";
		}
	}

	public String getCurrentProviceName() {
		return mCurrentProviceName;
	}

	public String getCurrentCityName() {
		return mCurrentCityName;
	}

	public String[] getProvinceDatas() {
		return mProvinceDatas;
	}

	public Map<String, String[]> getCitisDatasMap() {
		return mCitisDatasMap;
	}

	public Map<String, String[]> getDistrictDatasMap() {
		return mDistrictDatasMap;
	}

	public Map<String, String> getZipcodeDatasMap() {
		return mZipcodeDatasMap;
	}
}
