/*
 * Serializable holder for one area record, an id and a name, exposed through getters only; the
 * same type serves province, city and district.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 地区(省、市、区共用)
 */
public class AreaInfo implements Serializable {

	// Fields

	private Integer areaId;
	private String areaName;

	// Constructors

	/** default constructor */
	public AreaInfo() {
	}

	// Property accessors

	public Integer getAreaId() {
		return this.areaId;
	}

	public String getAreaName() {
		return this.areaName;
	}

}
