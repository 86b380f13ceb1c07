/*
 * Holds one column's name, java.sql.Types code and parameter position, all mutable and left at
 * null or 0 until set.
 */
package com.selsafen.util.dbpool.metadata;

/**
 * Descricao de uma coluna da tabela: nome, tipo JDBC (java.sql.Types) e indice no
 * PreparedStatement.
 */
public class OraColumnDef {

	private String columnName = null;
	private int columnTypeId = 0;
	/**
	 * JDBC parameter positions start at 1, so the default 0 marks a column whose position was
	 * never set.
	 */
	private int columnIndex = 0;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public int getColumnTypeId() {
		return columnTypeId;
	}

	public void setColumnTypeId(int columnTypeId) {
		this.columnTypeId = columnTypeId;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
}
