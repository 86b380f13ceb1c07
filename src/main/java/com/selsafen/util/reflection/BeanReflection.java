/*
 * Base class that lets a subclass describe itself by reflection. It can list the names and values
 * of the runtime class's own readable fields and of its public no-argument getters, and it can
 * call a getter or setter by property name. The field methods index getDeclaredFields through
 * getFieldsWithLegalAccess. The getter methods size their arrays with getMethodsLength and fill
 * them using the same isBeanGetter test. Reflection failures are swallowed and leave null in place
 * of a value.
 */
package com.selsafen.util.reflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanReflection {

	/**
	 * Makes two passes over the declared fields: the first counts those whose get succeeds, and
	 * the second stores their indexes. A private field of a subclass, for example, throws
	 * IllegalAccessException here and is skipped. Only fields declared on the runtime class itself
	 * are seen.
	 */
	private int[] getFieldsWithLegalAccess() {
		int countFieldsLegalAccess = 0;
		for (int i = 0; i < this.getClass().getDeclaredFields().length; i++) {
			try {
				getClass().getDeclaredFields()[i].get(this);
				countFieldsLegalAccess++;
			} catch (IllegalAccessException ex) {
			}
		}
		int[] fieldsIndex = new int[countFieldsLegalAccess];
		countFieldsLegalAccess = 0;
		for (int i = 0; i < this.getClass().getDeclaredFields().length; i++) {
			try {
				getClass().getDeclaredFields()[i].get(this);
				fieldsIndex[countFieldsLegalAccess++] = i;
			} catch (IllegalAccessException ex) {
			}
		}
		return fieldsIndex;
	}

	public String[] getAttributesNames() {
		int[] fieldsIndex = getFieldsWithLegalAccess();
		String[] retorno = new String[fieldsIndex.length];
		for (int i = 0; i < fieldsIndex.length; i++) {
			retorno[i] = getClass().getDeclaredFields()[fieldsIndex[i]].getName();
		}
		return retorno;
	}

	public Object[] getAttributesValues() {
		int[] fieldsIndex = getFieldsWithLegalAccess();
		Object[] retorno = new Object[fieldsIndex.length];
		for (int i = 0; i < fieldsIndex.length; i++) {
			try {
				retorno[i] = getClass().getDeclaredFields()[fieldsIndex[i]].get(this);
			} catch (IllegalAccessException ex) {
				// this will never happens
			}
		}
		return retorno;
	}

	/**
	 * A public get method that takes no argument, of the bean's own class or a superclass below
	 * BeanReflection. getClass and BeanReflection's own get methods are left out.
	 */
	private boolean isBeanGetter(Method method) {
		return method.getName().startsWith("get") && method.getParameterTypes().length == 0
				&& !method.getDeclaringClass().isAssignableFrom(BeanReflection.class);
	}

	private int getMethodsLength() {
		int gets = 0;
		Method[] methods = getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (isBeanGetter(methods[i])) {
				gets++;
			}
		}
		return gets;
	}
	
	public Object getMethodValue(String attribName) {
		Object value = null;
		try{
			// Prefixes get to the name, so Name calls getName(). Returns null when no such getter
			// exists, when it fails, or when it returns null.
			Method met = getClass().getMethod(new StringBuilder("get").append(attribName).toString(), null);
			value = met.invoke(this, new Object[0]);
		}catch(SecurityException|NoSuchMethodException|IllegalArgumentException|IllegalAccessException|InvocationTargetException e){
		}	
		return value;
	}
	
	/**
	 * parameterType must match the setter's declared type exactly, so int.class and Integer.class
	 * find different methods. Returns the setter's own result, which is null for a void setter and
	 * on any failure.
	 */
	public Object setMethodValue(String attribName, Object attribValue,  @SuppressWarnings("rawtypes") Class parameterType) {
		Object value = null;
		try{
			@SuppressWarnings("rawtypes")
			Class[] parameterTypes = new Class[1];parameterTypes[0] = parameterType;
			Method met = getClass().getMethod(new StringBuilder("set").append(attribName).toString(), parameterTypes);
			Object[] args = new Object[1]; args[0] = attribValue;
			value = met.invoke(this, args);
		}catch(SecurityException|NoSuchMethodException|IllegalArgumentException|IllegalAccessException|InvocationTargetException e){
		}	
		return value;
	}
	
	public String[] getMethodsNames() {
		int attribsLenght = getMethodsLength();
		int attribIndex = 0;
		String[] retorno = new String[attribsLenght];
		Method[] methods = getClass().getMethods();
		
		for (int i = 0; i < methods.length; i++) {
			if (isBeanGetter(methods[i])){
				// Strips the get prefix, so getName yields Name, the form getMethodValue expects.
				retorno[attribIndex++] = methods[i].getName().substring(3);
			}
		}
		return retorno;
	}

	public Object[] getMethodsValues() {
		int attribsLenght = getMethodsLength();
		int attribIndex = 0;
		Object[] retorno = new Object[attribsLenght];
		Method[] methods = getClass().getMethods();
		
		for (int i = 0; i < methods.length; i++) {
			if (isBeanGetter(methods[i])){
				try {
					// The index is incremented before invoke runs, so a failing getter leaves a
					// null slot instead of shifting later values.
					retorno[attribIndex++] = methods[i].invoke(this, new Object[0]);
				} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {}
			}
		}
		return retorno;
	}
}
