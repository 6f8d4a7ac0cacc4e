/*
 * Parses the asset job_data.xml with SAX through JobXmlParserHandler into an array of industry
 * names and a map from each industry name to its position names. It also records the first
 * industry and that industry's first position as the current defaults. initJobDatas must be called
 * before the getters: until then getIndustryDatas returns null and the map is empty.
 */
package com.hyphenate.chatuidemo.data;

import android.content.Context;
import android.content.res.AssetManager;

import com.hyphenate.chatuidemo.model.IndustryMode;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class JobData {
	protected String[] mIndustryDatas;
	protected Map<String, String[]> mPositionDatasMap = new HashMap<String, String[]>();

	protected String mCurrentIndustryName;
	protected String mCurrentPositionName;
	
	Context mContext;

	public JobData(Context context) {
		mContext = context;
	}

	public String getCurrentIndustryName() {
		return mCurrentIndustryName;
	}

	public String getCurrentPositionName() {
		return mCurrentPositionName;
	}

	public String[] getIndustryDatas() {
		return mIndustryDatas;
	}

	public Map<String, String[]> getPositionDatasMap() {
		return mPositionDatasMap;
	}

	public void initJobDatas() {
		AssetManager asset = mContext.getAssets();
		try {
			InputStream input = asset.open("job_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			JobXmlParserHandler handler = new JobXmlParserHandler();
			parser.parse(input, handler); // 这里会将输入流进行解析
			input.close();
			// 获取解析出来的数据
			List<IndustryMode> provinceList = handler.getDataList();
			
			//	获取默认的行业和职位数据
			if (provinceList!= null && !provinceList.isEmpty()) {
				mCurrentIndustryName = provinceList.get(0).getName();
				List<String> industryList = provinceList.get(0).getPositionList();
				if (industryList != null && !industryList.isEmpty()) {
					mCurrentPositionName = industryList.get(0);
				}
			}
			
			// If the handler returned null, size() throws here and the Throwable catch swallows
			// it, so mIndustryDatas stays null.
			mIndustryDatas = new String[provinceList.size()]; 
	        for (int i=0; i< provinceList.size(); i++) {
	        	// 遍历所有行业的数据
	        	mIndustryDatas[i] = provinceList.get(i).getName();
	        	List<String> positionList = provinceList.get(i).getPositionList();
	        	String[] positionDatas = new String[positionList.size()];
	        	for (int j = 0; j < positionList.size(); ++j) {
	        		positionDatas[j] = positionList.get(j);
	        	}
	        	// Two industries with the same name both appear in the array, but the later one's
	        	// positions replace the earlier one's in the map.
	        	mPositionDatasMap.put(provinceList.get(i).getName(), positionDatas);
	        }
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
