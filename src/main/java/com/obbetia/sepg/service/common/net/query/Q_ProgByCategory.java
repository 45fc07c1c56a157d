/*
 * Loads the programme-guide categories and, for one category, the programmes now playing or coming
 * up. Each method first tries the GlobalShare response cache and otherwise queries over HTTP. The
 * first parsed model is cast to the expected XML list, sorted with ModelUtil comparators and
 * converted into API info objects. playing and forecast build a sub-category list plus a flat
 * programme list with no repeated programme and instance id pair, and cache the result per
 * category only when that flat list is not empty. Exceptions are caught, and whatever was filled
 * so far is returned.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.CategoryInfo;
import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.SubCategoryInfo;
import com.obbetia.sepg.api.response.CategoryListResponse;
import com.obbetia.sepg.api.response.ForecastProgListResponse;
import com.obbetia.sepg.api.response.PlayingProgListResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XCategory;
import com.obbetia.sepg.service.xml.model.entity.XSubCategory;
import com.obbetia.sepg.service.xml.model.list.XCategoryList;
import com.obbetia.sepg.service.xml.model.list.XSubCategoryList;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Q_ProgByCategory extends BaseQuery {

	public Q_ProgByCategory(GlobalShare share) {
		super(share);
	}
	
	public CategoryListResponse catList() {
		// The cache is keyed by the response class's simple name.
		CategoryListResponse response = (CategoryListResponse)mShare.getResponseFromCache(CategoryListResponse.class.getSimpleName());
		// A cached list is reused only if it is not empty, and its status is reset to 200 with an
		// empty message before returning.
		if(response != null && response.categoryList != null && response.categoryList.size() > 0) {
			response.statusCode = 200;
			response.statusMessage = "";
			return response;
		}
		response = new CategoryListResponse();
		// When the network check fails, the new empty response is returned without a query.
		if(!mShare.http.isNetworkAvailable(response)) { return response; }
		try {
			QueryResponse qr = mShare.http.query("dtv_guide/category_list.action");
			if (qr != null) {
				response.statusCode = qr.status;
				response.statusMessage = qr.message;
				XModel[] models = qr.getModels();
				if(models != null && models.length > 0) {
					XCategoryList xcl = (XCategoryList)models[0];
					// Sorting happens before conversion, so categoryList keeps the comparator's
					// order.
					Collections.sort(xcl.list, ModelUtil.catComparator);
					for(XCategory xc : xcl.list) {
						CategoryInfo ci = new CategoryInfo();
						ci.id = xc.getId();
						ci.name = xc.getName();
						// Icon id 12 gives pictureID "CA_12".
						ci.pictureID = "CA_"+xc.getIcon_id();
						response.categoryList.add(ci);
					}
					// Only a non-empty list is cached and written to the database, so an empty or
					// failed fetch is retried on the next call.
					if(response.categoryList.size() > 0) {
						mShare.http.putResponseToCache(response);
						mShare.writeCategoryListToDatabase(response);
					}
				}
			}
			mShare.http.releaseQueryResponse(qr);
		}catch(Exception e) {
			if(SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}
	
	public PlayingProgListResponse playing(int categoryID) {
		// Unlike catList, any cached entry for this category is returned as is, without resetting
		// its status.
		PlayingProgListResponse response = (PlayingProgListResponse)mShare.getResponseFromCache(PlayingProgListResponse.class.getSimpleName(), categoryID);
		if(response != null) {
			return response;
		}
		response = new PlayingProgListResponse();
		if(!mShare.http.isNetworkAvailable(response)) { return response; }
		try {
			QueryResponse qr = mShare.http.query("dtv_guide/playing_programmes.action", "category_id="+categoryID , categoryID, true);
			if (qr != null) {
				response.statusCode = qr.status;
				response.statusMessage = qr.message;
				XModel[] models = qr.getModels();
				if(models != null && models.length > 0) {
					XSubCategoryList xscl = (XSubCategoryList)models[0];
					Collections.sort(xscl.list, ModelUtil.subCatComparator);
					// Keys have the form progID_instID, e.g. programme 10 instance 2 gives "10_2";
					// the first sub-category in sorted order that holds a programme supplies the
					// object that is kept.
					Map<String,ProgEventInfo> tempMap = new HashMap<String,ProgEventInfo>();
					for(XSubCategory xsc : xscl.list) {
						SubCategoryInfo sci = new SubCategoryInfo();
						sci.id = xsc.getId();
						sci.name = xsc.getName();
						ModelUtil.putProgEventList(sci.progEventList, xsc.progList.list, -1);
						Collections.sort(sci.progEventList, ModelUtil.progSortByNameComparator);
						response.subCategoryList.add(sci);
						for(ProgEventInfo pi : sci.progEventList) {
							String key = pi.progID+"_"+pi.instID;
							if(!tempMap.containsKey(key)) {
								tempMap.put(key, pi);
							}
						}
					}
					// HashMap order is arbitrary, which is why the flat list is sorted by name
					// again below.
					for(ProgEventInfo pi : tempMap.values()) {
						response.progEventList.add(pi);
					}
					Collections.sort(response.progEventList, ModelUtil.progSortByNameComparator);
					// The response is cached under this category id only when the flat list has
					// entries; otherwise the next call queries again.
					if(response.progEventList.size() > 0) {
						mShare.http.putResponseToCache(response,categoryID);
					}
				}
			}
			mShare.http.releaseQueryResponse(qr);
		}catch(Exception e) {
			if(SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}

	public ForecastProgListResponse forecast(int categoryID) {
		// Same flow as playing, but programmes are converted with putProgList2, and each
		// sub-category and each newly kept programme is logged.
		ForecastProgListResponse response = (ForecastProgListResponse)mShare.getResponseFromCache(ForecastProgListResponse.class.getSimpleName(), categoryID);
		if(response != null) {
			return response;
		}
		response = new ForecastProgListResponse();
		if(!mShare.http.isNetworkAvailable(response)) { return response; }
		try {
			QueryResponse qr = mShare.http.query("dtv_guide/programme_forecast.action", "category_id="+categoryID , categoryID, true);
			if (qr != null) {
				response.statusCode = qr.status;
				response.statusMessage = qr.message;
				XModel[] models = qr.getModels();
				if(models != null && models.length > 0) {
					XSubCategoryList xscl = (XSubCategoryList)models[0];
					Collections.sort(xscl.list, ModelUtil.subCatComparator);
					Map<String,ProgEventInfo> tempMap = new HashMap<String,ProgEventInfo>();
					for(XSubCategory xsc : xscl.list) {
						SubCategoryInfo sci = new SubCategoryInfo();
						sci.id = xsc.getId();
						sci.name = xsc.getName();
						SepgLog.d("forecast "+sci.name);
						ModelUtil.putProgList2(sci.progEventList, xsc.progList.list);
						Collections.sort(sci.progEventList, ModelUtil.progSortByNameComparator);
						response.subCategoryList.add(sci);
						
						// Deduplicates as in playing: a programme in several sub-categories
						// appears once in the flat list but stays in each sub-category list.
						for(ProgEventInfo pi : sci.progEventList) {
							String key = pi.progID+"_"+pi.instID;
							if(!tempMap.containsKey(key)) {
								tempMap.put(key,pi);
								SepgLog.d("forecast          prog "+pi.progName);
							}
						}
						
					}
					for(ProgEventInfo pi : tempMap.values()) {
						response.progEventList.add(pi);
					}
					Collections.sort(response.progEventList, ModelUtil.progSortByNameComparator);
					// An empty forecast is not cached, so the next call queries the server again.
					if(response.progEventList.size() > 0) {
						mShare.http.putResponseToCache(response,categoryID);
					}
				}
			}
			mShare.http.releaseQueryResponse(qr);
		}catch(Exception e) {
			if(SepgLog.IS_LOG_ON) {
				e.printStackTrace();
			}
		}
		return response;
	}
		
	
}
