/*
 * Checks OraAutoMetaData, which maps bean getters and setters onto the columns of one table keyed
 * by a given column: writeRecord inserts a new key and updates an existing one, writeRecords takes
 * a list, and readRecord fills a bean from the row with a given key. Each test gets a fresh table.
 */
package com.selsafen.util.dbpool.metadata;

import static org.junit.Assert.*;

import com.selsafen.util.dbpool.ApacheDBCPConnectionManager;
import com.selsafen.util.log4j.Logger;
import com.selsafen.util.reflection.BeanReflection;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class OraAutoMetaDataTest {

	/**
	 * Getter and setter names are the column names in upper case, and the property order differs
	 * from the table's column order, so the mapping must go by name.
	 */
	public static class Cliente extends BeanReflection {
		private BigDecimal id;
		private String nome;
		private Integer qtd;
		private Timestamp data;

		public Cliente() {
		}

		public Cliente(long id, String nome, int qtd, String data) {
			this.id = new BigDecimal(id);
			this.nome = nome;
			this.qtd = qtd;
			this.data = Timestamp.valueOf(data);
		}

		public BigDecimal getID() { return id; }
		public void setID(BigDecimal id) { this.id = id; }
		public String getNOME() { return nome; }
		public void setNOME(String nome) { this.nome = nome; }
		public Integer getQTD() { return qtd; }
		public void setQTD(Integer qtd) { this.qtd = qtd; }
		public Timestamp getDATA() { return data; }
		public void setDATA(Timestamp data) { this.data = data; }

		public String toString() {
			return id + " " + nome + " " + qtd + " " + data;
		}
	}

	private OraAutoMetaData meta;

	/** A new in-memory database with the CLIENTE table, through the library's pool. */
	private static OraAutoMetaData clientes() throws Exception {
		// An unnamed H2 in-memory URL gives each connection its own private database, so every
		// call here starts from an empty schema.
		Connection conn = new ApacheDBCPConnectionManager("jdbc:h2:mem:;MODE=Oracle", "sa", "", 0, 1, "SELECT 1 FROM DUAL", false)
				.getDataSource().getConnection();
		conn.createStatement().execute("CREATE TABLE CLIENTE (NOME VARCHAR2(40), ID NUMBER(10) PRIMARY KEY, QTD INTEGER, DATA DATE)");
		// The key is given as lower-case id while the column is ID; the tests rely on it reaching
		// that column.
		return new OraAutoMetaData(conn, "CLIENTE", "id");
	}

	@Before
	public void createTable() throws Exception {
		Logger.init("teste");
		meta = clientes();
	}

	@Test
	public void insertsElseUpdatesAndReadsByKey() {
		meta.writeRecords(Arrays.asList(new Cliente(1, "Ana", 3, "2026-01-02 00:00:00"), new Cliente(2, "Rui", 5, "2026-03-04 00:00:00")));
		// Key 2 already exists, so this write must update it, not insert a second row.
		meta.writeRecord(new Cliente(2, "Rui Alves", 7, "2026-05-06 00:00:00"));

		// Timestamp.toString prints the fraction, hence the trailing .0.
		assertEquals("1 Ana 3 2026-01-02 00:00:00.0", meta.readRecord(new Cliente(), "1").toString());
		assertEquals("2 Rui Alves 7 2026-05-06 00:00:00.0", meta.readRecord(new Cliente(), "2").toString());
	}

	@Test
	public void aNullColumnOfALaterRecordDoesNotTakeTheEarlierRecordsValue() {
		Cliente semQtd = new Cliente(2, "Rui", 0, "2026-03-04 00:00:00");
		// Record 1 binds QTD to 3 first; record 2's null must be bound as SQL NULL rather than
		// left as the earlier binding.
		semQtd.setQTD(null);
		meta.writeRecords(Arrays.asList(new Cliente(1, "Ana", 3, "2026-01-02 00:00:00"), semQtd));

		assertEquals("2 Rui null 2026-03-04 00:00:00.0", meta.readRecord(new Cliente(), "2").toString());
	}

	@Test
	public void eachInstanceKeepsItsOwnConnection() throws Exception {
		OraAutoMetaData metaOutra = clientes();

		meta.writeRecord(new Cliente(1, "Ana", 3, "2026-01-02 00:00:00"));
		assertEquals("1 Ana 3 2026-01-02 00:00:00.0", meta.readRecord(new Cliente(), "1").toString());
		// metaOutra reaches a different private database where key 1 was never written, so its
		// bean stays as built, with every property null.
		assertEquals("null null null null", metaOutra.readRecord(new Cliente(), "1").toString());
	}

	@Test
	public void readOfAnAbsentKeyGivesTheBeanAsItWas() {
		Cliente dado = new Cliente(9, "Nada", 0, "2026-01-01 00:00:00");
		// With no row for the key, readRecord returns the very bean it was given and changes none
		// of its properties.
		assertSame(dado, meta.readRecord(dado, "3"));
		assertEquals("9 Nada 0 2026-01-01 00:00:00.0", dado.toString());
	}
}
