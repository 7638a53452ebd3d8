/*
 * Holds one cart entry for a user and a good as a Serializable bean, with an optional link to the
 * full GoodInfo. The field-filling constructor sets the user, good, name, price, count, key-value
 * pair and creation date. cartId, mainPicture, duihuanFlag and goodInfo are only set through their
 * setters.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * Cart entity.
 */
public class CartInfo implements Serializable {

    //字段

    private Integer cartId;
    private Integer userId;
    /**
     * goodId and goodInfo are stored separately, and setting either does not change the other, so
     * the two can disagree.
     */
    private Integer goodId;
    private String cartName;
    private String mainPicture;
    private String duihuanFlag;
    /**
     * A boxed Float that is null under the default constructor; unboxing null into a float throws
     * NullPointerException.
     */
    private Float cartPrice;
    private Integer cartCount;
    /**
     * Stored as a plain String pair with shuxingValue; no parsing or matching of the pair happens
     * in this class.
     */
    private String shuxingKey;
    private String shuxingValue;
    /**
     * Kept as a String, so no date format is enforced.
     */
    private String createDate;

    //One-To-One
    private GoodInfo goodInfo;

    public String getDuihuanFlag() {
        return duihuanFlag;
    }

    public void setDuihuanFlag(String duihuanFlag) {
        this.duihuanFlag = duihuanFlag;
    }

    public String getMainPicture() {
        return mainPicture;
    }

    public void setMainPicture(String mainPicture) {
        this.mainPicture = mainPicture;
    }

    /** default constructor */
	public CartInfo() {
	}

	/** minimal constructor */
	public CartInfo(Integer userId, Integer goodId, String cartName,
			Float cartPrice, Integer cartCount, String shuxingKey,
			String shuxingValue, String createDate) {
		// Fields are assigned straight from the arguments with no null or range check, so a
		// negative cartCount or price is accepted.
		this.userId = userId;
		this.goodId = goodId;
		this.cartName = cartName;
		this.cartPrice = cartPrice;
		this.cartCount = cartCount;
		this.shuxingKey = shuxingKey;
		this.shuxingValue = shuxingValue;
		this.createDate = createDate;
	}

	// Property accessors

	public Integer getCartId() {
		return this.cartId;
	}

	public void setCartId(Integer cartId) {
		this.cartId = cartId;
	}



	public Integer getUserId() {
		return this.userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
	public Integer getGoodId() {
		return this.goodId;
	}

	public void setGoodId(Integer goodId) {
		this.goodId = goodId;
	}

	public String getCartName() {
		return this.cartName;
	}

	public void setCartName(String cartName) {
		this.cartName = cartName;
	}

	public Float getCartPrice() {
		return this.cartPrice;
	}

	public void setCartPrice(Float cartPrice) {
		this.cartPrice = cartPrice;
	}

	public Integer getCartCount() {
		return this.cartCount;
	}

	public void setCartCount(Integer cartCount) {
		this.cartCount = cartCount;
	}

	public String getShuxingKey() {
		return this.shuxingKey;
	}

	public void setShuxingKey(String shuxingKey) {
		this.shuxingKey = shuxingKey;
	}

	public String getShuxingValue() {
		return this.shuxingValue;
	}

	public void setShuxingValue(String shuxingValue) {
		this.shuxingValue = shuxingValue;
	}
	
	public String getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


	//Getters and setter : GoodInfo


	public GoodInfo getGoodInfo(){
        return this.goodInfo;
    }

    public void setGoodInfo(GoodInfo goodInfo){
        this.goodInfo = goodInfo;
    }

}
