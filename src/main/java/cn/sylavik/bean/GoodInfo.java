/*
 * Mutable, Serializable record for one good, holding its pricing, stock and flag fields, links to
 * a Door, GoodCategoryInfo, PinpaiInfo and User, and several image and attribute collections. Two
 * constructors fill different subsets of fields, and goodId is left to setGoodId. Everything not
 * passed in stays null, apart from the image Set and goodImageInfoList, which start empty. Every
 * accessor pair reads or assigns exactly one field without validation, conversion or copying, so
 * callers share whatever collection objects they pass in or get back.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GoodInfo implements Serializable {

	// Fields

	 private Integer goodId;
	 private String goodName;
	 /**
	  * Prices, rates, cost and weight are boxed Float and may be null, and unboxing a null one in
	  * arithmetic throws NullPointerException.
	  */
	 private Float goodPrice;
	 private Float marketPrice;
	 private String goodPlace;
	 private String goodDesc;
	 private Integer goodStore;
	 /**
	  * The four Boolean flags are boxed too and stay null unless a constructor or setter fills
	  * them, so a test such as if (getGoodHot()) must handle null first.
	  */
	 private Boolean goodSell;
	 private Boolean goodHot;
	 private Boolean goodNew;
	 private Boolean goodSale;
	 private Float goodSaleRate;
	 private Integer goodScore;
	 private Integer goodCount;
	 private Float goodCost;
	 private Float goodWeight;
	 private Timestamp createDate;
	 private Door door;
	 private GoodCategoryInfo goodCategoryInfo;
	 private PinpaiInfo pinpaiInfo;
	 /**
	  * Raw Set of image records that starts as an empty HashSet. The full constructor and
	  * setGoodImageInfos replace it with whatever is passed, null included, and its elements come
	  * back as Object and need a cast.
	  */
	 private Set GoodImageInfos = new HashSet(0);
	 
	 /**
	  * Starts as an empty list, while goodImageInfo_list below starts null; the two are separate
	  * fields with separate accessors, and nothing here copies between them or the Set above.
	  */
	 private List<GoodImageInfo> goodImageInfoList = new ArrayList<GoodImageInfo>();
	 
	 private Integer buy_num;
	 /**
	  * A String date kept beside the Timestamp createDate; neither is derived from the other in
	  * this class.
	  */
	 private String goodCreateDate;
	 private List<GoodImageInfo> goodImageInfo_list;
	 private Integer good_gongqiu_type;
	 private Integer user_id;
	 private Integer isComment;
	 private Integer qiye_id;
	 /**
	  * Attribute records for this good; shuxingKey and shuxingValue below hold a single key and
	  * value on the good itself, set independently of this list.
	  */
	 private List<GoodShuxingInfo> goodShuxingInfo_list;
	 private Integer comment_num;
	 
	 private String shuxingKey;
	 
	 private String shuxingValue;
	 private Integer cart_id;
	 private User user;
	 private String goodType;
	 private Integer goodParam;
	 
	 

	// Constructors

	/** default constructor */
	public GoodInfo() {
	}

	/** minimal constructor */
	public GoodInfo(Door door, String goodName, Float goodPrice,
			Timestamp createDate) {
		// Leaves goodId, the prices other than goodPrice, the flags and every link except door
		// null, and keeps the empty default image collections.
		this.door = door;
		this.goodName = goodName;
		this.goodPrice = goodPrice;
		this.createDate = createDate;
	}

	/** full constructor */
	public GoodInfo(PinpaiInfo pinpaiInfo,
			Door door,
			GoodCategoryInfo goodCategoryInfo, String goodName,
			Float goodPrice, Float marketPrice, String goodPlace,
			String goodDesc, Integer goodStore, Integer good_gongqiu_type, Boolean goodSell, Boolean goodHot,
			Boolean goodNew, Boolean goodSale, 
			Float goodSaleRate,
			Integer goodScore, Integer goodCount, Integer user_id,
			Float goodCost, Float goodWeight, Timestamp createDate,
			Set GoodImageInfos, Integer qiye_id, String goodType, Integer goodParam){
		// Fills each field named in the signature in one pass. goodId, goodImageInfoList, buy_num,
		// goodCreateDate, goodImageInfo_list, isComment, comment_num, goodShuxingInfo_list,
		// shuxingKey, shuxingValue, cart_id and user keep their defaults.
		this.pinpaiInfo = pinpaiInfo;
		this.door = door;
		this.goodCategoryInfo = goodCategoryInfo;
		this.goodName = goodName;
		this.goodPrice = goodPrice;
		this.marketPrice = marketPrice;
		this.goodPlace = goodPlace;
		this.goodDesc = goodDesc;
		this.goodStore = goodStore;
		this.user_id = user_id;
		this.goodSell = goodSell;
		this.goodHot = goodHot;
		this.goodNew = goodNew;
		this.good_gongqiu_type = good_gongqiu_type;
		this.goodSale = goodSale;
		this.goodSaleRate = goodSaleRate;
		this.goodScore = goodScore;
		this.goodCount = goodCount;
		this.goodCost = goodCost;
		this.goodWeight = goodWeight;
		this.createDate = createDate;
		// Stores the passed Set itself, so a null argument replaces the empty default and later
		// getGoodImageInfos calls return null.
		this.GoodImageInfos = GoodImageInfos;
		this.qiye_id = qiye_id;
		this.goodType = goodType;
		this.goodParam = goodParam;
	}

	// Property accessors

	public Integer getGoodId() {
		return this.goodId;
	}

	public void setGoodId(Integer goodId) {
		this.goodId = goodId;
	}

	public String getGoodName() {
		return this.goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public Float getGoodPrice() {
		return this.goodPrice;
	}

	public void setGoodPrice(Float goodPrice) {
		this.goodPrice = goodPrice;
	}

	public Float getMarketPrice() {
		return this.marketPrice;
	}

	public void setMarketPrice(Float marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getGoodPlace() {
		return this.goodPlace;
	}

	public void setGoodPlace(String goodPlace) {
		this.goodPlace = goodPlace;
	}

	public String getGoodDesc() {
		return this.goodDesc;
	}

	public void setGoodDesc(String goodDesc) {
		this.goodDesc = goodDesc;
	}

	public Integer getGoodStore() {
		return this.goodStore;
	}

	public void setGoodStore(Integer goodStore) {
		this.goodStore = goodStore;
	}

	public Boolean getGoodSell() {
		return this.goodSell;
	}

	public void setGoodSell(Boolean goodSell) {
		this.goodSell = goodSell;
	}

	public Boolean getGoodHot() {
		return this.goodHot;
	}

	public void setGoodHot(Boolean goodHot) {
		this.goodHot = goodHot;
	}

	public Boolean getGoodNew() {
		return this.goodNew;
	}

	public void setGoodNew(Boolean goodNew) {
		this.goodNew = goodNew;
	}

	public Boolean getGoodSale() {
		return this.goodSale;
	}

	public void setGoodSale(Boolean goodSale) {
		this.goodSale = goodSale;
	}

	public Float getGoodSaleRate() {
		return this.goodSaleRate;
	}

	public void setGoodSaleRate(Float goodSaleRate) {
		this.goodSaleRate = goodSaleRate;
	}

	public Integer getGoodScore() {
		return this.goodScore;
	}

	public void setGoodScore(Integer goodScore) {
		this.goodScore = goodScore;
	}

	public Integer getGoodCount() {
		return this.goodCount;
	}

	public void setGoodCount(Integer goodCount) {
		this.goodCount = goodCount;
	}

	public Float getGoodCost() {
		return this.goodCost;
	}

	public void setGoodCost(Float goodCost) {
		this.goodCost = goodCost;
	}

	public Float getGoodWeight() {
		return this.goodWeight;
	}

	public void setGoodWeight(Float goodWeight) {
		this.goodWeight = goodWeight;
	}

	public Timestamp getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	

	/**
	 * Returns the live Set rather than a copy, so additions made by a caller change this good's
	 * images.
	 */
	public Set getGoodImageInfos() {
		return this.GoodImageInfos;
	}

	public void setGoodImageInfos(Set GoodImageInfos) {
		this.GoodImageInfos = GoodImageInfos;
	}

	public Door getDoor() {
		return door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public GoodCategoryInfo getGoodCategoryInfo() {
		return goodCategoryInfo;
	}

	public void setGoodCategoryInfo(GoodCategoryInfo goodCategoryInfo) {
		this.goodCategoryInfo = goodCategoryInfo;
	}

	public PinpaiInfo getPinpaiInfo() {
		return pinpaiInfo;
	}

	public void setPinpaiInfo(PinpaiInfo pinpaiInfo) {
		this.pinpaiInfo = pinpaiInfo;
	}

	/**
	 * Returns the same list object each time; it is empty, not null, unless setGoodImageInfoList
	 * stored null.
	 */
	public List<GoodImageInfo> getGoodImageInfoList() {
		return goodImageInfoList;
	}

	public void setGoodImageInfoList(List<GoodImageInfo> goodImageInfoList) {
		this.goodImageInfoList = goodImageInfoList;
	}

	public Integer getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(Integer buy_num) {
		this.buy_num = buy_num;
	}

	public String getGoodCreateDate() {
		return goodCreateDate;
	}

	public void setGoodCreateDate(String goodCreateDate) {
		this.goodCreateDate = goodCreateDate;
	}

	/**
	 * Null until setGoodImageInfo_list is called, unlike getGoodImageInfoList, which starts with
	 * an empty list.
	 */
	public List<GoodImageInfo> getGoodImageInfo_list() {
		return goodImageInfo_list;
	}

	public void setGoodImageInfo_list(List<GoodImageInfo> goodImageInfo_list) {
		this.goodImageInfo_list = goodImageInfo_list;
	}

	public Integer getGood_gongqiu_type() {
		return good_gongqiu_type;
	}

	public void setGood_gongqiu_type(Integer good_gongqiu_type) {
		this.good_gongqiu_type = good_gongqiu_type;
	}

	public Integer getIsComment() {
		return isComment;
	}

	public void setIsComment(Integer isComment) {
		this.isComment = isComment;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public Integer getQiye_id() {
		return qiye_id;
	}

	public void setQiye_id(Integer qiye_id) {
		this.qiye_id = qiye_id;
	}

	/**
	 * Null until setGoodShuxingInfo_list is called, because no constructor fills it.
	 */
	public List<GoodShuxingInfo> getGoodShuxingInfo_list() {
		return goodShuxingInfo_list;
	}

	public void setGoodShuxingInfo_list(List<GoodShuxingInfo> goodShuxingInfo_list) {
		this.goodShuxingInfo_list = goodShuxingInfo_list;
	}

	public Integer getComment_num() {
		return comment_num;
	}

	public void setComment_num(Integer comment_num) {
		this.comment_num = comment_num;
	}

	public String getShuxingKey() {
		return shuxingKey;
	}

	public void setShuxingKey(String shuxingKey) {
		this.shuxingKey = shuxingKey;
	}

	public String getShuxingValue() {
		return shuxingValue;
	}

	public void setShuxingValue(String shuxingValue) {
		this.shuxingValue = shuxingValue;
	}

	public Integer getCart_id() {
		return cart_id;
	}

	public void setCart_id(Integer cart_id) {
		this.cart_id = cart_id;
	}

	public String getGoodType() {
		return goodType;
	}

	public void setGoodType(String goodType) {
		this.goodType = goodType;
	}

	public Integer getGoodParam() {
		return goodParam;
	}

	public void setGoodParam(Integer goodParam) {
		this.goodParam = goodParam;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	
	

}
