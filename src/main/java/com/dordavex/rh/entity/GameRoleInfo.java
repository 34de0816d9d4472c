/*
 * Mutable holder for the entered role's name, zone name, zone id and level, all kept as strings
 * and null until set; IAdapter stores one through setGameRoleInfo, and pay receives one with each
 * order.
 */
package com.dordavex.rh.entity;

/**
 * The role the game reports after entering a server.
 */
public class GameRoleInfo {

    private String roleName;
    private String zoneName;
    private String zoneId;
    /**
     * A string, so no level range is checked here.
     */
    private String roleLevel;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
