/*
 * Carries one advertisement record as a Serializable bean that links to a Door and, for the
 * image-and-text form, to a DoorModule. The two constructors fill different subsets of fields, and
 * neither sets advertise_id, which stays null until setAdvertise_id is called. Creation time is
 * kept twice, as a Timestamp and as a separate String, and nothing here keeps the two consistent.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 广告视图 对应广告表clientModel
 */
public class Advertise implements Serializable {

	/**
	 * Assigned only through setAdvertise_id, so it is null on every constructed instance until
	 * then.
	 */
	private Integer advertise_id;
	/**
	 * Java serialization of an instance also serializes this reference and doorModule, so those
	 * objects must be serializable when non-null.
	 */
	private Door door;
	private Integer advertise_type_id;
    private String advertise_title;
    private String advertise_logo;
    private String advertise_url;
    private Integer advertise_used;
    /**
     * Independent of createDate below; setting one does not update the other.
     */
    private Timestamp advertise_createDate;
	private String createDate;


	private DoorModule doorModule;


	public Advertise() {
	}

    /**
     * 文本广告，无图信息
     */
	public Advertise(Door door, Integer advertise_type_id, String advertise_logo, String advertise_url, Integer advertise_used, Timestamp advertise_createDate) {
        // Leaves advertise_title, doorModule and createDate null, so callers of their getters must
        // allow for null.
        super();
		this.door = door;
		this.advertise_type_id = advertise_type_id;
		this.advertise_logo = advertise_logo;
        this.advertise_url = advertise_url;
        this.advertise_used = advertise_used;
        this.advertise_createDate = advertise_createDate;
	}

    /**
     * 图文广告，有图信息
     */
    public Advertise(DoorModule doorModule,Door door, Integer advertise_type_id, String advertise_title, String advertise_logo, String  advertise_url, Integer advertise_used, Timestamp advertise_createDate,String  createDate) {
        // Sets every field except advertise_id. A null Timestamp or String argument is stored as
        // is, with no check.
        super();
		this.doorModule = doorModule;
        this.door = door;
        this.advertise_type_id = advertise_type_id;
        this.advertise_title = advertise_title;
        this.advertise_logo = advertise_logo;
        this.advertise_url = advertise_url;
        this.advertise_used = advertise_used;
        this.advertise_createDate = advertise_createDate;
        this.createDate = createDate;

    }


	/**
	 * Returns the stored reference itself, not a copy, so changes to the returned module are seen
	 * through this advertisement.
	 */
	public DoorModule getDoorModule() {
        return this.doorModule;
    }

    public void setDoorModule(DoorModule doorModule){
        this.doorModule = doorModule ;
    }


	public Door getDoor() {
		return this.door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public Integer getAdvertise_id() {
        return advertise_id;
    }

    public void setAdvertise_id(Integer advertise_id) {
        this.advertise_id = advertise_id;
    }

    public Integer getAdvertise_type_id() {
        return advertise_type_id;
    }

    public void setAdvertise_type_id(Integer advertise_type_id) {
        this.advertise_type_id = advertise_type_id;
    }

    public String getAdvertise_title() {
        return advertise_title;
    }

    public void setAdvertise_title(String advertise_title) {
        this.advertise_title = advertise_title;
    }

    public String getAdvertise_logo() {
        return advertise_logo;
    }

    public void setAdvertise_logo(String advertise_logo) {
        this.advertise_logo = advertise_logo;
    }

    public String  getAdvertise_url() {
        return advertise_url;
    }

    public void setAdvertise_url(String  advertise_url) {
        this.advertise_url = advertise_url;
    }

    public Integer getAdvertise_used() {
        return advertise_used;
    }

    public void setAdvertise_used(Integer advertise_used) {
        this.advertise_used = advertise_used;
    }

    public Timestamp getAdvertise_createDate() {
        return advertise_createDate;
    }

    public void setAdvertise_createDate(Timestamp advertise_createDate) {
        this.advertise_createDate = advertise_createDate;
    }

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
