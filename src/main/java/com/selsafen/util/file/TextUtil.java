package com.selsafen.util.file;

import com.selsafen.util.log4j.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Whole-file text read and append-write helpers. Errors are logged and never thrown.
 */
public class TextUtil {

	/**
	 * Importa o conteúdo de um arquivo texto.
	 * 
	 * @param path o caminho do arquivo
	 * @return o conteúdo.
	 */
	public static String importFrom(String path) {
		File aFile = new File(path);
		return importFrom(aFile);
	}
	
	/**
	 * Importa o conteúdo de um arquivo texto.
	 * 
	 * @param aFile o arquivo
	 * @return o conteúdo.
	 */
	public static String importFrom(File aFile) {
		StringBuffer contents = new StringBuffer();

		BufferedReader input = null;

		try {
			input = new BufferedReader(new FileReader(aFile));
			String line = null;

			while ((line = input.readLine()) != null) {
				contents.append(line);
				// The platform separator is added after every line, including the last, and
				// replaces whatever terminator the file used.
				contents.append(System.getProperty("line.separator"));
			}

		} catch (FileNotFoundException ex) {
			// On failure, whatever was read so far, possibly an empty string, is returned.
			Logger.error("Arquivo não encontrado.", ex);
		} catch (IOException ex) {
			Logger.error("Ocorreu um erro lendo o arquivo texto.", ex);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException ex) {
				Logger.error("Ocorreu um erro fechando o arquivo texto.", ex);
			}
		}

		return contents.toString();
	}

	/**
	 * Exporta conteúdo para arquivo de texto.
	 * 
	 * @param path o arquivo
	 * @param content o conteúdo
	 */
	public static void exportTo(String path, String content) {
		PrintWriter out = null;
		try {

			// Creates the file only if it is absent. True means it was newly created, and an
			// existing file is left as is.
			if (createFile(path)) {
				Logger.info("Arquivo criado.");
			}
			// Opened in append mode, so every call adds to the end of the file instead of
			// overwriting it.
			out = new PrintWriter(new FileOutputStream(path, true));
			// println adds a line separator after content.
			out.println(content);
			out.close();
		} catch (FileNotFoundException fileEx) {
			Logger.error("Arquivo não encontrado!", fileEx);
		} catch (Exception ex) {
			Logger.error("Ocorreu um erro inesperado gravando o arquivo texto.", ex);
		} finally {
			if(out != null) {
				out.close();
			}
		}
	}
	
	/**
	 * Cria o arquivo com o nome informado.
	 * 
	 * @param path o nome do arquivo
	 * @return verdadeiro caso o arquivo tenha sido criado.
	 */
	private static boolean createFile(String path) {
		boolean success = false;
		try {
			File file = new File(path);
			success = file.createNewFile();
		} catch (IOException e) {
			Logger.error("Ocorreu um criando o arquivo.", e);
		}
		
		return success;
	}
	
	/**
	 * Importa as linhas do arquivo passado para o retorno.
	 * 
	 * @param aFile o arquivo a ser importado
	 * @return o iterator das linhas.
	 */
	public static Iterator importToIterator(File aFile) {
		ArrayList contents = new ArrayList();

		BufferedReader input = null;

		try {
			input = new BufferedReader(new FileReader(aFile));
			String line = null;

			while ((line = input.readLine()) != null) {
				// Lines are stored without terminators. A read failure yields an empty or partial
				// iterator.
				contents.add(line);
			}

		} catch (FileNotFoundException ex) {
			Logger.error("Arquivo não encontrado.", ex);
		} catch (IOException ex) {
			Logger.error("Ocorreu um erro lendo o arquivo texto.", ex);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException ex) {
				Logger.error("Ocorreu um erro fechando o arquivo texto.", ex);
			}
		}

		return contents.iterator();
	}
}
