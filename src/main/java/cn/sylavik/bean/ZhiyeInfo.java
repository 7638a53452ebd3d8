/*
 * Serializable holder pairing a numeric zhiyeId with a zhiyeName. The one-argument constructor
 * sets only the name, so the id stays null until it is set.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class ZhiyeInfo implements Serializable{
	private Integer zhiyeId;
	private String zhiyeName;
	public ZhiyeInfo(){}
	public ZhiyeInfo(String zhiyeName){
		this.zhiyeName = zhiyeName;
	}
	
	public Integer getZhiyeId() {
		return zhiyeId;
	}
	public void setZhiyeId(Integer zhiyeId) {
		this.zhiyeId = zhiyeId;
	}
	public String getZhiyeName() {
		return zhiyeName;
	}
	public void setZhiyeName(String zhiyeName) {
		this.zhiyeName = zhiyeName;
	}
	
}
