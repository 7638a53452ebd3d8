/*
 * Holds one profile record as a serializable JavaBean: plain details are Strings and Boolean
 * wrappers, while linked data is held as references to other bean objects such as Door, User,
 * Program and AreaInfo. Values enter through one of two constructors or the setters and leave
 * through the matching getters. No method validates, copies or derives anything, so each field is
 * exactly what the caller last stored. Neither constructor sets the id, so a newly built record
 * has a null id until setJiaoyouId is called. There are no equals or hashCode overrides, so two
 * records compare by object identity.
 */
package cn.sylavik.bean;

import java.io.Serializable;

/**
 * 交友档案实体
 * */
public class JiaoyouInfo implements Serializable{

	/**
	 * No constructor assigns this field, so it stays null until setJiaoyouId stores a value.
	 */
	private Integer jiaoyouId;//交友ID
	/**
	 * Fields typed with other bean classes hold whole object references, not raw key numbers; null
	 * means no linked object has been set.
	 */
	private Door door;//门户，外键
	private YuexinInfo yuexinInfo;//月薪，外键
	private User user;//用户，外键
	private MinzuInfo minzuInfo;//民族，外键
	private ZhiyeInfo zhiyeInfo;//职业，外键
	private XueliInfo xueliInfo;//学历，外键
	private ShengaoInfo shengaoInfo;//身高，外键
	private XingzuoInfo xingzuoInfo;	//星座，外键
	private JibieInfo jibieInfo;		//级别，外键
	private String jiaoyouName;		//姓名
	/**
	 * This field, jiaoyouGouche and jiaoyouShenhe are Boolean wrappers, so besides true and false
	 * they may hold null, and unboxing a null into a primitive boolean throws
	 * NullPointerException.
	 */
	private Boolean jiaoyouSex;		//性别
	/**
	 * Age is kept as a String, so nothing here checks that it is numeric or within any range.
	 */
	private String jiaoyouAge;		//年龄
	private LianaiInfo lianaiInfo;	//恋爱，外键
	private Boolean jiaoyouGouche;	//是否购车，0.否，1.是
	private Boolean jiaoyouShenhe;	//是否审核，0.否，1.是
	/**
	 * Creation time is a plain String whose format is whatever the caller supplies; it is not
	 * parsed or checked here.
	 */
	private String jiaoyouCreateDate;//创建时间
	private Program program;			//项目，外键
	private String jiaoyouTouxiang;	//头像路径
	private String jiaoyouShouji;		//手机
	private String jiaoyouQq;			//QQ
	private String jiaoyouEmail;		//Email
	private String jiaoyouAihao;		//爱好
	private String jiaoyouJiguan;		//籍贯
	private String jiaoyouJianjie;		//简介
	private String jiaoyouXuanyan;		//宣言
	/**
	 * The four reserve fields are set only by the full constructor or their setters, and this
	 * class gives them no meaning of its own.
	 */
	private String jiaoyouReserve1;		//保留字段1
	private String jiaoyouReserve2;		//保留字段2
	private String jiaoyouReserve3;		//保留字段3
	private String jiaoyouReserve4;		//保留字段4
	/**
	 * The three area fields share the AreaInfo type, and nothing here checks that the city belongs
	 * to the province or the region to the city; passing them in the wrong order to the full
	 * constructor still compiles.
	 */
	private AreaInfo provinceInfo;	//省，外键
	private AreaInfo cityInfo;		//市，外键
	private AreaInfo regionInfo;		//地区，外键
	
	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public JiaoyouInfo() {
		super();
	}
	
	/**
	 * Assigns 16 of the 33 fields; program, jiaoyouTouxiang through jiaoyouXuanyan, the four
	 * reserve fields, the three area fields and jiaoyouId all stay null.
	 */
	public JiaoyouInfo(Door door, YuexinInfo yuexinInfo, User user,
			MinzuInfo minzuInfo, ZhiyeInfo zhiyeInfo, XueliInfo xueliInfo,
			ShengaoInfo shengaoInfo, XingzuoInfo xingzuoInfo,
			JibieInfo jibieInfo, String jiaoyouName, Boolean jiaoyouSex,
			String jiaoyouAge, LianaiInfo lianaiInfo, Boolean jiaoyouGouche,
			Boolean jiaoyouShenhe, String jiaoyouCreateDate) {
		super();
		this.door = door;
		this.yuexinInfo = yuexinInfo;
		this.user = user;
		this.minzuInfo = minzuInfo;
		this.zhiyeInfo = zhiyeInfo;
		this.xueliInfo = xueliInfo;
		this.shengaoInfo = shengaoInfo;
		this.xingzuoInfo = xingzuoInfo;
		this.jibieInfo = jibieInfo;
		this.jiaoyouName = jiaoyouName;
		this.jiaoyouSex = jiaoyouSex;
		this.jiaoyouAge = jiaoyouAge;
		this.lianaiInfo = lianaiInfo;
		this.jiaoyouGouche = jiaoyouGouche;
		this.jiaoyouShenhe = jiaoyouShenhe;
		this.jiaoyouCreateDate = jiaoyouCreateDate;
	}

	/**
	 * Assigns every field except jiaoyouId. The parameter order differs from the field order
	 * (program comes first, lianaiInfo follows jiaoyouAihao), and many neighbouring parameters are
	 * Strings, so swapped arguments such as jiaoyouShouji and jiaoyouQq still compile and land in
	 * the wrong fields.
	 */
	public JiaoyouInfo(Program program, Door door, YuexinInfo yuexinInfo,
			User user, MinzuInfo minzuInfo, ZhiyeInfo zhiyeInfo,
			XueliInfo xueliInfo, ShengaoInfo shengaoInfo, XingzuoInfo xingzuoInfo,
			JibieInfo jibieInfo, String jiaoyouName, Boolean jiaoyouSex,
			String jiaoyouAge, String jiaoyouTouxiang, String jiaoyouShouji,
			String jiaoyouQq, String jiaoyouEmail, String jiaoyouAihao,
			LianaiInfo lianaiInfo, String jiaoyouJiguan, String jiaoyouJianjie, String jiaoyouXuanyan,
			Boolean jiaoyouGouche, Boolean jiaoyouShenhe, String jiaoyouCreateDate, 
			String jiaoyouReserve1, String jiaoyouReserve2, String jiaoyouReserve3,
			String jiaoyouReserve4, AreaInfo provinceInfo, 
			AreaInfo cityInfo, AreaInfo regionInfo) {
		super();
		this.program = program;
		this.door = door;
		this.yuexinInfo = yuexinInfo;
		this.user = user;
		this.minzuInfo = minzuInfo;
		this.zhiyeInfo = zhiyeInfo;
		this.xueliInfo = xueliInfo;
		this.shengaoInfo = shengaoInfo;
		this.xingzuoInfo = xingzuoInfo;
		this.jibieInfo = jibieInfo;
		this.jiaoyouName = jiaoyouName;
		this.jiaoyouSex = jiaoyouSex;
		this.jiaoyouAge = jiaoyouAge;
		this.jiaoyouTouxiang = jiaoyouTouxiang;
		this.jiaoyouShouji = jiaoyouShouji;
		this.jiaoyouQq = jiaoyouQq;
		this.jiaoyouEmail = jiaoyouEmail;
		this.jiaoyouAihao = jiaoyouAihao;
		this.lianaiInfo = lianaiInfo;
		this.jiaoyouJiguan = jiaoyouJiguan;
		this.jiaoyouJianjie = jiaoyouJianjie;
		this.jiaoyouXuanyan = jiaoyouXuanyan;
		this.jiaoyouGouche = jiaoyouGouche;
		this.jiaoyouShenhe = jiaoyouShenhe;
		this.jiaoyouCreateDate = jiaoyouCreateDate;
		this.jiaoyouReserve1 = jiaoyouReserve1;
		this.jiaoyouReserve2 = jiaoyouReserve2;
		this.jiaoyouReserve3 = jiaoyouReserve3;
		this.jiaoyouReserve4 = jiaoyouReserve4;
		this.provinceInfo = provinceInfo;
		this.cityInfo = cityInfo;
		this.regionInfo = regionInfo;
	}


	public Integer getJiaoyouId() {
		return jiaoyouId;
	}


	/**
	 * The only place jiaoyouId gets a value; a record built by either constructor has a null id
	 * until this is called.
	 */
	public void setJiaoyouId(Integer jiaoyouId) {
		this.jiaoyouId = jiaoyouId;
	}


	public Program getProgram() {
		return program;
	}


	public void setProgram(Program program) {
		this.program = program;
	}


	public User getUser() {
		return user;
	}

	/**
	 * Like every setter here, stores the reference as passed with no copy or null check, so later
	 * changes to the passed User object show through this record.
	 */
	public void setUser(User user) {
		this.user = user;
	}

	public String getJiaoyouName() {
		return jiaoyouName;
	}

	public void setJiaoyouName(String jiaoyouName) {
		this.jiaoyouName = jiaoyouName;
	}

	public Boolean getJiaoyouSex() {
		return jiaoyouSex;
	}

	public void setJiaoyouSex(Boolean jiaoyouSex) {
		this.jiaoyouSex = jiaoyouSex;
	}

	public String getJiaoyouAge() {
		return jiaoyouAge;
	}

	public void setJiaoyouAge(String jiaoyouAge) {
		this.jiaoyouAge = jiaoyouAge;
	}

	public String getJiaoyouTouxiang() {
		return jiaoyouTouxiang;
	}

	public void setJiaoyouTouxiang(String jiaoyouTouxiang) {
		this.jiaoyouTouxiang = jiaoyouTouxiang;
	}

	public String getJiaoyouShouji() {
		return jiaoyouShouji;
	}

	public void setJiaoyouShouji(String jiaoyouShouji) {
		this.jiaoyouShouji = jiaoyouShouji;
	}

	public String getJiaoyouQq() {
		return jiaoyouQq;
	}

	public void setJiaoyouQq(String jiaoyouQq) {
		this.jiaoyouQq = jiaoyouQq;
	}

	public String getJiaoyouEmail() {
		return jiaoyouEmail;
	}

	public void setJiaoyouEmail(String jiaoyouEmail) {
		this.jiaoyouEmail = jiaoyouEmail;
	}

	public String getJiaoyouAihao() {
		return jiaoyouAihao;
	}

	public void setJiaoyouAihao(String jiaoyouAihao) {
		this.jiaoyouAihao = jiaoyouAihao;
	}

	public String getJiaoyouJiguan() {
		return jiaoyouJiguan;
	}

	public void setJiaoyouJiguan(String jiaoyouJiguan) {
		this.jiaoyouJiguan = jiaoyouJiguan;
	}

	public String getJiaoyouJianjie() {
		return jiaoyouJianjie;
	}

	public void setJiaoyouJianjie(String jiaoyouJianjie) {
		this.jiaoyouJianjie = jiaoyouJianjie;
	}

	public String getJiaoyouXuanyan() {
		return jiaoyouXuanyan;
	}

	public void setJiaoyouXuanyan(String jiaoyouXuanyan) {
		this.jiaoyouXuanyan = jiaoyouXuanyan;
	}

	public Boolean getJiaoyouGouche() {
		return jiaoyouGouche;
	}

	public void setJiaoyouGouche(Boolean jiaoyouGouche) {
		this.jiaoyouGouche = jiaoyouGouche;
	}

	/**
	 * Returns the wrapper itself; a caller that tests it directly in an if statement gets a
	 * NullPointerException when it was never set.
	 */
	public Boolean getJiaoyouShenhe() {
		return jiaoyouShenhe;
	}

	public void setJiaoyouShenhe(Boolean jiaoyouShenhe) {
		this.jiaoyouShenhe = jiaoyouShenhe;
	}

	public String getJiaoyouCreateDate() {
		return jiaoyouCreateDate;
	}

	public void setJiaoyouCreateDate(String jiaoyouCreateDate) {
		this.jiaoyouCreateDate = jiaoyouCreateDate;
	}

	public String getJiaoyouReserve1() {
		return jiaoyouReserve1;
	}

	public void setJiaoyouReserve1(String jiaoyouReserve1) {
		this.jiaoyouReserve1 = jiaoyouReserve1;
	}

	public String getJiaoyouReserve2() {
		return jiaoyouReserve2;
	}

	public void setJiaoyouReserve2(String jiaoyouReserve2) {
		this.jiaoyouReserve2 = jiaoyouReserve2;
	}

	public String getJiaoyouReserve3() {
		return jiaoyouReserve3;
	}

	public void setJiaoyouReserve3(String jiaoyouReserve3) {
		this.jiaoyouReserve3 = jiaoyouReserve3;
	}

	public String getJiaoyouReserve4() {
		return jiaoyouReserve4;
	}

	public void setJiaoyouReserve4(String jiaoyouReserve4) {
		this.jiaoyouReserve4 = jiaoyouReserve4;
	}

	public Door getDoor() {
		return door;
	}

	public void setDoor(Door door) {
		this.door = door;
	}

	public YuexinInfo getYuexinInfo() {
		return yuexinInfo;
	}

	public void setYuexinInfo(YuexinInfo yuexinInfo) {
		this.yuexinInfo = yuexinInfo;
	}

	public MinzuInfo getMinzuInfo() {
		return minzuInfo;
	}

	public void setMinzuInfo(MinzuInfo minzuInfo) {
		this.minzuInfo = minzuInfo;
	}

	public XueliInfo getXueliInfo() {
		return xueliInfo;
	}

	public void setXueliInfo(XueliInfo xueliInfo) {
		this.xueliInfo = xueliInfo;
	}

	public ShengaoInfo getShengaoInfo() {
		return shengaoInfo;
	}

	public void setShengaoInfo(ShengaoInfo shengaoInfo) {
		this.shengaoInfo = shengaoInfo;
	}

	public XingzuoInfo getXingzuoInfo() {
		return xingzuoInfo;
	}

	public void setXingzuoInfo(XingzuoInfo xingzuoInfo) {
		this.xingzuoInfo = xingzuoInfo;
	}

	public JibieInfo getJibieInfo() {
		return jibieInfo;
	}

	public void setJibieInfo(JibieInfo jibieInfo) {
		this.jibieInfo = jibieInfo;
	}

	public ZhiyeInfo getZhiyeInfo() {
		return zhiyeInfo;
	}

	public void setZhiyeInfo(ZhiyeInfo zhiyeInfo) {
		this.zhiyeInfo = zhiyeInfo;
	}

	public LianaiInfo getLianaiInfo() {
		return lianaiInfo;
	}

	public void setLianaiInfo(LianaiInfo lianaiInfo) {
		this.lianaiInfo = lianaiInfo;
	}

	public AreaInfo getProvinceInfo() {
		return provinceInfo;
	}

	public void setProvinceInfo(AreaInfo provinceInfo) {
		this.provinceInfo = provinceInfo;
	}

	public AreaInfo getCityInfo() {
		return cityInfo;
	}

	public void setCityInfo(AreaInfo cityInfo) {
		this.cityInfo = cityInfo;
	}

	public AreaInfo getRegionInfo() {
		return regionInfo;
	}

	public void setRegionInfo(AreaInfo regionInfo) {
		this.regionInfo = regionInfo;
	}
	
}
