/*
 * Holds one Qiye record. It links to a User, an IndustryInfo, a XingzhiInfo, a GuimoInfo and a
 * Door as object references, and keeps a program id as a bare Integer. It also holds descriptive
 * and contact strings, two Boolean flags and a Timestamp. Two fields describe creation time,
 * qiyeCreateDate as a Timestamp and createDate as a String, and nothing here converts one into the
 * other or keeps them equal. Both constructors leave qiyeId and createDate null, so those are
 * filled through their setters.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * QiyeInfo entity.
 */

public class QiyeInfo implements Serializable {

	// Fields

	private Integer qiyeId;
	private User user;
	private IndustryInfo industryInfo;
	private XingzhiInfo xingzhiInfo;
	private GuimoInfo guimoInfo;
	private Door door;
	/**
	 * Only the id is stored, not a QiyeProgramInfo object, while QiyeProgramInfo keeps a QiyeInfo
	 * reference; changing this value does not touch any program object.
	 */
	private Integer qiyeProgramId;
	private String qiyeName;
	private String qiyeLogo;
	private String qiyeDesc;
	private String qiyeDetail;
	private String qiyeAddress;
	private String qiyePostcode;
	private String qiyeBoss;
	private String qiyeHrefman;
	private String qiyePhone;
	private String qiyeTelephone;
	private String qiyeFax;
	private String qiyeEmail;
	private String qiyeQq;
	/**
	 * Boolean wrappers allow null as a third state; unboxing a null value into a primitive
	 * boolean, as an if test on the getter result does, throws NullPointerException.
	 */
	private Boolean qiyeTuijian;
	private Boolean qiyeVerify;
	/**
	 * The getter returns this same Timestamp object, and Timestamp is mutable, so a caller that
	 * calls setTime on the result changes this record's value too.
	 */
	private Timestamp qiyeCreateDate;
	private String qiyeReserve1;
	private String qiyeReserve2;
	/**
	 * Separate from qiyeCreateDate and filled only by setCreateDate, since neither constructor
	 * assigns it.
	 */
	private String createDate;

	// Constructors

	/** default constructor */
	public QiyeInfo() {
	}

	/**
	 * Short form for the twelve listed values. qiyeProgramId, qiyeLogo, qiyeDetail, qiyePostcode
	 * and qiyeBoss stay null. So do the phone, fax, email and qq fields, both reserve strings,
	 * createDate and qiyeId.
	 */
	public QiyeInfo(User user, IndustryInfo industryInfo, XingzhiInfo xingzhiInfo, GuimoInfo guimoInfo, Door door, String qiyeName, String qiyeDesc, String qiyeAddress, String qiyeHrefman, Boolean qiyeTuijian, Boolean qiyeVerify, Timestamp qiyeCreateDate) {
		this.user = user;
		this.industryInfo = industryInfo;
		this.xingzhiInfo = xingzhiInfo;
		this.guimoInfo = guimoInfo;
		this.door = door;
		this.qiyeName = qiyeName;
		this.qiyeDesc = qiyeDesc;
		this.qiyeAddress = qiyeAddress;
		this.qiyeHrefman = qiyeHrefman;
		this.qiyeTuijian = qiyeTuijian;
		this.qiyeVerify = qiyeVerify;
		this.qiyeCreateDate = qiyeCreateDate;
	}
	/**
	 * Sets every field except qiyeId and createDate, in the order of the parameter list. A call
	 * with arguments out of order still compiles whenever the types match, for example when two
	 * String contact fields are swapped.
	 */
	public QiyeInfo(
			User user,
			IndustryInfo industryInfo,
			XingzhiInfo xingzhiInfo,
			GuimoInfo guimoInfo,
			Door door,
			Integer qiyeProgramId,
			String qiyeName,
			String qiyeLogo,
			String qiyeDesc,
			String qiyeDetail,
			String qiyeAddress,
			String qiyePostcode,
			String qiyeBoss,
			String qiyeHrefman,
			String qiyePhone,
			String qiyeTelephone,
			String qiyeFax,
			String qiyeEmail,
			String qiyeQq,
			Boolean qiyeTuijian,
			Boolean qiyeVerify,
			Timestamp qiyeCreateDate,
			String qiyeReserve1,
			String qiyeReserve2) {
		this.user = user;
		this.industryInfo = industryInfo;
		this.xingzhiInfo = xingzhiInfo;
		this.guimoInfo = guimoInfo;
		this.door = door;
		this.qiyeProgramId = qiyeProgramId;
		this.qiyeName = qiyeName;
		this.qiyeLogo = qiyeLogo;
		this.qiyeDesc = qiyeDesc;
		this.qiyeDetail = qiyeDetail;
		this.qiyeAddress = qiyeAddress;
		this.qiyePostcode = qiyePostcode;
		this.qiyeBoss = qiyeBoss;
		this.qiyeHrefman = qiyeHrefman;
		this.qiyePhone = qiyePhone;
		this.qiyeTelephone = qiyeTelephone;
		this.qiyeFax = qiyeFax;
		this.qiyeEmail = qiyeEmail;
		this.qiyeQq = qiyeQq;
		this.qiyeTuijian = qiyeTuijian;
		this.qiyeVerify = qiyeVerify;
		this.qiyeCreateDate = qiyeCreateDate;
		this.qiyeReserve1 = qiyeReserve1;
		this.qiyeReserve2 = qiyeReserve2;
	}

	// Property accessors

	public Integer getQiyeId() {
		return this.qiyeId;
	}

	public void setQiyeId(Integer qiyeId) {
		this.qiyeId = qiyeId;
	}

	public User getUser() {
		return this.user;
	}

	/**
	 * Replaces the reference only; the User object itself is not copied or changed.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public IndustryInfo getIndustryInfo() {
		return this.industryInfo;
	}

	public void setIndustryInfo(IndustryInfo industryInfo) {
		this.industryInfo = industryInfo;
	}

	public XingzhiInfo getXingzhiInfo() {
		return this.xingzhiInfo;
	}

	public void setXingzhiInfo(XingzhiInfo xingzhiInfo) {
		this.xingzhiInfo = xingzhiInfo;
	}

	public GuimoInfo getGuimoInfo() {
		return this.guimoInfo;
	}

	/**
	 * Within this method GuimoInfo names the parameter, so the assignment stores the argument.
	 */
	public void setGuimoInfo(GuimoInfo GuimoInfo) {
		this.guimoInfo = GuimoInfo;
	}

	public Door getDoor() {
		return this.door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public Integer getQiyeProgramId() {
		return this.qiyeProgramId;
	}

	public void setQiyeProgramId(Integer qiyeProgramId) {
		this.qiyeProgramId = qiyeProgramId;
	}

	public String getQiyeName() {
		return this.qiyeName;
	}

	public void setQiyeName(String qiyeName) {
		this.qiyeName = qiyeName;
	}

	public String getQiyeLogo() {
		return this.qiyeLogo;
	}

	public void setQiyeLogo(String qiyeLogo) {
		this.qiyeLogo = qiyeLogo;
	}

	public String getQiyeDesc() {
		return this.qiyeDesc;
	}

	public void setQiyeDesc(String qiyeDesc) {
		this.qiyeDesc = qiyeDesc;
	}

	public String getQiyeDetail() {
		return this.qiyeDetail;
	}

	public void setQiyeDetail(String qiyeDetail) {
		this.qiyeDetail = qiyeDetail;
	}

	public String getQiyeAddress() {
		return this.qiyeAddress;
	}

	public void setQiyeAddress(String qiyeAddress) {
		this.qiyeAddress = qiyeAddress;
	}

	public String getQiyePostcode() {
		return this.qiyePostcode;
	}

	public void setQiyePostcode(String qiyePostcode) {
		this.qiyePostcode = qiyePostcode;
	}

	public String getQiyeBoss() {
		return this.qiyeBoss;
	}

	public void setQiyeBoss(String qiyeBoss) {
		this.qiyeBoss = qiyeBoss;
	}

	public String getQiyeHrefman() {
		return this.qiyeHrefman;
	}

	public void setQiyeHrefman(String qiyeHrefman) {
		this.qiyeHrefman = qiyeHrefman;
	}

	public String getQiyePhone() {
		return this.qiyePhone;
	}

	public void setQiyePhone(String qiyePhone) {
		this.qiyePhone = qiyePhone;
	}

	public String getQiyeTelephone() {
		return this.qiyeTelephone;
	}

	public void setQiyeTelephone(String qiyeTelephone) {
		this.qiyeTelephone = qiyeTelephone;
	}

	public String getQiyeFax() {
		return this.qiyeFax;
	}

	public void setQiyeFax(String qiyeFax) {
		this.qiyeFax = qiyeFax;
	}

	public String getQiyeEmail() {
		return this.qiyeEmail;
	}

	public void setQiyeEmail(String qiyeEmail) {
		this.qiyeEmail = qiyeEmail;
	}

	public String getQiyeQq() {
		return this.qiyeQq;
	}

	public void setQiyeQq(String qiyeQq) {
		this.qiyeQq = qiyeQq;
	}

	/**
	 * Returns the wrapper as stored, so it can be null; see the field note before unboxing.
	 */
	public Boolean getQiyeTuijian() {
		return this.qiyeTuijian;
	}

	public void setQiyeTuijian(Boolean qiyeTuijian) {
		this.qiyeTuijian = qiyeTuijian;
	}

	public Boolean getQiyeVerify() {
		return this.qiyeVerify;
	}

	public void setQiyeVerify(Boolean qiyeVerify) {
		this.qiyeVerify = qiyeVerify;
	}

	public Timestamp getQiyeCreateDate() {
		return this.qiyeCreateDate;
	}

	public void setQiyeCreateDate(Timestamp qiyeCreateDate) {
		this.qiyeCreateDate = qiyeCreateDate;
	}

	public String getQiyeReserve1() {
		return this.qiyeReserve1;
	}

	public void setQiyeReserve1(String qiyeReserve1) {
		this.qiyeReserve1 = qiyeReserve1;
	}

	public String getQiyeReserve2() {
		return this.qiyeReserve2;
	}

	public void setQiyeReserve2(String qiyeReserve2) {
		this.qiyeReserve2 = qiyeReserve2;
	}

	/**
	 * Returns the String createDate, which is stored independently of qiyeCreateDate and may be
	 * null even when that Timestamp is set.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
