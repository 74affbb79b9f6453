/*
 * Immutable pair of a declared Class and a value, both fixed at construction and exposed by
 * getters.
 */
package com.talsarel.teacher.utils;

/**
 * 反射调用的一个参数：声明类型和取值.
 */
public class FunctionParameter {

	private final Class<?> parameterType;
	private final Object parameterValue;

	public FunctionParameter(Class<?> parameterType, Object parameterValue) {
		this.parameterType = parameterType;
		this.parameterValue = parameterValue;
	}

	public Class<?> getParameterType() {
		return parameterType;
	}

	public Object getParameterValue() {
		return parameterValue;
	}
}
