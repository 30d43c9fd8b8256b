/*
 * Base class for boolean attributes: subclasses supply set and get on the owning resource. On top
 * of those, this class implements copying between resources, parsing from XML or plain text, and
 * writing the value as element text.
 */
package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Boolean属性
 * 
 */
public abstract class BooleanAttribute extends PrimitiveAttribute {

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param v
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, boolean v);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract boolean get(Resource ownerResource);

	public void copy(Resource ownerResource, Resource other) {
		set(ownerResource, get(other));
	}

	/**
	 * Boolean.parseBoolean returns true only for "true", ignoring case; any other text gives false
	 * instead of an error.
	 */
	public void parse(Resource ownerResource, XmlPullParser xpp) throws IOException, XmlPullParserException {
		set(ownerResource, Boolean.parseBoolean(xpp.nextText()));
	}

	@Override
	public void parse(Resource ownerResource, String text) {
		set(ownerResource, Boolean.parseBoolean(text));
	}

	/**
	 * Writes either "true" or "false" as the element's text.
	 */
	public void generate(Resource element, XmlSerializer xs) throws IOException {
		xs.text(String.valueOf(get(element)));
	}

}
