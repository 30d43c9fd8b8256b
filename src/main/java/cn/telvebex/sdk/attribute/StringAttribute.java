/*
 * Base class for string attributes: subclasses supply set and get. On top of those, this class
 * implements copying between resources, parsing from XML or plain text, and writing the value as
 * element text. Only plain-text parsing maps the word "null" to an empty string.
 */
package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * String类型属性
 * 
 */
public abstract class StringAttribute extends PrimitiveAttribute {

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param v
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, String v);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract String get(Resource ownerResource);

	public void copy(Resource ownerResource, Resource other) {
		set(ownerResource, get(other));
	}

	/**
	 * Stores the XML text exactly as read, and an empty element yields an empty string.
	 */
	public void parse(Resource ownerResource, XmlPullParser xpp) throws IOException, XmlPullParserException {
		set(ownerResource, xpp.nextText());
	}

	/**
	 * Maps the literal text "null" to an empty string and keeps every other text unchanged; for
	 * example, "nullx" stays "nullx".
	 */
	@Override
	public void parse(Resource ownerResource, String text) {
		set(ownerResource, "null".equals(text) ? "" : text);
	}

	/**
	 * A null value writes no text, so the element is left empty.
	 */
	public void generate(Resource element, XmlSerializer xs) throws IOException {
		String text = get(element);
		if (text != null)
			xs.text(text);
	}

}
