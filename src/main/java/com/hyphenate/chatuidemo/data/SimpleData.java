/*
 * Reads a list of strings from a named XML asset when constructed, using MySaxHandler through an
 * XMLReader, and serves them by index.
 */
package com.hyphenate.chatuidemo.data;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SimpleData {
	Context mContext;
	String mFileName;
	protected String[] mSimpleDatas; 
	
	public SimpleData(Context context, String fileName) {
		mContext = context;
		mFileName = fileName;
		initDatas(mFileName);
	}

	public String[] getDatas() {
		return mSimpleDatas;
	}
	
	/**
	 * Any index outside the array returns an empty string.
	 */
	public String getData(int i) {
		if (i >= 0 && i < mSimpleDatas.length) {
			return mSimpleDatas[i];
		}
		return "";
	}
	
	public void initDatas(String fileName) {
		// 获取xml文件，创建inputstream，用完关闭
		try (InputStream is = mContext.getAssets().open(fileName)) {
			InputSource inputSource = new InputSource(is);
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			MySaxHandler msh = new MySaxHandler();
			xr.setContentHandler(msh);
			xr.parse(inputSource);
			//获取解析出来的数据 
			List<String> itemList = msh.getStringList();
			mSimpleDatas = new String[itemList.size()]; 
	        for (int i=0; i< itemList.size(); i++) {
	        	// 遍历所有条目的数据
	        	mSimpleDatas[i] = itemList.get(i);
	        }		
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
