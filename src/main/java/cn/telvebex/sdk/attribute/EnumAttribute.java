package cn.telvebex.sdk.attribute;

import cn.telvebex.sdk.resource.Resource;

/**
 * 枚举属性
 * 
 */
public abstract class EnumAttribute extends PrimitiveAttribute {

	/**
	 * Class of the enum values, given at construction.
	 */
	Class enumClass;

	/**
	 * 对枚举属性进行初始化
	 * 
	 * @param enumClass
	 *            枚举值的类
	 */
	public EnumAttribute(Class enumClass) {
		this.enumClass = enumClass;
	}

	/**
	 * 给此属性设置一个值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @param e
	 *            属性的值
	 */
	public abstract void set(Resource ownerResource, Enum e);

	/**
	 * 获取此属性的值
	 * 
	 * @param ownerResource
	 *            对当前Resource对象的引用
	 * @return 属性的值
	 */
	public abstract Enum get(Resource ownerResource);

	/**
	 * Enum constants are single instances, so both resources end up holding the same constant.
	 */
	public void copy(Resource ownerResource, Resource other) {
		set(ownerResource, get(other));
	}

}
