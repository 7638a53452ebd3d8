/*
 * Represents a comment linking a User to a Content as a Serializable bean, with optional reply
 * text and date. Both argument constructors set the user, content, verify flag, creation Timestamp
 * and reply fields, and only the seven-argument one also sets comment_detail. comment_id and the
 * String createDate are never set by a constructor and come only from their setters.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 评论Bean
 */
public class Comment implements Serializable {

    private Integer comment_id;
    /**
     * Holds object references rather than ids, so serializing a comment also serializes the
     * referenced User and Content.
     */
    private User user;
    private Content content;
    private String comment_detail;
    private Integer comment_verify;
    /**
     * comment_createDate and createDate are filled separately; nothing here derives one from the
     * other.
     */
    private Timestamp comment_createDate;
    private String createDate;//返回参数createDate字段

    private String replyDetail;
    private String replyDate;


    public Comment() {
    }


    /**
     * Leaves comment_detail null, so getComment_detail returns null for comments built this way.
     */
    public Comment(User user, Content content, Integer comment_verify, Timestamp comment_createDate, String replyDetail, String replyDate) {
        super();
        this.user = user;
        this.content = content;
        this.comment_verify = comment_verify;
        this.comment_createDate = comment_createDate;
        this.replyDate = replyDate;
        this.replyDetail = replyDetail;
    }


    /**
     * The last two parameters are both String, replyDetail then replyDate. Passing them swapped
     * compiles and stores the date as the detail.
     */
    public Comment(User user, Content content, String comment_detail, Integer comment_verify, Timestamp comment_createDate, String replyDetail, String replyDate) {
        super();
        this.user = user;
        this.content = content;
        this.comment_detail = comment_detail;
        this.comment_verify = comment_verify;
        this.comment_createDate = comment_createDate;
        this.replyDate = replyDate;
        this.replyDetail = replyDetail;
    }

    public Integer getComment_id() {
        return this.comment_id;
    }

    /**
     * The only way comment_id gets a value.
     */
    public void setComment_id(Integer comment_id) {
        this.comment_id = comment_id;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Content getContent() {
        return this.content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public String getComment_detail() {
        return this.comment_detail;
    }

    public void setComment_detail(String comment_detail) {
        this.comment_detail = comment_detail;
    }

    public Integer getComment_verify() {
        return this.comment_verify;
    }

    public void setComment_verify(Integer comment_verify) {
        this.comment_verify = comment_verify;
    }

    public Timestamp getComment_createDate() {
        return this.comment_createDate;
    }

    public void setComment_createDate(Timestamp comment_createDate) {
        this.comment_createDate = comment_createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getReplyDetail() {
        return replyDetail;
    }

    public void setReplyDetail(String replyDetail) {
        this.replyDetail = replyDetail;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }
}
