/*
 * Holder for a banner's image URL and content; only the URL can be read back.
 */
package com.hyphenate.chatuidemo.controlview;

/**
 * 广告：图片地址和内容
 */
public class ADInfo {
	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
