/*
 * 替代件：运营商的短信网关，平台经其数据库（连接池 smsGateDS，db/smsgate.sql）与它收发短信。
 * 取走 tbl_smsendtask 中新的发送任务（SendState 为 0），把每个号码的状态报告写入当天的报告表 tbl_SMResult_MMdd
 * （按 tbl_SMResult 的结构建立；11 位、以 1 开头的号码为手机接收成功，其余为失败），并把发出的短信打印出来；
 * 也可以把某号码回复的一条上行短信放入 tbl_SMReceived。
 * 数据库地址取自 src/main/resources/hx-database.properties 的 smsGateDS.url（应用运行时的文件库，可用 -Dsmsgate.url 另指）。
 * 启动：mvn -q test-compile exec:java@smsgate
 * 回复：mvn -q test-compile exec:java@smsgate -Dexec.args="手机号 回复内容"
 */
package stub.smsgate;

import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class SmsGateway {

	/** 处理新的发送任务，返回写出的状态报告数 */
	public static int deliver(Connection conn) throws SQLException {
		String report = "tbl_SMResult_" + new SimpleDateFormat("MMdd").format(new Date());
		List<Object[]> tasks = new ArrayList<Object[]>();
		try (Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS " + report + " AS SELECT * FROM tbl_SMResult WITH NO DATA");
			try (ResultSet rs = st.executeQuery("SELECT ID, TaskName, DestAddr, SM_Content FROM tbl_smsendtask WHERE SendState = 0 ORDER BY ID")) {
				while (rs.next()) {
					tasks.add(new Object[] { rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4) });
				}
			}
		}
		int n = 0;
		for (Object[] t : tasks) {
			for (String mobile : ((String) t[2]).trim().split("[ ,]+")) {
				boolean ok = mobile.matches("1\\d{10}");
				try (PreparedStatement ps = conn.prepareStatement("INSERT INTO " + report
						+ " (ID, DestAddr, MsgID, Msg_Status, Recv_Status, SubTime, DoneTime, Reserve2)"
						+ " SELECT COALESCE(MAX(ID), 0) + 1, ?, ?, '0', ?, GETDATE(), GETDATE(), ? FROM " + report)) {
					ps.setString(1, mobile);
					ps.setString(2, t[0] + "-" + mobile);
					ps.setString(3, ok ? "0" : "1");
					ps.setString(4, (String) t[1]);
					ps.executeUpdate();
				}
				System.out.println((ok ? "已送达 " : "无法送达 ") + mobile + "：" + t[3]);
				n++;
			}
			try (PreparedStatement ps = conn.prepareStatement("UPDATE tbl_smsendtask SET SendState = 1, SmSendedNum = SmSendedNum + 1 WHERE ID = ?")) {
				ps.setInt(1, (Integer) t[0]);
				ps.executeUpdate();
			}
		}
		return n;
	}

	/** 放入一条上行短信 */
	public static void reply(Connection conn, String mobile, String content) throws SQLException {
		try (PreparedStatement ps = conn.prepareStatement("INSERT INTO tbl_SMReceived (OrgAddr, SM_Content, readed) VALUES (?, ?, 0)")) {
			ps.setString(1, mobile);
			ps.setString(2, content);
			ps.executeUpdate();
		}
	}

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream("src/main/resources/hx-database.properties")) {
			p.load(in);
		}
		String url = System.getProperty("smsgate.url", p.getProperty("smsGateDS.url"));
		try (Connection conn = DriverManager.getConnection(url, p.getProperty("smsGateDS.user", "sa"), p.getProperty("smsGateDS.password", ""))) {
			try (Statement st = conn.createStatement();
					ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = SCHEMA()")) {
				rs.next();
				if (rs.getInt(1) == 0) {
					st.execute("RUNSCRIPT FROM 'classpath:/db/smsgate.sql' CHARSET 'UTF-8'");
				}
			}
			if (args.length >= 2) {
				reply(conn, args[0], String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length)));
				System.out.println("已放入 " + args[0] + " 的上行短信");
				return;
			}
			System.out.println("短信网关已启动：" + url);
			while (true) {
				deliver(conn);
				Thread.sleep(1000);
			}
		}
	}
}
