/*
 * Stores one payment method tied to a Door: name, description, the bargainorId and bargainorKey
 * strings, a fee rate and creation and update Timestamps. The two constructors differ only in
 * whether bargainorId and bargainorKey are filled, and paymentTypeId is set only through its
 * setter. OrderInfo refers to a payment type by the Integer orderPaymentTypeId rather than by
 * holding this object.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class PaymentTypeInfo implements Serializable {
	/**
	 * 支付方式ID
	 */
	private Integer paymentTypeId;

	/**
	 * 门户
	 */
	private Door door;

	/**
	 * 支付方式名称
	 */
	private String paymentTypeName;

	/**
	 * 支付方式描述
	 */
	private String paymentTypeDesc;
	
	/**
	 * 商户账号
	 */
	private String bargainorId;
	
	/**
	 * 商户密钥
	 */
	private String bargainorKey;
	
	/**
	 * 手续费率
	 */
	private Float paymentFee;

	/**
	 * 支付方式创建时间
	 */
	private Timestamp paymentCreateDate;

	/**
	 * 支付方式更新时间
	 */
	private Timestamp paymentUpdateDate;

	public PaymentTypeInfo() {
	}

	/**
	 * Shorter constructor leaves bargainorId and bargainorKey null, so code reading them from a
	 * type built here gets null.
	 */
	public PaymentTypeInfo(Door door,
			String paymentTypeName, String paymentTypeDesc, Float paymentFee,
			Timestamp paymentCreateDate, Timestamp paymentUpdateDate) {
		this.door = door;
		this.paymentTypeName = paymentTypeName;
		this.paymentTypeDesc = paymentTypeDesc;
		// paymentFee is stored as given, null and negative values included; nothing in this class
		// applies it to an order amount.
		this.paymentFee = paymentFee;
		this.paymentCreateDate = paymentCreateDate;
		this.paymentUpdateDate = paymentUpdateDate;
	}

	public PaymentTypeInfo(Door door,
			String paymentTypeName, String paymentTypeDesc, String bargainorId,
			String bargainorKey,Float paymentFee, Timestamp paymentCreateDate,
			Timestamp paymentUpdateDate) {
		this.door = door;
		this.paymentTypeName = paymentTypeName;
		this.paymentTypeDesc = paymentTypeDesc;
		this.bargainorId = bargainorId;
		this.bargainorKey = bargainorKey;
		this.paymentFee = paymentFee;
		this.paymentCreateDate = paymentCreateDate;
		this.paymentUpdateDate = paymentUpdateDate;
	}

	public Integer getPaymentTypeId() {
		return paymentTypeId;
	}

	public void setPaymentTypeId(Integer paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public String getPaymentTypeName() {
		return paymentTypeName;
	}

	public void setPaymentTypeName(String paymentTypeName) {
		this.paymentTypeName = paymentTypeName;
	}

	public String getPaymentTypeDesc() {
		return paymentTypeDesc;
	}

	public void setPaymentTypeDesc(String paymentTypeDesc) {
		this.paymentTypeDesc = paymentTypeDesc;
	}

	public String getBargainorId() {
		return bargainorId;
	}

	public void setBargainorId(String bargainorId) {
		this.bargainorId = bargainorId;
	}

	public String getBargainorKey() {
		return bargainorKey;
	}

	public void setBargainorKey(String bargainorKey) {
		this.bargainorKey = bargainorKey;
	}

	public Float getPaymentFee() {
		return paymentFee;
	}

	public void setPaymentFee(Float paymentFee) {
		this.paymentFee = paymentFee;
	}

	/**
	 * Returns the stored mutable Timestamp itself, so changing it through setTime alters this
	 * payment type's record.
	 */
	public Timestamp getPaymentCreateDate() {
		return paymentCreateDate;
	}

	public void setPaymentCreateDate(Timestamp paymentCreateDate) {
		this.paymentCreateDate = paymentCreateDate;
	}

	public Timestamp getPaymentUpdateDate() {
		return paymentUpdateDate;
	}

	public void setPaymentUpdateDate(Timestamp paymentUpdateDate) {
		this.paymentUpdateDate = paymentUpdateDate;
	}

	public Door getDoor() {
		return door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

}
