/*
 * Carries a sub-menu id with an untyped list and an append flag; the shorter constructors leave
 * the id empty, the list null and the flag false.
 */
package com.talritor.tvguide.program.widget;

import java.util.List;

public class MessageObj {
	public List data; 
	public String subMenuId = "";
	public boolean isAppend;
	
	public MessageObj(){
		
	}
	
	public MessageObj(String subMenuId ,List data){
		this.subMenuId = subMenuId;
		this.data = data;
	}
	
	public MessageObj(String subMenuId ,List data , boolean isAppend){
		this.subMenuId = subMenuId;
		this.data = data;
		this.isAppend = isAppend;
	}

}
