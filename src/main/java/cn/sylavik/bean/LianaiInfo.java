/*
 * Serializable bean holding an Integer id and a String name with no validation; the name-only
 * constructor leaves the id null, so it must be set through setLianaiId.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 恋爱情况实体
 * */
public class LianaiInfo  implements Serializable{

	private Integer lianaiId;//恋爱ID
	private String lianaiName;//恋爱情况
	
	public LianaiInfo() {
		super();
	}

	public LianaiInfo(String lianaiName) {
		super();
		this.lianaiName = lianaiName;
	}

	public Integer getLianaiId() {
		return lianaiId;
	}

	public void setLianaiId(Integer lianaiId) {
		this.lianaiId = lianaiId;
	}

	public String getLianaiName() {
		return lianaiName;
	}

	public void setLianaiName(String lianaiName) {
		this.lianaiName = lianaiName;
	}

}
