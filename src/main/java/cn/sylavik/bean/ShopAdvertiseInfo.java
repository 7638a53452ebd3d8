/*
 * Serializable holder for one advertisement record: an advId, a doorId, title, image, position,
 * URL type, URL, an advUsed value and a creation date. Every field is an object type, so an unset
 * field is null rather than zero. Neither argument constructor sets advId, so it can only be
 * filled through setAdvId.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class ShopAdvertiseInfo implements Serializable {
	private Integer advId;
	private Integer doorId;
	private String advTitle;
	private String advImage;
	private Integer advPosition;
	private Integer advUrlType;
	private String advUrl;
	private Integer advUsed;
	/**
	 * The date is kept as a plain String. This class checks no format, so whatever text the caller
	 * passes is stored unchanged.
	 */
	private String advCreateDate;
	
	public ShopAdvertiseInfo(){}
	/**
	 * The shorter constructor also leaves advTitle and advImage null, so callers using it must set
	 * them separately if they are needed.
	 */
	public ShopAdvertiseInfo(Integer doorId, Integer advPosition,
			Integer advUrlType, String advUrl, Integer advUsed,
			String advCreateDate) {
		this.doorId = doorId;
		this.advPosition = advPosition;
		this.advUrlType = advUrlType;
		this.advUrl = advUrl;
		this.advUsed = advUsed;
		this.advCreateDate = advCreateDate;
	}
	/**
	 * The full constructor sets every field except advId.
	 */
	public ShopAdvertiseInfo(Integer doorId, String advTitle, String advImage,
			Integer advPosition, Integer advUrlType, String advUrl,
			Integer advUsed, String advCreateDate) {
		this.doorId = doorId;
		this.advTitle = advTitle;
		this.advImage = advImage;
		this.advPosition = advPosition;
		this.advUrlType = advUrlType;
		this.advUrl = advUrl;
		this.advUsed = advUsed;
		this.advCreateDate = advCreateDate;
	}
	public Integer getAdvId() {
		return advId;
	}
	public void setAdvId(Integer advId) {
		this.advId = advId;
	}
	public Integer getDoorId() {
		return doorId;
	}
	public void setDoorId(Integer doorId) {
		this.doorId = doorId;
	}
	public String getAdvTitle() {
		return advTitle;
	}
	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}
	public String getAdvImage() {
		return advImage;
	}
	public void setAdvImage(String advImage) {
		this.advImage = advImage;
	}
	public Integer getAdvPosition() {
		return advPosition;
	}
	public void setAdvPosition(Integer advPosition) {
		this.advPosition = advPosition;
	}
	public Integer getAdvUrlType() {
		return advUrlType;
	}
	public void setAdvUrlType(Integer advUrlType) {
		this.advUrlType = advUrlType;
	}
	public String getAdvUrl() {
		return advUrl;
	}
	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}
	public Integer getAdvUsed() {
		return advUsed;
	}
	public void setAdvUsed(Integer advUsed) {
		this.advUsed = advUsed;
	}
	public String getAdvCreateDate() {
		return advCreateDate;
	}
	public void setAdvCreateDate(String advCreateDate) {
		this.advCreateDate = advCreateDate;
	}
	
}
