/*
 * Holds one advertisement record as plain serializable fields, with a getter and setter for each.
 * The two constructors that take arguments differ only in whether advertiseTitle is set. Neither
 * sets advertiseId, which stays null until setAdvertiseId is called.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * ProgramAdvertiseInfo entity.
 */

public class ProgramAdvertiseInfo implements Serializable {

	// Fields

	private Integer advertiseId;
	private Integer advertiseTypeId;
	/**
	 * The program is held only as an Integer id, not as an object, so nothing here checks that a
	 * program with this id exists.
	 */
	private Integer programId;
	private String advertiseTitle;
	private String advertiseLogo;
	private String advertiseUrl;
	/**
	 * This is an Integer rather than an int, so an object built by the default constructor reports
	 * null here, not 0.
	 */
	private Integer advertiseUsed;

	// Constructors

	/** default constructor */
	public ProgramAdvertiseInfo() {
	}

	/**
	 * Leaves advertiseTitle and advertiseId null.
	 */
	public ProgramAdvertiseInfo(Integer advertiseTypeId, Integer programId,
			String advertiseLogo, String advertiseUrl, Integer advertiseUsed) {
		this.advertiseTypeId = advertiseTypeId;
		this.programId = programId;
		this.advertiseLogo = advertiseLogo;
		this.advertiseUrl = advertiseUrl;
		this.advertiseUsed = advertiseUsed;
	}
	
	/**
	 * Same as the five-argument form plus advertiseTitle; advertiseId is still left null.
	 */
	public ProgramAdvertiseInfo(Integer advertiseTypeId, Integer programId,
			String advertiseTitle,String advertiseLogo, String advertiseUrl, Integer advertiseUsed) {
		this.advertiseTypeId = advertiseTypeId;
		this.programId = programId;
		this.advertiseTitle = advertiseTitle;
		this.advertiseLogo = advertiseLogo;
		this.advertiseUrl = advertiseUrl;
		this.advertiseUsed = advertiseUsed;
	}

	// Property accessors

	public Integer getAdvertiseId() {
		return this.advertiseId;
	}

	public void setAdvertiseId(Integer advertiseId) {
		this.advertiseId = advertiseId;
	}

	public Integer getAdvertiseTypeId() {
		return this.advertiseTypeId;
	}

	public void setAdvertiseTypeId(Integer advertiseTypeId) {
		this.advertiseTypeId = advertiseTypeId;
	}

	public Integer getProgramId() {
		return this.programId;
	}

	public void setProgramId(Integer programId) {
		this.programId = programId;
	}

	public String getAdvertiseTitle() {
		return this.advertiseTitle;
	}

	public void setAdvertiseTitle(String advertiseTitle) {
		this.advertiseTitle = advertiseTitle;
	}

	public String getAdvertiseLogo() {
		return this.advertiseLogo;
	}

	public void setAdvertiseLogo(String advertiseLogo) {
		this.advertiseLogo = advertiseLogo;
	}

	public String getAdvertiseUrl() {
		return this.advertiseUrl;
	}

	public void setAdvertiseUrl(String advertiseUrl) {
		this.advertiseUrl = advertiseUrl;
	}

	public Integer getAdvertiseUsed() {
		return this.advertiseUsed;
	}

	public void setAdvertiseUsed(Integer advertiseUsed) {
		this.advertiseUsed = advertiseUsed;
	}

}
