/*
 * Writes log rows over JDBC. insereLogCtrlF stores a CtrlfVO's XML, taken from its toString,
 * through a temporary CLOB bound into an XMLType insert. insereLogPortal adds a status row for an
 * object id. Each method returns true when the insert changed at least one row, and false after an
 * SQLException.
 */
package com.selsafen.util.ctrlf;

import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.CLOB;

public class JCtrlF {
  public JCtrlF() {
  }
  
  /**
   * Runs the insert in an explicit transaction, commits, and restores auto-commit. It then closes
   * both the statement and the connection it was given, so the caller must not use that connection
   * afterward.
   */
  public boolean insereLogCtrlF(CtrlfVO ctrlf, Connection conCtrlf) {
    //retorno - false : falha ao inserir.
    //          true  : sucesso ao inserir.    
    boolean success = false;
    PreparedStatement preStmt;
    String strSQL;
    
    try
    {
        conCtrlf.setAutoCommit(false);
        // The id comes from a sequence and the date from SYSDATE, so only the XML, the system and
        // the subsystem are bound.
        strSQL = " INSERT INTO CTF_OWNER.GVT_LOGMONITORACAO (" +
                 "LOG_ESPECIFICO, IDLOGMONITORACAO, COD_CIDADE, DT_LOG, NOME_SISTEMA, " +
                 "COD_SUBSISTEMA, ROWID_ORIGEM, NOME_ARQUIVO)" +
                 " VALUES (XMLType(?) , CTF_OWNER.SEQ_GVT_LOGMONITORACAO.NEXTVAL," +
                 " NULL, SYSDATE, ?, ?, 0, NULL)";
    
        preStmt = conCtrlf.prepareStatement(strSQL);

        String XML = ctrlf.toString();
        CLOB clob = getCLOB(XML,conCtrlf); 
        // Binding the CLOB lets the driver pass XML of any length to XMLType(?).
        preStmt.setObject(1,clob);
        preStmt.setString(2,ctrlf.getSistema());
        preStmt.setString(3,ctrlf.getSubSistema());
        
        success = (preStmt.executeUpdate() > 0);
        conCtrlf.commit();
        conCtrlf.setAutoCommit(true);
        preStmt.close();
        conCtrlf.close();
    }
    catch(SQLException e)
    {
      e.printStackTrace();
      success = false;
    }
    
    return success;
  }  
  
  /**
   * Unlike insereLogCtrlF, this neither commits nor closes the connection, so the caller's
   * auto-commit setting decides when the row is saved. Errors are not printed and show only as
   * false.
   */
  public boolean insereLogPortal(String Status, String ROW_ID_OBJETO, Connection conPortal) {
    //retorno - false : falha ao inserir.
    //          true  : sucesso ao inserir.
    boolean success = false;
    PreparedStatement preStmt;
    String strSQL;

    try     
    {
        // row_id is one more than the current maximum, or 1 in an empty table.
        strSQL = " INSERT INTO pt_itat_ctrlf (row_id, status, row_id_objeto, created)" +
                 " VALUES ((SELECT NVL(MAX(ROW_ID),0) + 1 FROM pt_itat_ctrlf), ?, ?, SYSDATE)";
        
        preStmt = conPortal.prepareStatement(strSQL);
        preStmt.setString(1,Status);
        preStmt.setString(2,ROW_ID_OBJETO);
        success = (preStmt.executeUpdate() > 0);
        preStmt.close();        
    }
    catch(SQLException e)
    {
      success = false;
    }

    return success;
  }    
  
  /**
   * Creates a CLOB that lasts for the session and writes the whole string through its character
   * stream. It closes the CLOB before returning it, and on failure frees it and rethrows as an
   * SQLException.
   */
  private CLOB getCLOB(String xmlData,Connection conn)throws SQLException
  {
         CLOB tempClob = null;
         try
         {
                 tempClob = CLOB.createTemporary(conn, true, CLOB.DURATION_SESSION);
                 tempClob.open(CLOB.MODE_READWRITE);
                 Writer tempClobWriter = tempClob.getCharacterOutputStream();
                 tempClobWriter.write(xmlData);
                 tempClobWriter.flush();
                 tempClobWriter.close();
                 tempClob.close();
  
         }
         catch(SQLException sqlexp)
         {
                 if (tempClob != null)
                         tempClob.freeTemporary();
                 sqlexp.printStackTrace();
                 // A CLOB that could not be made or written is not bound; the insert fails.
                 throw sqlexp;
         }
         catch(Exception exp)
         {  
                 if (tempClob != null)
                         tempClob.freeTemporary();
                 exp.printStackTrace();
                 // Failures that are not SQL errors, such as an IOException from the writer, are
                 // wrapped so the caller handles only SQLException.
                 throw new SQLException(exp);
         }
  
         return tempClob;
  } // end of getCLOB method
}
