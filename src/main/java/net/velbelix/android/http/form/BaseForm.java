/*
 * Gives form subclasses a toString that renders their fields as JSON through fastjson.
 */
package net.velbelix.android.http.form;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class BaseForm {

	@Override
	public String toString() {
		// Null numbers become 0, null lists [] and null strings "". Map keys are written as
		// strings, and repeated objects are written out in full rather than as references.
		SerializerFeature[] features = new SerializerFeature[]{
				SerializerFeature.DisableCircularReferenceDetect,
				SerializerFeature.WriteNullNumberAsZero,
				SerializerFeature.WriteNonStringKeyAsString,
				SerializerFeature.WriteNullListAsEmpty,
				SerializerFeature.WriteNullStringAsEmpty
		};
		return JSON.toJSONString(this, features);
	}
}
