/*
 * A plain holder of one role's details, all kept as strings even where they are levels or ids. The
 * fields are public, and each setter only assigns its own field, so nothing is checked, converted
 * or defaulted, and a field never set stays null.
 */
package com.base.bean;

/**
 * The game's role as last reported by PlatformRoleInfoND.
 */
public class RoleInfo {
    public String sendtype;
    public String playerid;
    public String rolename;
    public String rolelevel;
    public String viplevel;
    public String serverid;
    public String servername;
    public String laborunion;

    public void setSendtype(String sendtype) {
        this.sendtype = sendtype;
    }

    public void setPlayerid(String playerid) {
        this.playerid = playerid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public void setViplevel(String viplevel) {
        this.viplevel = viplevel;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setLaborunion(String laborunion) {
        this.laborunion = laborunion;
    }
}
