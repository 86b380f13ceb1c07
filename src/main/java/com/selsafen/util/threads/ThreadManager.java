/*
 * Splits a list into contiguous slices, runs each slice on its own thread through a WorkerThread,
 * and blocks the caller until every worker has reported back through update. The manager observes
 * each worker. Both executar methods and update synchronize on this instance and share the started
 * and finished counters. The thread count is looked up per action class in a properties file.
 */
package com.selsafen.util.threads;

import com.selsafen.util.log4j.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Category;

public class ThreadManager implements Observer {
	// *****************************************************
	// Atributos
	// *****************************************************
	private int numThreadsStarted = 0;

	private int numThreadsFinished = 0;

	private Category logger = null;

	// *****************************************************
	// Construtores
	// *****************************************************
	public ThreadManager() {
		logger = Category.getInstance(this.getClass().getPackage().getName());
	}

	// *****************************************************
	// Metodos
	// *****************************************************

	public synchronized void executar(Vector dados, ActionAbstract validateObject) {
		try {
			int numThreadsConfig = getNumThreads(validateObject);
			logger.debug("Paralelisando " + validateObject.getClass().getName()	+ " em " + numThreadsConfig + " thread(s)...");
			// The counters are reset on each call. The monitor stays held through the launch loop,
			// so no worker's update can count before wait releases it.
			numThreadsFinished = 0;
			numThreadsStarted = 0;
			for (int i = 0; i < numThreadsConfig; i++) {
				// Integer division: 10 items on 3 threads gives 10/3 = 3, so the slices are [0-3),
				// [3-6) and, widened below, [6-10).
				int begin = i * (dados.size() / numThreadsConfig);
				int end = (i + 1) * (dados.size() / numThreadsConfig);
				// The last slice absorbs the remainder. With 2 items on 3 threads the first two
				// slices are empty, but each still starts a worker that reports once.
				if (i == numThreadsConfig - 1) {
					end = dados.size();
				}
				// subList is a view of dados, so the workers read the caller's list concurrently;
				// it must not be structurally changed until executar returns.
				List list = dados.subList(begin, end);
				logger.debug("Dividindo Vector ( " + begin + " - " + end + ")");
				WorkerThread thread = new WorkerThread(this, list,	validateObject, "Thread[" + begin + "-" + end + "]");
				new Thread(thread).start();
				numThreadsStarted++;
			}
			// Releases the monitor so update can run, and returns once the last worker has
			// reported; a wake-up before that waits again.
			while (numThreadsFinished < numThreadsStarted) {
				wait();
			}
			logger.debug("Fim paralelismo " + validateObject.getClass().getName());
		} catch (InterruptedException e) {
			Logger.error("Ocorreu um erro inesperado!", e);
			// An interrupt while waiting ends the whole JVM instead of returning while workers
			// still run.
			System.exit(-1);
		}
	}

	/**
	 * Same as the Vector overload, for any List.
	 */
	public synchronized void executar(List dados, ActionAbstract validateObject) {
		try {
			int numThreadsConfig = getNumThreads(validateObject);
			logger.debug("Paralelisando " + validateObject.getClass().getName()	+ " em " + numThreadsConfig + " thread(s)...");
			numThreadsFinished = 0;
			numThreadsStarted = 0;
			for (int i = 0; i < numThreadsConfig; i++) {
				int begin = i * (dados.size() / numThreadsConfig);
				int end = (i + 1) * (dados.size() / numThreadsConfig);
				if (i == numThreadsConfig - 1) {
					end = dados.size();
				}
				List list = dados.subList(begin, end);
				logger.debug("Dividindo Vector ( " + begin + " - " + end + ")");
				WorkerThread thread = new WorkerThread(this, list,	validateObject, "Thread[" + begin + "-" + end + "]");
				new Thread(thread).start();
				numThreadsStarted++;
			}
			while (numThreadsFinished < numThreadsStarted) {
				wait();
			}
			logger.debug("Fim paralelismo " + validateObject.getClass().getName());
		} catch (InterruptedException e) {
			Logger.error("Ocorreu um erro inesperado!", e);
			System.exit(-1);
		}
	}

	/**
	 * Reads config/threads.properties keyed by the action's class name. Any read or parse failure,
	 * or a count below 1, yields 1 thread.
	 */
	private int getNumThreads(ActionAbstract validateObject) {
		int retorno = 1;
		Properties buildProp = new Properties();
		try {
			buildProp.load(new FileInputStream("config/threads.properties"));
			String configNumThreads = buildProp.getProperty(validateObject.getClass().getName());
			// A missing key gives null, which parseInt rejects with NumberFormatException, so the
			// count falls back to 1.
			retorno = Integer.parseInt(configNumThreads);
			if (retorno < 1) {
				// No worker would start and executar would wait forever.
				throw new NumberFormatException(configNumThreads);
			}
		} catch (IOException e) {
			logger.info("Arquivo ThreadManager.properties n\u00e3o encontrado. Utilizando configura\u00e7\u00e3o padr\u00e3o (1 thread).");
			retorno = 1;
		} catch (NumberFormatException e) {
			logger.info("Arquivo ThreadManager.properties n\u00e3o foi configurado corretamente! Utilizando configura\u00e7\u00e3o padr\u00e3o (1 thread).");
			retorno = 1;
		} catch (Exception e) {
			logger.info("Arquivo ThreadManager.properties n\u00e3o foi configurado corretamente! Utilizando configura\u00e7\u00e3o padr\u00e3o (1 thread).");
			retorno = 1;
		}
		return retorno;
	}

	/**
	 * Each WorkerThread calls this from its own thread when its slice ends. It blocks until
	 * executar is waiting, and the last report wakes it.
	 */
	@Override
	public synchronized void update(Observable o, Object arg) {
		logger.debug("Finalizando " + o.toString() + " ...");
		numThreadsFinished++;
		if(numThreadsFinished == numThreadsStarted) {
			notifyAll();
		}
	}

}
