/*
 * Read-only snapshot of a game role. Every value, levels and remainder included, is a String
 * passed straight through, so no parsing or range check happens here.
 */
package com.valtavo.msdk.model;

/**
 * The game's role, as the game reports it to createRole, loginRole, upgradeRole and pay.
 */
public class RoleModel {
	private String serverid;
	private String servername;
	private String roleid;
	private String rolename;
	private String rolelevel;
	private String viplevel;
	private String remainder;

	/**
	 * Seven String arguments in a fixed order; swapping two, such as roleid and rolename, still
	 * compiles, so call sites must match this order.
	 */
	public RoleModel(String serverid, String servername, String roleid, String rolename, String rolelevel, String viplevel, String remainder) {
		this.serverid = serverid;
		this.servername = servername;
		this.roleid = roleid;
		this.rolename = rolename;
		this.rolelevel = rolelevel;
		this.viplevel = viplevel;
		this.remainder = remainder;
	}

	public String getServerid() {
		return serverid;
	}

	public String getServername() {
		return servername;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getRolelevel() {
		return rolelevel;
	}

	public String getViplevel() {
		return viplevel;
	}

	public String getRemainder() {
		return remainder;
	}

	@Override
	public String toString() {
		// Lists all seven fields in constructor order; string concatenation prints an unset field
		// as null instead of throwing.
		return "RoleModel{serverid=" + serverid + ", servername=" + servername + ", roleid=" + roleid + ", rolename=" + rolename
				+ ", rolelevel=" + rolelevel + ", viplevel=" + viplevel + ", remainder=" + remainder + "}";
	}
}
