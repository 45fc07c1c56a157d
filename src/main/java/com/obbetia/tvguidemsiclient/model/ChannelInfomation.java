/*
 * Describes one channel; once tagged with the change-station message type, the object itself is
 * serialized and sent to the device.
 */
package com.obbetia.tvguidemsiclient.model;

/**
 * Unset fields keep -1 or an empty string rather than null, so Gson writes those defaults into the
 * outgoing JSON instead of omitting them.
 */
public class ChannelInfomation extends BaseModel{
	//频道名
	public String name = "";				
	//频道号
	public int chid = -1;
	//频道id，编号
	public int id = -1;	
	//频道图标id
	public String icon_id = "";				
	//频道分类id
	public int catetory_id = -1;
	//频道分类名字
	public String catetory_name = "";	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getChid() {
		return chid;
	}
	public void setChid(int chid) {
		this.chid = chid;
	}
	public String getIcon_id() {
		return icon_id;
	}
	public void setIcon_id(String icon_id) {
		this.icon_id = icon_id;
	}
	public int getCatetory_id() {
		return catetory_id;
	}
	public void setCatetory_id(int catetory_id) {
		this.catetory_id = catetory_id;
	}
	public String getCatetory_name() {
		return catetory_name;
	}
	public void setCatetory_name(String catetory_name) {
		this.catetory_name = catetory_name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
}
