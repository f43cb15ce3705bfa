package com.drarono.partner.asyncontroller;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.db.dao.CityListDao;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.CityParse;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;
import com.drarono.partner.tool.Logger;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 城市列表接口：取回全部城市，写入本地 CityItem 表
 */
public class CityListController
{
	private static final String TAG = "CityListController";

	/**
	 * @param isFirst true 本地还没有城市数据，false 本地数据已过期
	 */
	public static void getCityList(final boolean isFirst)
	{
		HashMap<String, String> paramMap = new HashMap<String, String>();
		NetParams params = HttpUtil.getGetSign(paramMap);
		HttpUtil.getParams(params, paramMap);
		NET.getAsync(Urls.CITY_LIST, params, new NetTextResponse()
		{

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString)
			{
				try
				{
					if (!TextUtils.isEmpty(responseString))
					{
						ParseResult<CityParse> pr = ParseResult.parse(responseString, new TypeReference<CityParse>()
						{
						});
						NetResult<CityParse> nr = pr.mNetResult;
						if (nr.isSuccess() && nr.data != null)
						{
							CityListDao.getInstance().insert(nr.data.getList());
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
			{
				Logger.e(TAG, "getCityList failed, isFirst=" + isFirst);
			}
		});
	}
}
