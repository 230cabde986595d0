/*
 * Base for models that serialize to a fastjson object; clone and toString hand off to the
 * subclass's copy and toJson.
 */
package com.solrinia.data;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public abstract class JsonModel implements Cloneable {
	private static List registry = new ArrayList();

	public abstract JSONObject toJson();

	public abstract JsonModel copy();

	@Override
	public Object clone() {
		return copy();
	}

	@Override
	public String toString() {
		return toJson().toJSONString();
	}
}
