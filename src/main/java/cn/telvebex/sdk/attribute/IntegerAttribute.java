/*
 * Base class for int attributes: subclasses supply set and get. On top of those, this class
 * implements copying between resources, parsing from XML or plain text, and writing the value back
 * as decimal text.
 */
package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Integer类型属性
 * 
 */
public abstract class IntegerAttribute extends PrimitiveAttribute {

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param v
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, int v);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract int get(Resource ownerResource);

	public void copy(Resource ownerResource, Resource other) {
		set(ownerResource, get(other));
	}

	/**
	 * Integer.parseInt does not trim, so " 42", "4.2" or a value beyond the int range throws
	 * NumberFormatException, which propagates.
	 */
	public void parse(Resource ownerResource, XmlPullParser xpp) throws IOException, XmlPullParserException {
		set(ownerResource, Integer.parseInt(xpp.nextText()));
	}

	/**
	 * Follows the same rules as the XML version; null text also throws NumberFormatException.
	 */
	@Override
	public void parse(Resource ownerResource, String text) {
		set(ownerResource, Integer.parseInt(text));
	}

	/**
	 * Writes the value as plain decimal text; for example, -7 is written as "-7".
	 */
	public void generate(Resource element, XmlSerializer xs) throws IOException {
		xs.text(String.valueOf(get(element)));
	}

}
