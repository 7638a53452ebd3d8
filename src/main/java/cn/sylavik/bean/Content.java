/*
 * Describes one news item as a Serializable bean, linked to a Program and carrying title, text,
 * counters and flags, plus two raw sets of related objects. The sets start as empty HashSets from
 * their field initializers. The short list constructor keeps them empty, while the full
 * constructor replaces them with whatever it is given, including null. content_id and username are
 * never set by a constructor. The getters hand out the stored objects themselves, so a caller that
 * changes a returned set changes this content.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

/**
 * 新闻内容Bean对应内容表
 */
public class Content implements Serializable {
    /**
     * A reference rather than an id, so serializing a content also serializes its Program.
     */
    private Program program;
    private Integer content_id;
    private String content_title;
    private String content_desc;
    private String content_detail;
    private String content_logo;
    /**
     * Boxed Integer counters and flags are null when a constructor skipped them, and unboxing null
     * throws NullPointerException.
     */
    private Integer content_hitNum;
    private Integer istuijian;
    private Integer iscomment;
    /**
     * Kept apart from the String createDate; neither is derived from the other here.
     */
    private Timestamp content_createDate;
    /**
     * Three free-form String fields with no rules applied in this class.
     */
    private String content_reserve1;
    private String content_reserve2;
    private String content_reserve3;
    private Integer iszhiding;


    /**
     * Raw Sets hold untyped elements, so readers must cast each element, and nothing stops
     * unrelated objects being added.
     */
    private Set doorUserContents = new HashSet(0);
    private Set comments = new HashSet(0);

    private String createDate;//返回参数createDate字段
	/**
	 * Only set through setUsername.
	 */
	private String username;

    public Content() {
    }

    /**
     * 前台返回的新闻列表
     */
    public Content(Program program, String content_title, Integer content_hitNum, Integer istuijian,
                   Integer iszhiding, Integer iscomment, Timestamp content_createDate) {
        // For list rows: leaves content_desc, content_detail, content_logo, the reserve fields,
        // createDate and username null.
        super();
        this.program = program;
        this.content_title = content_title;
        this.content_hitNum = content_hitNum;
        this.istuijian = istuijian;
        this.iszhiding = iszhiding;
        this.iscomment = iscomment;
        this.content_createDate = content_createDate;
    }

    public Content(Program program, String content_title, String content_desc, String content_detail,
                   String content_logo, Integer content_hitNum, Integer istuijian, Integer iszhiding, Integer iscomment,
                   Timestamp content_createDate, String content_reserve1, String content_reserve2, String content_reserve3,
                   Set doorUserContents, Set comments, String createDate) {
        // In both constructors iszhiding comes before iscomment, unlike the field order. All three
        // flags are Integer, so a swapped argument compiles silently.
        super();
        this.program = program;
        this.content_title = content_title;
        this.content_desc = content_desc;
        this.content_detail = content_detail;
        this.content_logo = content_logo;
        this.content_hitNum = content_hitNum;
        this.istuijian = istuijian;
        this.iszhiding = iszhiding;
        this.iscomment = iscomment;
        this.content_createDate = content_createDate;
        this.content_reserve1 = content_reserve1;
        this.content_reserve2 = content_reserve2;
        this.content_reserve3 = content_reserve3;
        // Stores the passed sets directly. A null argument replaces the empty default and makes
        // getComments or getDoorUserContents return null.
        this.doorUserContents = doorUserContents;
        this.comments = comments;
        this.createDate = createDate;

    }

    /**
     * content_id is null until setContent_id runs, since neither constructor takes it.
     */
    public Integer getContent_id() {
        return this.content_id;
    }

    public void setContent_id(Integer content_id) {
        this.content_id = content_id;
    }

    public Program getProgram() {
        return this.program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public String getContent_title() {
        return this.content_title;
    }

    public void setContent_title(String content_title) {
        this.content_title = content_title;
    }

    public String getContent_desc() {
        return this.content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getContent_detail() {
        return this.content_detail;
    }

    public void setContent_detail(String content_detail) {
        this.content_detail = content_detail;
    }

    public String getContent_logo() {
        return this.content_logo;
    }

    public void setContent_logo(String content_logo) {
        this.content_logo = content_logo;
    }

    public Integer getContent_hitNum() {
        return this.content_hitNum;
    }

    /**
     * Replaces the counter outright; this bean does no incrementing of its own.
     */
    public void setContent_hitNum(Integer content_hitNum) {
        this.content_hitNum = content_hitNum;
    }

    public Integer getIstuijian() {
        return this.istuijian;
    }

    public void setIstuijian(Integer istuijian) {
        this.istuijian = istuijian;
    }

    public Integer getIscomment() {
        return this.iscomment;
    }

    public void setIscomment(Integer iscomment) {
        this.iscomment = iscomment;
    }

    public Timestamp getContent_createDate() {
        return this.content_createDate;
    }

    public void setContent_createDate(Timestamp content_createDate) {
        this.content_createDate = content_createDate;
    }

    public String getContent_reserve1() {
        return this.content_reserve1;
    }

    public void setContent_reserve1(String content_reserve1) {
        this.content_reserve1 = content_reserve1;
    }

    public String getContent_reserve2() {
        return this.content_reserve2;
    }

    public void setContent_reserve2(String content_reserve2) {
        this.content_reserve2 = content_reserve2;
    }

    public String getContent_reserve3() {
        return this.content_reserve3;
    }

    public void setContent_reserve3(String content_reserve3) {
        this.content_reserve3 = content_reserve3;
    }


    public Set getDoorUserContents() {
        return this.doorUserContents;
    }

    public void setDoorUserContents(Set doorUserContents) {
        this.doorUserContents = doorUserContents;
    }


    /**
     * Returns the live set, so additions by the caller appear in this content.
     */
    public Set getComments() {
        return this.comments;
    }

    public void setComments(Set comments) {
        this.comments = comments;
    }


    public Integer getIszhiding() {
        return iszhiding;
    }

    public void setIszhiding(Integer iszhiding) {
        this.iszhiding = iszhiding;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

	public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
