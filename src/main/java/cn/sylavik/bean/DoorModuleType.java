/*
 * Pairs a module type name with an integer id; the name-only constructor leaves the id null for
 * setDoor_module_type_id to fill. DoorModule refers to a type by this id value rather than by
 * holding an instance.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * DoorModuleType entity.
 */

public class DoorModuleType implements Serializable{

	// Fields

	private Integer door_module_type_id;
	private String door_module_type_name;

	// Constructors

	/** default constructor */
	public DoorModuleType() {
	}

	/** full constructor */
	public DoorModuleType(String door_module_type_name) {
		this.door_module_type_name = door_module_type_name;
	}

	// Property accessors

	public Integer getDoor_module_type_id() {
		return this.door_module_type_id;
	}

	public void setDoor_module_type_id(Integer door_module_type_id) {
		this.door_module_type_id = door_module_type_id;
	}

	public String getDoor_module_type_name() {
		return this.door_module_type_name;
	}

	public void setDoor_module_type_name(String door_module_type_name) {
		this.door_module_type_name = door_module_type_name;
	}

}
