/*
 * Base class for double attributes: subclasses supply set and get, and this class adds copying
 * between resources and reading the value from XML text.
 */
package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Double属性
 * 
 */
public abstract class DoubleAttribute extends PrimitiveAttribute {

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param v
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, double v);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract double get(Resource ownerResource);

	public void copy(Resource ownerResource, Resource other) {
		set(ownerResource, get(other));
	}

	/**
	 * Double.parseDouble accepts surrounding whitespace and exponent forms such as "1e3". Empty or
	 * non-numeric text throws NumberFormatException, which propagates out of this method.
	 */
	public void parse(Resource ownerResource, XmlPullParser xpp) throws IOException, XmlPullParserException {
		set(ownerResource, Double.parseDouble(xpp.nextText()));
	}

}
