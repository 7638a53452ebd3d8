/*
 * Serializable key-and-value pair attached to one GoodInfo, with an optional creation time; seqId
 * is assigned only through setSeqId, and every accessor reads or writes a single field.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 商品属性存储
 *
 */

public class GoodShuxingInfo implements Serializable {

	// Fields  

	 private Integer seqId;
	 /**
	  * The owning good is kept as the very object passed in, so changes to it show through here.
	  */
	 private GoodInfo goodInfo;
	 private String shuxingKey;
	 private String shuxingValue;
	 private Timestamp createDate;

	 // Constructors

	/** default constructor */
	public GoodShuxingInfo() {
	}

	/** minimal constructor */
	public GoodShuxingInfo(GoodInfo goodInfo,String shuxingKey) {
		// Leaves shuxingValue and createDate null, so code reading the value after this
		// constructor must expect null.
		this.goodInfo = goodInfo;
		this.shuxingKey = shuxingKey;
	}

	/** full constructor */
	public GoodShuxingInfo(GoodInfo goodInfo,String shuxingKey,
			String shuxingValue, Timestamp createDate) {
		// Fills all fields except seqId.
		this.goodInfo = goodInfo;
		this.shuxingKey = shuxingKey;
		this.shuxingValue = shuxingValue;
		this.createDate = createDate;
	}

	// Property accessors

	public Integer getSeqId() {
		return this.seqId;
	}

	public void setSeqId(Integer seqId) {
		this.seqId = seqId;
	}

	
	public String getShuxingKey() {
		return this.shuxingKey;
	}

	public void setShuxingKey(String shuxingKey) {
		this.shuxingKey = shuxingKey;
	}

	public String getShuxingValue() {
		return this.shuxingValue;
	}

	public void setShuxingValue(String shuxingValue) {
		this.shuxingValue = shuxingValue;
	}

	public Timestamp getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public GoodInfo getGoodInfo() {
		return goodInfo;
	}

	public void setGoodInfo(GoodInfo goodInfo) {
		this.goodInfo = goodInfo;
	}

	

}
