/*
 * Serializable holder for a xingzhiId, a xingzhiName and a raw Set of QiyeInfos. The Set starts as
 * an empty HashSet, so getQiyeInfos is non-null by default.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class XingzhiInfo implements Serializable {

	private Integer xingzhiId;
	private String xingzhiName;
	private Set QiyeInfos = new HashSet(0);
	
	public XingzhiInfo(){}
	public XingzhiInfo(String xingzhiName){
		this.xingzhiName = xingzhiName;
	}
	/**
	 * Stores the given Set by reference in place of the empty default. A null argument here makes
	 * getQiyeInfos return null.
	 */
	public XingzhiInfo(String xingzhiName,Set QiyeInfos){
		this.xingzhiName = xingzhiName;
		this.QiyeInfos = QiyeInfos;
	}
	public Integer getXingzhiId() {
		return xingzhiId;
	}
	public void setXingzhiId(Integer xingzhiId) {
		this.xingzhiId = xingzhiId;
	}
	public String getXingzhiName() {
		return xingzhiName;
	}
	public void setXingzhiName(String xingzhiName) {
		this.xingzhiName = xingzhiName;
	}
	public Set getQiyeInfos() {
		return QiyeInfos;
	}
	public void setQiyeInfos(Set QiyeInfos) {
		this.QiyeInfos = QiyeInfos;
	}
}
