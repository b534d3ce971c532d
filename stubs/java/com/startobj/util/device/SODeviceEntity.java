/* Stand-in for the com.startobj.util utility library (not served by any registry): the device information bean filled by SODeviceUtils. */
package com.startobj.util.device;

public class SODeviceEntity {

	private String mManufacturer = "";
	private String mModel = "";
	private String mSerial = "";
	private String mMacAddress = "";
	private String mImei1 = "";
	private String mImei2 = "";
	private String mMeid1 = "";
	private String mMeid2 = "";
	private String mNetwork = "";
	private String mOSVersionCode = "";
	private String mOSVersionName = "";
	private String mScreen = "";
	private String mAndroidID = "";
	private String mPhone = "";
	private String mKid = "";
	private int mVersionCode;
	private String mVersionName = "";
	private String mPackageName = "";
	private String mLocation = "";

	public String getManufacturer() {
		return mManufacturer;
	}

	public void setManufacturer(String value) {
		mManufacturer = value == null ? "" : value;
	}

	public String getModel() {
		return mModel;
	}

	public void setModel(String value) {
		mModel = value == null ? "" : value;
	}

	public String getSerial() {
		return mSerial;
	}

	public void setSerial(String value) {
		mSerial = value == null ? "" : value;
	}

	public String getMacAddress() {
		return mMacAddress;
	}

	public void setMacAddress(String value) {
		mMacAddress = value == null ? "" : value;
	}

	public String getImei1() {
		return mImei1;
	}

	public void setImei1(String value) {
		mImei1 = value == null ? "" : value;
	}

	public String getImei2() {
		return mImei2;
	}

	public void setImei2(String value) {
		mImei2 = value == null ? "" : value;
	}

	public String getMeid1() {
		return mMeid1;
	}

	public void setMeid1(String value) {
		mMeid1 = value == null ? "" : value;
	}

	public String getMeid2() {
		return mMeid2;
	}

	public void setMeid2(String value) {
		mMeid2 = value == null ? "" : value;
	}

	public String getNetwork() {
		return mNetwork;
	}

	public void setNetwork(String value) {
		mNetwork = value == null ? "" : value;
	}

	public String getOSVersionCode() {
		return mOSVersionCode;
	}

	public void setOSVersionCode(String value) {
		mOSVersionCode = value == null ? "" : value;
	}

	public String getOSVersionName() {
		return mOSVersionName;
	}

	public void setOSVersionName(String value) {
		mOSVersionName = value == null ? "" : value;
	}

	public String getScreen() {
		return mScreen;
	}

	public void setScreen(String value) {
		mScreen = value == null ? "" : value;
	}

	public String getAndroidID() {
		return mAndroidID;
	}

	public void setAndroidID(String value) {
		mAndroidID = value == null ? "" : value;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String value) {
		mPhone = value == null ? "" : value;
	}

	public String getKid() {
		return mKid;
	}

	public void setKid(String value) {
		mKid = value == null ? "" : value;
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public void setVersionCode(int value) {
		mVersionCode = value;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public void setVersionName(String value) {
		mVersionName = value == null ? "" : value;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public void setPackageName(String value) {
		mPackageName = value == null ? "" : value;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String value) {
		mLocation = value == null ? "" : value;
	}
}
