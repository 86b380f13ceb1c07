package com.selsafen.util.file;

import com.selsafen.util.log4j.Logger;
import com.selsafen.util.reflection.BeanReflection;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.log4j.Category;

/**
 * Writes tabular data to Excel sheets with jxl. LINHA_INICIAL and ID_PLANILHA are static and
 * shared across calls; LINHA_INICIAL is set anew by each export.
 */
public class ExcelUtil {

	/**
	 * Sheet row of the column titles: 3 when the export has a description, which stands in row 0
	 * above them, and 0 otherwise. The data rows follow the titles.
	 */
	public static int LINHA_INICIAL = 0;

	private static Category logger = Category.getInstance(ExcelUtil.class
			.getPackage().getName());

	/**
	 * Position at which the next sheet is inserted. It is reset to 1 for a new file and advanced
	 * when an existing file or an overflow needs another sheet.
	 */
	private static int ID_PLANILHA = 1;

	/**
	 * Exporta um Vector para Excel.
	 * 
	 * @param strFile
	 *            nome do arquivo
	 * @param data
	 *            o vetor de dados
	 */
	public static void exportTo(String strFile, Vector data,
			String sheetName, String descriptionText) {
		String[] colunas = null;
		Object[][] dados = null;

		try {
			// A null or empty Vector writes nothing and creates no file.
			if (data != null && !data.isEmpty()) {
				// Column names come only from the first element. Every element must be a
				// BeanReflection, or the cast fails and the export is only logged.
				colunas = ((BeanReflection) data.elementAt(0)).getAttributesNames();
				dados = new Object[data.size()][colunas.length];

				for (int x = 0; x < data.size(); x++) {
					// Each row is replaced by the bean's own values array, so rows may differ in
					// length from colunas.
					dados[x] = ((BeanReflection) data.elementAt(x))
							.getAttributesValues();
				}

				exportTo(strFile, colunas, dados, sheetName,descriptionText);
			}

		} catch (Exception ex) {
			// Failures are logged, not rethrown, so callers cannot tell whether the file was
			// written.
			Logger.error("Ocorreu uma exceção não tratada", ex);
		}
	}

	/**
	 * Exporta dados para um arquivo Excel.
	 * 
	 * @param strFile
	 *            nome do arquivo
	 * @param strColNames
	 *            nome das colunas
	 * @param data
	 *            dados
	 */
	public static void exportTo(String strFile, String[] strColNames,
			Object[][] data, String sheetName, String descriptionText) {

		try {
			// cria o arquivo
			WritableWorkbook writeworkbook = criarArquivoExcel(strFile);
			if (writeworkbook == null) {
				// criarArquivoExcel has logged why the file could not be opened or created.
				return;
			}

			// seta o nome da planilha
			WritableSheet sheet = writeworkbook.createSheet(sheetName,
					ID_PLANILHA);

			// escreve a descrição
			LINHA_INICIAL = 0;
			if (descriptionText != null) {
				// Moves the titles and the data below the description.
				LINHA_INICIAL = 3;
				escreverDescricao(descriptionText, sheet);
			}

			// escreve o título das colunas
			escreverTituloColunas(strColNames, sheet);

			// escreve os dados
			escreverDados(data, sheet, writeworkbook, strColNames);

			// escreve os dados do excel
			writeworkbook.write();
			// write() must come before close(); without it the sheets are not saved to the file.
			writeworkbook.close();

		} catch (IOException ioex) {
			logger.error(ioex.getMessage(), ioex);
		} catch (WriteException writeEx) {
			logger.error(writeEx.getMessage(), writeEx);
		}
	}

	/**
	 * Cria um arquivo Excel e retorna seu objeto.
	 * 
	 * @param fileName
	 *            nome do arquivo
	 * @return objeto representando o Excel.
	 */
	private static WritableWorkbook criarArquivoExcel(String fileName) {
		WritableWorkbook writeworkbook = null;
		// Returns null when opening or creating fails.
		try {
			File workBookFile = new File(fileName);
			if (workBookFile.exists()) {
				logger.debug("Arquivo Excel já existe: " + fileName);
				// An existing file is reopened as a copy, so its sheets are kept and the new sheet
				// is added beside them.
				Workbook readWorkbook = Workbook.getWorkbook(workBookFile);
				writeworkbook = Workbook.createWorkbook(workBookFile,
						readWorkbook);
				readWorkbook.close();
				logger.debug("Arquivo Excel aberto: " + fileName);

				// seta que é uma nova planilha
				ID_PLANILHA++;

			} else {
				logger.debug("Criando arquivo Excel: " + fileName);
				writeworkbook = Workbook.createWorkbook(new File(fileName));
				logger.debug("Arquivo Excel criado: " + fileName);

				// volta pra primeira planilha
				ID_PLANILHA = 1;
			}
		} catch (IOException ioex) {
			logger.error(ioex.getMessage(), ioex);
		} catch (BiffException biffEx) {
			logger.error(biffEx.getMessage(), biffEx);
		}

		return writeworkbook;
	}

	/**
	 * Escreve a descrição da planilha.
	 * 
	 * @param descriptionText
	 *            o texto da descrição
	 * @param sheet
	 *            a planilha
	 */
	private static void escreverDescricao(String descriptionText,
			WritableSheet sheet) {
		logger.debug("Gravando descricação da planilha...");

		WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD);
		WritableCellFormat titleFontFormat = new WritableCellFormat(titleFont);

		// The description goes in cell (0,0), above the column titles.
		Label labelDescription = new Label(0, 0, descriptionText,
				titleFontFormat);

		try {
			sheet.addCell(labelDescription);

		} catch (RowsExceededException rowExceededEx) {
			logger.error("Excedeu o número de linhas", rowExceededEx);

		} catch (WriteException writeEx) {
			logger.error("Ocorreu um erro gravando os dados no Excel.",
					writeEx);
		}

		logger.debug("Descrição gravada.");
	}

	/**
	 * Escreve o título das colunas no arquivo Excel.
	 * 
	 * @param strColNames
	 *            o título
	 * @param sheet
	 *            a planilha
	 */
	private static void escreverTituloColunas(String[] strColNames,
			WritableSheet sheet) {
		logger.debug("Criando títulos das colunas...");

		WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.BOLD);
		WritableCellFormat titleFontFormat = new WritableCellFormat(titleFont);

		// With null column names, no title row is written.
		if (strColNames != null) {
			logger.debug("Número de colunas: " + strColNames.length);

			for (int i = 0; i < strColNames.length; i++) {
				// Titles are upper-cased and placed in row LINHA_INICIAL.
				Label labelCol = new Label(i, LINHA_INICIAL, strColNames[i].toUpperCase(),
						titleFontFormat);

				try {
					sheet.addCell(labelCol);
				} catch (RowsExceededException rowExceededEx) {
					logger.error("Excedeu o número de linhas", rowExceededEx);
				} catch (WriteException writeEx) {
					logger.error("Ocorreu um erro gravando os dados no Excel.",
							writeEx);
				}
			}
		}

		logger.debug("Títulos criados.");
	}

	/**
	 * Grava os dados passados no arquivo Excel.
	 * 
	 * @param data
	 *            os dados
	 * @param sheet
	 *            a planilha a ser preenchida
	 * @param writeworkbook
	 *            a pasta de trabalho
	 */
	private static void escreverDados(Object[][] data, WritableSheet sheet,
			WritableWorkbook writeworkbook, String[] strColNames) {
		// Suffix for overflow sheet names: the first extra sheet is "<name>_1", the next
		// "<name>_2".
		int planilhas = 1;
		// Data index at which the current sheet began. Row LINHA_INICIAL of each sheet holds
		// the titles.
		int linhaMaximo = 0;

		logger.debug("Populando os dados ...");

		WritableFont dataFont = new WritableFont(WritableFont.ARIAL, 10,
				WritableFont.NO_BOLD);

		WritableCellFormat dataFontFormat = new WritableCellFormat(dataFont);

		if (data != null) {
			logger.debug("Número de linhas: " + data.length);
			for (int linha = 0; linha < data.length; linha++) {
				for (int coluna = 0; coluna < data[linha].length; coluna++) {
					// Null values leave the cell empty.
					if (data[linha][coluna] != null) {
						// Sheet row = (linha - linhaMaximo) + 1 + LINHA_INICIAL. For example,
						// linha 10 with linhaMaximo 0 and no description goes to row 11.
						Label labelData = new Label(coluna, (linha - linhaMaximo)
								+ 1 + LINHA_INICIAL, data[linha][coluna].toString(),
								dataFontFormat);

						try {
							// jxl throws RowsExceededException once a sheet passes the row limit
							// of the BIFF format.
							sheet.addCell(labelData);
						} catch (RowsExceededException rowExceededEx) {
							logger
									.debug("Excedeu o número de linhas, criando nova planilha...");

							// cria uma nova planilha
							sheet = writeworkbook.createSheet(sheet.getName()
									+ "_" + planilhas, ++ID_PLANILHA);
							planilhas++;

							// The overflowing row becomes the first data row of the new sheet. For example,
							// overflow at linha 70000 with no description gives (70000-70000)+1 = 1.
							linhaMaximo = linha;

							try {
								// reescreve o título das colunas da nova planilha
								escreverTituloColunas(strColNames, sheet);

								// Only the failed cell is retried here. Later columns and rows go
								// to the new sheet because sheet was reassigned.
								labelData = new Label(coluna, (linha - linhaMaximo)
										+ 1 + LINHA_INICIAL, data[linha][coluna].toString(),
										dataFontFormat);
								sheet.addCell(labelData);

							} catch (RowsExceededException rowExceededEx1) {
								logger
										.error(
												"Excedeu o número de linhas, criando nova planilha...",
												rowExceededEx1);
								
							} catch (WriteException writeEx) {
								logger.error(
										"Ocorreu um erro gravando os dados no Excel.",
										writeEx);
							}
						} catch (WriteException writeEx) {
							logger.error(
									"Ocorreu um erro gravando os dados no Excel.",
									writeEx);
						}
					}
				}
			}
		}
		logger.debug("Dados populados.");
	}
}
