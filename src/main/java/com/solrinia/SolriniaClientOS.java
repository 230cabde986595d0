package com.solrinia;

/**
 * 描述Yunio用户访问操作系统信息的类
 */
public class SolriniaClientOS {
	/** 操作系统名称 */
	protected String os_;
	/** 操作系统版本信息 */
	protected String OSVersion_; 
	/** 预留字段 */
	protected String reserve_;
	
	/**
	 * 构造函数
	 * @param OS 操作系统
	 * @param OSVersion 版本信息
	 * @param reserve 保留字段内容
	 */
	public SolriniaClientOS(String OS, String OSVersion ,String reserve) {
		// Values are stored as given. null is accepted and returned unchanged by the getters.
		this.os_ = OS;
		this.OSVersion_ = OSVersion;
		this.reserve_ = reserve;
	}

	/**
	 * 获取操作系统名称
	 * @return
	 */
	public String getOS() {
		return os_;
	}

	/**
	 * 获取操作系统版本信息
	 * @return
	 */
	public String getOSVersion() {
		return OSVersion_;
	}

	/**
	 * 获取操作系统预留字段
	 * @return
	 */
	public String getReserve() {
		return reserve_;
	}
}
