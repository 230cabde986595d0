package com.solrinia.listener;

/**
 * Lets an object report whether its data can be used.
 */
public interface Validator {
	/**
	 * 返回数据是否有效
	 * @return 是否有效
	 */
	public boolean isValid();
}
