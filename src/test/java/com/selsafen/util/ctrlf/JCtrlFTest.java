/*
 * Runs JCtrlF against H2 in-memory databases built by stubs/ctf.sql: insereLogCtrlF must store one
 * row with the system, subsystem and scenario XML and close the connection it was given, and
 * insereLogPortal must number its rows and answer false when its table is absent.
 */
package com.selsafen.util.ctrlf;

import static org.junit.Assert.*;

import com.selsafen.util.dbpool.ApacheDBCPConnectionManager;
import com.selsafen.util.log4j.Logger;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class JCtrlFTest
{
  /**
   * Opens another connection to the named database; because DB_CLOSE_DELAY=-1 keeps it alive, rows
   * written through a connection that is already closed can still be read.
   */
  static Connection open(String db) throws Exception
  {
    return DriverManager.getConnection("jdbc:h2:mem:" + db + ";MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/ctf.sql'", "sa", "");
  }

  @Test
  public void insereLogCtrlFWritesTheRowAndClosesTheConnection() throws Exception
  {
    Logger.init("teste");
    ApacheDBCPConnectionManager pool = new ApacheDBCPConnectionManager(
        "jdbc:h2:mem:ctfLog;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/ctf.sql'", "sa", "", 1, 5, "SELECT 1 FROM DUAL", false);
    CtrlfVO vo = new CtrlfVO();
    vo.setSistema("FATURA");
    vo.setSubSistema("CARGA");
    vo.addCenario("arquivo", "f.txt", "joao");
    Connection conn = pool.getDataSource().getConnection();

    assertTrue(new JCtrlF().insereLogCtrlF(vo, conn));
    assertTrue(conn.isClosed());

    ResultSet rs = open("ctfLog").createStatement().executeQuery(
        "SELECT IDLOGMONITORACAO, NOME_SISTEMA, COD_SUBSISTEMA, LOG_ESPECIFICO FROM CTF_OWNER.GVT_LOGMONITORACAO");
    assertTrue(rs.next());
    assertEquals(1, rs.getLong(1));
    assertEquals("FATURA", rs.getString(2));
    assertEquals("CARGA", rs.getString(3));
    // The stored XML is compared after parsing, so only its content matters, not its exact text.
    assertEquals(vo.toString(), CtrlfVO.parseXML(rs.getString(4)).toString());
    assertFalse(rs.next());
  }

  @Test
  public void insereLogPortalNumbersRowsAndAnswersFalseWithoutTheTable() throws Exception
  {
    Connection conn = open("portal");
    JCtrlF jctrlf = new JCtrlF();
    // The same connection serves both inserts and the query below, so insereLogPortal leaves it
    // open.
    assertTrue(jctrlf.insereLogPortal("OK", "A1", conn));
    assertTrue(jctrlf.insereLogPortal("ERRO", "A2", conn));
    ResultSet rs = conn.createStatement().executeQuery("SELECT row_id, status, row_id_objeto FROM pt_itat_ctrlf ORDER BY row_id");
    assertTrue(rs.next());
    assertEquals("1 OK A1", rs.getLong(1) + " " + rs.getString(2) + " " + rs.getString(3));
    assertTrue(rs.next());
    assertEquals("2 ERRO A2", rs.getLong(1) + " " + rs.getString(2) + " " + rs.getString(3));

    // This URL runs no INIT script, so pt_itat_ctrlf does not exist and the call must answer false
    // instead of throwing.
    assertFalse(jctrlf.insereLogPortal("OK", "A3", DriverManager.getConnection("jdbc:h2:mem:vazio")));
  }
}
