/*
 * Holds one module of a Door: a name, priority, logo, four integer display settings, a type id, an
 * optional Program reference and a raw set of advertises. A module points to its Door through the
 * door field, while Door keeps its own doorModules set, and nothing here keeps the two sides in
 * step. Unlike the other classes here, it overrides equals and hashCode on door_module_id, so
 * modules in a hash-based set are matched by id rather than by identity.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DoorModule implements Serializable {
	/**
	 * Null until setDoor_module_id is called. equals and hashCode both read it, so assign it
	 * before the module goes into a HashSet or serves as a HashMap key; changing it afterwards
	 * changes the hash, and lookups in that set then miss the module.
	 */
	private Integer door_module_id;
	private Set advertises = new HashSet(0);
	private Door door;
	/**
	 * Kept as a plain Integer id, not as a DoorModuleType reference.
	 */
	private Integer door_module_type_id;
	private String door_module_name;
	private Integer door_module_priority;
	private Program program;
	private String door_module_logo;

	private Integer door_module_display_type;
	private Integer door_module_display_num;
	private Integer door_module_display;
	private Integer door_module_open;

	/* default constructor */
	public DoorModule() {
	}

	/* minimal constructor */
	public DoorModule(Door door, Integer door_module_type_id,
			String door_module_name, Integer door_module_priority) {
		// Leaves program, door_module_logo and the four display fields null; advertises keeps its
		// empty default.
		this.door = door;
		this.door_module_type_id = door_module_type_id;
		this.door_module_name = door_module_name;

		this.door_module_priority = door_module_priority;
	}

	/* full constructor */
	public DoorModule(Program program, Door door,
			Integer door_module_type_id, String door_module_name,
			String door_module_logo, Integer door_module_display_type,
			Integer door_module_display_num, Integer door_module_priority,
			Integer door_module_display, Integer door_module_open,Set advertises) {
		// Argument order differs from field order: door_module_priority comes after the two
		// display fields and advertises is last; a null advertises leaves that field null.
		this.program = program;
		this.door = door;
		this.door_module_type_id = door_module_type_id;
		this.door_module_name = door_module_name;
		this.door_module_logo = door_module_logo;

		this.door_module_display_type = door_module_display_type;
		this.door_module_display_num = door_module_display_num;
		this.door_module_priority = door_module_priority;
		this.door_module_display = door_module_display;
		this.door_module_open = door_module_open;
		this.advertises=advertises;
	}

	public Integer getDoor_module_id() {
		return this.door_module_id;
	}

	public void setDoor_module_id(Integer door_module_id) {
		this.door_module_id = door_module_id;
	}

	public Program getProgram() {
		return this.program;
	}

	public void setProgram(Program program) {
		this.program = program;
	}

	public Door getDoor() {
		return this.door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public Integer getDoor_module_type_id() {
		return this.door_module_type_id;
	}

	public void setDoor_module_type_id(Integer door_module_type_id) {
		this.door_module_type_id = door_module_type_id;
	}

	public String getDoor_module_name() {
		return this.door_module_name;
	}

	public void setDoor_module_name(String door_module_name) {
		this.door_module_name = door_module_name;
	}

	public Integer getDoor_module_display_type() {
		return door_module_display_type;
	}

	public void setDoor_module_display_type(Integer door_module_display_type) {
		this.door_module_display_type = door_module_display_type;
	}

	public Integer getDoor_module_display_num() {
		return door_module_display_num;
	}

	public void setDoor_module_display_num(Integer door_module_display_num) {
		this.door_module_display_num = door_module_display_num;
	}

	public Integer getDoor_module_priority() {
		return door_module_priority;
	}

	public void setDoor_module_priority(Integer door_module_priority) {
		this.door_module_priority = door_module_priority;
	}

	/**
	 * Returns the stored set, so changes made through it alter this module.
	 */
	public Set getAdvertises() {
		return advertises;
	}

	public void setAdvertises(Set advertises) {
		this.advertises = advertises;
	}

	public Integer getDoor_module_display() {
		return door_module_display;
	}

	public void setDoor_module_display(Integer door_module_display) {
		this.door_module_display = door_module_display;
	}

	public Integer getDoor_module_open() {
		return door_module_open;
	}

	public void setDoor_module_open(Integer door_module_open) {
		this.door_module_open = door_module_open;
	}

	public String getDoor_module_logo() {
		return door_module_logo;
	}

	public void setDoor_module_logo(String door_module_logo) {
		this.door_module_logo = door_module_logo;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument fails instanceof and falls through to false; a subclass instance passes
		// the test and is compared by id too.
		if(obj instanceof DoorModule){
			DoorModule dm=(DoorModule)obj;
			// Two modules are equal when their ids are equal, whatever their other fields hold. A
			// module whose door_module_id is still null is equal only to itself.
			return this == dm || (this.door_module_id != null && this.door_module_id.equals(dm.getDoor_module_id()));
		}
		return false;
	}

	@Override
	public int hashCode() {
		
		// A module whose door_module_id is still null hashes to 0. Equal ids give equal hashes, for example id 5 gives 35.
		// Very large ids wrap on overflow, which still keeps the hash consistent with equals.
		return this.door_module_id == null ? 0 : this.door_module_id*7;
	}

}
