/*
 * Holds one content item together with the QiyeProgramInfo it belongs to, kept as an object
 * reference. It also holds text fields, a logo string, two Integer counters and a create date
 * stored as a String. The short constructor fills only the program, the title and the two
 * counters; the full one fills every field but contentId, which is set only through setContentId.
 * Setting the program here does not add this item to that program's QiyeContentInfos set, and
 * neither class updates the other side of the link.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * QiyeContentInfo entity.
 */

public class QiyeContentInfo implements Serializable {

	// Fields

	private Integer contentId;
	/**
	 * Held by reference, so the getter returns the same QiyeProgramInfo object that was set, and
	 * changes made through it are seen by every holder of that object.
	 */
	private QiyeProgramInfo qiyeProgramInfo;
	private String contentTitle;
	private String contentDesc;
	private String contentDetail;
	private String contentLogo;
	private Integer contentHitNum;
	private Integer contentIstuijian;
	/**
	 * Kept as free text; no date format is parsed or checked here.
	 */
	private String contentCreateDate;
	private String contentReserve1;
	private String contentReserve2;
	private String contentReserve3;

	// Constructors

	/** default constructor */
	public QiyeContentInfo() {
	}

	// contentIscomment is accepted but not stored
	public QiyeContentInfo(QiyeProgramInfo qiyeProgramInfo, String contentTitle, Integer contentHitNum, Integer contentIstuijian, Integer contentIscomment) {
		// Every field not assigned below stays null, including contentId, contentDesc,
		// contentDetail, contentLogo, contentCreateDate and the three reserve strings.
		this.qiyeProgramInfo = qiyeProgramInfo;
		this.contentTitle = contentTitle;
		this.contentHitNum = contentHitNum;
		this.contentIstuijian = contentIstuijian;
	}

	/** full constructor */
	public QiyeContentInfo(QiyeProgramInfo qiyeProgramInfo, String contentTitle, String contentDesc, String contentDetail,
			String contentLogo, Integer contentHitNum, Integer contentIstuijian, String contentCreateDate, String contentReserve1,
			String contentReserve2, String contentReserve3) {
		// Fills all eleven given fields; contentId still stays null.
		this.qiyeProgramInfo = qiyeProgramInfo;
		this.contentTitle = contentTitle;
		this.contentDesc = contentDesc;
		this.contentDetail = contentDetail;
		this.contentLogo = contentLogo;
		this.contentHitNum = contentHitNum;
		this.contentIstuijian = contentIstuijian;
		this.contentCreateDate = contentCreateDate;
		this.contentReserve1 = contentReserve1;
		this.contentReserve2 = contentReserve2;
		this.contentReserve3 = contentReserve3;
	}

	// Property accessors

	public Integer getContentId() {
		return this.contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}

	public String getContentTitle() {
		return this.contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentDesc() {
		return this.contentDesc;
	}

	public void setContentDesc(String contentDesc) {
		this.contentDesc = contentDesc;
	}

	public String getContentDetail() {
		return this.contentDetail;
	}

	public void setContentDetail(String contentDetail) {
		this.contentDetail = contentDetail;
	}

	public String getContentLogo() {
		return this.contentLogo;
	}

	public void setContentLogo(String contentLogo) {
		this.contentLogo = contentLogo;
	}

	public Integer getContentHitNum() {
		return this.contentHitNum;
	}

	/**
	 * No bounds or increments are applied; the stored Integer is replaced exactly as given, null
	 * included.
	 */
	public void setContentHitNum(Integer contentHitNum) {
		this.contentHitNum = contentHitNum;
	}

	public Integer getContentIstuijian() {
		return this.contentIstuijian;
	}

	public void setContentIstuijian(Integer contentIstuijian) {
		this.contentIstuijian = contentIstuijian;
	}

	public String getContentCreateDate() {
		return this.contentCreateDate;
	}

	public void setContentCreateDate(String contentCreateDate) {
		this.contentCreateDate = contentCreateDate;
	}

	public String getContentReserve1() {
		return this.contentReserve1;
	}

	public void setContentReserve1(String contentReserve1) {
		this.contentReserve1 = contentReserve1;
	}

	public String getContentReserve2() {
		return this.contentReserve2;
	}

	public void setContentReserve2(String contentReserve2) {
		this.contentReserve2 = contentReserve2;
	}

	public String getContentReserve3() {
		return this.contentReserve3;
	}

	public void setContentReserve3(String contentReserve3) {
		this.contentReserve3 = contentReserve3;
	}

	public QiyeProgramInfo getQiyeProgramInfo() {
		return this.qiyeProgramInfo;
	}

	public void setQiyeProgramInfo(QiyeProgramInfo qiyeProgramInfo) {
		this.qiyeProgramInfo = qiyeProgramInfo;
	}

}
