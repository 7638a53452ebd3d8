/*
 * Serializable holder pairing a numeric shengaoId with a shengaoName. The one-argument constructor
 * sets only the name, so the id stays null until setShengaoId is called.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class ShengaoInfo implements Serializable{

	private Integer shengaoId;
	private String shengaoName;
	public ShengaoInfo(){}
	public ShengaoInfo(String shengaoName){
		this.shengaoName = shengaoName;
	}
	public Integer getShengaoId() {
		return shengaoId;
	}
	public void setShengaoId(Integer shengaoId) {
		this.shengaoId = shengaoId;
	}
	public String getShengaoName() {
		return shengaoName;
	}
	public void setShengaoName(String shengaoName) {
		this.shengaoName = shengaoName;
	}
	
	
}
