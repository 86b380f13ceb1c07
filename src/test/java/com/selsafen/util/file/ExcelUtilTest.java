/*
 * Checks ExcelUtil's two exports into .xls files: a list of beans written as a header of
 * upper-cased field names over one row per bean, and an array of rows under given column names
 * with an optional description above. The files are read back with jxl.
 */
package com.selsafen.util.file;

import static org.junit.Assert.*;

import com.selsafen.util.log4j.Logger;
import com.selsafen.util.reflection.BeanReflection;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

public class ExcelUtilTest {

	/**
	 * Conta has public fields and no getters, so its header comes from the field names.
	 */
	public static class Conta extends BeanReflection {
		public String nome;
		public Integer saldo;

		public Conta(String nome, Integer saldo) {
			this.nome = nome;
			this.saldo = saldo;
		}
	}

	/**
	 * Appends each cell's text followed by '|', so an empty cell shows as nothing between two
	 * bars.
	 */
	private static String linha(Sheet sheet, int row) {
		StringBuilder sb = new StringBuilder();
		for (int col = 0; col < sheet.getColumns(); col++) {
			sb.append(sheet.getCell(col, row).getContents()).append('|');
		}
		return sb.toString();
	}

	@Test
	public void exportsBeansThenAddsASheetForATableWithADescription() throws Exception {
		Logger.init("teste");
		File file = new File(Files.createTempDirectory("excel").toFile(), "contas.xls");
		Vector contas = new Vector();
		for (int i = 1; i <= 4; i++) {
			contas.add(new Conta("c" + i, i * 10));
		}
		// With null the header goes in row 0 and the four beans fill rows 1 to 4, five rows in
		// all.
		ExcelUtil.exportTo(file.getPath(), contas, "Contas", null);
		// Exporting to the same path adds a second sheet after the first instead of replacing the
		// file.
		ExcelUtil.exportTo(file.getPath(), new String[] { "a", "b" },
				new Object[][] { { "1", "2" }, { "3", null }, { "5", "6" }, { "7", "8" } }, "Valores", "Relatorio");

		Workbook wb = Workbook.getWorkbook(file);
		assertArrayEquals(new String[] { "Contas", "Valores" }, wb.getSheetNames());
		Sheet contasSheet = wb.getSheet("Contas");
		assertEquals(5, contasSheet.getRows());
		assertEquals("NOME|SALDO|", linha(contasSheet, 0));
		assertEquals("c1|10|", linha(contasSheet, 1));
		assertEquals("c4|40|", linha(contasSheet, 4));

		Sheet valores = wb.getSheet("Valores");
		// The description sits at the top, the header in row 3 and the four data rows in rows 4 to
		// 7, eight rows in all.
		assertEquals("Relatorio", valores.getCell(0, 0).getContents());
		assertEquals("A|B|", linha(valores, 3));
		assertEquals("1|2|", linha(valores, 4));
		// A null value is written as an empty cell.
		assertEquals("3||", linha(valores, 5));
		assertEquals("7|8|", linha(valores, 7));
		assertEquals(8, valores.getRows());
	}

	@Test
	public void anExportWithoutDescriptionAfterOneWithItStartsAtTheTop() throws Exception {
		File dir = Files.createTempDirectory("excel").toFile();
		Object[][] dados = { { "1" }, { "2" } };
		ExcelUtil.exportTo(new File(dir, "com.xls").getPath(), new String[] { "x" }, dados, "S", "Descricao");
		// The second export, to another file and with no description, must not take on the offset
		// the first one used.
		ExcelUtil.exportTo(new File(dir, "sem.xls").getPath(), new String[] { "x" }, dados, "S", null);

		Sheet sheet = Workbook.getWorkbook(new File(dir, "sem.xls")).getSheet(0);
		// Header plus two data rows from row 0 gives exactly three rows.
		assertEquals(3, sheet.getRows());
		assertEquals("X|", linha(sheet, 0));
		assertEquals("1|", linha(sheet, 1));
		assertEquals("2|", linha(sheet, 2));
	}
}
