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
		// One try block covers every field. On the first null or unparsable value, that field and
		// all later ones stay 0, while earlier ones keep their parsed values. The error is only
		// printed.
		try {
			space_ = Long.parseLong(space);
			used_ = Long.parseLong(used);
			maxUploadSize_ = Long.parseLong(maxUploadSize);
			maxUpBw_ = Long.parseLong(maxUpBw);
			maxDownBw_ = Long.parseLong(maxDownBw);
			maxLinks_ = Long.parseLong(maxLinks);
			maxGroups_ = Long.parseLong(maxGroups);
		} catch (Exception e) {
			e.printStackTrace();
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
