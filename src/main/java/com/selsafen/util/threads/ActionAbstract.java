/*
 * Declares the callback that workers run on each list element.
 */
package com.selsafen.util.threads;

public abstract class ActionAbstract {
	//*****************************************************
	// Metodos
	//*****************************************************
	public abstract void exec(Object reg);

}
