/*
 * Serializable user record holding login fields, contact details, userperm, userJinfen and
 * touXiang values, and links to a Door, a parent User and three raw Sets. The Sets start as empty
 * HashSets, so their getters return a non-null Set unless a setter or the full constructor
 * supplies null. Neither constructor sets user_id, parentUser, password_again, userJinfen or
 * touXiang, so these stay null until their setters are called.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class User implements Serializable {
	
	private Integer user_id;
	private Door door;		//门店表
	/**
	 * Points to another User object of the same class. Following getParentUser repeatedly moves up
	 * from user to parent.
	 */
	private User parentUser;
	public User getParentUser() {
		return parentUser;
	}

	public void setParentUser(User parentUser) {
		this.parentUser = parentUser;
	}

	public Integer getUserJinfen() {
		return userJinfen;
	}

	public void setUserJinfen(Integer userJinfen) {
		this.userJinfen = userJinfen;
	}

	private String username;	//用户名
	private String password;	//密码
	/**
	 * This is held separately from password, and no constructor fills it.
	 */
	private String password_again;
	public String getPassword_again() {
		return password_again;
	}

	public void setPassword_again(String password_again) {
		this.password_again = password_again;
	}

	private String realname;	//真实姓名
	private String mobile;		//手机号码
	private String email;		//email地址
	private String address;		//地址
	private String postcode;	//邮政编码
	private Integer userperm;	//用户权限
	/**
	 * The empty HashSet defaults let callers add elements straight away without a null check.
	 */
	private Set doorUserContents = new HashSet(0);	//中间表
	private Set messages = new HashSet(0);		//留言表
	private Set comments = new HashSet(0);		//评论表
	/**
	 * The field is declared after its accessors, which Java allows because method bodies can refer
	 * to fields declared anywhere in the class.
	 */
	private Integer userJinfen;
	private String touXiang;

	public String getTouXiang() {
		return touXiang;
	}

	public void setTouXiang(String touXiang) {
		this.touXiang = touXiang;
	}

	public User() {
	}
	

	/**
	 * Sets only door, username, password and userperm. The contact fields stay null, and the three
	 * Sets keep their empty defaults.
	 */
	public User(Door door, String username, String password, Integer userperm) {
		super();
		this.door = door;
		this.username = username;
		this.password = password;
		this.userperm = userperm;
	}

	/**
	 * Replaces the three default Sets with the ones passed in. Passing null for any of them makes
	 * the matching getter return null.
	 */
	public User(Door door, String username, String password, String realname,
			String mobile, String email, String address, String postcode,
			Integer userperm, Set doorUserContents, Set messages, Set comments) {
		super();
		this.door = door;
		this.username = username;
		this.password = password;
		this.realname = realname;
		this.mobile = mobile;
		this.email = email;
		this.address = address;
		this.postcode = postcode;
		this.userperm = userperm;
		this.doorUserContents = doorUserContents;
		this.messages = messages;
		this.comments = comments;
	}

	public Door getDoor() {
		return door;
	}

	public Integer getUser_id() {
		return user_id;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this prefix.
	 */
	public void setUser_id(Integer userId) {
		user_id = userId;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public String getUsername() {
		return this.username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return this.realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return this.postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public Integer getUserperm() {
		return this.userperm;
	}

	public void setUserperm(Integer userperm) {
		this.userperm = userperm;
	}

	public Set getDoorUserContents() {
		return this.doorUserContents;
	}

	public void setDoorUserContents(Set doorUserContents) {
		this.doorUserContents = doorUserContents;
	}

	public Set getMessages() {
		return this.messages;
	}

	public void setMessages(Set messages) {
		this.messages = messages;
	}

	public Set getComments() {
		return this.comments;
	}

	public void setComments(Set comments) {
		this.comments = comments;
	}
	
}
