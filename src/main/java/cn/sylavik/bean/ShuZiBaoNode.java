/*
 * Serializable node holding an id, an order value, a name and a list of ShuZiBaoContent entries in
 * data. setData stores the list by reference, so later changes made through getData show up in
 * this node.
 */
package cn.sylavik.bean;

import java.io.Serializable;
import java.util.List;

public class ShuZiBaoNode implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer node_id, node_order;
	private String node_name;
	private List<ShuZiBaoContent> data;
	public String getNode_name() {
		return node_name;
	}
	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}
	public Integer getNode_order() {
		return node_order;
	}
	public void setNode_order(Integer node_order) {
		this.node_order = node_order;
	}
	public Integer getNode_id() {
		return node_id;
	}
	public void setNode_id(Integer node_id) {
		this.node_id = node_id;
	}
	public List<ShuZiBaoContent> getData() {
		return data;
	}
	public void setData(List<ShuZiBaoContent> data) {
		this.data = data;
	}
	/**
	 * Static accessor that returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

	
}
