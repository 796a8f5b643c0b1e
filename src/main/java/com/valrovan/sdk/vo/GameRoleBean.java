/*
 * Carries one game role's profile as plain string fields, each with a getter and setter, and does
 * no validation or conversion of its own.
 */
package com.valrovan.sdk.vo;

public class GameRoleBean {
	private String channel;// 登录渠道类型名称
	private String type;// 操作类型
	private String roleid;// 角色id
	private String rolename;// 角色名称
	/**
	 * Level, like every field here, is a string, so any numeric parsing falls to the caller.
	 */
	private String level;// 等级
	private String sex; // 性别
	/**
	 * Underscored field names carry straight into the accessor names, giving getServer_id and
	 * getServer_name.
	 */
	private String server_id;// 当前角色服务器id
	private String server_name; // 服务器名称;
	/**
	 * The balance stays a string exactly as set, so callers do any number parsing and range checks
	 * themselves.
	 */
	private String balance; // 游戏币余额
	private String partyname;// 仙盟名称
	private String sword;// 仙剑名称
	private String mount;// 坐骑名称
	private String vip;// vip名称
	/**
	 * Stored as given; no date or time format is checked.
	 */
	private String roleCreateTime; // 角色创建时间
	/**
	 * Free-form; this class puts no structure on the extension value.
	 */
	private String ext; // 扩展字段

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRoleid() {
		return roleid;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getServer_id() {
		return server_id;
	}

	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPartyname() {
		return partyname;
	}

	public void setPartyname(String partyname) {
		this.partyname = partyname;
	}

	public String getSword() {
		return sword;
	}

	public void setSword(String sword) {
		this.sword = sword;
	}

	public String getMount() {
		return mount;
	}

	public void setMount(String mount) {
		this.mount = mount;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getServer_name() {
		return server_name;
	}

	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
