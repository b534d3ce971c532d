/* Stand-in for the com.startobj.util utility library (not served by any registry): splits the server's {"code","msg","data"} reply envelope. */
package com.startobj.util.http;

import org.json.JSONObject;

public class SOJsonMapper {

	/**
	 * Returns {msg, data, code}: data as JSON text ("null" for JSON null, "" when absent), code as
	 * decimal text ("" when absent). Text that is not a JSON object gives an empty array.
	 */
	public static String[] fromJson(String text) {
		if (text == null) {
			return new String[0];
		}
		JSONObject json;
		try {
			json = new JSONObject(text);
		} catch (Exception e) {
			return new String[0];
		}
		String msg = json.optString("msg", "");
		String data = "";
		if (json.has("data")) {
			Object value = json.opt("data");
			data = (value == null || value == JSONObject.NULL) ? "null" : String.valueOf(value);
		}
		String code = "";
		if (json.has("code") && !json.isNull("code")) {
			Object value = json.opt("code");
			if (value instanceof Number) {
				Number n = (Number) value;
				code = (n.doubleValue() == n.longValue()) ? String.valueOf(n.longValue()) : String.valueOf(n);
			} else {
				code = String.valueOf(value);
			}
		}
		return new String[] { msg, data, code };
	}
}
