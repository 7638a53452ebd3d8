/*
 * Serializable holder pairing a numeric xingzuoId with a xingzuoName. The one-argument constructor
 * sets only the name, so the id stays null until setXingzuoId is called.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class XingzuoInfo implements Serializable {

	private Integer xingzuoId;
	private String xingzuoName;
	public XingzuoInfo(){}
	public XingzuoInfo(String xingzuoName){
		this.xingzuoName = xingzuoName;
	}
	
	
	public Integer getXingzuoId() {
		return xingzuoId;
	}
	public void setXingzuoId(Integer xingzuoId) {
		this.xingzuoId = xingzuoId;
	}
	public String getXingzuoName() {
		return xingzuoName;
	}
	public void setXingzuoName(String xingzuoName) {
		this.xingzuoName = xingzuoName;
	}
	
}
