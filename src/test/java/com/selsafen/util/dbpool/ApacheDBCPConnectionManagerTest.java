/*
 * Checks ApacheDBCPConnectionManager against H2: a connection given back to the pool is handed out
 * again, logDriverStats reports active and idle counts, a URL no driver accepts fails, and
 * DBPoolFileNameFilter picks .dbpool files.
 */
package com.selsafen.util.dbpool;

import static org.junit.Assert.*;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.log4j.Category;
import org.apache.log4j.Level;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class ApacheDBCPConnectionManagerTest {

	/**
	 * H2's SESSION_ID() identifies the physical connection, so equal ids show that the pool reused
	 * it instead of opening another.
	 */
	private static String sessionId(Connection conn) throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery("SELECT SESSION_ID() FROM DUAL");
		rs.next();
		return rs.getString(1);
	}

	@Test
	public void poolsConnectionsAndLogsItsStats() throws Exception {
		StringWriter log = new StringWriter();
		Category category = Category.getInstance("com.selsafen.util.dbpool");
		// logDriverStats writes at DEBUG to this package's category, so the appender and level are
		// set there to capture it.
		category.addAppender(new WriterAppender(new SimpleLayout(), log));
		category.setLevel(Level.DEBUG);
		ApacheDBCPConnectionManager pool = new ApacheDBCPConnectionManager(
				"jdbc:h2:mem:pool;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "", 0, 1, "SELECT 1 FROM DUAL", false);

		Connection conn = pool.getDataSource().getConnection();
		String session = sessionId(conn);
		pool.logDriverStats();
		conn.close();
		pool.logDriverStats();
		assertEquals(session, sessionId(pool.getDataSource().getConnection()));
		// One borrowed connection counts as active and moves to idle once closed; line separators
		// are normalised so the text matches on any platform.
		assertEquals("DEBUG - NumActive: 1\nDEBUG - NumIdle: 0\nDEBUG - NumActive: 0\nDEBUG - NumIdle: 1\n",
				log.toString().replace(System.lineSeparator(), "\n"));
	}

	@Test(expected = SQLException.class)
	public void aUrlThatNoDriverTakesThrows() throws Exception {
		// A URL scheme that no loaded driver accepts must surface as SQLException.
		new ApacheDBCPConnectionManager("jdbc:nenhum:x", "sa", "", 0, 1, "SELECT 1", false).getDataSource().getConnection();
	}

	@Test
	public void listsTheDbpoolFilesOfAFolder() throws Exception {
		File dir = Files.createTempDirectory("dbpool").toFile();
		for (String name : new String[] { "a.dbpool", "b.dbpool", "c.txt", "d.DBPOOL" }) {
			new File(dir, name).createNewFile();
		}
		// d.DBPOOL is left out, so the suffix match is case-sensitive; the names are sorted
		// because File.list gives no fixed order.
		String[] names = dir.list(new DBPoolFileNameFilter());
		Arrays.sort(names);
		assertArrayEquals(new String[] { "a.dbpool", "b.dbpool" }, names);
	}
}
