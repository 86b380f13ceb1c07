/*
 * Checks BeanReflection's reflective access on a subclass: listing its getters and public fields
 * with their values, and getting and setting properties by name.
 */
package com.selsafen.util.reflection;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BeanReflectionTest {

	public static class Pessoa extends BeanReflection {
		public String nome = "Ana";
		public Integer idade = 30;
		private String segredo = "x";

		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Integer getIdade() { return idade; }
		public void setIdade(int idade) { this.idade = idade; }
		/**
		 * A getter that takes an argument is not listed, so only Nome and Idade are reported.
		 */
		public String getApelido(String prefixo) { return prefixo + nome; }
	}

	@Test
	public void listsTheBeansOwnGettersWithTheirValues() {
		Pessoa pessoa = new Pessoa();
		String[] nomes = pessoa.getMethodsNames();
		Object[] valores = pessoa.getMethodsValues();
		Map<String, Object> lidos = new HashMap<String, Object>();
		for (int i = 0; i < nomes.length; i++) {
			lidos.put(nomes[i], valores[i]);
		}
		Map<String, Object> esperados = new HashMap<String, Object>();
		esperados.put("Nome", "Ana");
		esperados.put("Idade", 30);
		// Exactly two values: inherited getters such as getClass are left out and the names drop
		// the get prefix; the order is not asserted, hence the maps.
		assertEquals(2, valores.length);
		assertEquals(esperados, lidos);
	}

	@Test
	public void readsFieldsAndGetsAndSetsByPropertyName() {
		Pessoa pessoa = new Pessoa();
		// Only the public fields, in declaration order; the private segredo is left out.
		assertArrayEquals(new String[] { "nome", "idade" }, pessoa.getAttributesNames());
		assertArrayEquals(new Object[] { "Ana", 30 }, pessoa.getAttributesValues());

		pessoa.setMethodValue("Nome", "Rui", String.class);
		assertEquals("Rui", pessoa.getMethodValue("Nome"));
		// setIdade takes int, so looking it up with Integer finds no setter and the value stays
		// 30; the int.class call below succeeds.
		pessoa.setMethodValue("Idade", 31, Integer.class);
		assertEquals(30, pessoa.getMethodValue("Idade"));
		pessoa.setMethodValue("Idade", 31, int.class);
		assertEquals(31, pessoa.getMethodValue("Idade"));
		// An unknown property gives null rather than an exception.
		assertNull(pessoa.getMethodValue("Inexistente"));
	}
}
