/*
 * Parses a JSON reply into a list of headline ads and chooses each ad's picture field from a scale
 * given at construction. parseJsonToResult walks the data array and hands each entry to buildNews,
 * which maps the fields and returns null for entries that are not objects.
 */
package com.drarono.partner.asyncontroller;

import com.drarono.partner.asyncontroller.parser.JsonParser;
import com.drarono.partner.db.model.HeadLineAD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsAdsController implements JsonParser<ArrayList<HeadLineAD>>
{
	/**
	 * A value of 0 means no scale was given, and then the plain pic_url field is used.
	 */
	private float mScale = 0;

	public NewsAdsController(float scale)
	{
		this.mScale = scale;
	}

	public NewsAdsController()
	{

	}

	@Override
	public ArrayList<HeadLineAD> parseJsonToResult(String json) throws Exception
	{
		ArrayList<HeadLineAD> focusAdNews = new ArrayList<HeadLineAD>();
		JSONObject jsonObject = new JSONObject(json);
		// If success is missing or false, the returned list is empty, not null.
		if (jsonObject.optBoolean("success"))
		{
			// getJSONArray throws a JSONException when data is absent or not an array, so the
			// caller gets an exception instead of an empty list.
			JSONArray newArray = jsonObject.getJSONArray("data");

			if (newArray != null && newArray.length() > 0)
			{
				int count = newArray.length();
				for (int i = 0; i < count; i++)
				{
					// optJSONObject yields null for a non-object entry; buildNews then returns
					// null and the entry is skipped.
					JSONObject newJson = newArray.optJSONObject(i);
					HeadLineAD newItem = buildNews(newJson);
					if (newItem != null)
					{
						focusAdNews.add(newItem);
					}
				}
			}
		}
		return focusAdNews;
	}

	private HeadLineAD buildNews(JSONObject jsonObject)
	{
		if (jsonObject == null)
		{
			return null;
		}
		HeadLineAD item = new HeadLineAD();
		item.setTitle(jsonObject.optString("title"));
		item.setSourceUrl(jsonObject.optString("web_url"));
		item.setIndex(jsonObject.optInt("sequence"));
		// pick the picture size that fits the screen density
		if (mScale == 0)
		{
			item.setFirstPicUrl(jsonObject.optString("pic_url"));
		}
		else if (mScale < 1.5)
		{
			// A scale of 1.0 picks pic1_url, 1.5 picks pic2_url, and 2.0 or 3.0 picks pic3_url; a
			// missing key gives an empty string.
			item.setFirstPicUrl(jsonObject.optString("pic1_url"));
		}
		else if (mScale < 2)
		{
			item.setFirstPicUrl(jsonObject.optString("pic2_url"));
		}
		else
		{
			item.setFirstPicUrl(jsonObject.optString("pic3_url"));
		}
		item.setType(jsonObject.optString("evt_type"));
		item.setPingyou(jsonObject.optInt("pinyou"));
		return item;
	}
}
