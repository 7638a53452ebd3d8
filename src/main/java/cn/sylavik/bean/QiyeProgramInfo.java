/*
 * Holds one program entry with a reference to its owning QiyeInfo and a parentId kept only as an
 * Integer. It also holds titles, a description, a logo, a priority, two date strings, two Integer
 * type codes and a set of content items. The set starts as an empty HashSet, so an object from the
 * default or two-argument constructor returns an empty set rather than null. The full constructor
 * and setQiyeContentInfos store whatever set the caller passes, null included. Adding items to
 * that set does not set their qiyeProgramInfo field, which is updated separately.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * QiyeProgramInfo entity.
 */

public class QiyeProgramInfo implements Serializable {

	// Fields

	private Integer qiyeProgramId;
	/**
	 * This is a raw Set, so element types are not checked at compile time and elements come back
	 * as Object. The initial capacity of 0 sizes it for no elements.
	 */
	private Set QiyeContentInfos = new HashSet(0);
	private QiyeInfo qiyeInfo;
	/**
	 * Only an Integer, not resolved to another QiyeProgramInfo here.
	 */
	private Integer parentId;
	private String qiyeProgramTitle;
	private String qiyeProgramShortTitle;
	private String qiyeProgramDesc;
	private String qiyeProgramLogo;
	/**
	 * Stored as given; nothing in this class sorts or compares by it.
	 */
	private Integer qiyeProgramPriority;
	private String qiyeProgramCreateDate;
	private String qiyeProgramUpdateDate;
	/**
	 * Type codes are stored as given, without range checks.
	 */
	private Integer qiyeProgramType;
	private Integer qiyeContentDisplayType;

	// Constructors

	/** default constructor */
	public QiyeProgramInfo() {
	}

	/**
	 * Sets only the title and priority. The content set keeps its empty default, and every other
	 * field, qiyeProgramId included, stays null.
	 */
	public QiyeProgramInfo(String qiyeProgramTitle, Integer qiyeProgramPriority) {
		this.qiyeProgramTitle = qiyeProgramTitle;
		this.qiyeProgramPriority = qiyeProgramPriority;
	}

	/** full constructor */
	public QiyeProgramInfo(
			QiyeInfo qiyeInfo,
			Integer parentId,
			String qiyeProgramTitle,
			String qiyeProgramShortTitle,
			String qiyeProgramDesc,
			String qiyeProgramLogo,
			Integer qiyeProgramPriority,
			String qiyeProgramCreateDate,
			String qiyeProgramUpdateDate,
			Integer qiyeProgramType,
			Integer qiyeContentDisplayType,
			Set QiyeContentInfos) {
		this.qiyeInfo = qiyeInfo;
		this.parentId = parentId;
		this.qiyeProgramTitle = qiyeProgramTitle;
		this.qiyeProgramShortTitle = qiyeProgramShortTitle;
		this.qiyeProgramDesc = qiyeProgramDesc;
		this.qiyeProgramLogo = qiyeProgramLogo;
		this.qiyeProgramPriority = qiyeProgramPriority;
		this.qiyeProgramCreateDate = qiyeProgramCreateDate;
		this.qiyeProgramUpdateDate = qiyeProgramUpdateDate;
		this.qiyeProgramType = qiyeProgramType;
		this.qiyeContentDisplayType = qiyeContentDisplayType;
		// Stores the caller's set itself rather than a copy, so later changes to it through either
		// holder are seen by both.
		this.QiyeContentInfos = QiyeContentInfos;
	}

	// Property accessors

	public Integer getQiyeProgramId() {
		return this.qiyeProgramId;
	}

	public void setQiyeProgramId(Integer qiyeProgramId) {
		this.qiyeProgramId = qiyeProgramId;
	}

	public Integer getParentId() {
		return this.parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getQiyeProgramTitle() {
		return this.qiyeProgramTitle;
	}

	public void setQiyeProgramTitle(String qiyeProgramTitle) {
		this.qiyeProgramTitle = qiyeProgramTitle;
	}

	public String getQiyeProgramShortTitle() {
		return this.qiyeProgramShortTitle;
	}

	public void setQiyeProgramShortTitle(String qiyeProgramShortTitle) {
		this.qiyeProgramShortTitle = qiyeProgramShortTitle;
	}

	public String getQiyeProgramDesc() {
		return this.qiyeProgramDesc;
	}

	public void setQiyeProgramDesc(String qiyeProgramDesc) {
		this.qiyeProgramDesc = qiyeProgramDesc;
	}

	public String getQiyeProgramLogo() {
		return this.qiyeProgramLogo;
	}

	public void setQiyeProgramLogo(String qiyeProgramLogo) {
		this.qiyeProgramLogo = qiyeProgramLogo;
	}

	public Integer getQiyeProgramPriority() {
		return this.qiyeProgramPriority;
	}

	public void setQiyeProgramPriority(Integer qiyeProgramPriority) {
		this.qiyeProgramPriority = qiyeProgramPriority;
	}

	public String getQiyeProgramCreateDate() {
		return this.qiyeProgramCreateDate;
	}

	public void setQiyeProgramCreateDate(String qiyeProgramCreateDate) {
		this.qiyeProgramCreateDate = qiyeProgramCreateDate;
	}

	public String getQiyeProgramUpdateDate() {
		return this.qiyeProgramUpdateDate;
	}

	public void setQiyeProgramUpdateDate(String qiyeProgramUpdateDate) {
		this.qiyeProgramUpdateDate = qiyeProgramUpdateDate;
	}

	public Integer getQiyeProgramType() {
		return this.qiyeProgramType;
	}

	public void setQiyeProgramType(Integer qiyeProgramType) {
		this.qiyeProgramType = qiyeProgramType;
	}

	public Integer getQiyeContentDisplayType() {
		return this.qiyeContentDisplayType;
	}

	public void setQiyeContentDisplayType(Integer qiyeContentDisplayType) {
		this.qiyeContentDisplayType = qiyeContentDisplayType;
	}

	/**
	 * Returns the live set, so adding or removing through the result changes this object's
	 * contents.
	 */
	public Set getQiyeContentInfos() {
		return QiyeContentInfos;
	}

	public void setQiyeContentInfos(Set qiyeContentInfos) {
		QiyeContentInfos = qiyeContentInfos;
	}

	public QiyeInfo getQiyeInfo() {
		return this.qiyeInfo;
	}

	public void setQiyeInfo(QiyeInfo qiyeInfo) {
		this.qiyeInfo = qiyeInfo;
	}

}
