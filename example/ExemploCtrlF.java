/*
 * Runs as a tracked batch job: main hands the class to DefaultMainApplication.run, which calls
 * start with the arguments. start builds a CtrlfVO from the system, subsystem and name=value
 * scenario arguments, inserts it through JCtrlF on a pooled H2 connection and prints the result,
 * then reads the log table on a new connection and prints each id with its XML.
 */
import com.selsafen.util.ctrlf.CtrlfVO;
import com.selsafen.util.ctrlf.JCtrlF;
import com.selsafen.util.dbpool.ApacheDBCPConnectionManager;
import com.selsafen.util.log4j.Logger;
import com.selsafen.util.main.DQApp;
import com.selsafen.util.main.DefaultMainApplication;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Example of a tracked batch application: writes a ControlF log row to the stand-in CTF database
 * (H2 in Oracle mode, stubs/ctf.sql) and prints it back.
 * Arguments: sistema subsistema [parametro=valor ...]
 */
public class ExemploCtrlF extends DQApp {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the row is still there for the read-back after insereLogCtrlF closes its connection.
	 */
	private static final String URL = "jdbc:h2:mem:ctf;MODE=Oracle;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'stubs/ctf.sql'";

	public static void main(String[] args) {
		DefaultMainApplication.run(ExemploCtrlF.class, args);
	}

	public void start(String[] args) {
		Logger.init("exemplo");
		try {
			ApacheDBCPConnectionManager pool = new ApacheDBCPConnectionManager(URL, "sa", "", 1, 5, "SELECT 1 FROM DUAL", false);
			CtrlfVO ctrlf = new CtrlfVO();
			// With fewer than two arguments this throws, and the catch at the end logs the error.
			ctrlf.setSistema(args[0]);
			ctrlf.setSubSistema(args[1]);
			for (int i = 2; i < args.length; i++) {
				// The limit of 2 splits only at the first '=': "arquivo=a=b" gives name "arquivo"
				// and value "a=b", and an argument without '=' gives a null value.
				String[] cenario = args[i].split("=", 2);
				ctrlf.addCenario(cenario[0], cenario.length > 1 ? cenario[1] : null);
			}
			System.out.println(new JCtrlF().insereLogCtrlF(ctrlf, pool.getDataSource().getConnection()));

			Connection conn = pool.getDataSource().getConnection();
			Statement stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery("SELECT IDLOGMONITORACAO, LOG_ESPECIFICO FROM CTF_OWNER.GVT_LOGMONITORACAO ORDER BY IDLOGMONITORACAO");
			while (rs.next()) {
				System.out.println(rs.getLong(1));
				System.out.println(rs.getString(2));
			}
			conn.close();
		} catch (Exception e) {
			Logger.error("Erro no exemplo", e);
		}
	}
}
