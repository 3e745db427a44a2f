// Stand-in for the app's SOAP job server: SOAP 1.1 endpoint, stored images and the update check, on 127.0.0.1.
package jobserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class JobServer {

	public static final String NS = "http://service.jobs.example/";
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final Store store;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Object[]> ops = new HashMap<String, Object[]>();

	private JobServer(int port, File dataFile) throws IOException {
		store = new Store(dataFile);
		for (Object handler : new Object[] { new AccountOps(store), new CompanyOps(store), new JobOps(store),
				new PeopleOps(store) }) {
			for (Method m : handler.getClass().getDeclaredMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (java.lang.reflect.Modifier.isPublic(m.getModifiers()) && m.getReturnType() == String.class
						&& types.length == 1 && types[0] == Map.class) {
					ops.put(m.getName(), new Object[] { handler, m });
				}
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "jobserver");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/jobserver/services/JobService", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				soap(ex);
			}
		});
		http.createContext("/headimgfile/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String name = URLDecoder.decode(ex.getRequestURI().getRawPath().substring("/headimgfile/".length()), "UTF-8");
				byte[] img;
				synchronized (store) {
					img = store.image(name);
				}
				reply(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
			}
		});
		http.createContext("/update/version.json", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String body;
				synchronized (store) {
					List<JSONObject> rows = store.table("version");
					body = rows.isEmpty() ? null : rows.get(0).toString();
				}
				reply(ex, body == null ? 404 : 200, "application/json; charset=utf-8",
						(body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
			}
		});
		http.start();
		store.baseUrl(url());
	}

	public static JobServer start(int port, File dataFile) {
		try {
			return new JobServer(port, dataFile);
		} catch (IOException e) {
			throw new IllegalStateException("job server did not start: " + e.getMessage(), e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	private void soap(HttpExchange ex) throws IOException {
		String op = null;
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				throw new IllegalArgumentException("POST a SOAP envelope");
			}
			Element root = parse(read(ex.getRequestBody()));
			Element body = child(root, "Body");
			Element call = body == null ? null : child(body, null);
			if (call == null) {
				throw new IllegalArgumentException("no operation in soap:Body");
			}
			op = local(call);
			Object[] target = ops.get(op);
			if (target == null) {
				throw new IllegalArgumentException("unknown operation " + op);
			}
			Map<String, String> p = new LinkedHashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					p.put(local(n), n.getTextContent());
				}
			}
			String result;
			synchronized (store) {
				result = (String) ((Method) target[1]).invoke(target[0], p);
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"")
					.append(ENV).append("\"><soap:Body><ns:").append(op).append("Response xmlns:ns=\"").append(NS).append("\">");
			if (result != null) {
				sb.append("<return>").append(escape(result)).append("</return>");
			}
			sb.append("</ns:").append(op).append("Response></soap:Body></soap:Envelope>");
			reply(ex, 200, "text/xml; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			String msg = (op == null ? "" : op + ": ") + cause;
			String fault = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV
					+ "\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(msg)
					+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
			reply(ex, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static Element parse(byte[] xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setErrorHandler(new DefaultHandler()); // errors thrown, not printed
		return b.parse(new ByteArrayInputStream(xml)).getDocumentElement();
	}

	private static Element child(Element e, String localName) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(local(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String local(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}
}
