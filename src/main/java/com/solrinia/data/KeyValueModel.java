/*
 * Pairs a key string with a value string and serializes them as the JSON fields key and value.
 * copy builds a new instance holding the same two references.
 */
package com.solrinia.data;

import com.alibaba.fastjson.JSONObject;

public final class KeyValueModel extends JsonModel {
	protected String key;
	protected String value;
	
	@Override
	public final JSONObject toJson() {
		JSONObject json = new JSONObject();
		json.put("key", this.key);
		json.put("value", this.value);
		return json;
	}
	
	@Override
	public final JsonModel copy() {
		KeyValueModel model = new KeyValueModel();
		model.key = this.key;
		model.value = this.value;
		return model;
	}

	public final String getValue() {
		return value;
	}
}
