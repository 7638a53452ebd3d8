package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 企业所属行业
 */
public class IndustryInfo implements Serializable {

	// Fields

	private Integer industryId;
	private String industryName;

	// Constructors

	/** default constructor */
	public IndustryInfo() {
	}

}
