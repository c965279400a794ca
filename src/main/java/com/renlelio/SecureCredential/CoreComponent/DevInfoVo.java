/*
 * Holds device information in fourteen public fields: seven strings, one byte and six longs. Each
 * field has a getter and a setter that read or assign it directly, with no checks or conversions.
 * Because the fields are public, callers can also bypass the accessors.
 */
package com.renlelio.SecureCredential.CoreComponent;

public class DevInfoVo {
	/**
	 * The string fields stay null until set, so their getters can return null.
	 */
	public String Version;
	public String Manufacturer;
	public String SerialNumber;
	public String Label;
	public String Issuer;
	public String HWString;
	public String FirmwareString;
	/**
	 * Reserved defaults to 0 and is not read by any code in this class.
	 */
	public byte Reserved;
	/**
	 * The three capability fields and DevAuthAlgId are plain longs; nothing here reads or combines
	 * their bits.
	 */
	public long AlgSymCap;
	public long AlgAsymCap;
	public long AlgHashCap;
	public long DevAuthAlgId;
	/**
	 * TotalSpace and FreeSpace are independent: no code here keeps FreeSpace at or below
	 * TotalSpace, and either can be negative.
	 */
	public long TotalSpace;
	public long FreeSpace;

	public long getAlgAsymCap() {
		return AlgAsymCap;
	}

	public long getAlgHashCap() {
		return AlgHashCap;
	}

	public long getAlgSymCap() {
		return AlgSymCap;
	}

	public long getDevAuthAlgId() {
		return DevAuthAlgId;
	}

	public String getFirmwareString() {
		return FirmwareString;
	}

	public long getFreeSpace() {
		return FreeSpace;
	}

	public String getHWString() {
		return HWString;
	}

	public String getIssuer() {
		return Issuer;
	}

	public String getLabel() {
		return Label;
	}

	public String getManufacturer() {
		return Manufacturer;
	}

	public byte getReserved() {
		return Reserved;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public long getTotalSpace() {
		return TotalSpace;
	}

	public String getVersion() {
		return Version;
	}

	/**
	 * Each setter stores its argument as given, with no range or null check.
	 */
	public void setAlgAsymCap(long AlgAsymCap) {
		this.AlgAsymCap = AlgAsymCap;
	}

	public void setAlgHashCap(long AlgHashCap) {
		this.AlgHashCap = AlgHashCap;
	}

	public void setAlgSymCap(long AlgSymCap) {
		this.AlgSymCap = AlgSymCap;
	}

	public void setDevAuthAlgId(long DevAuthAlgId) {
		this.DevAuthAlgId = DevAuthAlgId;
	}

	public void setFirmwareString(String FirmwareString) {
		this.FirmwareString = FirmwareString;
	}

	public void setFreeSpace(long FreeSpace) {
		this.FreeSpace = FreeSpace;
	}

	public void setHWString(String HWString) {
		this.HWString = HWString;
	}

	public void setIssuer(String Issuer) {
		this.Issuer = Issuer;
	}

	public void setLabel(String Label) {
		this.Label = Label;
	}

	public void setManufacturer(String Manufacturer) {
		this.Manufacturer = Manufacturer;
	}

	public void setReserved(byte Reserved) {
		this.Reserved = Reserved;
	}

	public void setSerialNumber(String SerialNumber) {
		this.SerialNumber = SerialNumber;
	}

	public void setTotalSpace(long TotalSpace) {
		this.TotalSpace = TotalSpace;
	}

	public void setVersion(String Version) {
		this.Version = Version;
	}
}
