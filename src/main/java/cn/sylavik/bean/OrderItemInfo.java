/*
 * Describes one order line: a GoodInfo, the OrderInfo it belongs to, a quantity, a String creation
 * date and a shuxingKey/shuxingValue pair, all held in plain fields with no logic.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class OrderItemInfo implements Serializable {
	
	/**
	 * 商品明细主键
	 */
	private Integer itemId;
	/**
	 * 商品信息
	 */
	private GoodInfo goodInfo;
	/**
	 * 订单信息
	 */
	private OrderInfo orderInfo;
	/**
	 * 商品件数
	 */
	private Integer goodsNum;
	private String item_createDate;
	
	private String shuxingKey;
	private String shuxingValue;
	
	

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

	public OrderItemInfo() {
	}

	/**
	 * Sets only this item's reference to the order, not the order's item set; the caller must also
	 * add the item to orderInfo.getOrderItemInfos() for the order to list it. itemId,
	 * item_createDate and the shuxing pair stay null.
	 */
	public OrderItemInfo(GoodInfo goodInfo, OrderInfo orderInfo,
			Integer goodsNum) {
		this.goodInfo = goodInfo;
		this.orderInfo = orderInfo;
		this.goodsNum = goodsNum;
	}

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public GoodInfo getGoodInfo() {
		return goodInfo;
	}

	public void setGoodInfo(GoodInfo goodInfo) {
		this.goodInfo = goodInfo;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	public Integer getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(Integer goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getItem_createDate() {
		return item_createDate;
	}

	public void setItem_createDate(String item_createDate) {
		this.item_createDate = item_createDate;
	}

}
