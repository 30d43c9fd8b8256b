/*
 * Serves as the base for SDK data objects: it keeps a numeric id, holds static registries that map
 * each Java class and each resource name to a ResourceClass descriptor, writes an object out as
 * XML by walking that descriptor's attributes, and copies attribute values between objects. Both
 * serialization and copying look up the runtime class in the registry, so a subclass must be
 * registered before either is used on it. The static block registers this class, Response and
 * ListResponse, each ancestor before its subclass.
 */
package cn.telvebex.sdk.resource;

import cn.telvebex.sdk.attribute.ArrayAttribute;
import cn.telvebex.sdk.attribute.Attribute;
import cn.telvebex.sdk.attribute.NestedAttribute;
import cn.telvebex.sdk.attribute.PrimitiveAttribute;
import cn.telvebex.sdk.response.ListResponse;
import cn.telvebex.sdk.response.Response;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public abstract class Resource{

	/**
	 * Keyed by ResourceClass.mObjectClass; registering a second descriptor for the same class
	 * replaces the first.
	 */
	private static HashMap classesByType=new HashMap();
	private static HashMap classesByName=new HashMap();

	private long id;

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	/**
	 * 注册ResourceClass子类。
	 */
	public static void registerSubclass(ResourceClass rc){
		classesByType.put(rc.mObjectClass, rc);
		// A descriptor with a null name is indexed only by class, so getKlass(String) cannot find
		// it.
		if(rc.getResourceName()!=null){
			classesByName.put(rc.getResourceName(), rc);
		}
	}

	public static ResourceClass getKlass(Class clazz){
		return (ResourceClass)classesByType.get(clazz);
	}
	
	public static ResourceClass getKlass(String resourceName){
		return (ResourceClass)classesByName.get(resourceName);
	}

	public static ResourceClass getResourceClass(){
		return new DefaultResourceClass(Resource.class);
	}
	
	static{
		// The order matters: each ResourceClass constructor copies attributes from its
		// superclass's registered descriptor, so Response needs Resource's entry and ListResponse
		// needs Response's entry to exist already.
		registerSubclass(getResourceClass());
		registerSubclass(Response.getResourceClass());
		registerSubclass(ListResponse.getResourceClass());
	}
	
	public final String generate(){
		String result=null;
		StringWriter sw=new StringWriter();
		// Any IOException or serializer-factory failure makes this method return null rather than
		// a partial string.
		try {
			XmlSerializer serializer=XmlPullParserFactory.newInstance().newSerializer();
			serializer.setOutput(sw);
			generate(serializer);
		} catch (IOException e) {
			return result;
		} catch (XmlPullParserException e) {
			return result;
		}
		result=sw.toString();
		return result;
	}
	
	public final void generate(XmlSerializer serializer) throws IOException{
		
		// Null for a class that was never registered, so generating such a subclass fails at the
		// getResourceName call below.
		ResourceClass resourceClass=getKlass(getClass());
		// 嵌套资源写入外层资源的文档中
		boolean document=serializer.getDepth()==0;
		// Depth zero means no element is open yet, so only the outermost resource starts and ends
		// the XML document; nested resources reached from the branches below see a positive depth
		// and only add their elements.
		if(document){
			serializer.startDocument("utf-8", true);
		}
		serializer.startTag("", resourceClass.getResourceName());
		// Each attribute becomes a child element named by its map key, and HashMap iteration has
		// no fixed order, so siblings can come out in any order; a ListResponse gets totalRows,
		// pagecount, currentPage, status and message children.
		for(Iterator it=resourceClass.getAttributes().entrySet().iterator();it.hasNext();){
			Map.Entry entry=(Map.Entry)it.next();
			serializer.startTag("", (String)entry.getKey());
			Attribute attr=(Attribute)entry.getValue();
			if(attr instanceof PrimitiveAttribute){
				((PrimitiveAttribute)attr).generate(this,serializer);
			}else if(attr instanceof ArrayAttribute){
				ArrayAttribute arrayAttr=(ArrayAttribute)attr;
				List list=arrayAttr.get(this);
				if(list!=null){
					ResourceClass elementKlass=getKlass(arrayAttr.elementType());
					// A list is wrapped in a tag named after the element type's resource name plus
					// "s" (element name item gives items), inside the attribute's own tag; a null
					// list leaves the attribute tag empty.
					serializer.startTag("", elementKlass.getResourceName()+"s");
					for(Iterator listIt=list.iterator();listIt.hasNext();){
						Resource res=(Resource)listIt.next();
						// Each element recurses into this method with the depth above zero, so no
						// second document is begun.
						res.generate(serializer);
					}
					serializer.endTag("", elementKlass.getResourceName()+"s");
				}
			}else if(attr instanceof NestedAttribute){
				Resource res=((NestedAttribute)attr).get(this);
				// A null nested resource leaves the attribute element empty.
				if(res!=null){
					res.generate(serializer);
				}
			}
			serializer.endTag("", (String)entry.getKey());
		}
		serializer.endTag("", resourceClass.getResourceName());
		if(document){
			serializer.endDocument();
		}
	}
	
	/**
	 * 只浅复制相同的Class，即只有相应的Class注册了属性才会复制
	 */
	public final void shallowCopy(Resource other) {
		Class klass=getClass();
		Class otherKlass=other.getClass();
		// Only an exact runtime-class match passes; an instance of a subclass or superclass
		// throws, and shallowCopyAncestorType handles those.
		if(otherKlass!=klass){
			throw new UnsupportedOperationException("You can only shallowCopy the same type of resource");
		}
		copyAttributes(other);
	}
	
	/**
	 * 可浅复制相同的Class及继承该Class的子Class，只有注册了属性的Class才会复制
	 */
	public final void shallowCopyAncestorType(Resource other){
		Class klass=getClass();
		Class otherKlass=other.getClass();
		// An instance of exactly Resource is accepted for any target.
		if(otherKlass==Resource.class){
			copyAttributes(other);
		}else{
			// Climbs from this object's class toward Resource, looking for other's class. If this
			// is a ListResponse and other a Response, one step reaches Response and status and
			// message are copied; reversed, Response climbs straight to Resource and the exception
			// is thrown.
			while(klass!=otherKlass&&klass!=Resource.class){
				klass=klass.getSuperclass();
			}
			if(klass==Resource.class){
				throw new UnsupportedOperationException(otherKlass.getName()+" is not a superclass of "
						+ this.getClass().getName());
			}
			copyAttributes(other);
		}
	}
	
	private final void copyAttributes(Resource other){
		// Iterates the attributes registered for other's class, not this one's; the callers ensure
		// that class is this object's class or an ancestor, so each attribute applies here, and
		// attributes only this object's class registers keep their values.
		for(Iterator it=getKlass(other.getClass()).getAttributes().entrySet().iterator();it.hasNext();){
			Attribute attr=(Attribute)((Map.Entry)it.next()).getValue();
			if(attr instanceof PrimitiveAttribute){
				((PrimitiveAttribute)attr).copy(this, other);
			}else if(attr instanceof ArrayAttribute){
				ArrayAttribute arrayAttr=(ArrayAttribute)attr;
				// List and nested values read from other are handed directly to this object's
				// setter.
				arrayAttr.set(this, arrayAttr.get(other));
			}else if(attr instanceof NestedAttribute){
				NestedAttribute nestedAttr=(NestedAttribute)attr;
				nestedAttr.set(this, nestedAttr.get(other));
			}
		}
	}
	
}
