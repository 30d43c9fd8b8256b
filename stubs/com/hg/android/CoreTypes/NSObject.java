// Plain stand-in for the maker's cocos2d port: base object with class-token allocation and selector lookup.
package com.hg.android.CoreTypes;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NSObject {
	public static <T> T alloc(Class<T> cls) {
		try {
			Constructor<T> c = cls.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot allocate " + cls, e);
		}
	}

	/** The method named selector with the given number of parameters, public or not, or null. */
	public static Method methodForSelector(Class<?> cls, String selector, int arity) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(selector) && m.getParameterTypes().length == arity) {
					m.setAccessible(true);
					return m;
				}
		return null;
	}

	/** Calls the method, rethrowing what it throws. */
	public static Object invoke(Method m, Object target, Object... args) {
		try {
			return m.invoke(target, args);
		} catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			if (t instanceof Error) throw (Error) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
