/*
 * Serializable holder pairing a numeric xueliId with a xueliName. The one-argument constructor
 * sets only the name, so the id stays null until it is set.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class XueliInfo implements Serializable{

	private Integer xueliId;
	private String xueliName;
	public XueliInfo(){}
	public XueliInfo(String xueliName){
		this.xueliName = xueliName;
	}
	
	public Integer getXueliId() {
		return xueliId;
	}
	public void setXueliId(Integer xueliId) {
		this.xueliId = xueliId;
	}
	public String getXueliName() {
		return xueliName;
	}
	public void setXueliName(String xueliName) {
		this.xueliName = xueliName;
	}
	
}
