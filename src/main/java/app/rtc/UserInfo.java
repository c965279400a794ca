/*
 * Mutable pair of a user ID string and a user data string, both null after the no-argument
 * constructor.
 */
package app.rtc;

/**
 * Plain holder for a user ID and its data; either may be null.
 */
public class UserInfo {
	private String mUserId;
	private String mUserData;

	public UserInfo() {

	}

	public UserInfo(String userId, String userData) {
		this.mUserId = userId;
		this.mUserData = userData;
	}

	public String getUserData() {
		return this.mUserData;
	}

	public String getUserId() {
		return this.mUserId;
	}

	public void setUserData(String userData) {
		this.mUserData = userData;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}
}
