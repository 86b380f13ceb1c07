package com.selsafen.util.dbpool.metadata;

import com.selsafen.util.log4j.Logger;
import com.selsafen.util.reflection.BeanReflection;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Builds INSERT, UPDATE and SELECT statements for one table from its column metadata, and copies
 * values between BeanReflection beans and that table. Any SQL or unexpected error while reading
 * metadata, writing or reading ends the JVM with status 1.
 */
public class OraAutoMetaData {
	
	/* Conexao com o banco de dados desta instancia */
	private Connection connectionObject = null;
	
	/* SQL para INSERT do registro, em PreparedStatement */
	private String generatedInsertSQL = null;
	/* SQL para UPDATE do registro, em PreparedStatement */
	private String generatedUpdateSQL = null;
	/* SQL para SELECT do registro, en PreparedStatement */
	private String generatedSelectSQL = null;
	/* Descricao dos campos (nome, tipo e indice da coluna) */
	private Vector tableDef = null;

	/**
	 * Metodo construtor da classe. Faz a leitura do banco de dados para as
	 * informacoes da tabela informada. Cria os comandos SQL para Insert, Update
	 * e Select
	 * 
	 * @param connValue
	 *            Conexao com o banco de dados
	 * @param tableName
	 *            Tabela para manipulacao dos dados
	 * @param keyColumn
	 *            Chave primaria para update e select
	 * 
	 */
	public OraAutoMetaData(Connection connValue, String tableName, String keyColumn) {
		// Must be set before readMetaData, which queries through this connection.
		connectionObject = connValue;
		
		tableDef = new Vector(0);

		/* Le a definicao da tabela no banco */
		readMetaData(tableName, keyColumn);

		/* Gera o comando SQL para o INSERT */
		generatedInsertSQL = generateInsertPreparedStatement(tableName, tableDef);

		/* Gera o comando SQL para o UPDATE */
		generatedUpdateSQL = generateUpdatePreparedStatement(tableName, tableDef, keyColumn);

		/* Gera o comando SQL para o SELECT */
		generatedSelectSQL = generateSelectPreparedStatement(tableName, keyColumn);
	}

	/* ---------------------- METODOS DE CONSTRUCAO DE SQL ----------------------*/
	/**
	 * Metodo que le a tabela informada no banco de dados e guarda as
	 * informacoes em um vetor
	 * 
	 * @param tableName
	 *            Tabela no banco de dados
	 * @param keyColumn
	 *            Coluna com chave primaria
	 * */
	@SuppressWarnings("unchecked")
	private void readMetaData(String tableName, String keyColumn) {
		ResultSetMetaData rsmd = null;
		String strSQL = null;

		// rownum = 1 limits the probe to at most one row. Only the column metadata is used, and it
		// is present even when the table is empty.
		strSQL = new StringBuilder(" SELECT * FROM ").append( tableName ).append(" WHERE rownum = 1").toString();
		Connection conn = null;

		try {
			/*conexao e consulta */
			conn = connectionObject;
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(strSQL);
			rsmd = rs.getMetaData();

			/* indice das colunas no PreparedStatement */
			int columnIndex = 1;
			OraColumnDef keyColumnDef = null;

			/* preenche o vetor com <nome coluna, tipo, indice> */
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {

				// The key match ignores case. The key is left out of the running index so that
				// every generated statement can bind it last.
				if (keyColumn != null && keyColumn.equalsIgnoreCase( rsmd.getColumnName(i) )) {

					/* descricao da chave de busca */
					keyColumnDef = new OraColumnDef();
					keyColumnDef.setColumnName( rsmd.getColumnName(i) );
					keyColumnDef.setColumnTypeId( rsmd.getColumnType(i) );
					// The key always takes the last parameter index. Example: columns A, KEY, B, C
					// give A=1, B=2, C=3, KEY=4. This fits INSERT's column list, where the key is
					// appended last. It also fits UPDATE's three SET placeholders followed by the
					// WHERE placeholder.
					keyColumnDef.setColumnIndex( rsmd.getColumnCount() );
				}
				else {
					/* descricao da coluna */
					OraColumnDef columnDef = new OraColumnDef();
					columnDef.setColumnName( rsmd.getColumnName(i) );
					columnDef.setColumnTypeId( rsmd.getColumnType(i) );
					columnDef.setColumnIndex( columnIndex );

					tableDef.add( columnDef );
					columnIndex++;
				}
			}

			/* adiciona a chave de busca no final da lista */
			if( keyColumn != null ) {
				// Added after the loop so the key comes last in tableDef. INSERT and SELECT list
				// columns in tableDef order, so their positions match the indices assigned above.
				tableDef.add( keyColumnDef );
			}

			rs.close();
			stmt.close();
		}
		catch( SQLException e ) {
			// Without the metadata no statement can be built, so the process exits.
			Logger.error("Ocorreu uma consulta SQL!", e);
			System.exit(1);
		}
		catch( Exception e ) {
			Logger.error( "Ocorreu um erro inesperado!", e);
			System.exit(1);
		}
	}

	/**
	 * Metodo que cria o comando SQL que sera utilizado pelo PreparedStatement
	 * para gravar os dados
	 * 
	 * @param tableName
	 *            Nome da tabela alvo
	 * @param tableDef
	 *            Vetor com as definicoes das colunas da tabela
	 * */
	private String generateInsertPreparedStatement(String tableName, Vector tableDef) {

		String insertSQL = new StringBuilder( "INSERT INTO " ).append( tableName ).append( "(" ).toString();
		String binds = " VALUES (";

		Iterator it = tableDef.iterator();
		while (it.hasNext()) {
			OraColumnDef column = (OraColumnDef) it.next();

			insertSQL = new StringBuilder(insertSQL).append( column.getColumnName() ).append( ", " ).toString();
			binds = new StringBuilder(binds).append( "?, " ).toString();
		}

		/* removendo a ultima virgula */
		binds = new StringBuilder ( binds.substring(0, binds.length() - 2) ).append( ") " ).toString();
		// Removes the trailing ", " from both lists. Example: columns A, KEY give "INSERT INTO
		// T(A, KEY) VALUES (?, ?) ".
		insertSQL = new StringBuilder( insertSQL.substring(0, insertSQL.length() - 2) ).append(") ").append(binds).toString();

		return insertSQL;
	}
	
	/**
	 * Metodo que cria o comando SQL que sera utilizado pelo PreparedStatement
	 * para atualizar os dados
	 * 
	 * @param tableName
	 *            Nome da tabela alvo
	 * @param tableDef
	 *            Vetor com as definicoes das colunas da tabela
	 * */
	private String generateUpdatePreparedStatement(String tableName, Vector tableDef, String keyColumn) {

		// Example: columns A, B, KEY give "UPDATE T SET A = ?, B = ? WHERE KEY = ? ".
		String updateSQL = new StringBuilder("UPDATE ").append(tableName).append(" SET ").toString();

		Iterator it = tableDef.iterator();
		while (it.hasNext()) {
			OraColumnDef column = (OraColumnDef) it.next();

			// The key stays out of SET but remains in tableDef, so bindPreparedStatement binds it
			// to the WHERE placeholder at the last index.
			if( !column.getColumnName().equalsIgnoreCase(keyColumn)) {
				updateSQL = new StringBuilder( updateSQL ).append( column.getColumnName() ).append( " = ?, " ).toString();
			}
		}

		/* removendo a ultima virgula concatenacao da clausula where */		
		updateSQL = new StringBuilder( updateSQL.substring(0, updateSQL.length() - 2) ).append(" WHERE ").append(keyColumn).append( " = ? " ).toString();
		return updateSQL;
	}
	
	/**
	 * Metodo que cria o comando SQL que sera utilizado pelo PreparedStatement
	 * para consultar os dados
	 * 
	 * @param tableName
	 *            Nome da tabela alvo
	 * @param keyColumn
	 *            Coluna com chave primaria
	 * */
	private String generateSelectPreparedStatement(String tableName, String keyColumn) {

		// Selects every tableDef column, key included, with the key as the only parameter.
		String selectSQL = "SELECT ";
		Iterator it = tableDef.iterator();

		while (it.hasNext()) {
			OraColumnDef column = (OraColumnDef) it.next();
			selectSQL = new StringBuilder( selectSQL ).append( column.getColumnName() ).append( ", " ).toString();
		}

		/* removendo a ultima virgula e concatenando a clausula WHERE */
		selectSQL = new StringBuilder( selectSQL.substring(0, selectSQL.length() - 2) ).append( " FROM " ).append( tableName ).append( " WHERE " ).append( keyColumn ).append( " = ? " ).toString();
		return selectSQL;
	}

	/* ---------------------- METODOS DE ESCRITA NO BANCO DE DADOS ----------------------*/
	/**
	 * Metodo de preenchimento do PreparedStatement com os dados de um
	 * BeanReflection. Depois o objeto fica pronto para ser executado
	 * 
	 * @param recordBean
	 *            Um bean com os dados a serem gravados
	 * @param tableDef
	 *            Vetor com os dados da tabela que serao gravados
	 * @param preStmt
	 *            Objeto PreparedStatement a ser preenchido
	 * */
	private PreparedStatement bindPreparedStatement(BeanReflection recordBean, Vector tableDef, PreparedStatement preStmt) throws SQLException {

		// Bean property names must match the column names as the metadata reports them.
		Iterator it = tableDef.iterator();
		while (it.hasNext()) {
			OraColumnDef column = (OraColumnDef) it.next();

			// A failing column is logged and bound as NULL, so a reused statement keeps no value of
			// an earlier record, and the remaining columns are still bound. Failures include a
			// missing property, a wrong type, or a null value for BIGINT, INTEGER, DOUBLE, REAL or
			// FLOAT, which unbox.
			try {
				Object value = recordBean.getMethodValue( column.getColumnName() );

				switch (column.getColumnTypeId()) {
				/* For the JDBC/OracleBIGINT type, we set the BIGINT value with a long in Java */
				case Types.BIGINT:
					preStmt.setLong( column.getColumnIndex(), ((Long) value).longValue() );
					break;

				/* For the JDBC/Oracle LONG type, we set the LONG value with a String Java type */
				case Types.LONGVARCHAR:
					preStmt.setString( column.getColumnIndex(), ((String) value) );
					break;

				/* For the JDBC/Oracle CHAR type, we set the CHAR value with a String Java type */
				case Types.CHAR:
					preStmt.setString( column.getColumnIndex(), ((String) value) );
					break;

				/* For the JDBC/Oracle NUMERIC type, we set the NUMERIC value with a BigDecimal Java type */
				case Types.NUMERIC:
					preStmt.setBigDecimal( column.getColumnIndex(), ((BigDecimal) value) );
					break;

				/* For the JDBC/Oracle INTEGER type, we call the setInt method, with an int Java type */
				case Types.INTEGER:
					preStmt.setInt( column.getColumnIndex(), ((Integer) value).intValue() );
					break;

				/* For the JDBC/Oracle DOUBLE type, we set the DOUBLE value with a double Java type */
				case Types.DOUBLE:
					preStmt.setDouble( column.getColumnIndex(), ((Double) value).doubleValue() );
					break;

				/* For the JDBC/Oracle REAL type, we set the REAL value with a float Java type */
				case Types.REAL:
					preStmt.setFloat( column.getColumnIndex(), ((Float) value).floatValue() );
					break;

				/* For the JDBC/Oracle FLOAT type, we set the FLOAT value with a double Java type */
				case Types.FLOAT:
					preStmt.setDouble( column.getColumnIndex(), ((Double) value).doubleValue() );
					break;

				/* For the JDBC/Oracle VARCHAR type, we set the VARCHAR value with a String Java type */
				case Types.VARCHAR:
					preStmt.setString( column.getColumnIndex(), ((String) value) );
					break;

				/* For the JDBC/Oracle DATE type, we set the DATE Oracle value with a Timestamp java type */
				case Types.DATE:
					preStmt.setTimestamp( column.getColumnIndex(), ((java.sql.Timestamp) value) );
					break;

				/* For the JDBC/Oracle TIMESTAMP type, we call the setTimestamp method, with a Timestamp java type */
				case Types.TIMESTAMP:
					preStmt.setTimestamp( column.getColumnIndex(), ((java.sql.Timestamp) value) );
					break;

				/* Default case, for unmapped JDBC/Oracle types */
				default:
					// Unmapped types bind nothing, so this call leaves that parameter unset.
					Logger.debug( new StringBuilder("Tipo n\u00e3o mapeado: ").append(column.getColumnTypeId()).toString() );
					break;
				}
			} catch(Exception e) {
				Logger.error( new StringBuilder( "Erro no mapeamento na coluna " ).append( column.getColumnName() ).toString(), e);
				preStmt.setNull( column.getColumnIndex(), column.getColumnTypeId() );
			}
		}
		
		return preStmt;
	}

	/**
	 * Gives null where the column just read by a typed getter was SQL NULL; getLong, getInt,
	 * getDouble and getFloat give 0 for it.
	 */
	private static Object nullIfWasNull(ResultSet rs, Object value) throws SQLException {
		return rs.wasNull() ? null : value;
	}

	/**
	 * Copies the current row of rs into recordBean by column name, using the same type mapping as
	 * bindPreparedStatement.
	 */
	private BeanReflection bindPreparedStatementResult(BeanReflection recordBean, Vector tableDef, ResultSet rs) throws SQLException {

		Iterator it = tableDef.iterator();
		while (it.hasNext()) {
			OraColumnDef column = (OraColumnDef) it.next();

			try {
				switch (column.getColumnTypeId()) {
				/* For the JDBC/OracleBIGINT type, we set the BIGINT value with a long in Java */
				case Types.BIGINT:
					recordBean.setMethodValue(column.getColumnName(), nullIfWasNull(rs, rs.getLong(column.getColumnName())), Long.class);
					break;

				/* For the JDBC/Oracle LONG type, we set the LONG value with a String Java type */
				case Types.LONGVARCHAR:
					recordBean.setMethodValue(column.getColumnName(), rs.getString(column.getColumnName()), String.class);
					break;

				/* For the JDBC/Oracle CHAR type, we set the CHAR value with a String Java type */
				case Types.CHAR:
					recordBean.setMethodValue(column.getColumnName(), rs.getString(column.getColumnName()), String.class);
					break;

				/* For the JDBC/Oracle NUMERIC type, we set the NUMERIC value with a BigDecimal Java type */
				case Types.NUMERIC:
					recordBean.setMethodValue(column.getColumnName(), rs.getBigDecimal(column.getColumnName()), BigDecimal.class);
					break;

				/* For the JDBC/Oracle INTEGER type, we set the INTEGER value with an Integer Java type */
				case Types.INTEGER:
					recordBean.setMethodValue(column.getColumnName(), nullIfWasNull(rs, rs.getInt(column.getColumnName())), Integer.class);
					break;

				/* For the JDBC/Oracle DOUBLE type, we set the DOUBLE value with a double Java type */
				case Types.DOUBLE:
					recordBean.setMethodValue(column.getColumnName(), nullIfWasNull(rs, rs.getDouble(column.getColumnName())), Double.class);
					break;

				/* For the JDBC/Oracle REAL type, we set the REAL value with a float Java type */
				case Types.REAL:
					recordBean.setMethodValue(column.getColumnName(), nullIfWasNull(rs, rs.getFloat(column.getColumnName())), Float.class);
					break;

				/* For the JDBC/Oracle FLOAT type, we set the FLOAT value with a double Java type */
				case Types.FLOAT:
					recordBean.setMethodValue(column.getColumnName(), nullIfWasNull(rs, rs.getDouble(column.getColumnName())), Double.class);
					break;

				/* For the JDBC/Oracle VARCHAR type, we set the VARCHAR value with a String Java type */
				case Types.VARCHAR:
					recordBean.setMethodValue(column.getColumnName(), rs.getString(column.getColumnName()), String.class);
					break;

				/* For the JDBC/Oracle DATE type, we set the DATE Oracle value with a Timestamp java type */
				case Types.DATE:
					recordBean.setMethodValue(column.getColumnName(), rs.getTimestamp(column.getColumnName()), Timestamp.class);
					break;

				/* For the JDBC/Oracle TIMESTAMP type, we set the TIMESTAMP value with a Timestamp java type */
				case Types.TIMESTAMP:
					recordBean.setMethodValue(column.getColumnName(), rs.getTimestamp(column.getColumnName()), Timestamp.class);
					break;

				/* Default case, for unmapped JDBC/Oracle types */
				default:
					Logger.debug( new StringBuilder("Tipo n\u00e3o mapeado: ").append(column.getColumnTypeId()).toString() );
					break;
				}
			} catch(Exception e) {
				Logger.error( new StringBuilder( "Erro no mapeamento na coluna " ).append( column.getColumnName() ).toString(), e);
			}
		}
		
		return recordBean;
	}
	
	/**
	 * Metodo que faz os updates / inserts em banco de dados.
	 * 
	 * @param records
	 *            - Tem que ser uma colecao de BeanReflection
	 * */
	public void writeRecords(Collection records) {

		Connection conn = null;
		PreparedStatement preInsert = null;
		PreparedStatement preUpdate = null;

		try {
			/* conectando no banco e executando o preparedstatement */
			conn = connectionObject;
			// Both statements are prepared once and reused for every record in the collection.
			preInsert = conn.prepareStatement(generatedInsertSQL);
			preUpdate = conn.prepareStatement(generatedUpdateSQL);

			Iterator it = records.iterator();
			while (it.hasNext()) {
				// Every element must be a BeanReflection; any other type makes the cast throw and
				// the process exit.
				BeanReflection record = (BeanReflection) it.next();
				writeRecord(record, preInsert, preUpdate);
			}

			preInsert.close();
			preUpdate.close();
		}
		catch (SQLException e) {
			Logger.error( "Ocorreu um erro no banco de dados!", e );
			System.exit(1);
		}
		catch (Exception e) {
			Logger.error( "Ocorreu um erro inesperado!", e );
			System.exit(1);
		}
	}

	/**
	 * Faz o insert ou update de um registro no banco de dados
	 * 
	 * @param record
	 *            Objeto que possui os dados a serem gravados
	 * @param preInsert
	 *            PreparedStatement de insercao
	 * @param preUpdate
	 *            PreparedStatement de alteracao
	 * */
	public void writeRecord(BeanReflection record, PreparedStatement preInsert, PreparedStatement preUpdate) {
		// The insert is tried first, and any failure on it, such as a duplicate key, falls back to
		// an update. Neither failure is rethrown; only a debug message is logged when both fail.
		if (!insertRecord(record, preInsert)) {
			if (!updateRecord(record, preUpdate)) {
				Logger.debug( new StringBuilder( "N\u00e3o foi poss\u00edvel gravar o registro: ").append(record).toString() );
			}
		}
	}
	
	/**
	 * Faz o insert ou update de um registro no banco de dados
	 * 
	 * @param record
	 *            Objeto que possui os dados a serem gravados
	 * */
	public void writeRecord(BeanReflection record) {

		Connection conn = null;
		PreparedStatement preInsert = null;
		PreparedStatement preUpdate = null;

		try {
			/* conectando no banco e executando o preparedstatement */
			conn = connectionObject;
			preInsert = conn.prepareStatement(generatedInsertSQL);
			preUpdate = conn.prepareStatement(generatedUpdateSQL);

			if (!insertRecord(record, preInsert)) {
				if (!updateRecord(record, preUpdate)) {
					Logger.debug( new StringBuilder( "N\u00e3o foi poss\u00edvel gravar o registro: ").append(record).toString() );
				}
			}

			preInsert.close();
			preUpdate.close();
		}
		catch (SQLException e) {
			Logger.error( "Ocorreu um erro no banco de dados!", e );
			System.exit(1);
		}
		catch (Exception e) {
			Logger.error( "Ocorreu um erro inesperado!", e );
			System.exit(1);
		}
	}

	/**
	 * Faz o insert de um registro preenchido no preparedStatment
	 * 
	 * @param record
	 *            - Registro a ser gravado
	 * @param preInsert
	 *            - PreparedStatement com o insert definido
	 * */
	private boolean insertRecord(BeanReflection record, PreparedStatement preInsert) {
		// Returns false on any exception, whether from binding or execution; the exception itself
		// is discarded.
		boolean retorno = true;
		try {
			bindPreparedStatement( record, tableDef, preInsert );
			preInsert.executeUpdate();
		}
		catch (SQLException e) { retorno = false; }
		catch (Exception e) { retorno = false; }

		return retorno;
	}

	/**
	 * Faz o update no banco de dados de um registro
	 * 
	 * @param record
	 *            - Registro para atualizacao
	 * @param preUpdate
	 *            - Preparedstatement com o update definido
	 * */
	private boolean updateRecord(BeanReflection record, PreparedStatement preUpdate) {
		// True only when the update changed a row; an update matching no row has not written the
		// record.
		boolean retorno = true;
		try {
			bindPreparedStatement(record, tableDef, preUpdate);
			retorno = preUpdate.executeUpdate() > 0;
		}
		catch (SQLException e) { retorno = false; }
		catch (Exception e) { retorno = false; }

		return retorno;
	}
	
	
	/**
	 * Le um registro do banco de dados e preenche o BeanReflection
	 * 
	 * @param reg - Registro a ser preenchido
	 * @param keyValue Valor de identificacao
	 * */
	public BeanReflection readRecord(BeanReflection reg, String keyValue) {
		Connection conn = null;
		PreparedStatement preSelect = null;

		try {
			/* conectando no banco e executando o preparedstatement */
			conn = connectionObject;
			// The key is bound as a string whatever its column type. Only the first matching row
			// is read.
			preSelect = conn.prepareStatement(generatedSelectSQL);

			/* informando o valor de identificacao */
			preSelect.setString(1, keyValue);
			ResultSet rs = preSelect.executeQuery();

			/* preenchendo o beanReflection */
			if( rs.next() ) {
				// If no row matches, reg is returned unchanged.
				reg = bindPreparedStatementResult(reg, tableDef, rs);
			}
			
			rs.close();
			preSelect.close();
		}
		catch (SQLException e) {
			Logger.error( "Ocorreu um erro no banco de dados!", e );
			System.exit(1);
		}
		catch (Exception e) {
			Logger.error( "Ocorreu um erro inesperado!", e );
			System.exit(1);
		}

		return reg;		
	}
}
/* EOF */
