/*
 * Holds one comment on a good, referring to the good and the user by plain Integer ids, with a
 * score, a title, a detail and an optional answer. It keeps creation times twice: as Timestamp
 * fields set by the constructors, and as a createDate string set only through its setter, and
 * nothing here derives one from the other. A key and value pair of strings, shuxingKey and
 * shuxingValue, is likewise filled only by setters.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class GoodCommentInfo implements Serializable {

	/**
	 * Null until setCommentId is called; neither argument constructor takes it.
	 */
	private Integer commentId;
	private Integer goodId;
	private Integer userId;
	/**
	 * An Integer with no range check, so any value or null can be stored.
	 */
	private Integer commentScore;
	private String commentTitle;
	private String commentDetail;
	private String commentAnswerTitle;
	private String commentAnswerDetail;
	private Timestamp commentCreateDate;
	private Timestamp commentAnswerCreateDate;

	/**
	 * Independent of commentCreateDate; setting one leaves the other unchanged.
	 */
	private String createDate;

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

	/*
	 * no-arg constructor
	 */
	public GoodCommentInfo() {
	}

	/*
	 * constructor without answer detail and answer date
	 */
	public GoodCommentInfo(Integer goodId, Integer userId, Integer commentScore,
			String commentTitle, String commentDetail,
			String commentAnswerTitle, Timestamp commentCreateDate
			) {
		// Takes commentAnswerTitle, so an object built here can carry an answer title while
		// commentAnswerDetail and commentAnswerCreateDate stay null.
		super();
		this.goodId = goodId;
		this.userId = userId;
		this.commentScore = commentScore;
		this.commentTitle = commentTitle;
		this.commentDetail = commentDetail;
		this.commentAnswerTitle = commentAnswerTitle;
		this.commentCreateDate = commentCreateDate;
	}

	/*
	 * full constructor. with answer comment
	 */
	public GoodCommentInfo(Integer goodId, Integer userId, Integer commentScore,
			String commentTitle, String commentDetail,
			String commentAnswerTitle, String commentAnswerDetail,
			Timestamp commentCreateDate, Timestamp commentAnswerCreateDate) {
		// Sets all nine fields it takes, leaving commentId, createDate, shuxingKey and
		// shuxingValue null.
		super();
		this.goodId = goodId;
		this.userId = userId;
		this.commentScore = commentScore;
		this.commentTitle = commentTitle;
		this.commentDetail = commentDetail;
		this.commentAnswerTitle = commentAnswerTitle;
		this.commentAnswerDetail = commentAnswerDetail;
		this.commentCreateDate = commentCreateDate;
		this.commentAnswerCreateDate = commentAnswerCreateDate;
	}

	public Integer getCommentId() {
		return commentId;
	}

	public void setCommentId(Integer commentId) {
		this.commentId = commentId;
	}

	public Integer getGoodId() {
		return goodId;
	}

	public void setGoodId(Integer goodId) {
		this.goodId = goodId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public Integer getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(Integer commentScore) {
		this.commentScore = commentScore;
	}

	public String getCommentTitle() {
		return commentTitle;
	}

	public void setCommentTitle(String commentTitle) {
		this.commentTitle = commentTitle;
	}

	public String getCommentDetail() {
		return commentDetail;
	}

	public void setCommentDetail(String commentDetail) {
		this.commentDetail = commentDetail;
	}

	public String getCommentAnswerTitle() {
		return commentAnswerTitle;
	}

	public void setCommentAnswerTitle(String commentAnswerTitle) {
		this.commentAnswerTitle = commentAnswerTitle;
	}

	public String getCommentAnswerDetail() {
		return commentAnswerDetail;
	}

	public void setCommentAnswerDetail(String commentAnswerDetail) {
		this.commentAnswerDetail = commentAnswerDetail;
	}

	public Timestamp getCommentCreateDate() {
		return commentCreateDate;
	}

	public void setCommentCreateDate(Timestamp commentCreateDate) {
		this.commentCreateDate = commentCreateDate;
	}

	public Timestamp getCommentAnswerCreateDate() {
		return commentAnswerCreateDate;
	}

	/**
	 * Not checked against commentCreateDate, so an answer time earlier than the comment time is
	 * accepted.
	 */
	public void setCommentAnswerCreateDate(Timestamp commentAnswerCreateDate) {
		this.commentAnswerCreateDate = commentAnswerCreateDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

}
