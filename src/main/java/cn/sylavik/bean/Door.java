/*
 * Holds one door record as plain fields, each with a getter and a setter: text settings, three
 * timestamps, several integer codes and twelve raw sets of related objects. Nothing is computed;
 * every accessor reads or writes one field directly, so callers share the stored references. A
 * caller builds a Door through one of the two argument constructors, or through the empty one plus
 * setters, and must set door_id separately because no constructor takes it. Door does not override
 * equals, so two instances with the same door_id are still distinct members of a set.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;

public class Door implements Serializable {
	/**
	 * Null until setDoor_id is called; none of the three constructors assigns it.
	 */
	private Integer door_id;
	/**
	 * Each of the twelve sets starts as an empty HashSet, so an instance built with the default or
	 * minimal constructor returns an empty set from its getter, not null. The sets are raw, so
	 * nothing checks the element type on insert.
	 */
	private Set admins = new HashSet(0);
	private Set clients = new HashSet(0);
	private Set portalUserContents = new HashSet(0);
	private Set messages = new HashSet(0);
	private Set doorModules = new HashSet(0);
	private Set linkses = new HashSet(0);
	private Set navBars = new HashSet(0);
	private Set gywms = new HashSet(0);
	private Set doorUserContents = new HashSet(0);
	private Set advertises = new HashSet(0);
	private Set programs = new HashSet(0);
	private Set users = new HashSet(0);

	private String door_name;
	private Integer template_id;
	private String door_siteDomain;
	private String door_copyright;
	private String door_icp;
	private Integer door_pvnum;
	private Integer door_type_id;

	/**
	 * Stored as java.sql.Timestamp, unlike the string dates in GoodCategoryInfo; the constructors
	 * take them as given, and nothing checks that door_startDate comes before door_endDate.
	 */
	private java.sql.Timestamp door_startDate;
	private java.sql.Timestamp door_endDate;
	private java.sql.Timestamp door_createDate;
	/**
	 * Kept as Integer, so null is possible, and unboxing a null from the getter into an int throws
	 * NullPointerException.
	 */
	private Integer door_isbianmin;
	private Integer door_iszhida;

	private String door_readyDomain;
	private String door_desc;
	private String door_logo;
	private String door_keyword;
	private String door_announce;
	private String door_phonecall;
	private Integer door_user_program_id;
	
	/**
	 * Set only by the full constructor, where it is the last argument, or by setDoor_tech; the
	 * minimal constructor leaves it null.
	 */
	private String door_tech;
	
	/* default constructor */
	public Door() {
	}

	/* minimal constructor */
	public Door(String door_name, Integer template_id,
			String door_siteDomain, String door_copyright, String door_icp,
			Integer door_pvnum, Integer door_type_id,
			Timestamp door_startDate, Timestamp door_endDate,
			Timestamp door_createDate, Integer door_isbianmin,
			Integer door_iszhida) {
		// Assigns twelve fields; door_readyDomain, door_desc, door_logo, door_keyword,
		// door_announce, door_phonecall, door_user_program_id and door_tech stay null, and the
		// twelve sets keep their empty defaults.
		this.door_name = door_name;
		this.template_id = template_id;
		this.door_siteDomain = door_siteDomain;
		this.door_copyright = door_copyright;
		this.door_icp = door_icp;
		this.door_pvnum = door_pvnum;
		this.door_type_id = door_type_id;
		this.door_startDate = door_startDate;
		this.door_endDate = door_endDate;
		this.door_createDate = door_createDate;
		this.door_isbianmin = door_isbianmin;
		this.door_iszhida = door_iszhida;

	}

	/* full constructor */
	public Door(String door_name, Integer template_id,
			String door_siteDomain, String door_readyDomain, String door_desc,
			String door_logo, String door_keyword, String door_copyright,
			String door_icp, String door_announce, String door_phonecall,
			Integer door_pvnum, Integer door_type_id,
			Timestamp door_startDate, Timestamp door_endDate,
			Timestamp door_createDate, Integer door_isbianmin,
			Integer door_iszhida, Integer door_user_program_id, Set admins,
			Set clients, Set portalUserContents, Set messages, Set doorModules,
			Set linkses, Set navBars, Set gywms, Set doorUserContents,
			Set advertises, Set programs, Set users,String door_tech) {
		// Parameter order differs from field order: door_readyDomain, door_desc, door_logo and
		// door_keyword come between door_siteDomain and door_copyright, so positional arguments
		// must follow the signature, not the field list.
		this.door_name = door_name;
		this.template_id = template_id;
		this.door_siteDomain = door_siteDomain;
		this.door_readyDomain = door_readyDomain;
		this.door_desc = door_desc;
		this.door_logo = door_logo;
		this.door_keyword = door_keyword;
		this.door_copyright = door_copyright;
		this.door_icp = door_icp;
		this.door_announce = door_announce;
		this.door_phonecall = door_phonecall;
		this.door_pvnum = door_pvnum;
		this.door_type_id = door_type_id;
		this.door_startDate = door_startDate;
		this.door_endDate = door_endDate;
		this.door_createDate = door_createDate;
		this.door_isbianmin = door_isbianmin;
		this.door_iszhida = door_iszhida;
		this.door_user_program_id = door_user_program_id;
		// Each set argument replaces the empty default by reference, so the caller and this Door
		// share that set object, and a null argument leaves the field null.
		this.admins = admins;
		this.clients = clients;
		this.portalUserContents = portalUserContents;
		this.messages = messages;
		this.doorModules = doorModules;
		this.linkses = linkses;
		this.navBars = navBars;
		this.gywms = gywms;
		this.doorUserContents = doorUserContents;
		this.advertises = advertises;
		this.programs = programs;
		this.users = users;
		this.door_tech = door_tech;
	}

	public Integer getDoor_id() {
		return this.door_id;
	}

	public void setDoor_id(Integer door_id) {
		this.door_id = door_id;
	}

	public String getDoor_name() {
		return this.door_name;
	}

	public void setDoor_name(String door_name) {
		this.door_name = door_name;
	}

	public Integer getTemplate_id() {
		return this.template_id;
	}

	public void setTemplate_id(Integer template_id) {
		this.template_id = template_id;
	}

	public String getDoor_siteDomain() {
		return this.door_siteDomain;
	}

	public void setDoor_siteDomain(String door_siteDomain) {
		this.door_siteDomain = door_siteDomain;
	}

	public String getDoor_readyDomain() {
		return this.door_readyDomain;
	}

	public void setDoor_readyDomain(String door_readyDomain) {
		this.door_readyDomain = door_readyDomain;
	}

	public String getDoor_desc() {
		return this.door_desc;
	}

	public void setDoor_desc(String door_desc) {
		this.door_desc = door_desc;
	}

	public String getDoor_logo() {
		return this.door_logo;
	}

	public void setDoor_logo(String door_logo) {
		this.door_logo = door_logo;
	}

	public String getDoor_keyword() {
		return this.door_keyword;
	}

	public void setDoor_keyword(String door_keyword) {
		this.door_keyword = door_keyword;
	}

	public String getDoor_copyright() {
		return this.door_copyright;
	}

	public void setDoor_copyright(String door_copyright) {
		this.door_copyright = door_copyright;
	}

	public String getDoor_icp() {
		return this.door_icp;
	}

	public void setDoor_icp(String door_icp) {
		this.door_icp = door_icp;
	}

	public String getDoor_announce() {
		return this.door_announce;
	}

	public void setDoor_announce(String door_announce) {
		this.door_announce = door_announce;
	}

	public String getDoor_phonecall() {
		return this.door_phonecall;
	}

	public void setDoor_phonecall(String door_phonecall) {
		this.door_phonecall = door_phonecall;
	}

	public Integer getDoor_pvnum() {
		return this.door_pvnum;
	}

	/**
	 * Only this setter and the constructors change door_pvnum; nothing in this class increments
	 * it.
	 */
	public void setDoor_pvnum(Integer door_pvnum) {
		this.door_pvnum = door_pvnum;
	}

	public Integer getDoor_type_id() {
		return this.door_type_id;
	}

	public void setDoor_type_id(Integer door_type_id) {
		this.door_type_id = door_type_id;
	}

	public java.sql.Timestamp getDoor_startDate() {
		return this.door_startDate;
	}

	public void setDoor_startDate(java.sql.Timestamp door_startDate) {
		this.door_startDate = door_startDate;
	}

	public java.sql.Timestamp getDoor_endDate() {
		return this.door_endDate;
	}

	public void setDoor_endDate(java.sql.Timestamp door_endDate) {
		this.door_endDate = door_endDate;
	}

	public java.sql.Timestamp getDoor_createDate() {
		return this.door_createDate;
	}

	public void setDoor_createDate(java.sql.Timestamp door_createDate) {
		this.door_createDate = door_createDate;
	}

	public Integer getDoor_isbianmin() {
		return this.door_isbianmin;
	}

	public void setDoor_isbianmin(Integer door_isbianmin) {
		this.door_isbianmin = door_isbianmin;
	}

	public Integer getDoor_iszhida() {
		return this.door_iszhida;
	}

	public void setDoor_iszhida(Integer door_iszhida) {
		this.door_iszhida = door_iszhida;
	}

	public Integer getDoor_user_program_id() {
		return this.door_user_program_id;
	}

	public void setDoor_user_program_id(Integer door_user_program_id) {
		this.door_user_program_id = door_user_program_id;
	}

	/**
	 * Returns the stored set itself, so adding to or removing from the result changes this Door;
	 * the same holds for every set getter below.
	 */
	public Set getAdmins() {
		return this.admins;
	}

	/**
	 * Stores the reference without copying; passing null makes later getAdmins calls return null.
	 */
	public void setAdmins(Set admins) {
		this.admins = admins;
	}

	public Set getClients() {
		return this.clients;
	}

	public void setClients(Set clients) {
		this.clients = clients;
	}

	public Set getPortalUserContents() {
		return this.portalUserContents;
	}

	public void setPortalUserContents(Set portalUserContents) {
		this.portalUserContents = portalUserContents;
	}

	public Set getMessages() {
		return this.messages;
	}

	public void setMessages(Set messages) {
		this.messages = messages;
	}

	public Set getDoorModules() {
		return this.doorModules;
	}

	public void setDoorModules(Set doorModules) {
		this.doorModules = doorModules;
	}

	public Set getLinkses() {
		return this.linkses;
	}

	public void setLinkses(Set linkses) {
		this.linkses = linkses;
	}

	public Set getNavBars() {
		return this.navBars;
	}

	public void setNavBars(Set navBars) {
		this.navBars = navBars;
	}

	public Set getGywms() {
		return this.gywms;
	}

	public void setGywms(Set gywms) {
		this.gywms = gywms;
	}

	public Set getDoorUserContents() {
		return this.doorUserContents;
	}

	public void setDoorUserContents(Set doorUserContents) {
		this.doorUserContents = doorUserContents;
	}

	public Set getAdvertises() {
		return this.advertises;
	}

	public void setAdvertises(Set advertises) {
		this.advertises = advertises;
	}

	public Set getPrograms() {
		return programs;
	}

	public void setPrograms(Set programs) {
		this.programs = programs;
	}

	public Set getUsers() {
		return users;
	}

	public void setUsers(Set users) {
		this.users = users;
	}

	public String getDoor_tech() {
		return door_tech;
	}

	/**
	 * Like every setter here, it stores the value as is, with no trimming or validation.
	 */
	public void setDoor_tech(String door_tech) {
		this.door_tech = door_tech;
	}

}
