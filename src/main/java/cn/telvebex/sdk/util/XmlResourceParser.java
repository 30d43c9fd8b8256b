/*
 * Builds a tree of Resource objects from the XML events of one shared XmlPullParser. parse finds a
 * start tag, looks up its ResourceClass by tag name and hands it to parseResource, which walks the
 * child elements and routes each one to the class's attribute of the same name. Primitive
 * attributes read their value in place, nested attributes recurse into parseResource, and array
 * attributes go through parseList, which builds each item with parseItem. Each call reads events
 * up to the end tag that matches its own element and returns with the cursor on it, so the
 * caller's next parser.next() moves on to the following sibling.
 */
package cn.telvebex.sdk.util;

import cn.telvebex.sdk.attribute.ArrayAttribute;
import cn.telvebex.sdk.attribute.Attribute;
import cn.telvebex.sdk.attribute.NestedAttribute;
import cn.telvebex.sdk.attribute.PrimitiveAttribute;
import cn.telvebex.sdk.resource.Resource;
import cn.telvebex.sdk.resource.ResourceClass;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlResourceParser {

    private XmlPullParser parser;

    public XmlResourceParser(XmlPullParser parser) {
        this.parser = parser;
    }

    public Object parse() throws IOException, XmlPullParserException {
        Resource r = null;
        int eventType = parser.getEventType();
        // If several top-level start tags appear, only the Resource built for the last one is
        // returned.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    ResourceClass rc = Resource.getKlass(name);
                    if (rc != null) {
                        r = parseResource(rc);
                    } else {
                        throw new XmlPullParserException("Unknown toplevel class '" + name + "'.");
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return r;
    }

    private Resource parseResource(ResourceClass rc) throws IOException, XmlPullParserException {
        Resource r = rc.factory();
        // 取出此类资源本身的名称，如 <xx> 其中的 xx
        String name = parser.getName();
        // 固定格式时，不需要 parser.next() 下移一个指针
        boolean hasAttribute = name.equals("consumerCodeList");
        // For "consumerCodeList" the cursor stays on the opening tag, so that tag's own XML
        // attributes are applied to the new resource. Every other class skips past its opening tag
        // first.
        int eventType = hasAttribute ? XmlPullParser.START_TAG : parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String elementName = parser.getName();
                    // 先处理元素上的属性，再处理元素本身
                    if (parser.getAttributeCount() > 0) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            Attribute a = (Attribute) rc.getAttributes().get(parser.getAttributeName(i));
                            if (a != null) {
                                ((PrimitiveAttribute)a).parse(r, parser.getAttributeValue(i));
                            }
                        }
                    }
                    Attribute e = (Attribute) rc.getAttributes().get(elementName);
                    if (e instanceof PrimitiveAttribute) {
                        ((PrimitiveAttribute)e).parse(r, parser);
                    } else if (e instanceof NestedAttribute) {
                        NestedAttribute ne = (NestedAttribute) e;
                        // The nested class is chosen by the attribute's declared type, not by the
                        // element name, so an element <owner> can hold a resource of any
                        // registered class.
                        ResourceClass nested = Resource.getKlass(ne.getType());
                        if (nested != null) {
                            ne.set(r, parseResource(nested));
                        } else {
                            Util.log("XmlResourceParser", "unknown " + ne.getType());
                        }
                    } else if (e instanceof ArrayAttribute) {
                        ArrayAttribute ae = (ArrayAttribute) e;
                        ae.set(r, parseList());
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only the end tag that carries this resource's own name ends it. End tags of
                    // child elements pass through, and the loop keeps reading.
                    if (name.equals(parser.getName())) {
                        return r;
                    }
            }
            eventType = parser.next();
        }
        return r;
    }

    private ArrayList parseList() throws IOException, XmlPullParserException {
        ArrayList lst = new ArrayList();
        // 取出复数类别本身的名称
        String name = parser.getName();
        // Advances past the list's own start tag. Each later start tag at this level must name a
        // registered ResourceClass, or parsing stops with an exception.
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String itemName = parser.getName();
                    ResourceClass rc = Resource.getKlass(itemName);
                    if (rc != null) {
                        // For <items><a x="1"><b/></a></items>, parseItem starts on <a>: x is
                        // applied to the new resource, <b> is routed to a's attribute "b", and the
                        // method returns on </a>. The next parser.next() here then reaches
                        // </items>, which returns the list.
                        lst.add(parseItem(rc));
                    } else {
                        throw new XmlPullParserException("Don't know class '" + itemName + "'.");
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals(parser.getName())) {
                        return lst;
                    }
            }
            eventType = parser.next();
        }
        return lst;
    }

    private Resource parseItem(ResourceClass rc) throws IOException, XmlPullParserException {
        Resource r = rc.factory();
        String name = parser.getName();
        // Unlike parseResource, the cursor is not advanced, so the item's own opening tag is
        // processed first and its XML attributes land on the item.
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String elementName = parser.getName();
                    if (parser.getAttributeCount() > 0) {
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            Attribute a = (Attribute) rc.getAttributes().get(parser.getAttributeName(i));
                            if (a != null) {
                                ((PrimitiveAttribute)a).parse(r, parser.getAttributeValue(i));
                            }
                        }
                    }
                    Attribute e = (Attribute) rc.getAttributes().get(elementName);
                    if (e != null) {
                        if (e instanceof PrimitiveAttribute) {
                            ((PrimitiveAttribute)e).parse(r, parser);
                        } else if (e instanceof NestedAttribute) {
                            NestedAttribute ne = (NestedAttribute) e;
                            ResourceClass nested = Resource.getKlass(ne.getType());
                            if (nested != null) {
                                ne.set(r, parseResource(nested));
                            } else {
                                Util.log("XmlResourceParser", "unknown " + ne.getType());
                            }
                        } else if (e instanceof ArrayAttribute) {
                            ArrayAttribute ae = (ArrayAttribute) e;
                            ae.set(r, parseList());
                        } else {
                            // An attribute that is none of the three known kinds is logged, and
                            // one extra event is consumed before the loop advances again.
                            Util.log("XmlResourceParser", "Totally don't know what to do about this attribute");
                            parser.next();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (name.equals(parser.getName())) {
                        return r;
                    }
            }
            eventType = parser.next();
        }
        return r;
    }

}
