/*
 * Checks ThreadManager.executar, which runs an action's exec on every item of a list across the
 * number of threads set for the action's class in config/threads.properties, and returns once all
 * items are done. It covers the configured split, the one-thread fallback, an action that throws,
 * a stray notifyAll on the manager and a manager run inside an action.
 */
package com.selsafen.util.threads;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class ThreadManagerTest {
	/**
	 * Keyed by the action's class name; written per test by configura and removed with its folder
	 * after each test.
	 */
	private final File config = new File("config/threads.properties");

	public static class Registro extends ActionAbstract {
		final List<Object> vistos = Collections.synchronizedList(new ArrayList<Object>());
		/**
		 * Both collections are synchronized because several worker threads add to them at once.
		 */
		final Set<String> threads = Collections.synchronizedSet(new HashSet<String>());

		public void exec(Object reg) {
			threads.add(Thread.currentThread().getName());
			try {
				// The pause keeps one thread from taking all ten items before the others start, so
				// all three configured threads take part.
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			vistos.add(reg);
		}
	}

	public static class Falha extends ActionAbstract {
		public void exec(Object reg) {
			if (reg.equals(3)) {
				throw new IllegalStateException("registro " + reg);
			}
		}
	}

	public static class Interna extends ActionAbstract {
		final Registro registro = new Registro();

		public void exec(Object reg) {
			new ThreadManager().executar(dez(), registro);
		}
	}

	private static Vector dez() {
		Vector dados = new Vector();
		for (int i = 0; i < 10; i++) {
			dados.add(i);
		}
		return dados;
	}

	private void configura(String valor) throws Exception {
		config.getParentFile().mkdirs();
		FileWriter out = new FileWriter(config);
		out.write(Registro.class.getName() + "=" + valor + "\n");
		out.close();
	}

	/** executar is run on a thread of its own: a JUnit timeout would interrupt it, and it then exits the JVM. */
	private static void voltaEm5s(Runnable execucao) throws InterruptedException {
		// Daemon, so a call that never returns cannot keep the JVM alive after the tests.
		Thread thread = new Thread(execucao);
		thread.setDaemon(true);
		thread.start();
		thread.join(5000);
		assertFalse("executar n\u00e3o voltou", thread.isAlive());
	}

	@After
	public void apaga() {
		config.delete();
		config.getParentFile().delete();
	}

	@Test
	public void splitsAcrossTheConfiguredThreadsAndWaitsForThem() throws Exception {
		configura("3");
		Registro acao = new Registro();
		new ThreadManager().executar(dez(), acao);
		assertEquals(3, acao.threads.size());
		// Workers finish in no fixed order, so the items are sorted before comparing.
		Collections.sort((List) acao.vistos);
		assertEquals(dez(), acao.vistos);
	}

	@Test
	public void runsOnOneThreadWithoutTheFileOrWithAValueThatIsNotANumber() throws Exception {
		Registro acao = new Registro();
		new ThreadManager().executar(new ArrayList(dez()), acao);
		assertEquals(1, acao.threads.size());
		// On one thread the items are handled in list order, so no sort is needed.
		assertEquals(dez(), acao.vistos);

		// A value that is not a number and a zero both fall back to one thread.
		for (String valor : new String[] { "tres", "0" }) {
			configura(valor);
			Registro outra = new Registro();
			voltaEm5s(() -> new ThreadManager().executar(new ArrayList(dez()), outra));
			assertEquals(1, outra.threads.size());
			assertEquals(dez(), outra.vistos);
		}
	}

	@Test
	public void returnsWhenAnActionThrows() throws Exception {
		// Falha throws on item 3, and executar must still return within the five seconds.
		voltaEm5s(() -> new ThreadManager().executar(dez(), new Falha()));
	}

	@Test
	public void waitsForEveryWorkerThroughAWakeUpOrAManagerRunInsideAnAction() throws Exception {
		configura("2");
		final ThreadManager gerente = new ThreadManager();
		Registro acao = new Registro() {
			public void exec(Object reg) {
				if (reg.equals(0)) {
					// notifyAll needs the manager's monitor; it wakes whatever waits on the
					// manager before the work is done, and executar must still wait for all ten
					// items.
					synchronized (gerente) {
						gerente.notifyAll();
					}
				}
				super.exec(reg);
			}
		};
		voltaEm5s(() -> gerente.executar(dez(), acao));
		assertEquals(10, acao.vistos.size());

		Interna interna = new Interna();
		// Interna runs a nested manager over Registro, configured for two threads, inside the
		// outer action; the outer call must wait for all ten inner items.
		voltaEm5s(() -> new ThreadManager().executar(new Vector(Collections.singletonList(1)), interna));
		assertEquals(10, interna.registro.vistos.size());
	}
}
