/*
 * Queries the guide server for programme details: the short text of a programme, a full detail
 * record with optional sections, and the information about one person. Each method starts from a
 * new response and sends a request only when the network check passes. It then copies the server
 * status and message and fills the response from the parsed reply. Exceptions are caught and the
 * partly filled response is returned. Only the detail record is put into the shared cache, and no
 * method here reads from it.
 */
package com.obbetia.sepg.service.common.net.query;

import com.obbetia.sepg.api.model.ProgCateInfo;
import com.obbetia.sepg.api.model.ProgDescInfo;
import com.obbetia.sepg.api.model.ProgDetailReq;
import com.obbetia.sepg.api.model.ProgEventInfo;
import com.obbetia.sepg.api.model.ProgPersonInfo;
import com.obbetia.sepg.api.model.ProgPersonLabel;
import com.obbetia.sepg.api.response.ProgDetailInfoResponse;
import com.obbetia.sepg.api.response.ProgPersonInfoResponse;
import com.obbetia.sepg.api.response.ProgTextInfoResponse;
import com.obbetia.sepg.api.tools.SepgLog;
import com.obbetia.sepg.service.GlobalShare;
import com.obbetia.sepg.service.common.net.BaseQuery;
import com.obbetia.sepg.service.common.net.QueryResponse;
import com.talritor.common.util.WeMath;
import com.obbetia.sepg.service.common.util.ModelUtil;
import com.obbetia.sepg.service.xml.model.XModel;
import com.obbetia.sepg.service.xml.model.entity.XProgCate;
import com.obbetia.sepg.service.xml.model.entity.XProgDesc;
import com.obbetia.sepg.service.xml.model.entity.XProgInst;
import com.obbetia.sepg.service.xml.model.entity.XProgPerson;
import com.obbetia.sepg.service.xml.model.entity.XProgrammeDetail;
import com.obbetia.sepg.service.xml.model.list.XProgPersonLabel;

public class Q_ProgDetail extends BaseQuery {

	public Q_ProgDetail(GlobalShare share) {
		super(share);
	}

	/*
	 * ************************************** GetProgTextInfo <br>
	 * Get programme text information <br>
	 * 获得简介信息 <br>
	 * ***********************************
	 */
	public ProgTextInfoResponse textInfo(int progID, int instID) {
		ProgTextInfoResponse progTextInfo = new ProgTextInfoResponse();
		if (mShare.http.isNetworkAvailable(progTextInfo)) {
			try {
				QueryResponse QueryResponse;
				// A positive instID wins and adds both ids, e.g. prog 7 with inst 3 gives
				// "prog_id=7&inst_id=3", even if progID is not positive. Otherwise a positive
				// progID alone gives "prog_id=7". If neither is positive, the string stays empty.
				String params = "";

				if (instID > 0) {
					params = "prog_id=" + progID + "&inst_id=" + instID;
				} else if (progID > 0) {
					params = "prog_id=" + progID;
				}

				if (!params.equals("")) {

					QueryResponse = mShare.http.query(
							"dtv_guide/programme_text_info.action", params,
							true);

					if (QueryResponse != null) {

						// The text comes straight from the reply's data map under the key "desc"
						// rather than from a parsed model.
						progTextInfo.textInfo = QueryResponse.data.get("desc");

						progTextInfo.statusCode = QueryResponse.status;
						progTextInfo.statusMessage = QueryResponse.message;
					}
					mShare.http.releaseQueryResponse(QueryResponse);

				} else {
					// With no usable id, no request is sent and the response carries status 405.
					progTextInfo.statusCode = 405;

				}
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return progTextInfo;
	}

	/*
	 * ************************************** GetProgDetailInfo <br>
	 * Get programme detail information <br>
	 * 获得节目详细 <br>
	 * ***********************************
	 */

	public ProgDetailInfoResponse detailInfo(final ProgDetailReq req) {
		ProgDetailInfoResponse progDetailInfoResponse = new ProgDetailInfoResponse();
		if (mShare.http.isNetworkAvailable(progDetailInfoResponse)) {
			try {

				// Each request flag is sent as 1 or 0 to select sections of the reply. The ids are
				// sent as given, with no check that they are positive.
				QueryResponse QueryResponse = mShare.http.query(
						"dtv_guide/no_web_prog_info.action", "prog_id="
								+ req.progId +
								"&inst_id=" + req.instId +
								"&event_req=" + (req.isReqEvent ? "1" : "0") +
								"&inst_req=" + (req.isReqInst ? "1" : "0") +
								"&person_req=" + (req.isReqPerson ? "1" : "0") +
								"&cate_req=" + (req.isReqCate ? "1" : "0") +
								"&prog_desc_req=" + (req.isReqDesc ? "1" : "0") +
								"&related_req=" + (req.isReqRelated ? "1" : "0")
						);
				// is there any QueryResponse ?
				if (QueryResponse != null) {

					progDetailInfoResponse.statusCode = QueryResponse.status;
					progDetailInfoResponse.statusMessage = QueryResponse.message;

					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XProgrammeDetail xpd = (XProgrammeDetail) models[0];
						// If the reply has no positive instance id but the request named one, the
						// requested id is written into the parsed model before any conversion
						// below reads it.
						if (WeMath.IntegerValue(xpd.getInst_id()) <= 0
								&& req.instId > 0) {
							xpd.setInst_id("" + req.instId);
						}

						// ------------------------- PROG
						// -------------------------
						ModelUtil.putProg(progDetailInfoResponse.prog, xpd);

						// ----------------------- INST NUM
						// ---------------------------
						progDetailInfoResponse.instNum = xpd.getInst_num();

						// -------------------------- EVENT
						// ---------------------------
						ModelUtil.putProgEventList(
								progDetailInfoResponse.eventList,
								xpd.eventList.list, xpd);

						// -------------------------- INST
						// ---------------------------
						progDetailInfoResponse.instList.clear();
						// Each instance is first filled from the programme record, then from the
						// instance's own event. The second call runs last, so whatever it writes
						// replaces the programme's values; the instance and sub ids are set after
						// both.
						for (XProgInst inst : xpd.instList.list) {
							ProgEventInfo curInst = new ProgEventInfo();

							ModelUtil.putProgEvent(curInst, xpd);

							ModelUtil.putProgEvent(curInst, inst.event);
							curInst.instID = inst.getId();
							curInst.subID = inst.getSub_id();

							progDetailInfoResponse.instList.add(curInst);
						}

						// ------------------------- PERSON
						// -------------------------
						progDetailInfoResponse.personList.clear();
						// People arrive grouped under labels. The nested loops keep that grouping,
						// with one ProgPersonLabel per label holding its converted people.
						for (XProgPersonLabel xpl : xpd.personList.list) {
							ProgPersonLabel ppl = new ProgPersonLabel();
							ppl.labelName = xpl.getName();

							for (XProgPerson xpp : xpl.list) {
								ProgPersonInfo ppi = new ProgPersonInfo();

								ModelUtil.putProgPerson(ppi, xpp);

								ppl.personList.add(ppi);
							}

							progDetailInfoResponse.personList.add(ppl);
						}

						// -------------------------- CATE
						// ---------------------------
						progDetailInfoResponse.cateList.clear();
						for (XProgCate cate : xpd.cateList.list) {
							ProgCateInfo pci = new ProgCateInfo();

							pci.labelName = cate.getName();
							pci.subCateNames = cate.getText();

							progDetailInfoResponse.cateList.add(pci);
						}

						// -------------------------- DESC
						// ---------------------------
						progDetailInfoResponse.descList.clear();
						for (XProgDesc dest : xpd.descList.list) {
							ProgDescInfo pdi = new ProgDescInfo();

							pdi.labelName = dest.getName();
							pdi.destText = dest.getText();

							progDetailInfoResponse.descList.add(pdi);
						}

						// ------------------------ RELATED
						// ----------------------------
						ModelUtil.putProgList(progDetailInfoResponse.relatedList,
								xpd.relatedList.list);

						// 缓存
						if (WeMath.IntegerValue(xpd.getId()) > 0) {
							// Only a reply whose programme id parses to a positive number is
							// cached, and the entry is stored without a key beyond the response
							// class.
							mShare.http.putResponseToCache(
									progDetailInfoResponse);
						}

					}
				}

				mShare.http.releaseQueryResponse(QueryResponse);

			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return progDetailInfoResponse;
	}

	/*
	 * ************************************** GetPersonInfo <br>
	 * Get person information <br>
	 * 获得角色信息 <br>
	 * ***********************************
	 */
	public ProgPersonInfoResponse personInfo(int personId) {
		ProgPersonInfoResponse personInfoResponse = new ProgPersonInfoResponse();
		if (mShare.http.isNetworkAvailable(personInfoResponse)) {
			try {
				// Person details are fetched by id alone and not cached. Only the first parsed
				// model, read as a person, is converted.
				QueryResponse QueryResponse = mShare.http.query(
						"dtv_guide/person_info.action",
						"person_id=" + personId);

				// is there any QueryResponse ?
				if (QueryResponse != null) {
					personInfoResponse.statusCode = QueryResponse.status;
					personInfoResponse.statusMessage = QueryResponse.message;

					XModel[] models = QueryResponse.getModels();
					if (models != null && models.length > 0) {
						XProgPerson xpp = (XProgPerson) models[0];
						ModelUtil.putProgPerson(personInfoResponse.person, xpp);
					}
				}
				mShare.http.releaseQueryResponse(QueryResponse);
			} catch (Exception e) {
				if (SepgLog.IS_LOG_ON) {
					e.printStackTrace();
				}
			}
		}
		return personInfoResponse;

	}
}
