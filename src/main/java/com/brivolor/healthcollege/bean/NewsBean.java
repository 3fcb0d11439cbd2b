/*
 * Plain holder for one news item, filled from JSON by property name. Every field is a string, so
 * time is shown exactly as the server sends it. NewsTestAdapter uses only title and time in list
 * rows.
 */
package com.brivolor.healthcollege.bean;

//新闻实体
public class NewsBean {
	private String newsid;
	private String title;
	private String source;
	private String time;
	private String content;

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
