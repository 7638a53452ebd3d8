/*
 * Serializable bean pairing an Integer id with a String name; the name-only constructor sets just
 * the name, so the id stays null until setJibieId is called.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 级别实体
 * */
public class JibieInfo  implements Serializable{

	private Integer jibieId;//级别ID
	private String jibieName;//级别名
	
	public JibieInfo() {
		super();
	}

	public JibieInfo(String jibieName) {
		super();
		this.jibieName = jibieName;
	}

	public Integer getJibieId() {
		return jibieId;
	}

	public void setJibieId(Integer jibieId) {
		this.jibieId = jibieId;
	}

	public String getJibieName() {
		return jibieName;
	}

	public void setJibieName(String jibieName) {
		this.jibieName = jibieName;
	}
	
}
