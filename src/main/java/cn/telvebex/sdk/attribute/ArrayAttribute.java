package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

import java.util.List;

/**
 * 数组属性
 * 
 */
public abstract class ArrayAttribute extends Attribute {

	/**
	 * Fixed at construction; elementType() reports the class of each entry in the List passed to
	 * set and returned by get.
	 */
	private Class elementClass;

	/**
	 * 对数组属性进行初始化
	 * 
	 * @param elementClass
	 *            数组元素的类型
	 */
	public ArrayAttribute(Class elementClass) {
		this.elementClass = elementClass;
	}

	/**
	 * 获取元素的类型
	 * 
	 * @return 元素的类型
	 */
	public Class elementType() {
		return elementClass;
	}

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param v
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, List v);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract List get(Resource ownerResource);

}
