/*
 * Holds a device's id, name, operating system and OS version, set in the constructor and only read
 * through getters.
 */
package com.solrinia;

public class Device {
	private String id_;
	private String name_;
	private String os_;
	private String osVer_;
	
	public Device(String id, String name, String os, String osVersion) {
		id_ = id;
		name_ = name;
		os_ = os;
		osVer_ = osVersion;
	}
	
	public String getId() { return id_; }
	public String getName() { return name_; }
	public String getOS() { return os_; }
	public String getOSVersion() { return osVer_; }
}
