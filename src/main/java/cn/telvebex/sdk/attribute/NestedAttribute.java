package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

/**
 * 嵌套属性
 * 
 */
public abstract class NestedAttribute extends Attribute {

	/**
	 * Class of the nested Resource this attribute holds, fixed at construction.
	 */
	private Class type;

	/**
	 * 对嵌套属性进行初始化
	 * 
	 * @param type
	 *            类型
	 */
	public NestedAttribute(Class type) {
		this.type = type;
	}

	/**
	 * 获取此属性的值类型
	 * 
	 * @return 此属性的值类型
	 */
	public Class getType() {
		return type;
	}

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param v
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, Resource v);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract Resource get(Resource ownerResource);

}
