package com.solrinia;

public class UserQuota {
	private long space_;
	private long used_;
	private long maxUploadSize_;
	private long maxUpBw_;
	private long maxDownBw_;
	private long maxLinks_;
	private long maxGroups_;

	public UserQuota(String space, String used, String maxUploadSize,
			String maxUpBw, String maxDownBw, String maxLinks, String maxGroups) {
		// Each field is parsed on its own. A null or unparsable value leaves only that field at 0,
		// while the other fields keep their parsed values. The error is only
		// printed.
		space_ = parseField(space);
		used_ = parseField(used);
		maxUploadSize_ = parseField(maxUploadSize);
		maxUpBw_ = parseField(maxUpBw);
		maxDownBw_ = parseField(maxDownBw);
		maxLinks_ = parseField(maxLinks);
		maxGroups_ = parseField(maxGroups);

	}

	private static long parseField(String value) {
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public long getMaxDownloadBandwidth() {
		return maxDownBw_;
	}

	public long getMaxGroupNum() {
		return maxGroups_;
	}
	
	public long getMaxLinkNum() {
		return maxLinks_;
	}
	
	public long getMaxUploadBandwidth() {
		return maxUpBw_;
	}
	
	public long getMaxUploadSize() {
		return maxUploadSize_;
	}
	
	public long getSpace() {
		return space_;
	}
	
	public long getUsedSpace() {
		return used_;
	}
}
