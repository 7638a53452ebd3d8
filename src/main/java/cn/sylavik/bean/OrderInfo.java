/*
 * Holds one order's data as a mutable bean: the buyer, a Door reference, status flags, fee and
 * price totals, receiver and sender details, two pairs of creation and update dates, and a raw set
 * of line items. Two constructors fill most fields at once, while orderId, orderType,
 * orderLogisNum, logisInfo and the String dates are set only through setters. No method computes
 * or checks anything: each getter returns the stored reference and each setter replaces it, so
 * totals, flags and items agree only if callers keep them so.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class OrderInfo implements Serializable {
	/**
	 * String form of the creation date, kept apart from the Timestamp orderCreateDate; setting one
	 * never changes the other, so a caller needing both must set both.
	 */
	private String createDate;
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * String counterpart of orderUpdateDate, equally independent of it; neither constructor fills
	 * it.
	 */
	private String updateDate;
	/**
	 * Linked LogisInfo object, reachable only through setLogisInfo; it sits beside the Integer
	 * orderLogisId and the orderLogisNum string, and nothing here ties the three together.
	 */
	private LogisInfo logisInfo;
    
    public String getOrderLogisNum() {
		return orderLogisNum;
	}

	public void setOrderLogisNum(String orderLogisNum) {
		this.orderLogisNum = orderLogisNum;
	}

	public LogisInfo getLogisInfo() {
		return logisInfo;
	}

	public void setLogisInfo(LogisInfo logisInfo) {
		this.logisInfo = logisInfo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	private String orderType; // 订单类型
    private String orderLogisNum; // 物流订单号
	/**
	 * 订单id
	 */
	private Integer orderId;

	/**
	 * 订单用户
	 */
	private User user;

	/**
	 * 买家留言
	 */
	private String buyerMessage;
	private Door door;
	/**
	 * Integer rather than Boolean, so it can hold more than two values; both constructors store
	 * whatever is passed, null included.
	 */
	private Integer orderDeleteStatus;

	/**
	 * 订单状态
	 */
	private Boolean orderStatus;

	/**
	 * 物流状态
	 */
	private Boolean shipStatus;
	/**
	 * 付款状态
	 */
	private Boolean paymentStatus;

	/**
	 * 订单运费
	 */
	private Float orderFee;

	/**
	 * 订单商品总数量
	 */
	private Integer orderGoodTotalNum;

	/**
	 * 订单商品总重量
	 */
	private Float orderGoodTotalWeight;

	/**
	 * 订单商品总价格
	 */
	private Float orderGoodTotalPrice;

	/**
	 * 订单总价格
	 */
	private Float orderTotalPrice;

	/**
	 * 收货人地址
	 */
	private String receiveAddress;

	/**
	 * 收货人
	 */
	private String receivePerson;

	/**
	 * 收货人电话
	 */
	private String receivePhone;

	/**
	 * 发货人地址
	 */
	private String deliverAddress;

	/**
	 * 发货人
	 */
	private String deliverPerson;

	/**
	 * 发货人电话
	 */
	private String deliverPhone;

	/**
	 * 物流id
	 */
	private Integer orderLogisId;

	/**
	 * 付款方式id
	 */
	private Integer orderPaymentTypeId;

	/**
	 * 订单创建时间
	 */
	private Timestamp orderCreateDate;

	/**
	 * 订单更新时间
	 */
	private Timestamp orderUpdateDate;

	/**
	 * 订单明细
	 */
	@SuppressWarnings("rawtypes")
	private Set OrderItemInfos = new HashSet(0);

	/**
	 * Leaves every field null except the item set, which starts as an empty HashSet; callers fill
	 * the rest through setters.
	 */
	public OrderInfo() {
	}

	/**
	 * Shorter constructor: buyerMessage, receivePerson, deliverPerson, orderId and the String
	 * dates stay null, and the item set keeps its empty HashSet until setOrderItemInfos replaces
	 * it or items are added to it.
	 */
	public OrderInfo(User user, Door door, Boolean orderStatus,
			Boolean shipStatus, Boolean paymentStatus, Float orderFee,
			Integer orderGoodTotalNum, Float orderGoodTotalWeight,
			Float orderGoodTotalPrice, Float orderTotalPrice,
			String receiveAddress, String receivePhone, String deliverAddress,
			String deliverPhone, Integer orderLogisId,
			Integer orderPaymentTypeId, Integer orderDeleteStatus,
			Timestamp orderCreateDate, Timestamp orderUpdateDate) {
		this.user = user;
		this.door = door;
		// The three status flags are Boolean wrappers, so each may be null; unboxing a null flag
		// into a boolean throws a NullPointerException.
		this.orderStatus = orderStatus;
		this.shipStatus = shipStatus;
		this.paymentStatus = paymentStatus;
		// Amounts are stored as given: orderTotalPrice is not derived from orderGoodTotalPrice and
		// orderFee here, so with 100.0 and 10.0 the caller must pass 110.0 itself if the total is
		// to include the fee.
		this.orderFee = orderFee;
		this.orderGoodTotalNum = orderGoodTotalNum;
		this.orderGoodTotalWeight = orderGoodTotalWeight;
		this.orderGoodTotalPrice = orderGoodTotalPrice;
		this.orderTotalPrice = orderTotalPrice;
		this.receiveAddress = receiveAddress;
		this.receivePhone = receivePhone;
		this.deliverAddress = deliverAddress;
		this.deliverPhone = deliverPhone;
		// The payment type is kept as an Integer id, not a PaymentTypeInfo reference, so fetching
		// its name or fee is up to the caller.
		this.orderLogisId = orderLogisId;
		this.orderPaymentTypeId = orderPaymentTypeId;
		this.orderDeleteStatus = orderDeleteStatus;
		this.orderCreateDate = orderCreateDate;
		this.orderUpdateDate = orderUpdateDate;
	}

	/**
	 * Fuller constructor also sets buyerMessage, receivePerson, deliverPerson and the item set; it
	 * stores the given Set itself, so passing null makes getOrderItemInfos return null and later
	 * changes to the caller's set show up in this order.
	 */
	public OrderInfo(User user, Door door, String buyerMessage,
			Boolean orderStatus, Boolean shipStatus, Boolean paymentStatus,
			Float orderFee, Integer orderGoodTotalNum,
			Float orderGoodTotalWeight, Float orderGoodTotalPrice,
			Float orderTotalPrice, String receiveAddress,
			String receivePerson, String receivePhone, String deliverAddress,
			String deliverPerson, String deliverPhone, Integer orderLogisId,
			Integer orderPaymentTypeId, Integer orderDeleteStatus,
			Timestamp orderCreateDate, Timestamp orderUpdateDate,
			Set OrderItemInfos) {
		this.user = user;
		this.door = door;
		this.buyerMessage = buyerMessage;
		this.orderStatus = orderStatus;
		this.shipStatus = shipStatus;
		this.paymentStatus = paymentStatus;
		this.orderFee = orderFee;
		this.orderGoodTotalNum = orderGoodTotalNum;
		this.orderGoodTotalWeight = orderGoodTotalWeight;
		this.orderGoodTotalPrice = orderGoodTotalPrice;
		this.orderTotalPrice = orderTotalPrice;
		this.receiveAddress = receiveAddress;
		this.receivePerson = receivePerson;
		this.receivePhone = receivePhone;
		this.deliverAddress = deliverAddress;
		this.deliverPerson = deliverPerson;
		this.deliverPhone = deliverPhone;
		this.orderLogisId = orderLogisId;
		this.orderPaymentTypeId = orderPaymentTypeId;
		this.orderDeleteStatus = orderDeleteStatus;
		this.orderCreateDate = orderCreateDate;
		this.orderUpdateDate = orderUpdateDate;
		this.OrderItemInfos = OrderItemInfos;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getBuyerMessage() {
		return buyerMessage;
	}

	public void setBuyerMessage(String buyerMessage) {
		this.buyerMessage = buyerMessage;
	}

	public Boolean getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(Boolean orderStatus) {
		this.orderStatus = orderStatus;
	}

	public Boolean getShipStatus() {
		return shipStatus;
	}

	public void setShipStatus(Boolean shipStatus) {
		this.shipStatus = shipStatus;
	}

	public Boolean getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(Boolean paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Float getOrderFee() {
		return orderFee;
	}

	public void setOrderFee(Float orderFee) {
		this.orderFee = orderFee;
	}

	public Integer getOrderGoodTotalNum() {
		return orderGoodTotalNum;
	}

	public void setOrderGoodTotalNum(Integer orderGoodTotalNum) {
		this.orderGoodTotalNum = orderGoodTotalNum;
	}

	public Float getOrderGoodTotalWeight() {
		return orderGoodTotalWeight;
	}

	public void setOrderGoodTotalWeight(Float orderGoodTotalWeight) {
		this.orderGoodTotalWeight = orderGoodTotalWeight;
	}

	public Float getOrderGoodTotalPrice() {
		return orderGoodTotalPrice;
	}

	public void setOrderGoodTotalPrice(Float orderGoodTotalPrice) {
		this.orderGoodTotalPrice = orderGoodTotalPrice;
	}

	public Float getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(Float orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getReceiveAddress() {
		return receiveAddress;
	}

	public void setReceiveAddress(String receiveAddress) {
		this.receiveAddress = receiveAddress;
	}

	public String getReceivePerson() {
		return receivePerson;
	}

	public void setReceivePerson(String receivePerson) {
		this.receivePerson = receivePerson;
	}

	public String getReceivePhone() {
		return receivePhone;
	}

	public void setReceivePhone(String receivePhone) {
		this.receivePhone = receivePhone;
	}

	public String getDeliverAddress() {
		return deliverAddress;
	}

	public void setDeliverAddress(String deliverAddress) {
		this.deliverAddress = deliverAddress;
	}

	public String getDeliverPerson() {
		return deliverPerson;
	}

	public void setDeliverPerson(String deliverPerson) {
		this.deliverPerson = deliverPerson;
	}

	public String getDeliverPhone() {
		return deliverPhone;
	}

	public void setDeliverPhone(String deliverPhone) {
		this.deliverPhone = deliverPhone;
	}

	public Integer getOrderLogisId() {
		return orderLogisId;
	}

	public void setOrderLogisId(Integer orderLogisId) {
		this.orderLogisId = orderLogisId;
	}

	public Integer getOrderPaymentTypeId() {
		return orderPaymentTypeId;
	}

	public void setOrderPaymentTypeId(Integer orderPaymentTypeId) {
		this.orderPaymentTypeId = orderPaymentTypeId;
	}

	/**
	 * Timestamp is mutable and this hands out the stored instance, so calling setTime on the
	 * result changes this order's creation time.
	 */
	public Timestamp getOrderCreateDate() {
		return orderCreateDate;
	}

	public void setOrderCreateDate(Timestamp orderCreateDate) {
		this.orderCreateDate = orderCreateDate;
	}

	public Timestamp getOrderUpdateDate() {
		return orderUpdateDate;
	}

	public void setOrderUpdateDate(Timestamp orderUpdateDate) {
		this.orderUpdateDate = orderUpdateDate;
	}

	/**
	 * Returns the live raw set, not a copy: adding to it adds to this order, and elements come
	 * back as Object and need a cast.
	 */
	@SuppressWarnings("rawtypes")
	public Set getOrderItemInfos() {
		return OrderItemInfos;
	}

	/**
	 * Replaces the set reference wholesale; the previous set is dropped, and null leaves the order
	 * with no set at all.
	 */
	@SuppressWarnings("rawtypes")
	public void setOrderItemInfos(Set OrderItemInfos) {
		this.OrderItemInfos = OrderItemInfos;
	}

	public Door getDoor() {
		return door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public Integer getOrderDeleteStatus() {
		return orderDeleteStatus;
	}

	public void setOrderDeleteStatus(Integer orderDeleteStatus) {
		this.orderDeleteStatus = orderDeleteStatus;
	}

}
