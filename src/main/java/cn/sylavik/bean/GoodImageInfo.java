/*
 * Serializable record for one image of a GoodInfo, built empty or through one of two constructors
 * and then adjusted field by field through plain getters and setters that neither check nor copy
 * what they are given.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

public class GoodImageInfo implements Serializable {

	// Fields  

	 private Integer imageId;
	 private String imageTitle;
	 private String imageUrl;
	 private String imageDesc;
	 private Integer imagePriority;
	 private Timestamp createDate;
	 /**
	  * Holds the owning GoodInfo object itself, since the constructors and setGoodInfo store the
	  * reference passed, so later changes to that GoodInfo show through here.
	  */
	 private GoodInfo goodInfo;

	 // Constructors

	/** default constructor */
	public GoodImageInfo() {
	}

	/** minimal constructor */
	public GoodImageInfo(GoodInfo goodInfo,String imageTitle,
			Integer imagePriority, Timestamp createDate) {
		// imageId, imageUrl and imageDesc stay null here; imageId is only ever assigned through
		// setImageId.
		this.goodInfo = goodInfo;
		this.imageTitle = imageTitle;
		this.imagePriority = imagePriority;
		this.createDate = createDate;
	}

	/** full constructor */
	public GoodImageInfo(GoodInfo goodInfo,String imageTitle, String imageUrl,
			String imageDesc, Integer imagePriority, Timestamp createDate) {
		// Fills every field except imageId, which neither constructor assigns.
		this.goodInfo = goodInfo;
		this.imageTitle = imageTitle;
		this.imageUrl = imageUrl;
		this.imageDesc = imageDesc;
		this.imagePriority = imagePriority;
		this.createDate = createDate;
	}

	// Property accessors

	public Integer getImageId() {
		return this.imageId;
	}

	public void setImageId(Integer imageId) {
		this.imageId = imageId;
	}

	public String getImageTitle() {
		return this.imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageDesc() {
		return this.imageDesc;
	}

	public void setImageDesc(String imageDesc) {
		this.imageDesc = imageDesc;
	}

	public Integer getImagePriority() {
		// imagePriority is a boxed Integer and may be null, so sorting or comparing images by it
		// needs a null check first.
		return this.imagePriority;
	}

	public void setImagePriority(Integer imagePriority) {
		this.imagePriority = imagePriority;
	}

	public Timestamp getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public GoodInfo getGoodInfo() {
		return goodInfo;
	}

	public void setGoodInfo(GoodInfo goodInfo) {
		this.goodInfo = goodInfo;
	}

	

}
