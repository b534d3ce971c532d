/*
 * Adds string reads over org.json that never throw for a missing or null key.
 */
package com.valtavo.msdk.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose string getters give "" for a missing or null value.
 */
public class XPJSONObject extends JSONObject {

	public XPJSONObject(String json) throws JSONException {
		super(json);
	}

	public String getStringDef(String key) {
		// isNull is checked first because it is true for both a missing key and a JSON null.
		return isNull(key) ? "" : optString(key);
	}

	/**
	 * The value of valueKey, only when the value of flagKey equals expected; else "".
	 */
	public String getCompareStringDef(String flagKey, String valueKey, String expected) {
		// expected must not be null, since equals is called on it. Example: with flag "1" and
		// expected "1" the value is returned; with flag "0" the result is an empty string.
		return expected.equals(getStringDef(flagKey)) ? getStringDef(valueKey) : "";
	}
}
