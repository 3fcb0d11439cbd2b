/*
 * Reads the college news feed from the e-card server: getNewsList fetches the news between begin
 * and end, getNewsDetail fetches one article by id, and addNewsTouch posts a hit for an article.
 * Each method posts form parameters and maps the JSON reply straight onto beans, with no envelope
 * or success check.
 */
package com.brivolor.healthcollege.dao.news;

import com.alibaba.fastjson.JSONObject;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.bean.NewsBean;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDao {

	public static List<NewsBean> getNewsList(String begin, String end) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("begin", begin);
		params.put("end", end);

		// An empty list is the fallback when the request or parsing throws.
		List<NewsBean> newsList = new ArrayList<NewsBean>();
		try {
			String Json = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/shownews.do",
							params);
			newsList = JSONObject.parseArray(Json, NewsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsList;

	}

	public static NewsBean getNewsDetail(String newsid) {
		Map<String, String> params = new HashMap<String, String>();
		// The id goes under the key articleId, while addNewsTouch sends the key articleid, so the
		// two keys differ only in case.
		params.put("articleId", newsid);

		NewsBean news = null;
		try {
			String Json = HttpUtility
					.getInstance()
					.executeNormalTask(
							HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/shownewsdetail.do",
							params);
			news = JSONObject.parseObject(Json, NewsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return news;

	}

	public static Entity addNewsTouch(String articleid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("articleid", articleid);
		Entity entity = null;
		try {
			String result = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://ecard.college.example/jl/phoneInterface/addhit.do",
					params);
			// The server's reply becomes the returned Entity. The result is null if the request or
			// parsing throws.
			entity = JSONObject.parseObject(result, Entity.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;

	}

}
