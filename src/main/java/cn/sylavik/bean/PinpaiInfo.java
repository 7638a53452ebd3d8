/*
 * Holds one pinpai record tied to a Door and a User: name, logo, description, URL, two Boolean
 * flags, an Integer priority, a creation Timestamp, two reserve strings and a pinpaiDetail text.
 * Both constructors copy their arguments straight into fields, and pinpaiId and pinpaiDetail are
 * set only through setters. There is no validation or derived value, so ordering by priority and
 * acting on the flags are left to the code that reads these beans.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class PinpaiInfo implements Serializable {
	//品牌介绍
	private String pinpaiDetail;
	
	
	/**
	 * Neither constructor fills pinpaiDetail, so this returns null until setPinpaiDetail is
	 * called; it is a separate field from pinpaiDesc.
	 */
	public String getPinpaiDetail() {
		return pinpaiDetail;
	}

	public void setPinpaiDetail(String pinpaiDetail) {
		this.pinpaiDetail = pinpaiDetail;
	}

	private Integer pinpaiId;
	private Door door;
	private User user;
	private String pinpaiName;
	private String pinpaiLogo;

	// 是否需要审核
	private Boolean pinpaiShenhe;
	// 是否推荐
	private Boolean pinpaiTuijian;
	/**
	 * No ordering is applied here; sorting by pinpaiPriority, and handling a null value, falls to
	 * whoever reads the records.
	 */
	private Integer pinpaiPriority;
	private Timestamp pinpaiCreateDate;
	private String pinpaiDesc;
	private String pinpaiUrl;
	private String pinpaiReserve1;
	private String pinpaiReserve2;
	
    public PinpaiInfo() {
	}
	
    /**
     * Shorter constructor leaves pinpaiDesc, pinpaiUrl and both reserve strings null, besides
     * pinpaiId and pinpaiDetail.
     */
    public PinpaiInfo(Door door, User user, String pinpaiName,
			String pinpaiLogo, Boolean pinpaiShenhe, Boolean pinpaiTuijian,
			Integer pinpaiPriority, Timestamp pinpaiCreateDate) {
		this.door = door;
		this.user = user;
		this.pinpaiName = pinpaiName;
		this.pinpaiLogo = pinpaiLogo;
		this.pinpaiShenhe = pinpaiShenhe;
		this.pinpaiTuijian = pinpaiTuijian;
		this.pinpaiPriority = pinpaiPriority;
		this.pinpaiCreateDate = pinpaiCreateDate;
	}

	/**
	 * Fills every field except pinpaiId and pinpaiDetail; its argument order puts pinpaiDesc
	 * before pinpaiLogo, unlike the shorter constructor, and since both are Strings a swapped
	 * positional argument still compiles.
	 */
	public PinpaiInfo(Door door, User user, String pinpaiName,
			String pinpaiDesc, String pinpaiLogo, String pinpaiUrl,
			Boolean pinpaiShenhe, Boolean pinpaiTuijian, Integer pinpaiPriority,
			Timestamp pinpaiCreateDate, String pinpaiReserve1,
			String pinpaiReserve2) {
		this.door = door;
		this.user = user;
		this.pinpaiName = pinpaiName;
		this.pinpaiDesc = pinpaiDesc;
		this.pinpaiLogo = pinpaiLogo;
		this.pinpaiUrl = pinpaiUrl;
		this.pinpaiShenhe = pinpaiShenhe;
		this.pinpaiTuijian = pinpaiTuijian;
		this.pinpaiPriority = pinpaiPriority;
		this.pinpaiCreateDate = pinpaiCreateDate;
		this.pinpaiReserve1 = pinpaiReserve1;
		this.pinpaiReserve2 = pinpaiReserve2;
	}

	public Integer getPinpaiId() {
		return pinpaiId;
	}

	public void setPinpaiId(Integer pinpaiId) {
		this.pinpaiId = pinpaiId;
	}

	public Door getDoor() {
		return door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getPinpaiName() {
		return pinpaiName;
	}

	public void setPinpaiName(String pinpaiName) {
		this.pinpaiName = pinpaiName;
	}

	public String getPinpaiDesc() {
		return pinpaiDesc;
	}

	public void setPinpaiDesc(String pinpaiDesc) {
		this.pinpaiDesc = pinpaiDesc;
	}

	public String getPinpaiLogo() {
		return pinpaiLogo;
	}

	public void setPinpaiLogo(String pinpaiLogo) {
		this.pinpaiLogo = pinpaiLogo;
	}

	public String getPinpaiUrl() {
		return pinpaiUrl;
	}

	public void setPinpaiUrl(String pinpaiUrl) {
		this.pinpaiUrl = pinpaiUrl;
	}

	/**
	 * May be null; unboxing it straight into a boolean condition throws a NullPointerException.
	 */
	public Boolean getPinpaiShenhe() {
		return pinpaiShenhe;
	}

	public void setPinpaiShenhe(Boolean pinpaiShenhe) {
		this.pinpaiShenhe = pinpaiShenhe;
	}

	public Boolean getPinpaiTuijian() {
		return pinpaiTuijian;
	}

	public void setPinpaiTuijian(Boolean pinpaiTuijian) {
		this.pinpaiTuijian = pinpaiTuijian;
	}

	public Integer getPinpaiPriority() {
		return pinpaiPriority;
	}

	public void setPinpaiPriority(Integer pinpaiPriority) {
		this.pinpaiPriority = pinpaiPriority;
	}

	public Timestamp getPinpaiCreateDate() {
		return pinpaiCreateDate;
	}

	public void setPinpaiCreateDate(Timestamp pinpaiCreateDate) {
		this.pinpaiCreateDate = pinpaiCreateDate;
	}

	public String getPinpaiReserve1() {
		return pinpaiReserve1;
	}

	public void setPinpaiReserve1(String pinpaiReserve1) {
		this.pinpaiReserve1 = pinpaiReserve1;
	}

	public String getPinpaiReserve2() {
		return pinpaiReserve2;
	}

	public void setPinpaiReserve2(String pinpaiReserve2) {
		this.pinpaiReserve2 = pinpaiReserve2;
	}
}
