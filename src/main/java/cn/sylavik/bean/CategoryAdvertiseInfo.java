/*
 * Holds one advertisement tied to a category as a Serializable bean. It mirrors the fields of
 * Advertise but uses a categoryId instead of object links and a String creation date instead of a
 * Timestamp. The two argument constructors differ only in whether advertiseTitle is filled, and
 * neither sets advertiseId.
 */
package cn.sylavik.bean;

import java.io.Serializable;

public class CategoryAdvertiseInfo implements Serializable {

    //字段

    private Integer advertiseId;
    /**
     * All three Integer fields are boxed and may be null; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer advertiseTypeId;
    private Integer categoryId;
    private String  advertiseTitle;
    private String  advertiseLogo;
    private String  advertiseUrl;
    private Integer advertiseUsed;
    /**
     * A String rather than a Timestamp, so no format is enforced when it is set.
     */
    private String  advertiseCreateDate;

    /**
     * Leaves every field null; callers fill them through the setters.
     */
    public CategoryAdvertiseInfo() {
    }

    /** minimal constructor */
    public CategoryAdvertiseInfo(Integer advertiseTypeId, Integer categoryId, String  advertiseLogo, String  advertiseUrl, Integer advertiseUsed, String  advertiseCreateDate) {
        // Leaves advertiseTitle null; use the seven-argument constructor when a title is
        // available.
        this.advertiseTypeId = advertiseTypeId;
        this.categoryId = categoryId;
        this.advertiseLogo = advertiseLogo;
        this.advertiseUrl = advertiseUrl;
        this.advertiseUsed = advertiseUsed;
        this.advertiseCreateDate = advertiseCreateDate;
    }

    /**
     * Title, logo and url are adjacent String parameters, so passing them in the wrong order
     * compiles without complaint.
     */
    public CategoryAdvertiseInfo(Integer advertiseTypeId, Integer categoryId, String  advertiseTitle, String  advertiseLogo, String  advertiseUrl, Integer advertiseUsed, String  advertiseCreateDate) {
        this.advertiseTypeId = advertiseTypeId;
        this.categoryId = categoryId;
        this.advertiseTitle = advertiseTitle;
        this.advertiseLogo = advertiseLogo;
        this.advertiseUrl = advertiseUrl;
        this.advertiseUsed = advertiseUsed;
        this.advertiseCreateDate = advertiseCreateDate;
    }

    /**
     * Null on every constructed instance until setAdvertiseId assigns it.
     */
    public Integer getAdvertiseId() {
        return advertiseId;
    }

    public void setAdvertiseId(Integer advertiseId) {
        this.advertiseId = advertiseId;
    }

    public Integer getAdvertiseTypeId() {
        return advertiseTypeId;
    }

    public void setAdvertiseTypeId(Integer advertiseTypeId) {
        this.advertiseTypeId = advertiseTypeId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getAdvertiseTitle() {
        return advertiseTitle;
    }

    public void setAdvertiseTitle(String advertiseTitle) {
        this.advertiseTitle = advertiseTitle;
    }

    public String getAdvertiseLogo() {
        return advertiseLogo;
    }

    public void setAdvertiseLogo(String  advertiseLogo) {
        this.advertiseLogo = advertiseLogo;
    }

    public String getAdvertiseUrl() {
        return advertiseUrl;
    }

    public void setAdvertiseUrl(String  advertiseUrl) {
        this.advertiseUrl = advertiseUrl;
    }

    public Integer getAdvertiseUsed() {
        return advertiseUsed;
    }

    public void setAdvertiseUsed(Integer advertiseUsed) {
        this.advertiseUsed = advertiseUsed;
    }

    public String getAdvertiseCreateDate() {
        return advertiseCreateDate;
    }

    public void setAdvertiseCreateDate(String advertiseCreateDate) {
        this.advertiseCreateDate = advertiseCreateDate;
    }

}
