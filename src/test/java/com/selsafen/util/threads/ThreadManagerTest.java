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
	private final File config = new File("config/threads.properties");

	public static class Registro extends ActionAbstract {
		final List<Object> vistos = Collections.synchronizedList(new ArrayList<Object>());
		final Set<String> threads = Collections.synchronizedSet(new HashSet<String>());

		public void exec(Object reg) {
			threads.add(Thread.currentThread().getName());
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			vistos.add(reg);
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
		Collections.sort((List) acao.vistos);
		assertEquals(dez(), acao.vistos);
	}

	@Test
	public void runsOnOneThreadWithoutTheFileOrWithAValueThatIsNotANumber() throws Exception {
		Registro acao = new Registro();
		new ThreadManager().executar(new ArrayList(dez()), acao);
		assertEquals(1, acao.threads.size());
		assertEquals(dez(), acao.vistos);

		configura("tres");
		acao = new Registro();
		new ThreadManager().executar(new ArrayList(dez()), acao);
		assertEquals(1, acao.threads.size());
		assertEquals(dez(), acao.vistos);
	}
}
