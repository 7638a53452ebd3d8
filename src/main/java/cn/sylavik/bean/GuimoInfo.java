/*
 * Serializable record naming one guimo entry and holding a raw Set of QiyeInfos linked to it;
 * guimoId is set only through setGuimoId.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class GuimoInfo implements Serializable {

	// Fields

	 private Integer guimoId;
	 private String guimoName;
	 /**
	  * Starts as an empty HashSet; the full constructor and setQiyeInfos replace it with the Set
	  * passed, null included, and getQiyeInfos returns that live Set.
	  */
	 private Set QiyeInfos = new HashSet(0);

	// Constructors

	/** default constructor */
	public GuimoInfo() {
	}

	/** minimal constructor */
	public GuimoInfo(String guimoName) {
		this.guimoName = guimoName;
	}

	/** full constructor */
	public GuimoInfo(String guimoName, Set QiyeInfos) {
		this.guimoName = guimoName;
		this.QiyeInfos = QiyeInfos;
	}

	// Property accessors

	public Integer getGuimoId() {
		return this.guimoId;
	}

	public void setGuimoId(Integer guimoId) {
		this.guimoId = guimoId;
	}

	public String getGuimoName() {
		return this.guimoName;
	}

	public void setGuimoName(String guimoName) {
		this.guimoName = guimoName;
	}

	public Set getQiyeInfos() {
		return this.QiyeInfos;
	}

	public void setQiyeInfos(Set QiyeInfos) {
		this.QiyeInfos = QiyeInfos;
	}

}
