/*
 * Stand-in for the comic server, which can't be had here (not the real one): it answers the app's
 * bookAction!*.do posts from the books of books.txt beside this file, and serves the images of img/.
 * Plain JDK (com.sun.net.httpserver). Run from the project folder: java stubs/ServerStandIn.java PORT,
 * then point the app at it with -Ddaidaimj.server=http://127.0.0.1:PORT/ZL20140130
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStandIn
{
	public static final String ROOT = "/ZL20140130/";
	public static final int PAGE_SIZE = 5;
	private static final File DIR = new File("stubs");
	private final List<String[]> books = new ArrayList<String[]>();
	private final HttpServer server;

	public ServerStandIn(int port) throws IOException
	{
		for (String line : Files.readAllLines(new File(DIR, "books.txt").toPath(), StandardCharsets.UTF_8))
		{
			if (!line.startsWith("#") && !line.trim().isEmpty())
				books.add(line.split("\\|", -1));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(ROOT, this::handle);
		server.start();
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	public static void main(String[] args) throws IOException
	{
		ServerStandIn s = new ServerStandIn(Integer.parseInt(args[0]));
		System.out.println("stand-in at http://127.0.0.1:" + s.getPort() + ROOT.substring(0, ROOT.length() - 1));
	}

	private void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath().substring(ROOT.length());
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String[] b = book(body);
		String json = null;
		if (path.equals("bookAction!search.do"))
			json = search(field(body, "bookName"), Integer.parseInt(field(body, "pageIndex")));
		else if (path.equals("bookAction!dictionary.do"))
			json = dictionary(b);
		else if (path.equals("bookAction!chapterDetail.do"))
			json = chapterDetail(b, Integer.parseInt(field(body, "chapterIndex")));
		else if (path.equals("bookAction!getBookDetail.do"))
			json = "{\"data\":[" + (b == null ? "" : bookJson(b)) + "]}";
		File img = new File(DIR, path);
		if (json != null)
			send(ex, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		else if (path.startsWith("img/") && !path.contains("..") && img.isFile())
			send(ex, "image/png", Files.readAllBytes(img.toPath()));
		else
		{
			ex.sendResponseHeaders(404, -1);
			ex.close();
		}
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private String search(String name, int pageIndex)
	{
		List<String> found = new ArrayList<String>();
		for (String[] b : books)
		{
			if (b[1].contains(name))
				found.add(bookJson(b));
		}
		int from = Math.min(pageIndex * PAGE_SIZE, found.size());
		int to = Math.min(from + PAGE_SIZE, found.size());
		int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		return "{\"data\":[" + String.join(",", found.subList(from, to)) + "],\"totalPageNum\":" + pages + "}";
	}

	private static String bookJson(String[] b)
	{
		return "{\"bookId\":" + b[0] + ",\"iconUrl\":" + quote("/img/" + b[7]) + ",\"bookName\":" + quote(b[1])
				+ ",\"author\":" + quote(b[2]) + ",\"publishTime\":" + quote(b[3]) + ",\"shortInfo\":"
				+ quote(b[4]) + ",\"viewTimes\":" + b[5] + ",\"orderTimes\":" + b[6] + "}";
	}

	/** chapters as "name=page,page" pieces; ChapterIndex counts them from 1 */
	private static String[] chapters(String[] b)
	{
		return b == null ? new String[0] : b[8].split(";");
	}

	private String dictionary(String[] b)
	{
		List<String> list = new ArrayList<String>();
		String[] chapters = chapters(b);
		for (int i = 0; i < chapters.length; i++)
		{
			list.add("{\"ChapterIndex\":" + (i + 1) + ",\"ChapterName\":" + quote(chapters[i].split("=")[0]) + "}");
		}
		return "{\"data\":[" + String.join(",", list) + "]}";
	}

	private String chapterDetail(String[] b, int chapterIndex)
	{
		List<String> list = new ArrayList<String>();
		String[] chapters = chapters(b);
		if (chapterIndex >= 1 && chapterIndex <= chapters.length)
		{
			String pages = chapters[chapterIndex - 1].split("=", 2)[1];
			for (String page : pages.isEmpty() ? new String[0] : pages.split(","))
			{
				list.add("{\"Id\":" + (list.size() + 1) + ",\"DetailUrl\":" + quote("/img/" + page) + "}");
			}
		}
		return "{\"data\":[" + String.join(",", list) + "]}";
	}

	private String[] book(String body)
	{
		String id = field(body, "bookId");
		for (String[] b : books)
		{
			if (b[0].equals(id))
				return b;
		}
		return null;
	}

	/** a field of the request's flat JSON object: a string (its \\uXXXX and quoted characters undone) or a number */
	static String field(String json, String key)
	{
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(?:\"((?:\\\\.|[^\"\\\\])*)\"|(-?\\d+))").matcher(json);
		if (!m.find())
			return "";
		if (m.group(2) != null)
			return m.group(2);
		StringBuilder sb = new StringBuilder();
		String s = m.group(1);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '\\')
			{
				c = s.charAt(++i);
				if (c == 'u')
				{
					c = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static String quote(String s)
	{
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
