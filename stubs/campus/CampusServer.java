/*
 * Stand-in for the campus card server, which cannot be had here: a small working replacement, not
 * the real server. It answers as the HTTP forward proxy the app is pointed at (http.proxyHost /
 * http.proxyPort), so every host the DAOs name reaches it, and routes on the last part of the path.
 * State is kept in memory, seeded from stubs/campus-data.txt, and the calls do the work: passwords
 * are checked, money moves between bank, card and room accounts, orders are paid, repairs, ratings
 * and feedback are stored, news hits counted, and each payment writes a consumption record.
 * The bank's pay page (dopayformobile.do) stands in for a billing service and never reports a
 * payment made.
 *
 * By hand: java stubs/campus/CampusServer.java [port] [data file]   (defaults 8080,
 * stubs/campus-data.txt)
 */
package campus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CampusServer {

	private static final String[] CONSUME_TYPES = { "消费", "取款", "存款", "纠错", "自动缴费", "电控转账" };
	private static final BigDecimal KWH_PRICE = new BigDecimal("0.50");
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final HttpServer server;
	private final Path dataFile;
	private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	private int nextId = 1000;

	public CampusServer(int port, Path dataFile) throws IOException {
		this.dataFile = dataFile;
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/campus-data.txt");
		CampusServer s = new CampusServer(port, data);
		System.out.println("campus server stand-in on 127.0.0.1:" + s.port()
				+ " (run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port() + ")");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Reloads the seed data, dropping every change. */
	public synchronized void reset() throws IOException {
		tables.clear();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			if (parts[0].equals("record")) {
				LocalDate month = LocalDate.now().minusMonths(Long.parseLong(row.remove("monthsAgo")));
				int day = Math.min(Integer.parseInt(row.remove("day")), month.lengthOfMonth());
				LocalDate date = month.withDayOfMonth(day);
				datedRecord(row, (date.isAfter(LocalDate.now()) ? LocalDate.now() : date).atTime(12, 0));
			}
			table(parts[0]).add(row);
		}
	}

	/** The rows of one table, live: tests and the handlers read and change them. */
	public synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	private Map<String, String> find(String table, String... keyValues) {
		for (Map<String, String> row : table(table)) {
			if (matches(row, keyValues)) {
				return row;
			}
		}
		return null;
	}

	private List<Map<String, String>> filter(String table, String... keyValues) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> row : table(table)) {
			if (matches(row, keyValues)) {
				rows.add(row);
			}
		}
		return rows;
	}

	private static boolean matches(Map<String, String> row, String... keyValues) {
		for (int i = 0; i < keyValues.length; i += 2) {
			if (!String.valueOf(keyValues[i + 1]).equals(row.get(keyValues[i]))) {
				return false;
			}
		}
		return true;
	}

	private static Map<String, String> pick(Map<String, String> row, String... fields) {
		Map<String, String> out = new LinkedHashMap<>();
		for (String f : fields) {
			out.put(f, row.get(f));
		}
		return out;
	}

	private static Map<String, Object> obj(Object... keyValues) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			out.put((String) keyValues[i], keyValues[i + 1]);
		}
		return out;
	}

	private static Map<String, Object> entity(String code, String message) {
		return obj("code", code, "message", message, "isError", "0".equals(code) ? "false" : "true");
	}

	/** A positive amount of at most two decimals, or null. */
	private static BigDecimal amount(String text) {
		try {
			BigDecimal m = new BigDecimal(text.trim());
			return m.signum() > 0 && m.scale() <= 2 ? m : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String money(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private void datedRecord(Map<String, String> record, LocalDateTime when) {
		record.put("recordDate", when.format(MINUTE));
		record.put("disposetime", when.format(MINUTE));
		record.put("month", String.format("%02d", when.getMonthValue()));
	}

	/** Moves amount (negative for spending) on the user's card and writes the consumption record. */
	private void charge(Map<String, String> user, BigDecimal amount, int type, String business, String window) {
		BigDecimal balance = new BigDecimal(user.get("card")).add(amount);
		user.put("card", money(balance));
		Map<String, String> record = new LinkedHashMap<>();
		record.put("id", String.valueOf(++nextId));
		record.put("usercode", user.get("usercode"));
		record.put("consumeType", String.valueOf(type));
		record.put("consumeAmount", money(amount));
		record.put("buinessName", business);
		record.put("transcationWindow", window);
		record.put("constrname", "");
		record.put("balance_money", money(balance));
		datedRecord(record, LocalDateTime.now());
		table("record").add(record);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = ex.getRequestURI().getPath();
		String call = path.substring(path.lastIndexOf('/') + 1);
		Object answer;
		try {
			answer = answer(call, p);
		} catch (RuntimeException e) {
			answer = null;
		}
		byte[] out = (answer instanceof String ? (String) answer : json(answer)).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", answer instanceof String && ((String) answer).startsWith("<")
				? "text/html; charset=utf-8" : "application/json; charset=utf-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** The answer to one call: a String is sent as it is, anything else as JSON; null is a 404. */
	private Object answer(String call, Map<String, String> p) {
		Map<String, String> user = find("user", "usercode", p.containsKey("userCode") ? p.get("userCode") : p.get("usercode"));
		switch (call) {
		case "login.do":
			if (user == null || !user.get("password").equals(p.get("password"))) {
				return obj("isError", "true", "message", "用户名或密码错误");
			}
			return account(user);
		case "getAccountByUsercode.do":
			return user == null ? null : account(user);
		case "getBankNo.do":
			return user == null ? null : entity("0", user.get("bank"));
		case "addOpen.do":
			user.put("opens", String.valueOf(Integer.parseInt(user.get("opens")) + 1));
			return entity("0", "ok");
		case "updpw.do":
			if (user == null || p.getOrDefault("newPassword", "").isEmpty()) {
				return entity("1", "修改失败");
			}
			user.put("password", p.get("newPassword"));
			return entity("0", "修改成功");
		case "OutServiceServlet":
			if (!"lossCard".equals(p.get("method")) || user == null) {
				return "挂失失败：用户不存在";
			}
			if ("true".equals(user.get("lost"))) {
				return "该卡已挂失";
			}
			user.put("lost", "true");
			return "挂失成功";
		case "sendRequest.do":
			return selfService(user, p);
		case "getArea.do":
			return obj("is_success", "1", "data", list(table("area"), "areano", "areaname"));
		case "getBuilding.do":
			return obj("is_success", "1", "data", list(filter("building", "areano", p.get("areano")), "buildingno", "buildingname"));
		case "getRoom.do":
			return obj("is_success", "1", "data",
					list(filter("room", "areano", p.get("areano"), "buildingno", p.get("buildingno")), "roomno", "roomname"));
		case "electricquery.do": {
			Map<String, String> room = room(p);
			return room == null ? obj("is_success", "0") : obj("is_success", "1", "data", pick(room, "sydl"));
		}
		case "payEletric.do":
			return payEletric(user, room(p), p.get("money"));
		case "shownews.do": {
			List<Map<String, String>> news = table("news");
			int begin = Math.max(1, Integer.parseInt(p.get("begin")));
			int end = Math.min(news.size(), Integer.parseInt(p.get("end")));
			List<Object> page = new ArrayList<>();
			for (int i = begin - 1; i < end; i++) {
				page.add(pick(news.get(i), "newsid", "title", "source", "time"));
			}
			return page;
		}
		case "shownewsdetail.do": {
			Map<String, String> news = find("news", "newsid", p.get("articleId"));
			return news == null ? null : pick(news, "newsid", "title", "source", "time", "content");
		}
		case "addhit.do": {
			Map<String, String> news = find("news", "newsid", p.get("articleid"));
			news.put("hits", String.valueOf(Integer.parseInt(news.get("hits")) + 1));
			return entity("0", "ok");
		}
		case "school.do":
			return records(p.get("usercode"), p.getOrDefault("consumeType", ""));
		case "getPayMent": {
			List<Object> orders = new ArrayList<>();
			for (Map<String, String> o : filter("order", "usercode", p.get("userCode"),
					"paid", String.valueOf(!"true".equals(p.get("flag"))))) {
				orders.add(obj("ordernumber", o.get("ddbh"), "title", o.get("xmmc"), "orderdate", o.get("ddscsj"),
						"money", "true".equals(o.get("paid")) ? o.get("c_money") : o.get("money")));
			}
			return orders;
		}
		case "getUnPaymentRecord": {
			Map<String, String> o = find("order", "ddbh", p.get("ddbh"));
			return o == null ? null : pick(o, "ddbh", "xmmc", "lxmc", "ddyxq", "ddscsj");
		}
		case "getHistoryPaycostRecord": {
			Map<String, String> o = find("order", "ddbh", p.get("ddbh"));
			if (o == null) {
				return null;
			}
			Map<String, String> out = pick(o, "ddbh", "xmmc", "lxmc", "ddscsj", "ddjysj", "c_money", "ztname");
			out.put("t_money", o.get("money"));
			return out;
		}
		case "doCardPayForMobile.do":
			return cardPay(user, find("order", "ddbh", p.get("order_no")), p);
		case "dopayformobile.do":
			return "<html><body><h3>工商银行网上支付（替身页面）</h3><p>订单 " + p.get("orderid") + "，金额 "
					+ p.get("amount") + " 分。</p><p>此页面代替银行收银台，不会完成支付。</p></body></html>";
		case "getContrctions.do":
			return list(table("constr"), "constrid", "constrname");
		case "getWinnos.do":
			return list(filter("win", "constrid", p.get("constrid")), "winno", "winname");
		case "insertRepair.do":
			return insertRepair(p);
		case "repairApplyList.do": {
			List<Object> mine = new ArrayList<Object>(filter("repair", "userid", p.get("userid")));
			Collections.reverse(mine);
			return mine;
		}
		case "updateRepair.do":
			return rate(find("repair", "id", p.get("id")), p.get("feedback"));
		case "getAppVersion.do":
			return table("version").get(0);
		case "addFeedBack.do":
			if (p.getOrDefault("content", "").isEmpty()) {
				return obj("isError", "true", "message", "反馈内容为空");
			}
			table("feedback").add(pick(p, "username", "usercode", "content"));
			return obj("isError", "false", "message", "感谢您的意见");
		default:
			return null;
		}
	}

	private static Map<String, Object> account(Map<String, String> user) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(pick(user, "usercode", "username", "photo", "sid", "csrq", "xsdqzt"));
		out.put("aviableMoney", user.get("card"));
		out.put("currdbmoney", user.get("card"));
		out.put("offlinemoney", user.get("offline"));
		out.put("isError", "false");
		return out;
	}

	private static List<Object> list(List<Map<String, String>> rows, String... fields) {
		List<Object> data = new ArrayList<>();
		for (Map<String, String> row : rows) {
			data.add(pick(row, fields));
		}
		return data;
	}

	private Map<String, String> room(Map<String, String> p) {
		return find("room", "areano", p.get("areano"), "buildingno", p.get("buildingno"), "roomno", p.get("roomno"));
	}

	/** Self-service answers read {message=TEXT, code=N}; code 0 is success. */
	private static String selfServiceAnswer(String message, int code) {
		return "{message=" + message + ", code=" + code + "}";
	}

	private Object selfService(Map<String, String> user, Map<String, String> p) {
		if (user == null) {
			return selfServiceAnswer("用户不存在", 1);
		}
		String bank = user.get("bank");
		switch (String.valueOf(p.get("method"))) {
		case "bindOrRem":
			if ("1".equals(p.get("bindOrRemove"))) {
				String cardNo = p.getOrDefault("bankAccountNo", "");
				if (!cardNo.matches("\\d{19}")) {
					return selfServiceAnswer("银行卡号有误", 1);
				}
				user.put("bank", cardNo);
				user.put("bankBalance", "1000.00");
				return selfServiceAnswer("绑定成功", 0);
			}
			user.put("bank", "");
			return selfServiceAnswer("解绑成功", 0);
		case "queryMoneny":
			return bank.isEmpty() ? selfServiceAnswer("未绑定银行卡", 1) : selfServiceAnswer(user.get("bankBalance"), 0);
		case "doTransfer": {
			BigDecimal m = amount(p.getOrDefault("money", ""));
			BigDecimal bankBalance = new BigDecimal(user.get("bankBalance"));
			if (bank.isEmpty()) {
				return selfServiceAnswer("未绑定银行卡", 1);
			} else if (m == null) {
				return selfServiceAnswer("充值金额有误", 2);
			} else if (m.compareTo(bankBalance) > 0) {
				return selfServiceAnswer("银行卡余额不足", 3);
			}
			user.put("bankBalance", money(bankBalance.subtract(m)));
			charge(user, m, 2, "银行卡转账", "在线充值");
			return selfServiceAnswer("充值成功", 0);
		}
		default:
			return selfServiceAnswer("未知请求", 9);
		}
	}

	private Object payEletric(Map<String, String> user, Map<String, String> room, String money) {
		BigDecimal m = amount(String.valueOf(money));
		if (user == null || room == null) {
			return entity("1", "宿舍不存在");
		} else if (m == null) {
			return entity("2", "转账金额有误");
		} else if (m.compareTo(new BigDecimal(user.get("card"))) > 0) {
			return entity("3", "校园卡余额不足");
		}
		charge(user, m.negate(), 5, "电控中心", room.get("roomname"));
		room.put("sydl", money(new BigDecimal(room.get("sydl")).add(m.divide(KWH_PRICE))));
		return entity("0", "转账成功");
	}

	private List<Object> records(String usercode, String type) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> r : filter("record", "usercode", usercode)) {
			if (type.isEmpty() || type.equals(r.get("consumeType"))) {
				Map<String, String> bean = new LinkedHashMap<>(r);
				bean.put("consumeType", CONSUME_TYPES[Integer.parseInt(r.get("consumeType"))]);
				out.add(bean);
			}
		}
		return out;
	}

	/** School-card pay answers CODE,TEXT; 10000 is success. */
	private String cardPay(Map<String, String> user, Map<String, String> order, Map<String, String> p) {
		BigDecimal fee = amount(p.getOrDefault("total_fee", ""));
		if (user == null || order == null) {
			return "10004,订单不存在";
		} else if ("true".equals(order.get("paid"))) {
			return "10003,订单已支付";
		} else if (!user.get("consumepwd").equals(p.get("consumepwd"))) {
			return "10001,消费密码错误";
		} else if (fee == null || !("不限".equals(order.get("money")) || fee.compareTo(new BigDecimal(order.get("money"))) == 0)) {
			return "10005,支付金额有误";
		} else if (fee.compareTo(new BigDecimal(user.get("card"))) > 0) {
			return "10002,校园卡余额不足";
		}
		charge(user, fee.negate(), 0, order.get("xmmc"), "校园卡缴费");
		order.put("paid", "true");
		order.put("c_money", money(fee));
		order.put("ddjysj", LocalDateTime.now().format(MINUTE));
		order.put("ztname", "已缴费");
		return "10000,支付成功";
	}

	private Object insertRepair(Map<String, String> p) {
		Map<String, String> constr = find("constr", "constrid", p.get("constrid"));
		Map<String, String> win = find("win", "constrid", p.get("constrid"), "winno", p.get("winno"));
		if (constr == null || win == null || p.getOrDefault("userphone", "").isEmpty()) {
			return entity("1", "申请信息不完整");
		}
		Map<String, String> repair = new LinkedHashMap<>();
		repair.put("id", String.valueOf(++nextId));
		repair.putAll(pick(constr, "constrid", "constrname"));
		repair.putAll(pick(win, "winno", "winname"));
		repair.putAll(pick(p, "userid", "userphone", "descs"));
		repair.put("status", "1");
		repair.put("applytime", LocalDateTime.now().format(MINUTE));
		repair.put("feedback", "0");
		repair.put("feedbacks", "");
		table("repair").add(repair);
		return entity("0", "申请成功");
	}

	/** A rating (1 good, 2 fair, 3 bad) is taken once, for a repair whose status is 3 or 4. */
	private Object rate(Map<String, String> repair, String feedback) {
		List<String> codes = Arrays.asList("1", "2", "3");
		if (repair == null || !codes.contains(feedback)) {
			return entity("1", "请选择评价");
		} else if (!"3".equals(repair.get("status")) && !"4".equals(repair.get("status"))) {
			return entity("2", "维修未完成，暂不能评价");
		} else if (!"0".equals(repair.get("feedback"))) {
			return entity("3", "已评价过");
		}
		repair.put("feedback", feedback);
		repair.put("feedbacks", new String[] { "满意", "一般", "不满意" }[codes.indexOf(feedback)]);
		return entity("0", "评价成功");
	}

	private static String json(Object value) {
		if (value == null) {
			return "null";
		} else if (value instanceof Map) {
			StringBuilder sb = new StringBuilder("{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
			}
			return sb.append('}').toString();
		} else if (value instanceof List) {
			StringBuilder sb = new StringBuilder("[");
			for (Object item : (List<?>) value) {
				sb.append(sb.length() > 1 ? "," : "").append(json(item));
			}
			return sb.append(']').toString();
		}
		return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
	}
}
