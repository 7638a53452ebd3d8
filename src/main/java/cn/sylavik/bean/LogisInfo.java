/*
 * Serializable bean for one record made of a name, a Float price and a java.sql.Timestamp creation
 * time, keyed by an Integer id that the three-argument constructor leaves null until setLogisId is
 * called.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 物流内容实体
 * */
public class LogisInfo  implements Serializable{

	private Integer logisId;//物流ID
	private String logisName;	//物流内容
	/**
	 * Float is a wrapper, so the price may be null, and binary floating point cannot hold most
	 * decimal amounts exactly.
	 */
	private Float logisPrice	;//物流价格
	private Timestamp logisCreateDate;//物流创建时间
	
	public LogisInfo() {
		super();
	}

	public LogisInfo(String logisName, Float logisPrice, Timestamp logisCreateDate) {
		super();
		this.logisName = logisName;
		this.logisPrice = logisPrice;
		this.logisCreateDate = logisCreateDate;
	}

	public Integer getLogisId() {
		return logisId;
	}

	public void setLogisId(Integer logisId) {
		this.logisId = logisId;
	}

	public String getLogisName() {
		return logisName;
	}

	public void setLogisName(String logisName) {
		this.logisName = logisName;
	}

	public Float getLogisPrice() {
		return logisPrice;
	}

	public void setLogisPrice(Float logisPrice) {
		this.logisPrice = logisPrice;
	}

	public Timestamp getLogisCreateDate() {
		return logisCreateDate;
	}

	public void setLogisCreateDate(Timestamp logisCreateDate) {
		this.logisCreateDate = logisCreateDate;
	}
}
