/*
 * Parses JSON array text from the server into ShakeBean and ShakeSpecialBean lists. Image objects
 * become URLs by joining host, dir, filepath and filename, either as plain strings or through
 * parseImages, which also reads the size. Both list parsers catch JSONException and return
 * whatever they built before the failure.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.ShakeBean;
import com.zenbefen.android.factory.bean.ShakeChannelBean;
import com.zenbefen.android.factory.bean.ShakeSpecialBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YaoJsonUtil {
	
	public static ArrayList<ShakeBean> getShakeList(String content){
		ArrayList<ShakeBean> list=new ArrayList<>();
		try {
			// A JSONException anywhere ends parsing. The list then holds only the beans finished
			// before the bad entry, which is dropped along with all later ones.
			JSONArray jsonArray = new JSONArray(content);
			int n=jsonArray.length();
			for(int i=0;i<n;i++){
				ArrayList<ShakeChannelBean> mSubList=new ArrayList<ShakeChannelBean>();
				JSONObject obj = jsonArray.getJSONObject(i);
				ShakeBean mBean = new ShakeBean();
				mBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				mBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
				// The subset arrives as text and is parsed again as an array; the sub list is set
				// only when that array has entries.
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "subset"))){
					JSONArray subArrays = new JSONArray(JsonUtil.parseJsonBykey(obj, "subset"));
					if(subArrays.length()>0){
						int subN=subArrays.length();
						for(int j=0;j<subN;j++){
							JSONObject subObj = subArrays.getJSONObject(j);
							ShakeChannelBean mSubBean=new ShakeChannelBean();
							mSubBean.setId(JsonUtil.parseJsonBykey(subObj, "id"));
							mSubBean.setName(JsonUtil.parseJsonBykey(subObj, "name"));
							mSubBean.setFid(JsonUtil.parseJsonBykey(subObj, "fid"));
							if(!Util.isEmpty(JsonUtil.parseJsonBykey(subObj, "indexpic"))){
								// Channel pictures keep their width and height through
								// parseImages, while indexpic, un_start_icon and sense_icon below
								// are flattened into URL strings only.
								mSubBean.setPic(parseImages(new JSONObject(JsonUtil.parseJsonBykey(subObj, "indexpic"))));
							}
							mSubList.add(mSubBean);
						}
						mBean.setSubList(mSubList);
					}
				}
				mBean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
				
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "indexpic"))){
					JSONObject indexpicObj=new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
					mBean.setIndexpic(JsonUtil.parseJsonBykey(indexpicObj, "host")+
							JsonUtil.parseJsonBykey(indexpicObj, "dir")+
							JsonUtil.parseJsonBykey(indexpicObj, "filepath")+
							JsonUtil.parseJsonBykey(indexpicObj, "filename"));
				}
				
				mBean.setStatus(JsonUtil.parseJsonBykey(obj, "status"));
				mBean.setUn_start_desc(JsonUtil.parseJsonBykey(obj, "un_start_desc"));
				
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "un_start_icon"))){
					JSONObject urlStartObj=new JSONObject(JsonUtil.parseJsonBykey(obj, "un_start_icon"));
					mBean.setUn_start_icon(JsonUtil.parseJsonBykey(urlStartObj, "host")+
							JsonUtil.parseJsonBykey(urlStartObj, "dir")+
							JsonUtil.parseJsonBykey(urlStartObj, "filepath")+
							JsonUtil.parseJsonBykey(urlStartObj, "filename"));
				}
				mBean.setUn_start_tip(JsonUtil.parseJsonBykey(obj, "un_start_tip"));
				mBean.setScore_type(JsonUtil.parseJsonBykey(obj, "score_type"));
				mBean.setScores(JsonUtil.parseJsonBykey(obj, "scores"));
				mBean.setSense_desc(JsonUtil.parseJsonBykey(obj, "sense_desc"));
				mBean.setSense_num(JsonUtil.parseJsonBykey(obj, "sense_num"));
				mBean.setSense_tip(JsonUtil.parseJsonBykey(obj, "sense_tip"));
				
				if(!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "sense_icon"))){
					JSONObject sensIconObj=new JSONObject(JsonUtil.parseJsonBykey(obj, "sense_icon"));
					mBean.setSense_icon(JsonUtil.parseJsonBykey(sensIconObj, "host")+
							JsonUtil.parseJsonBykey(sensIconObj, "dir")+
							JsonUtil.parseJsonBykey(sensIconObj, "filepath")+
							JsonUtil.parseJsonBykey(sensIconObj, "filename"));
				}
				
				mBean.setStart_flag(JsonUtil.parseJsonBykey(obj, "start_flag"));
				mBean.setWin_text(JsonUtil.parseJsonBykey(obj, "win_text"));
				mBean.setWin_url(JsonUtil.parseJsonBykey(obj, "win_url"));
				mBean.setExchange_text(JsonUtil.parseJsonBykey(obj, "exchange_text"));
				mBean.setExchange_url(JsonUtil.parseJsonBykey(obj, "exchange_url"));
				mBean.setLink_address(JsonUtil.parseJsonBykey(obj, "link_address"));
				mBean.setLink_switch(JsonUtil.parseJsonBykey(obj, "link_switch"));
				list.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public static List<ShakeSpecialBean> getShakeSpecialBeanList(String content){
		List<ShakeSpecialBean> mList = new ArrayList<>();
		try {
			JSONArray jsonArray = new JSONArray(content);
			int n = jsonArray.length();
			for(int i = 0 ; i < n ; i ++){
				JSONObject obj = jsonArray.getJSONObject(i);
				ShakeSpecialBean mBean = new ShakeSpecialBean();
				// Keys are tested with has first, so a missing need_score or lottery_bg leaves
				// that field unset. A lottery_bg that is not an object makes getJSONObject throw,
				// which ends the whole list.
				if(obj.has("need_score")){
					mBean.setNeed_score(JsonUtil.parseJsonBykey(obj, "need_score"));
				}
				if(obj.has("lottery_bg")){
					mBean.setBg(parseImages(obj.getJSONObject("lottery_bg")));
				}
				mList.add(mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	public static ImageData parseImages(JSONObject jsonObject) {
		ImageData bean = new ImageData();
		// The URL is joined the same way as in getShakeList.
		bean.setUrl(JsonUtil.parseJsonBykey(jsonObject, "host") + JsonUtil.parseJsonBykey(jsonObject, "dir") + JsonUtil.parseJsonBykey(jsonObject, "filepath") + JsonUtil.parseJsonBykey(jsonObject, "filename"));
		try {
			// A missing imgheight leaves the height unset, and a failed conversion sets it to 0.
			// Each size has its own try block, so a bad height does not stop the width from being
			// read.
			if (jsonObject.has("imgheight")) {
				bean.setHeight(ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "imgheight")));
			}
		} catch (Exception e) {
			bean.setHeight(0);
		}
		try {

			if (jsonObject.has("imgwidth")) {
				bean.setWidth(ConvertUtils.toInt(JsonUtil.parseJsonBykey(jsonObject, "imgwidth")));
			}
		} catch (Exception e) {
			bean.setWidth(0);
		}
		return bean;
	}
}
