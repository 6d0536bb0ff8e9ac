/*
 * Wraps one User_profile, held in profiles and read through getProfiles.
 */
package com.zaltatia.yjy.ui.entity;

public class SecurityData {
	private User_profile profiles;

	public User_profile getProfiles() {
		return profiles;
	}

	public void setProfiles(User_profile profiles) {
		this.profiles = profiles;
	}

}
