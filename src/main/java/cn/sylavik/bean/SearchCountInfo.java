/*
 * Holds one recorded search: the door id as a bare Integer, the search word, a Timestamp and two
 * reserve strings, with a getter and setter for each. No constructor sets searchId, so it stays
 * null until setSearchId is called.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * SearchCountInfo entity.
 */

public class SearchCountInfo implements Serializable {

	// Fields

	private Integer searchId;
	/**
	 * Kept as an Integer id; no Door object is looked up or checked here.
	 */
	private Integer doorId;
	private String searchWord;
	private Timestamp searchCreateDate;
	private String searchReserve1;
	private String searchReserve2;

	// Constructors

	/** default constructor */
	public SearchCountInfo() {
	}

	/**
	 * Leaves both reserve strings and searchId null.
	 */
	public SearchCountInfo(Integer doorId, String searchWord,
			Timestamp searchCreateDate) {
		this.doorId = doorId;
		this.searchWord = searchWord;
		this.searchCreateDate = searchCreateDate;
	}

	/** full constructor */
	public SearchCountInfo(Integer doorId, String searchWord,
			Timestamp searchCreateDate, String searchReserve1,
			String searchReserve2) {
		// Sets every field except searchId.
		this.doorId = doorId;
		this.searchWord = searchWord;
		this.searchCreateDate = searchCreateDate;
		this.searchReserve1 = searchReserve1;
		this.searchReserve2 = searchReserve2;
	}

	// Property accessors

	public Integer getSearchId() {
		return this.searchId;
	}

	public void setSearchId(Integer searchId) {
		this.searchId = searchId;
	}

	public Integer getDoorId() {
		return this.doorId;
	}

	public void setDoorId(Integer doorId) {
		this.doorId = doorId;
	}

	public String getSearchWord() {
		return this.searchWord;
	}

	public void setSearchWord(String searchWord) {
		this.searchWord = searchWord;
	}

	/**
	 * Returns the stored Timestamp object itself, so changing it through the result changes this
	 * record.
	 */
	public Timestamp getSearchCreateDate() {
		return this.searchCreateDate;
	}

	public void setSearchCreateDate(Timestamp searchCreateDate) {
		this.searchCreateDate = searchCreateDate;
	}

	public String getSearchReserve1() {
		return this.searchReserve1;
	}

	public void setSearchReserve1(String searchReserve1) {
		this.searchReserve1 = searchReserve1;
	}

	public String getSearchReserve2() {
		return this.searchReserve2;
	}

	public void setSearchReserve2(String searchReserve2) {
		this.searchReserve2 = searchReserve2;
	}

}
