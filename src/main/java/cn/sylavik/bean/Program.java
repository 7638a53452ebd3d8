/*
 * Models a node in a tree of programs tied to a Door. A node points up to its parent through
 * motherprogram and down through the sonprogramlist and secondsonprogramlist lists, and also
 * carries five raw sets. These links are plain fields: setting one side never updates the other,
 * so parent and children agree only when the caller sets both. The sets start empty while the two
 * lists start null.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Parent and child references can form cycles; standard Java serialization writes each object once
 * and refers back to it afterwards, so a cycle does not make it loop.
 */
public class Program implements Serializable {
	private Integer program_id;// 栏目id
    /**
     * Neither list is set by any constructor or given an initial value, so both getters return
     * null until their setters run; null-check before iterating.
     */
    private List<Program> secondsonprogramlist;// 孙栏目
    private List<Program> sonprogramlist;// 子栏目
    
	public List<Program> getSecondsonprogramlist() {
		return secondsonprogramlist;
	}

	public void setSecondsonprogramlist(List<Program> secondsonprogramlist) {
		this.secondsonprogramlist = secondsonprogramlist;
	}

	public List<Program> getSonprogramlist() {
		return sonprogramlist;
	}

	public void setSonprogramlist(List<Program> sonprogramlist) {
		this.sonprogramlist = sonprogramlist;
	}

	/**
	 * Null unless the full constructor or setMotherprogram supplies it; setting it does not add
	 * this node to the parent's sonprogramlist or programs set.
	 */
	private Program motherprogram;// 父栏目
	private Door door;// 门户
	private String program_title;// 栏目标题
	private String program_short_title;// 栏目英文缩写标题
	private String program_desc;// 简介
	private String program_logo;// 图标/LOGO
	private Integer program_priority;// 优先级
	private Integer program_type;// 子模块类型
	private Integer content_display_type;// 目录显示类型
	/**
	 * Each raw set begins as an empty HashSet, so on a no-argument or two-argument Program the
	 * getters return an empty set unless a setter stores null.
	 */
	@SuppressWarnings("rawtypes")
	private Set admins = new HashSet(0);
	@SuppressWarnings("rawtypes")
	private Set portalUserContents = new HashSet(0);
	@SuppressWarnings("rawtypes")
	private Set doorModules = new HashSet(0);
	@SuppressWarnings("rawtypes")
	private Set contents = new HashSet(0);
	@SuppressWarnings("rawtypes")
	private Set programs = new HashSet(0);

	public Program() {}

	/**
	 * Stores the given sets themselves, replacing the empty defaults: a null argument makes that
	 * getter return null, and later changes to a caller's set are seen here. program_id and both
	 * child lists stay unset.
	 */
	public Program(Program motherprogram, Door door, String program_title,
			String program_short_title, String program_desc,
			String program_logo, Integer program_priority,
			Integer program_type, Integer content_display_type,
			@SuppressWarnings("rawtypes") Set admins, 
			@SuppressWarnings("rawtypes") Set portalUserContents,
			@SuppressWarnings("rawtypes") Set doorModules, 
			@SuppressWarnings("rawtypes") Set contents,
			@SuppressWarnings("rawtypes") Set programs) {
		this.motherprogram = motherprogram;
		this.door = door;
		this.program_title = program_title;
		this.program_short_title = program_short_title;
		this.program_desc = program_desc;
		this.program_logo = program_logo;
		this.program_priority = program_priority;
		this.program_type = program_type;
		this.content_display_type = content_display_type;
		this.admins = admins;
		this.portalUserContents = portalUserContents;
		this.doorModules = doorModules;
		this.contents = contents;
		this.programs = programs;
	}
	
	/**
	 * Sets only title and priority; every other reference stays null and the five sets stay empty.
	 */
	public Program(String program_title, Integer program_priority) {
		this.program_title = program_title;
		this.program_priority = program_priority;
	}

	public Integer getProgram_id() {
		return program_id;
	}

	public void setProgram_id(Integer program_id) {
		this.program_id = program_id;
	}

	public Program getMotherprogram() {
		return motherprogram;
	}

	public void setMotherprogram(Program motherprogram) {
		this.motherprogram = motherprogram;
	}

	public Door getDoor() {
		return door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public String getProgram_title() {
		return program_title;
	}

	public void setProgram_title(String program_title) {
		this.program_title = program_title;
	}

	public String getProgram_short_title() {
		return program_short_title;
	}

	public void setProgram_short_title(String program_short_title) {
		this.program_short_title = program_short_title;
	}

	public String getProgram_desc() {
		return program_desc;
	}

	public void setProgram_desc(String program_desc) {
		this.program_desc = program_desc;
	}

	public String getProgram_logo() {
		return program_logo;
	}

	public void setProgram_logo(String program_logo) {
		this.program_logo = program_logo;
	}

	public Integer getProgram_priority() {
		return program_priority;
	}

	public void setProgram_priority(Integer program_priority) {
		this.program_priority = program_priority;
	}

	public Integer getProgram_type() {
		return program_type;
	}

	public void setProgram_type(Integer program_type) {
		this.program_type = program_type;
	}

	public Integer getContent_display_type() {
		return content_display_type;
	}

	public void setContent_display_type(Integer content_display_type) {
		this.content_display_type = content_display_type;
	}

	@SuppressWarnings("rawtypes")
	public Set getAdmins() {
		return admins;
	}

	@SuppressWarnings("rawtypes")
	public void setAdmins(Set admins) {
		this.admins = admins;
	}

	@SuppressWarnings("rawtypes")
	public Set getPortalUserContents() {
		return portalUserContents;
	}

	@SuppressWarnings("rawtypes")
	public void setPortalUserContents(Set portalUserContents) {
		this.portalUserContents = portalUserContents;
	}

	@SuppressWarnings("rawtypes")
	public Set getDoorModules() {
		return doorModules;
	}

	@SuppressWarnings("rawtypes")
	public void setDoorModules(Set doorModules) {
		this.doorModules = doorModules;
	}

	@SuppressWarnings("rawtypes")
	public Set getContents() {
		return contents;
	}

	@SuppressWarnings("rawtypes")
	public void setContents(Set contents) {
		this.contents = contents;
	}

	/**
	 * Returns the live programs set, separate from the two child lists; nothing here copies
	 * entries between them, and elements come back as Object.
	 */
	@SuppressWarnings("rawtypes")
	public Set getPrograms() {
		return programs;
	}

	@SuppressWarnings("rawtypes")
	public void setPrograms(Set programs) {
		this.programs = programs;
	}
}
