/*
 * Serializable holder pairing a numeric yuexinId with a yuexinName. The one-argument constructor
 * sets only the name, so the id stays null until setYuexinId is called.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class YuexinInfo implements Serializable {

	private Integer yuexinId;
	private String yuexinName;
	public YuexinInfo(){}
	public YuexinInfo(String yuexinName){
		this.yuexinName = yuexinName;
	}
	
	
	public Integer getYuexinId() {
		return yuexinId;
	}
	public void setYuexinId(Integer yuexinId) {
		this.yuexinId = yuexinId;
	}
	public String getYuexinName() {
		return yuexinName;
	}
	public void setYuexinName(String yuexinName) {
		this.yuexinName = yuexinName;
	}
	
}
