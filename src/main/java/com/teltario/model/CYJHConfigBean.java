/*
 * Holds the game's identity strings, the server base address, a debug switch and the role the game
 * last reported. inflactBean fills the identity and the debug switch from a Properties set. The
 * domain name and role fields stay null until their setters are called. CYJHRequestManager.post
 * reads the identity and the domain name for every request, and CYJHPlatformPlay.payMapSet reads
 * the server and role fields.
 */
package com.teltario.model;

import android.content.Context;

import java.util.Properties;

/**
 * The game's identity on the SDK server, the debug switch and the role last reported by the game.
 */
public class CYJHConfigBean {
	/**
	 * Sent by post as sdk_version. Each identity field down to uniqueid goes out under its own
	 * request name, and a null one is left out of the body.
	 */
	private String teltaRioVersion;
	private String chenYouGameId;
	private String chenYouChannel;
	private String chenYouSMChannel;
	private String chenYouBigAd;
	private String chenYouGameVersion;
	private String uniqueid;
	/**
	 * Base of every request URL; post appends a slash and the action name.
	 */
	private String domainName;
	private int isOpenDebug;
	/**
	 * Server and role fields hold the game's latest report; payMapSet copies serverId, roleId,
	 * roleName and roleLevel into each pay order.
	 */
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String reincarnation;
	private String vipLevel;
	private String cTime;
	private String mTime;

	/**
	 * Fills a bean from the settings file; the identity keys are those that CYJHConfig answers.
	 */
	public static CYJHConfigBean inflactBean(Context context, Properties prop) {
		CYJHConfigBean bean = new CYJHConfigBean();
		// A missing isOpenDebug gives 0. A value that is not a whole number, such as true, makes
		// parseInt throw NumberFormatException, and no bean is returned.
		bean.setIsOpenDebug(Integer.parseInt(prop.getProperty("isOpenDebug", "0")));
		bean.setTeltaRioVersion(prop.getProperty("TeltaRioVersion"));
		bean.setChenYouGameId(prop.getProperty("ChenYouGameId"));
		// The settings key is ChenYouYouChannel, the same name CYJHConfig reads, while the field
		// is chenYouChannel.
		bean.setChenYouChannel(prop.getProperty("ChenYouYouChannel"));
		bean.setChenYouSMChannel(prop.getProperty("ChenYouYouSMChannel"));
		bean.setChenYouBigAd(prop.getProperty("ChenYouBigAd"));
		bean.setChenYouGameVersion(prop.getProperty("ChenYouGameVersion"));
		// ChenYouUniqueid fills uniqueid; as with every key above, a key missing from prop leaves
		// its field null.
		bean.setUniqueid(prop.getProperty("ChenYouUniqueid"));
		return bean;
	}

	public String getTeltaRioVersion() {
		return teltaRioVersion;
	}

	public void setTeltaRioVersion(String teltaRioVersion) {
		this.teltaRioVersion = teltaRioVersion;
	}

	public String getChenYouGameId() {
		return chenYouGameId;
	}

	public void setChenYouGameId(String chenYouGameId) {
		this.chenYouGameId = chenYouGameId;
	}

	public String getChenYouChannel() {
		return chenYouChannel;
	}

	public void setChenYouChannel(String chenYouChannel) {
		this.chenYouChannel = chenYouChannel;
	}

	public String getChenYouSMChannel() {
		return chenYouSMChannel;
	}

	public void setChenYouSMChannel(String chenYouSMChannel) {
		this.chenYouSMChannel = chenYouSMChannel;
	}

	public String getChenYouBigAd() {
		return chenYouBigAd;
	}

	public void setChenYouBigAd(String chenYouBigAd) {
		this.chenYouBigAd = chenYouBigAd;
	}

	public String getChenYouGameVersion() {
		return chenYouGameVersion;
	}

	public void setChenYouGameVersion(String chenYouGameVersion) {
		this.chenYouGameVersion = chenYouGameVersion;
	}

	public String getUniqueid() {
		return uniqueid;
	}

	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public int getIsOpenDebug() {
		return isOpenDebug;
	}

	public void setIsOpenDebug(int isOpenDebug) {
		this.isOpenDebug = isOpenDebug;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setReincarnation(String reincarnation) {
		this.reincarnation = reincarnation;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}
}
