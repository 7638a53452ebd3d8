/*
 * Serializable pairing of a coupon with the number of it a user holds; only getters are declared,
 * and both values may be null.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 用户持有的优惠券
 */
public class UserCouponInfo implements Serializable {

	// Fields

	private CouponInfo couponInfo;
	private Integer couponNum;

	// Constructors

	/** default constructor */
	public UserCouponInfo() {
	}

	// Property accessors

	public CouponInfo getCouponInfo() {
		return this.couponInfo;
	}

	public Integer getCouponNum() {
		return this.couponNum;
	}

}
