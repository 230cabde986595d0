/*
 * Holds two strings given to the constructor; only getters are exposed, so the pair does not
 * change.
 */
package com.solrinia.data;

public final class StringPair {

	private String first = null;
	private String second = null;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public final String getFirst() {
		return first;
	}

	public final String getSecond() {
		return second;
	}

}
