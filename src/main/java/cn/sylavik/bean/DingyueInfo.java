/*
 * Records one subscription linking a User to a DoorModule as a Serializable bean, with a Timestamp
 * and a separate String creation date.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * @Description :对应客户端DingyueInfo表  订阅Bean  Dy 订阅
 */

public class DingyueInfo implements Serializable {




	private User user;
     private DoorModule doorModule;
    private Timestamp createDate;
	 /**
	  * dy_id and dy_createDate are never set by a constructor; they stay null until their setters
	  * run.
	  */
	 private Integer dy_id;
    private String dy_createDate;






    // Constructors
    public DingyueInfo() {
    }

    /**
     * Fills only user, doorModule and the Timestamp; the String dy_createDate is not derived from
     * it.
     */
    public DingyueInfo(User user, DoorModule doorModule, Timestamp createDate) {
        super();
        this.user = user;
         this.doorModule = doorModule;
        this.createDate = createDate;
    }

    // Property accessors


    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public DoorModule getDoorModule() {
        return this.doorModule;
    }

    public void setDoorModule(DoorModule doorModule) {
        this.doorModule = doorModule;
    }

    public Timestamp getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(Timestamp createDate) {
        this.createDate = createDate;
    }

	public String getDy_createDate() {
		return dy_createDate;
	}

	/**
	 * The parameter name differs from the field, so the assignment reaches the field without this.
	 */
	public void setDy_createDate(String dyCreateDate) {
		dy_createDate = dyCreateDate;
	}

	public Integer getDy_id() {
		return dy_id;
	}

	public void setDy_id(Integer dyId) {
		dy_id = dyId;
	}


}
