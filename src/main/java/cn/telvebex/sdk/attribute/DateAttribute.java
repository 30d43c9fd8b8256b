/*
 * Base class for date attributes that reads and writes dates as yyyy-MM-dd HH:mm:ss text in UTC.
 * The conversion goes through one shared formatter. Subclasses supply set and get, and unparseable
 * input becomes a null date instead of an error.
 */
package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 日期类型属性
 * 
 */
public abstract class DateAttribute extends PrimitiveAttribute {

	/**
	 * SimpleDateFormat keeps internal state, so calls through this shared instance must come from
	 * one thread at a time.
	 */
	static DateFormat dateFormat;
	static {
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Text is read and written in UTC, not in the device's time zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param v
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, Date v);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract Date get(Resource ownerResource);

	public void copy(Resource ownerResource, Resource other) {
		set(ownerResource, get(other));
	}

	/**
	 * Unparseable text stores null instead of throwing. DateFormat.parse(String) reads from the
	 * start of the text and ignores anything after the seconds field.
	 */
	public void parse(Resource ownerResource, XmlPullParser xpp) throws IOException, XmlPullParserException {
		try {
			set(ownerResource, dateFormat.parse(xpp.nextText()));
		} catch (ParseException e) {
			set(ownerResource, null);
		}
	}

	@Override
	public void parse(Resource ownerResource, String text) {
		try {
			set(ownerResource, dateFormat.parse(text));
		} catch (ParseException e) {
			set(ownerResource, null);
		}
	}

	/**
	 * A null date writes no text, so the element is left empty.
	 */
	public void generate(Resource element, XmlSerializer xs) throws IOException {
		Date date = get(element);
		if (date != null)
			xs.text(dateFormat.format(date));
	}

}
