/*
 * Invokes a named method on an object by reflection, building the parameter type and value arrays
 * from FunctionParameter entries in the same order. It tries a public method, including inherited
 * ones, then one declared on the object's own class, and separately looks for a public method on
 * the direct superclass; when neither lookup finds anything it returns null. Non-public methods
 * are made accessible before the call.
 */
package com.talsarel.teacher.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectionUtils {

    public static Object invokeMethodWithoutPrivilege(Object object,
            String methodStr, FunctionParameter[] functionParameter) {
        Object result = null;
        Method method = null;
        Method superMethod = null;
        boolean isNeedAccessSubClassFirst = false;
        Class[] parameterClass = new Class[functionParameter.length];
        for (int index = 0; index < functionParameter.length; index++)
            parameterClass[index] = functionParameter[index].getParameterType();
        Object[] fieldValue = new Object[functionParameter.length];
        for (int index = 0; index < functionParameter.length; index++) {
            FunctionParameter param = functionParameter[index];
            fieldValue[index] = param.getParameterValue();
        }
        try {
            // getMethod finds public methods of the class and its ancestors; getDeclaredMethod
            // covers non-public ones declared on the class itself.
            method = object.getClass()
                    .getMethod(methodStr, parameterClass);
        } catch (Exception e) {
            if (!isNeedAccessSubClassFirst) {
                try {
                    method = object.getClass().getDeclaredMethod(methodStr,
                            parameterClass);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        try {
            // Any failure here, including a class whose superclass is null, is ignored and leaves
            // superMethod null.
            superMethod = object.getClass().getSuperclass().getMethod(methodStr,
                    parameterClass);
        } catch (Exception e) {
        }

        if (method == null && superMethod == null) {
            return null;
        } else {
            if (method != null && !Modifier.isPublic(method.getModifiers())) {
                method.setAccessible(true);
            } else if (superMethod != null
                    && Modifier.PRIVATE == superMethod.getModifiers()) {
                method.setAccessible(true);
            } else if (Modifier.isProtected(method.getModifiers())
                    || Modifier.isSynchronized(method.getModifiers())) {
                method.setAccessible(true);
            }
            try {
                // Invocation errors are printed and null is returned, the same value a void method
                // gives.
                result = method.invoke(object, fieldValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
