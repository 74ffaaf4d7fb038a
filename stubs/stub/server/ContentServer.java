package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the app's content server, which can't be had: a plain JDK HTTP server on
 * 127.0.0.1:80, reached under all the server's host names through stubs/hosts. It answers the
 * actions the app calls (the "method" parameter) from its data in stubs/server/data, in the XML
 * the app's Rss*Parsers and UpdateInfoPull read and the JSON AppListActivity reads, and it keeps
 * what it is sent: accounts, messages, study briefings and the word and wrong-topic books.
 * Files under data/files are served by plain GET.
 */
public class ContentServer {
	private static final Charset GBK = Charset.forName("GBK");
	private static final int PAGE_SIZE_DEFAULT = 20;

	private final File dataDir;
	private final List<Map<String, String>> topics = new ArrayList<Map<String, String>>();
	private final Element content;
	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	private final AtomicInteger nextUserId = new AtomicInteger(1000);
	/** user id → date → kind → counts, as uploaded */
	private final Map<String, Map<String, Map<String, String[]>>> briefings = new HashMap<String, Map<String, Map<String, String[]>>>();
	/** "words" or "wrong" → user id → the book (type id → item fields) */
	private final Map<String, Map<String, Map<String, Map<String, String>>>> books = new HashMap<String, Map<String, Map<String, Map<String, String>>>>();
	private final Map<String, Integer> bookVersions = new HashMap<String, Integer>();
	private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	private final Map<String, Integer> appDownloads = new HashMap<String, Integer>();

	public ContentServer(File dataDir) throws Exception {
		this.dataDir = dataDir;
		readTopics(new File(dataDir, "topics.tsv"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(dataDir, "content.xml"));
		content = doc.getDocumentElement();
		NodeList seeds = content.getElementsByTagName("account");
		for (int i = 0; i < seeds.getLength(); i++) {
			Element e = (Element) seeds.item(i);
			Map<String, String> a = new HashMap<String, String>();
			for (String k : new String[] { "username", "password", "usertype", "stuid", "phone", "area" }) {
				a.put(k, e.getAttribute(k));
			}
			a.put("id", String.valueOf(nextUserId.getAndIncrement()));
			accounts.put(a.get("username"), a);
		}
	}

	/** The server this JVM started, if any. */
	public static ContentServer running;

	/** Starts the server once in this JVM (tests and the start share it). */
	public static synchronized void ensureStarted() throws Exception {
		if (System.getProperty("winclass.server.started") == null) {
			start(new File("stubs/server/data"), 80);
			System.setProperty("winclass.server.started", "true");
		}
	}

	public static HttpServer start(File dataDir, int port) throws Exception {
		final ContentServer server = running = new ContentServer(dataDir);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", exchange -> server.handle(exchange));
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return http;
	}

	public static void main(String[] args) throws Exception {
		start(new File(args.length > 0 ? args[0] : "stubs/server/data"), 80);
		System.out.println("content server on 127.0.0.1:80");
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> p = params(exchange);
			String path = exchange.getRequestURI().getPath();
			byte[] reply;
			String type = "text/xml; charset=UTF-8";
			if (path.endsWith(".do")) {
				String body = answer(p.get("method"), p);
				if (body == null) {
					send(exchange, 404, "text/plain", "unknown method".getBytes(StandardCharsets.UTF_8));
					return;
				}
				if (body.startsWith("[") || body.startsWith("{")) {
					type = "application/json; charset=UTF-8";
				}
				reply = body.getBytes(StandardCharsets.UTF_8);
			} else {
				File f = new File(new File(dataDir, "files"), new File(path).getName());
				if (!f.isFile()) {
					send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
					return;
				}
				reply = Files.readAllBytes(f.toPath());
				type = "application/octet-stream";
				String range = exchange.getRequestHeaders().getFirst("Range");
				if (range != null && range.startsWith("bytes=")) {
					String[] r = range.substring(6).split("-");
					int from = Integer.parseInt(r[0]);
					int to = r.length > 1 ? Math.min(Integer.parseInt(r[1]), reply.length - 1) : reply.length - 1;
					byte[] part = java.util.Arrays.copyOfRange(reply, from, to + 1);
					exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + reply.length);
					send(exchange, 206, type, part);
					return;
				}
			}
			send(exchange, 200, type, reply);
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Query parameters (UTF-8) and posted form fields (GBK, as the app posts them). */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parseForm(exchange.getRequestURI().getRawQuery(), StandardCharsets.UTF_8, p);
		if ("POST".equals(exchange.getRequestMethod())) {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			String ctype = exchange.getRequestHeaders().getFirst("Content-Type");
			Charset cs = ctype != null && ctype.toUpperCase().contains("UTF-8") ? StandardCharsets.UTF_8 : GBK;
			parseForm(new String(buf.toByteArray(), StandardCharsets.ISO_8859_1), cs, p);
		}
		return p;
	}

	private static void parseForm(String s, Charset cs, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
		}
	}

	synchronized String answer(String method, Map<String, String> p) {
		if (method == null) {
			return null;
		}
		switch (method) {
		case "register":
			return register(p);
		case "login":
			return login(p);
		case "updatepasswd":
			return updatePassword(p);
		case "updateuserinfo":
			return updateUserInfo(p);
		case "themelibrary":
			return topicPage(p, false);
		case "gettheme":
			return topicById(p.get("id"));
		case "viewword":
			return topicsWithWord(p.get("id"));
		case "getbutton":
			return section("buttons");
		case "getkenlist":
			return section("kenlist");
		case "getlisteningthemes":
			return topicPage(p, true);
		case "jianbaosavetoserver":
			return saveBriefings(p.get("learnreports"));
		case "getjianbao":
			return briefingsOf(p.get("user_id"), p.get("online_time"));
		case "synchronizenewwords":
			return synchronize("words", p);
		case "synchronizeerrortheme":
			return synchronize("wrong", p);
		case "sendMessage":
			return saveMessage(p);
		case "checkVersion":
			return checkVersion(p.get("appversion"));
		case "adapps":
			return apps(p.get("appid"));
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- accounts

	private static String status(String status, Map<String, String> account) {
		StringBuilder s = new StringBuilder("<rss><item><status>").append(status).append("</status>");
		if (account != null) {
			s.append("<userid>").append(account.get("id")).append("</userid><role>")
					.append(account.get("usertype")).append("</role>");
		}
		return s.append("</item></rss>").toString();
	}

	private Map<String, String> accountById(String id) {
		for (Map<String, String> a : accounts.values()) {
			if (a.get("id").equals(id)) {
				return a;
			}
		}
		return null;
	}

	private String register(Map<String, String> p) {
		String name = p.get("username");
		if (empty(name) || empty(p.get("password"))) {
			return status("9", null);
		}
		if (accounts.containsKey(name)) {
			return status("1", null);
		}
		Map<String, String> a = new HashMap<String, String>();
		for (String k : new String[] { "username", "password", "usertype", "stuid", "phone", "area" }) {
			a.put(k, p.get(k) == null ? "" : p.get(k));
		}
		if (empty(a.get("usertype"))) {
			a.put("usertype", "60");
		}
		a.put("id", String.valueOf(nextUserId.getAndIncrement()));
		accounts.put(name, a);
		return status("2", a);
	}

	private String login(Map<String, String> p) {
		Map<String, String> a = accounts.get(p.get("username"));
		if (a == null) {
			return status("6", null);
		}
		if (!a.get("password").equals(p.get("password"))) {
			return status("4", null);
		}
		return status("5", a);
	}

	private String updatePassword(Map<String, String> p) {
		Map<String, String> a = accountById(p.get("id"));
		if (a == null) {
			return status("6", null);
		}
		if (!a.get("password").equals(p.get("password")) || empty(p.get("newpassword"))) {
			return status("7", null);
		}
		a.put("password", p.get("newpassword"));
		return status("8", a);
	}

	private String updateUserInfo(Map<String, String> p) {
		Map<String, String> a = accountById(p.get("id"));
		if (a == null) {
			return status("6", null);
		}
		if (empty(p.get("phone")) && empty(p.get("area"))) {
			return status("9", null);
		}
		if (!empty(p.get("phone"))) {
			a.put("phone", p.get("phone"));
		}
		if (!empty(p.get("area"))) {
			a.put("area", p.get("area"));
		}
		return status("10", a);
	}

	// ---------------------------------------------------------------- topics

	private void readTopics(File tsv) throws IOException {
		List<String> lines = Files.readAllLines(tsv.toPath(), StandardCharsets.UTF_8);
		String[] head = lines.get(0).split("\t");
		for (String line : lines.subList(1, lines.size())) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			Map<String, String> t = new LinkedHashMap<String, String>();
			for (int i = 0; i < head.length && i < cells.length; i++) {
				if (!cells[i].isEmpty()) {
					t.put(head[i], cells[i]);
				}
			}
			topics.add(t);
		}
	}

	/** A child question carries its parent's id; a topic's own parentid is "0". */
	private static boolean isChild(Map<String, String> t) {
		return !"0".equals(t.get("parentid"));
	}

	private List<Map<String, String>> children(String id) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : topics) {
			if (id.equals(t.get("parentid"))) {
				list.add(t);
			}
		}
		return list;
	}

	private void appendTopic(StringBuilder s, Map<String, String> t) {
		s.append("<item>");
		for (Map.Entry<String, String> e : t.entrySet()) {
			element(s, e.getKey(), e.getValue());
		}
		for (Map<String, String> child : children(t.get("id"))) {
			appendTopic(s, child);
		}
		s.append("</item>");
	}

	private static boolean matches(String wanted, String value) {
		return empty(wanted) || wanted.equals(value);
	}

	/** themelibrary (exam topics) or getlisteningthemes (listening topics), 20 a page. */
	private String topicPage(Map<String, String> p, boolean listening) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : topics) {
			if (isChild(t) || listening != t.containsKey("listentype")) {
				continue;
			}
			if (listening ? matches(p.get("listentype"), t.get("listentype"))
					: matches(p.get("year"), t.get("year")) && matches(p.get("titletype"), t.get("titletype"))
							&& matches(p.get("gread"), t.get("gread"))) {
				found.add(t);
			}
		}
		int size = number(p.get("pagesize"), PAGE_SIZE_DEFAULT);
		int page = number(p.get("currentpagenum"), 1);
		StringBuilder s = new StringBuilder("<rss><totalResults>").append(found.size()).append("</totalResults>");
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			appendTopic(s, found.get(i));
		}
		return s.append("</rss>").toString();
	}

	private String topicById(String id) {
		StringBuilder s = new StringBuilder("<rss>");
		for (Map<String, String> t : topics) {
			if (t.get("id").equals(id)) {
				appendTopic(s, t);
			}
		}
		return s.append("</rss>").toString();
	}

	/** The exam topics whose question or options contain the word of that id. */
	private String topicsWithWord(String id) {
		String word = null;
		NodeList words = content.getElementsByTagName("word");
		for (int i = 0; i < words.getLength(); i++) {
			Element w = (Element) words.item(i);
			if (w.getAttribute("id").equals(id)) {
				word = w.getTextContent().toLowerCase();
			}
		}
		StringBuilder s = new StringBuilder("<rss>");
		if (word != null) {
			for (Map<String, String> t : topics) {
				if (isChild(t) || t.containsKey("listentype")) {
					continue;
				}
				String text = (t.get("title") + " " + t.get("select1") + " " + t.get("select2") + " "
						+ t.get("select3") + " " + t.get("select4")).toLowerCase();
				if (text.matches("(?s).*\\b" + java.util.regex.Pattern.quote(word) + "\\b.*")) {
					appendTopic(s, t);
				}
			}
		}
		return s.append("</rss>").toString();
	}

	private String section(String name) {
		Element e = (Element) content.getElementsByTagName(name).item(0);
		StringBuilder s = new StringBuilder("<rss>");
		NodeList items = e.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			s.append("<item>");
			appendChildElements(s, items.item(i));
			s.append("</item>");
		}
		return s.append("</rss>").toString();
	}

	// ---------------------------------------------------------------- study data

	/** Records "userid,2,date,3,kind,a,b[,c],0;" as the app's SynchronizeUtil builds them. */
	private String saveBriefings(String reports) {
		if (empty(reports)) {
			return status("0", null);
		}
		for (String rec : reports.split(";")) {
			String[] f = rec.split(",");
			if (f.length < 7) {
				continue;
			}
			Map<String, Map<String, String[]>> days = briefings.get(f[0]);
			if (days == null) {
				briefings.put(f[0], days = new TreeMap<String, Map<String, String[]>>());
			}
			Map<String, String[]> kinds = days.get(f[2]);
			if (kinds == null) {
				days.put(f[2], kinds = new TreeMap<String, String[]>());
			}
			kinds.put(f[4], f);
		}
		return status("1", null);
	}

	/**
	 * The briefings of a day, "userid,2,date,3,kind,a,b,c,name;" as RssBriefingParser reads them:
	 * topics and listening a = wrong, b = done; words a = remembered, b = read, c = learnt. A
	 * parent account sees its student's.
	 */
	private String briefingsOf(String userId, String date) {
		Map<String, String> a = accountById(userId);
		if (a != null && "80".equals(a.get("usertype")) && accounts.containsKey(a.get("stuid"))) {
			a = accounts.get(a.get("stuid"));
		}
		String uid = a != null ? a.get("id") : userId;
		String name = a != null ? a.get("username") : userId;
		Map<String, Map<String, String[]>> days = briefings.get(uid);
		Map<String, String[]> kinds = days == null ? null : days.get(date);
		if (kinds == null) {
			return "<rss></rss>";
		}
		StringBuilder s = new StringBuilder("<rss><item>");
		for (String[] f : kinds.values()) {
			String c;
			String b = f[6];
			String x;
			if ("4".equals(f[4])) {
				c = f[5];
				x = f.length > 8 ? f[7] : "0";
			} else {
				c = String.valueOf(Integer.parseInt(f[6]) - Integer.parseInt(f[5]));
				x = "0";
			}
			s.append(escape(uid + ",2," + f[2] + ",3," + f[4] + "," + c + "," + b + "," + x + "," + name + ";"));
		}
		return s.append("</item></rss>").toString();
	}

	/**
	 * Merges the posted changes "userid,typeid,date,flag,-1,mode,info;" (flag 0 added, 1 deleted)
	 * into the user's book and answers with the whole book and its version; flag 3 when the
	 * client sends nothing and already has the latest version.
	 */
	private String synchronize(String kind, Map<String, String> p) {
		String user = p.get("userid");
		Map<String, Map<String, Map<String, String>>> byUser = books.get(kind);
		if (byUser == null) {
			books.put(kind, byUser = new HashMap<String, Map<String, Map<String, String>>>());
		}
		Map<String, Map<String, String>> book = byUser.get(user);
		if (book == null) {
			byUser.put(user, book = new LinkedHashMap<String, Map<String, String>>());
		}
		String key = kind + ":" + user;
		int version = bookVersions.containsKey(key) ? bookVersions.get(key) : 0;
		String changes = p.get("synchronizeParameters");
		if (empty(changes) && String.valueOf(version).equals(p.get("versions"))) {
			return "<rss><flag>3</flag><version>" + version + "</version></rss>";
		}
		if (!empty(changes)) {
			version++;
			for (String rec : changes.split(";")) {
				String[] f = rec.split(",");
				if (f.length < 4) {
					continue;
				}
				if ("1".equals(f[3])) {
					book.remove(f[1]);
				} else if (!book.containsKey(f[1])) {
					Map<String, String> item = new LinkedHashMap<String, String>();
					item.put("userid", user);
					item.put("typeid", f[1]);
					item.put("createtime", f[2]);
					item.put("flag", "4");
					item.put("version", String.valueOf(version));
					if ("wrong".equals(kind) && f.length > 6) {
						item.put("visit__contenttype", f[5]);
						item.put("summary", f[6]);
					}
					book.put(f[1], item);
				}
			}
			bookVersions.put(key, version);
		}
		StringBuilder s = new StringBuilder("<rss><flag>0</flag><version>").append(version).append("</version>");
		for (Map<String, String> item : book.values()) {
			s.append("<item>");
			for (Map.Entry<String, String> e : item.entrySet()) {
				element(s, e.getKey(), e.getValue());
			}
			s.append("</item>");
		}
		return s.append("</rss>").toString();
	}

	private String saveMessage(Map<String, String> p) {
		if (empty(p.get("content"))) {
			return status("0", null);
		}
		Map<String, String> m = new HashMap<String, String>();
		m.put("title", p.get("title"));
		m.put("content", p.get("content"));
		m.put("userid", p.get("userid"));
		messages.add(m);
		return status("1", null);
	}

	public synchronized List<Map<String, String>> messages() {
		return new ArrayList<Map<String, String>>(messages);
	}

	// ---------------------------------------------------------------- update and apps

	/** isupdate: 1 the app has the latest version, 2 its version is unknown here, 0 a newer one waits. */
	private String checkVersion(String appVersion) {
		Element u = (Element) content.getElementsByTagName("update").item(0);
		String latest = u.getElementsByTagName("versionnum").item(0).getTextContent();
		int cmp = compareVersions(appVersion == null ? "0" : appVersion, latest);
		StringBuilder s = new StringBuilder("<update>");
		appendChildElements(s, u);
		element(s, "isupdate", cmp == 0 ? "1" : cmp > 0 ? "2" : "0");
		return s.append("</update>").toString();
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = number(i < x.length ? x[i] : "0", 0) - number(i < y.length ? y[i] : "0", 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private String apps(String appId) {
		try {
			if (empty(appId)) {
				return new String(Files.readAllBytes(new File(dataDir, "apps.json").toPath()), StandardCharsets.UTF_8);
			}
			int n = appDownloads.containsKey(appId) ? appDownloads.get(appId) + 1 : 1;
			appDownloads.put(appId, n);
			return "{\"id\":" + number(appId, 0) + ",\"downloads\":" + n + "}";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The child elements of a data node, as reply elements. */
	private static void appendChildElements(StringBuilder s, Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				element(s, n.getNodeName(), n.getTextContent());
			}
		}
	}

	private static void element(StringBuilder s, String name, String value) {
		s.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
	}

	private static String escape(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}
}
