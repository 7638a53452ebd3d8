/*
 * Carries one row of message and reply data as flat values, with a getter and setter for each, and
 * is built only through the no-argument constructor. Door and user are plain Strings here rather
 * than objects. message_id is a primitive int, so an unset id reads as 0 instead of null.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class ReplyMsgListBean implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible changes such as
	 * adding a field; without it the runtime would derive one from the class structure.
	 */
	private static final long serialVersionUID = 1L;
	
	private String contact_address;
	private String promotion_project;
	private String product_product;
	private String replyCreateDate;
	private String message_createDate;
	private String replyDetail;
	private String qiye_name;
	private String message_detail;
	private String message_title;
	/**
	 * Primitive, so a row whose id was never set cannot be told apart from one with id 0.
	 */
	private int message_id;
	private String door;
	private String user;
	
	public ReplyMsgListBean(){}
	
	/**
	 * The getter names keep the underscores, so bean introspection exposes properties such as
	 * contact_address and message_id under exactly these names.
	 */
	public String getContact_address() {
		return contact_address;
	}
	public void setContact_address(String contact_address) {
		this.contact_address = contact_address;
	}
	public String getDoor() {
		return door;
	}
	public void setDoor(String door) {
		this.door = door;
	}
	public String getMessage_createDate() {
		return message_createDate;
	}
	public void setMessage_createDate(
		String message_createDate) {
		this.message_createDate = message_createDate;
	}
	public String getMessage_detail() {
		return message_detail;
	}
	public void setMessage_detail(String message_detail) {
		this.message_detail = message_detail;
	}
	public int getMessage_id() {
		return message_id;
	}
	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}
	public String getMessage_title() {
		return message_title;
	}
	public void setMessage_title(String message_title) {
		this.message_title = message_title;
	}
	public String getProduct_product() {
		return product_product;
	}
	public void setProduct_product(String product_product) {
		this.product_product = product_product;
	}
	public String getPromotion_project() {
		return promotion_project;
	}
	public void setPromotion_project(String promotion_project) {
		this.promotion_project = promotion_project;
	}
	public String getQiye_name() {
		return qiye_name;
	}
	public void setQiye_name(String qiye_name) {
		this.qiye_name = qiye_name;
	}
	public String getReplyCreateDate() {
		return replyCreateDate;
	}
	public void setReplyCreateDate(
		String replyCreateDate) {
		this.replyCreateDate = replyCreateDate;
	}
	public String getReplyDetail() {
		return replyDetail;
	}
	public void setReplyDetail(String replyDetail) {
		this.replyDetail = replyDetail;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	
}
