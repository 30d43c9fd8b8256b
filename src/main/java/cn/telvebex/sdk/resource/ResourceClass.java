/*
 * Describes one Resource subclass: the Java class it serves, its XML element name, and a map from
 * element name to Attribute accessor. On construction the map is seeded with every ancestor's
 * attributes, taken from the Resource registry.
 */
package cn.telvebex.sdk.resource;

import cn.telvebex.sdk.attribute.Attribute;

import java.util.HashMap;
import java.util.Iterator;

public abstract class ResourceClass {

	public Class mObjectClass;
	private String resourceName;
	private HashMap attributes;
	
	private void inheritAttributes(Class klass){
		if(klass!=Resource.class){
			Class superClass=klass.getSuperclass();
			// Recursing before copying reaches Resource first, so a nearer ancestor's entry
			// overwrites a farther one under the same key; objectClass must be Resource or a
			// subclass whose ancestors are already registered.
			inheritAttributes(superClass);
			ResourceClass superResourceClass=Resource.getKlass(superClass);
			for(Iterator it=superResourceClass.attributes.keySet().iterator();it.hasNext();){
				String key=(String)it.next();
				attributes.put(key, (Attribute)superResourceClass.attributes.get(key));
			}
		}
	}

	public ResourceClass(Class objectClass, String resName) {
		mObjectClass = objectClass;
		resourceName = resName;
		attributes=new HashMap();
		inheritAttributes(objectClass);
	}

	public abstract Resource factory();

	public HashMap getAttributes(){
		return attributes;
	}
	
	public void setAttributes(HashMap attributes){
		this.attributes=attributes;
	}
	
	public String getResourceName() {
		return resourceName;
	}
	
	public void setResourceName(String resourceName){
		this.resourceName=resourceName;
	}
	
}
