/*
 * Gson-mapped payload for reporting ad events: the outer request carries the user and device
 * identifiers, an event name and a list of per-ad records, and each @SerializedName fixes the JSON
 * key a field is written under. The nested AdRecordSingle takes nine core values in its narrowest
 * constructor, and each wider constructor calls the next narrower one before setting its own extra
 * fields. Any field a constructor does not set keeps its initializer (empty string, 0 or false),
 * or null, or zero for the nine core fields, which have no initializer.
 */
package com.doodlemobile.doodle_bi.ad;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdRecordRequest {
	@SerializedName("gad_id")
	private String userID;
	@SerializedName("app_id")
	private String appID;
	@SerializedName("android_id")
	private String androidID;
	/**
	 * Defaults to "record_ad" and no constructor changes it, so the doodle_event key carries that
	 * value unless setEventName is called.
	 */
	@SerializedName("doodle_event")
	private String eventName = "record_ad";
	@SerializedName("af_id")
	private String afID;
	/**
	 * The no-argument and two-argument constructors start this as an empty ArrayList, while the
	 * four-argument constructor stores the caller's list reference as given, so null stays null
	 * there.
	 */
	@SerializedName("ad_list")
	private List<AdRecordSingle> records;

	public String getAfID() {
		return afID;
	}

	public String getAndroidID() {
		return androidID;
	}

	public String getAppID() {
		return appID;
	}

	public String getEventName() {
		return eventName;
	}

	/**
	 * Returns the stored list itself, so records added to it become part of the payload.
	 */
	public List<AdRecordSingle> getRecords() {
		return records;
	}

	public String getUserID() {
		return userID;
	}

	public void setAfID(String afID) {
		this.afID = afID;
	}

	public void setAndroidID(String androidID) {
		this.androidID = androidID;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public void setRecords(List<AdRecordSingle> records) {
		this.records = records;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Leaves appID and afID null until their setters are called; the records list starts empty.
	 */
	public AdRecordRequest(String userID, String androidID) {
		this.userID = userID;
		records = new ArrayList<>();
		this.androidID = androidID;
	}

	/**
	 * appID is not set here, and later changes the caller makes to the passed list show up in this
	 * request.
	 */
	public AdRecordRequest(String userID, String androidID, String afID, List<AdRecordSingle> records) {
		this.userID = userID;
		this.records = records;
		this.androidID = androidID;
		this.afID = afID;
	}

	/**
	 * All identifiers stay null; only the records list is created.
	 */
	public AdRecordRequest() {
		records = new ArrayList<>();
	}

	/**
	 * One ad record under ad_list; the several constructors let callers supply more optional
	 * fields without touching the rest.
	 */
	public static class AdRecordSingle {
		/**
		 * No constructor takes attempt, abVersion_1, abVersion_2 or abVersion_3, so these keep
		 * their defaults unless their setters are used.
		 */
		@SerializedName("attempt")
		private int attempt = 0;
		@SerializedName("session_id")
		private String sessionID = "";
		@SerializedName("ab_test_version")
		private String abVersion = "";
		@SerializedName("ab_test_version_1")
		private String abVersion_1 = "";
		@SerializedName("ab_test_version_2")
		private String abVersion_2 = "";
		@SerializedName("ab_test_version_3")
		private String abVersion_3 = "";
		@SerializedName("placement_id")
		private String placementID = "";
		@SerializedName("ad_provider_2")
		private String networkName = "";
		@SerializedName("sku")
		private String sku = "";
		@SerializedName("iap_token")
		private String iapToken = "";
		@SerializedName("os_version")
		private int osVersion = 0;
		@SerializedName("is_arm_64")
		private boolean isArm64 = false;
		@SerializedName("version")
		private int version;
		@SerializedName("ad_provider")
		private int provider;
		@SerializedName("ad_type")
		private int type;
		@SerializedName("ad_scenario")
		private int scenario;
		@SerializedName("location")
		private String location;
		/**
		 * The numeric ecpm and the string enEcpm are stored independently and both written out;
		 * nothing here ties one to the other.
		 */
		@SerializedName("ecpm")
		private float ecpm;
		@SerializedName("en_ecpm")
		private String enEcpm;
		@SerializedName("cur_code")
		private String curCode;
		@SerializedName("impression")
		private boolean impression;

		/**
		 * Sets only the nine core fields; the session, A/B, placement, network, purchase and
		 * device fields stay at their initializers.
		 */
		public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm,
                              String enEcpm, String curCode, boolean impression) {
			this.version = version;
			this.provider = provider;
			this.type = type;
			this.scenario = scenario;
			this.location = location;
			this.ecpm = ecpm;
			this.enEcpm = enEcpm;
			this.curCode = curCode;
			this.impression = impression;
		}

		public String getAbVersion() {
			return abVersion;
		}

		public String getAbVersion_1() {
			return abVersion_1;
		}

		public String getAbVersion_2() {
			return abVersion_2;
		}

		public String getAbVersion_3() {
			return abVersion_3;
		}

		public int getAttempt() {
			return attempt;
		}

		public String getCurCode() {
			return curCode;
		}

		public float getEcpm() {
			return ecpm;
		}

		public String getEnEcpm() {
			return enEcpm;
		}

		public String getIapToken() {
			return iapToken;
		}

		public String getLocation() {
			return location;
		}

		public String getNetworkName() {
			return networkName;
		}

		public String getPlacementID() {
			return placementID;
		}

		public int getProvider() {
			return provider;
		}

		public int getScenario() {
			return scenario;
		}

		public String getSessionID() {
			return sessionID;
		}

		public String getSku() {
			return sku;
		}

		public int getType() {
			return type;
		}

		public int getVersion() {
			return version;
		}

		public boolean isImpression() {
			return impression;
		}

		public void setAbVersion(String abVersion) {
			this.abVersion = abVersion;
		}

		public void setAbVersion_1(String abVersion_1) {
			this.abVersion_1 = abVersion_1;
		}

		public void setAbVersion_2(String abVersion_2) {
			this.abVersion_2 = abVersion_2;
		}

		public void setAbVersion_3(String abVersion_3) {
			this.abVersion_3 = abVersion_3;
		}

		public void setAttempt(int attempt) {
			this.attempt = attempt;
		}

		public void setCurCode(String curCode) {
			this.curCode = curCode;
		}

		public void setEcpm(float ecpm) {
			this.ecpm = ecpm;
		}

		public void setEnEcpm(String enEcpm) {
			this.enEcpm = enEcpm;
		}

		public void setIapToken(String iapToken) {
			this.iapToken = iapToken;
		}

		public void setImpression(boolean impression) {
			this.impression = impression;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public void setNetworkName(String networkName) {
			this.networkName = networkName;
		}

		public void setPlacementID(String placementID) {
			this.placementID = placementID;
		}

		public void setProvider(int provider) {
			this.provider = provider;
		}

		public void setScenario(int scenario) {
			this.scenario = scenario;
		}

		public void setSessionID(String sessionID) {
			this.sessionID = sessionID;
		}

		public void setSku(String sku) {
			this.sku = sku;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setVersion(int version) {
			this.version = version;
		}

		/**
		 * Passing null for sessionID, abVersion or placementID replaces the empty-string default
		 * with null.
		 */
		public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm,
                              String enEcpm, String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID) {
			this(version, provider, type, scenario, location, ecpm, enEcpm, curCode, impression);
			this.sessionID = sessionID;
			this.abVersion = abVersion;
			this.placementID = placementID;
		}

		public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm,
                              String enEcpm, String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID, String networkName) {
			this(version, provider, type, scenario, location, ecpm, enEcpm, curCode, impression, sessionID, abVersion, placementID);
			this.networkName = networkName;
		}

		/**
		 * Chains through the thirteen-argument and twelve-argument constructors down to the
		 * nine-argument one, then adds sku and iapToken.
		 */
		public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm,
                              String enEcpm, String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID, String networkName, String sku, String iapToken) {
			this(version, provider, type, scenario, location, ecpm, enEcpm, curCode, impression, sessionID, abVersion, placementID, networkName);
			this.sku = sku;
			this.iapToken = iapToken;
		}

		/**
		 * The parameters come as isArm64 then osVersion, the reverse of the field order; for
		 * example (..., true, 30) gives isArm64 true and osVersion 30.
		 */
		public AdRecordSingle(int version, int provider, int type, int scenario, String location, float ecpm,
                              String enEcpm, String curCode, boolean impression,
                              String sessionID, String abVersion, String placementID, String networkName, String sku, String iapToken, boolean isArm64, int osVersion) {
			this(version, provider, type, scenario, location, ecpm, enEcpm, curCode, impression, sessionID, abVersion, placementID, networkName, sku, iapToken);
			this.osVersion = osVersion;
			this.isArm64 = isArm64;
		}
	}
}
