package com.selsafen.util.threads;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Category;

/**
 * Applies the action to one slice, then notifies its observer exactly once, even for an empty or
 * null list or an action that throws.
 */
public class WorkerThread extends Observable implements Runnable {
	// *****************************************************
	// Atributos
	// *****************************************************
	private List list = null;

	private ActionAbstract validateObject = null;

	private String threadName = null;

	private Category logger = null;

	// *****************************************************
	// Construtores
	// *****************************************************
	public WorkerThread(Observer o, List l, ActionAbstract v, String threadName) {
		logger = Category.getInstance(this.getClass().getPackage().getName());
		this.addObserver(o);
		list = l;
		validateObject = v;
		this.threadName = threadName;
	}

	// *****************************************************
	// Metodos
	// *****************************************************
	@Override
	public void run() {
		logger.debug("Iniciando " + toString() + " ...");
		try {
			if (list != null) {
				Iterator it = list.iterator();
				while (it.hasNext()) {
					validate(it.next());
				}
			}
		} finally {
			// Without setChanged, notifyObservers does nothing and the manager never wakes. It
			// runs even when the action throws, which ends the rest of this slice.
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * With no action set, each element is skipped.
	 */
	private void validate(Object reg) {
		if (validateObject != null) {
			validateObject.exec(reg);
		}
	}

	@Override
	public String toString() {
		return threadName;
	}

}
