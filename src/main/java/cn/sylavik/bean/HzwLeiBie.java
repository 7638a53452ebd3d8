/*
 * Plain pair of a leibie_id and a leibie_title, filled through the two-argument constructor or the
 * setters; unlike the neighbouring records, it does not implement Serializable.
 */
package cn.sylavik.bean;

public class HzwLeiBie {

	private Integer leibie_id;
	private String leibie_title;
	
	public HzwLeiBie(){}
	
	public HzwLeiBie(Integer id,String title){
		this.leibie_id = id;
		this.leibie_title = title;
	}

	public Integer getLeibie_id() {
		return leibie_id;
	}

	public void setLeibie_id(Integer leibie_id) {
		this.leibie_id = leibie_id;
	}

	public String getLeibie_title() {
		return leibie_title;
	}

	public void setLeibie_title(String leibie_title) {
		this.leibie_title = leibie_title;
	}
}
