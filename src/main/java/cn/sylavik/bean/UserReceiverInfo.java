/*
 * Serializable record of one delivery address: receiver name, phone, street address, and the
 * province, city and district it sits in. Each level is kept both as an id and as a display name,
 * and the class offers getters only.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 用户收货地址
 */
public class UserReceiverInfo implements Serializable {

	// Fields

	private Integer receiverId;
	private String name;
	private String telphone;
	private String address;
	/**
	 * Ids and names are separate fields with nothing here linking them, so a province id and
	 * province name can disagree if filled inconsistently.
	 */
	private Integer provinceId;
	private Integer cityId;
	private Integer regionId;
	private String provinceName;
	private String cityName;
	private String regionName;

	// Constructors

	/** default constructor */
	public UserReceiverInfo() {
	}

	// Property accessors

	public Integer getReceiverId() {
		return this.receiverId;
	}

	public String getName() {
		return this.name;
	}

	public String getTelphone() {
		return this.telphone;
	}

	public String getAddress() {
		return this.address;
	}

	public Integer getProvinceId() {
		return this.provinceId;
	}

	public Integer getCityId() {
		return this.cityId;
	}

	public Integer getRegionId() {
		return this.regionId;
	}

	public String getProvinceName() {
		return this.provinceName;
	}

	public String getCityName() {
		return this.cityName;
	}

	public String getRegionName() {
		return this.regionName;
	}

}
