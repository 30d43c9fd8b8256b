// Plain stand-in for the maker's cocos2d port: a string-keyed dictionary that reads and writes plist XML.
package com.hg.android.CoreTypes;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Values: String, Integer (or Long), Float, Boolean, NSDictionary and ArrayList&lt;Object&gt;. */
public class NSDictionary extends NSObject {
	private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

	public Object objectForKey(String key) { return map.get(key); }
	public void setObject(String key, Object value) { map.put(key, value); }
	public boolean hasKey(String key) { return map.containsKey(key); }
	public int count() { return map.size(); }

	public int getIntValue(String key) {
		Object o = map.get(key);
		return o instanceof Number ? ((Number) o).intValue() : o instanceof String ? (int) Float.parseFloat((String) o) : 0;
	}

	public float getFloatValue(String key) {
		Object o = map.get(key);
		return o instanceof Number ? ((Number) o).floatValue() : o instanceof String ? Float.parseFloat((String) o) : 0;
	}

	public String getStringValue(String key) {
		Object o = map.get(key);
		return o == null ? null : o.toString();
	}

	public static NSDictionary dictionaryWithContentsOfFile(String path) {
		File f = new File(path);
		if (!f.isFile()) return null;
		try (InputStream in = new FileInputStream(f)) {
			return dictionaryWithContentsOfStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads a plist whose root is a dict; null when the stream holds none. */
	public static NSDictionary dictionaryWithContentsOfStream(InputStream in) {
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, null);
			while (p.next() != XmlPullParser.END_DOCUMENT)
				if (p.getEventType() == XmlPullParser.START_TAG && !p.getName().equals("plist")) {
					Object o = read(p);
					return o instanceof NSDictionary ? (NSDictionary) o : null;
				}
		} catch (Exception e) {
			android.util.Log.e("NSDictionary", "unreadable plist", e);
		}
		return null;
	}

	private static Object read(XmlPullParser p) throws Exception {
		String tag = p.getName();
		switch (tag) {
		case "dict": {
			NSDictionary d = new NSDictionary();
			String key = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if (p.getName().equals("key")) key = p.nextText();
				else d.map.put(key, read(p));
			}
			return d;
		}
		case "array": {
			ArrayList<Object> a = new ArrayList<Object>();
			while (p.nextTag() == XmlPullParser.START_TAG) a.add(read(p));
			return a;
		}
		case "true":
		case "false":
			p.nextTag();
			return tag.equals("true");
		}
		String s = p.nextText();
		if (tag.equals("integer")) {
			long l = Long.parseLong(s.trim());
			return l == (int) l ? (Object) (int) l : (Object) l;
		}
		// Reals become Float here, so digits beyond single precision are lost, and date or data
		// elements come back as their raw text; Apple's property list reader gives doubles, NSDate
		// and NSData.
		return tag.equals("real") ? Float.valueOf(s.trim()) : s;
	}

	public boolean writeToFile(String path) {
		File f = new File(path);
		if (f.getParentFile() != null) f.getParentFile().mkdirs();
		try (Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8")) {
			StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n");
			write(b, this);
			w.write(b.append("</plist>\n").toString());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static void write(StringBuilder b, Object o) {
		if (o instanceof NSDictionary) {
			b.append("<dict>\n");
			for (Map.Entry<String, Object> e : ((NSDictionary) o).map.entrySet()) {
				b.append("<key>").append(escape(e.getKey())).append("</key>\n");
				write(b, e.getValue());
			}
			b.append("</dict>\n");
		} else if (o instanceof List) {
			b.append("<array>\n");
			for (Object e : (List<?>) o) write(b, e);
			b.append("</array>\n");
		} else if (o instanceof Boolean) {
			b.append((Boolean) o ? "<true/>\n" : "<false/>\n");
		} else if (o instanceof Float || o instanceof Double) {
			b.append("<real>").append(o).append("</real>\n");
		} else if (o instanceof Number) {
			b.append("<integer>").append(o).append("</integer>\n");
		} else {
			b.append("<string>").append(escape(String.valueOf(o))).append("</string>\n");
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
