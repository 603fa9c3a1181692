package com.teltario.model;

/**
 * A permission the SDK asks for, and its name as the player sees it.
 */
public class CYJHPermissionModel {
	private String permissions;
	private String permissionsName;

	public String getPermissions() {
		return permissions;
	}

	public void setPermissions(String permissions) {
		this.permissions = permissions;
	}

	public String getPermissionsName() {
		return permissionsName;
	}

	public void setPermissionsName(String permissionsName) {
		this.permissionsName = permissionsName;
	}
}
