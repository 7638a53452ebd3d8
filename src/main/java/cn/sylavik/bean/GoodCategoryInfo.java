/*
 * Holds one category of goods: name, logo, parent id, priority, flag fields, string dates and a
 * Door reference. A caller can attach a list of further GoodCategoryInfo objects and a list of
 * GoodInfo objects, and a separate raw set of goods also exists. It also carries a list adapter
 * and two Boolean flags, is_pull and is_display. Neither argument constructor sets categoryId, the
 * two lists, the adapter or the flags.
 */
package cn.sylavik.bean;

import lorberel.android.tsou.adapter.SonCategoryListAdapter;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodCategoryInfo implements Serializable {

	// Fields 	
	private Integer categoryId;

	private String categoryName;

	private String categoryLogo;

	private Integer parentId;

	private Boolean categoryShenhe;

	private Integer categoryPriority;

	private String categoryReserve1;

	private String categoryReserve2;

	/**
	 * Starts as an empty HashSet, unlike the two list fields, which stay null until their setters
	 * are called.
	 */
	private Set GoodInfos = new HashSet(0);

	private Door door;

	private List<GoodCategoryInfo> sonGoodCategoryInfo_list;

	private List<GoodInfo> goodInfo_list;

	/**
	 * Dates are plain strings here, not timestamps, so no format is checked when they are set.
	 */
	private String startDate;

	private String endDate;

	private Integer isSpecial;

	private Integer isHot;

	private String categoryDesc;

	/**
	 * Set only through setAdapter; no constructor assigns it.
	 */
	private SonCategoryListAdapter adapter;

	/**
	 * These Boolean wrappers start null, so testing getIs_pull() or getIs_display() directly in a
	 * condition before setting them throws NullPointerException on unboxing.
	 */
	private Boolean is_pull;

	private Boolean is_display;

	public SonCategoryListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SonCategoryListAdapter adapter) {
		this.adapter = adapter;
	}

	// Constructors

	/** default constructor */
	public GoodCategoryInfo() {
	}

	/**
	 * Sets five fields; the others, including categoryLogo and the dates, stay null.
	 */
	public GoodCategoryInfo(Door door, String categoryName, Integer parentId,
			Boolean categoryShenhe, Integer categoryPriority) {
		super();
		this.door = door;
		this.categoryName = categoryName;
		this.parentId = parentId;
		this.categoryShenhe = categoryShenhe;
		this.categoryPriority = categoryPriority;
	}

	/**
	 * Takes the set of goods as its ninth argument and stores that reference as is, assigning it
	 * last; a null argument replaces the empty default with null.
	 */
	public GoodCategoryInfo(Door door, String categoryName,
			String categoryLogo, Integer parentId, Boolean categoryShenhe,
			Integer categoryPriority, String categoryReserve1,
			String categoryReserve2, Set GoodInfos, String startDate,
			String endDate, Integer isSpecial, Integer isHot,
			String categoryDesc) {
		super();
		this.door = door;
		this.categoryName = categoryName;
		this.categoryLogo = categoryLogo;
		this.parentId = parentId;
		this.categoryShenhe = categoryShenhe;
		this.categoryPriority = categoryPriority;
		this.categoryReserve1 = categoryReserve1;
		this.categoryReserve2 = categoryReserve2;

		this.startDate = startDate;
		this.endDate = endDate;
		this.isSpecial = isSpecial;
		this.isHot = isHot;
		this.categoryDesc = categoryDesc;
		this.GoodInfos = GoodInfos;
	}

	public Boolean getIs_pull() {
		return is_pull;
	}

	public void setIs_pull(Boolean isPull) {
		is_pull = isPull;
	}

	public Boolean getIs_display() {
		return is_display;
	}

	public void setIs_display(Boolean isDisplay) {
		is_display = isDisplay;
	}

	// Property accessors

	public Integer getCategoryId() {
		return this.categoryId;
	}

	public void setCategoryId(Integer categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return this.categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryLogo() {
		return this.categoryLogo;
	}

	public void setCategoryLogo(String categoryLogo) {
		this.categoryLogo = categoryLogo;
	}

	public Integer getParentId() {
		return this.parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Boolean getCategoryShenhe() {
		return this.categoryShenhe;
	}

	public void setCategoryShenhe(Boolean categoryShenhe) {
		this.categoryShenhe = categoryShenhe;
	}

	public Integer getCategoryPriority() {
		return this.categoryPriority;
	}

	public void setCategoryPriority(Integer categoryPriority) {
		this.categoryPriority = categoryPriority;
	}

	public String getCategoryReserve1() {
		return this.categoryReserve1;
	}

	public void setCategoryReserve1(String categoryReserve1) {
		this.categoryReserve1 = categoryReserve1;
	}

	public String getCategoryReserve2() {
		return this.categoryReserve2;
	}

	public void setCategoryReserve2(String categoryReserve2) {
		this.categoryReserve2 = categoryReserve2;
	}

	/**
	 * Returns the stored set itself, so changes made through it alter this category.
	 */
	public Set getGoodInfos() {
		return GoodInfos;
	}

	public void setGoodInfos(Set goodInfos) {
		this.GoodInfos = goodInfos;
	}

	public Door getDoor() {
		return door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	/**
	 * Returns the stored list itself, or null if setSonGoodCategoryInfo_list was never called.
	 */
	public List<GoodCategoryInfo> getSonGoodCategoryInfo_list() {
		return sonGoodCategoryInfo_list;
	}

	public void setSonGoodCategoryInfo_list(
			List<GoodCategoryInfo> sonGoodCategoryInfoList) {
		sonGoodCategoryInfo_list = sonGoodCategoryInfoList;
	}

	public List<GoodInfo> getGoodInfo_list() {
		return goodInfo_list;
	}

	public void setGoodInfo_list(List<GoodInfo> goodInfoList) {
		goodInfo_list = goodInfoList;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public Integer getIsSpecial() {
		return isSpecial;
	}

	public void setIsSpecial(Integer isSpecial) {
		this.isSpecial = isSpecial;
	}

	public Integer getIsHot() {
		return isHot;
	}

	public void setIsHot(Integer isHot) {
		this.isHot = isHot;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

}
