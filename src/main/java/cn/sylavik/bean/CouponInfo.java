/*
 * Describes a coupon as a Serializable bean tied to a Door and optionally to one GoodInfo, with
 * counts, price, rate, a validity window kept as Strings, and a raw set of related user records.
 * The minimal constructor fills the door, name, counts, dates and type, and leaves the good,
 * image, description, price, rate and id unset. Under it the set stays the empty HashSet from its
 * initializer, while the full constructor replaces that set with its argument. couponId is only
 * set through setCouponId.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 优惠券Bean
 */
public class CouponInfo implements Serializable {

    private Integer couponId;
    /**
     * The field shares its name with its type. In a type position GoodInfo means the class; in an
     * expression inside this class it means this field.
     */
    private GoodInfo GoodInfo;
    private Door door;
    private String couponName;
    private String couponImage;
    private String couponDesc;
    /**
     * couponNum and couponSum are independent Integers; nothing here keeps one within the other.
     */
    private Integer couponNum;
    private Integer couponSum;
    /**
     * Like couponRate, a boxed Float that stays null under the minimal constructor; unboxing it
     * then throws NullPointerException.
     */
    private Float couponPrice;
    /**
     * Stored as given; this class neither parses the dates nor checks that startDate precedes
     * endDate.
     */
    private String startDate;
    private String endDate;
    private String couponType;
    private Float couponRate;


    /**
     * A raw Set with untyped elements. getUserCouponInfos returns this same set, so changes a
     * caller makes show here.
     */
    private Set UserCouponInfos = new HashSet(0);


    /**
     * default constructor
     */
    public CouponInfo() {
    }

    /**
     * minimal constructor
     */
    public CouponInfo(Door door, String  couponName, Integer couponNum, Integer couponSum, String  startDate, String  endDate, String couponType) {
        this.door = door;
        this.couponName = couponName;
        this.couponNum = couponNum;
        this.couponSum = couponSum;
        this.startDate = startDate;
        this.endDate = endDate;
        this.couponType = couponType;
    }

    /**
     * couponNum and couponSum are adjacent Integer parameters, and startDate and endDate are
     * adjacent Strings, so swapped arguments compile and store silently. A null set argument
     * replaces the empty default.
     */
    public CouponInfo(GoodInfo GoodInfo, Door door, String  couponName, String couponImage, String  couponDesc, Integer couponNum, Integer couponSum, Float couponPrice, String  startDate, String  endDate, String couponType, Float couponRate, Set UserCouponInfos) {
        this.GoodInfo = GoodInfo;
        this.door = door;
        this.couponName = couponName;
        this.couponImage = couponImage;
        this.couponDesc = couponDesc;
        this.couponNum = couponNum;
        this.couponSum = couponSum;
        this.couponPrice = couponPrice;
        this.startDate = startDate;
        this.endDate = endDate;
        this.couponType = couponType;
        this.couponRate = couponRate;
        this.UserCouponInfos = UserCouponInfos;
    }

    public Integer getCouponId() {
        return this.couponId;
    }

    public void setCouponId(Integer couponId) {
        this.couponId = couponId;
    }

    //Access getter and setter: GoodInfo
    public GoodInfo getGoodInfo() {
        return this.GoodInfo;
    }

    public void setGoodInfo(GoodInfo GoodInfo) {
        this.GoodInfo = GoodInfo;
    }
    //Access getter and setter: Door
    public Door getDoor() {
        return this.door;
    }

    public void setDoor(Door door) {
        this.door = door;
    }


    public String getCouponName() {
        return this.couponName;
    }

    public void setCouponName(String  couponName) {
        this.couponName = couponName;
    }

    public String getCouponImage() {
        return this.couponImage;
    }

    public void setCouponImage(String  couponImage) {
        this.couponImage = couponImage;
    }

    public String getCouponDesc() {
        return this.couponDesc;
    }

    public void setCouponDesc(String  couponDesc) {
        this.couponDesc = couponDesc;
    }

    public Integer getCouponNum() {
        return this.couponNum;
    }

    public void setCouponNum(Integer couponNum) {
        this.couponNum = couponNum;
    }

    public Integer getCouponSum() {
        return this.couponSum;
    }

    public void setCouponSum(Integer couponSum) {
        this.couponSum = couponSum;
    }

    public Float getCouponPrice() {
        return this.couponPrice;
    }

    public void setCouponPrice(Float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String  startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String  endDate) {
        this.endDate = endDate;
    }

    public String getCouponType() {
        return this.couponType;
    }

    public void setCouponType(String  couponType) {
        this.couponType = couponType;
    }

    public Float getCouponRate() {
        return this.couponRate;
    }

    public void setCouponRate(Float couponRate) {
        this.couponRate = couponRate;
    }


    public Set getUserCouponInfos() {
        return this.UserCouponInfos;
    }

    public void setUserCouponInfos(Set UserCouponInfos) {
        this.UserCouponInfos = UserCouponInfos;
    }
}
