/*
 * Serializable bean pairing an Integer id with a String name; both the default and the name-only
 * constructor leave the id null until setMinzuId stores it.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 民族实体
 * */
public class MinzuInfo implements Serializable{

	private Integer minzuId;		//民族ID
	private String minzuName;//民族名
	
	public MinzuInfo() {
		super();
	}
	
	public MinzuInfo(String minzuName) {
		super();
		this.minzuName = minzuName;
	}

	public Integer getMinzuId() {
		return minzuId;
	}

	public void setMinzuId(Integer minzuId) {
		this.minzuId = minzuId;
	}

	public String getMinzuName() {
		return minzuName;
	}

	public void setMinzuName(String minzuName) {
		this.minzuName = minzuName;
	}

}
