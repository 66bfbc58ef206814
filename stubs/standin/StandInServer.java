/*
 * Stand-in for the vendor's web services, on 127.0.0.1: the sign-in service (it signs in the users
 * of stubs/standin/users.txt with their password and answers that they hold no subscription), the
 * language pack downloads (the files under stubs/www/language/), the Forge pages (the files under
 * stubs/www/) and the extension repository (its list under stubs/www/repository/, its jars packed
 * from this package's extension classes) and the arcade (a game sent to publish gets the next game
 * ID and is served at games/ID). The program reaches it through the url.* settings of
 * prefs/install.txt.
 *
 * Run from the install folder: java -cp sw.jar standin.StandInServer [port], port 8765 by default.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer
{
	private StandInServer()
	{
	}

	public static void main(String[] args) throws IOException
	{
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
	}

	/**
	 * Port 0 takes a free port; the server's address tells which.
	 */
	public static HttpServer start(int port) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/signin", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange e) throws IOException
			{
				signIn(e);
			}
		});
		server.createContext("/repository/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange e) throws IOException
			{
				repository(e);
			}
		});
		server.createContext("/publish", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange e) throws IOException
			{
				publish(e);
			}
		});
		server.createContext("/games/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange e) throws IOException
			{
				game(e);
			}
		});
		server.createContext("/", new HttpHandler()
		{
			@Override
			public void handle(HttpExchange e) throws IOException
			{
				serveFile(e, "stubs/www/", "/");
			}
		});
		server.start();
		System.out.println("Stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
		return server;
	}

	private static void signIn(HttpExchange e) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();

		for(String pair : new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
		{
			String[] kv = pair.split("=", 2);

			if(kv.length == 2)
				form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
		}

		Map<String, String> users = new HashMap<String, String>();

		for(String line : Files.readAllLines(new File("stubs/standin/users.txt").toPath()))
			if(line.contains("="))
				users.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));

		boolean ok = users.containsKey(form.get("user")) && users.get(form.get("user")).equals(form.get("password"));
		String answer = ok ? "signin=true\ngroup=3\nflash=false\nios=false\nexpired=false\n" : "signin=false\n";
		send(e, 200, answer.getBytes(StandardCharsets.UTF_8));
	}

	private static final List<byte[]> games = new ArrayList<byte[]>();

	private static void publish(HttpExchange e) throws IOException
	{
		byte[] game = e.getRequestBody().readAllBytes();
		int id;

		synchronized(games)
		{
			games.add(game);
			id = games.size();
		}

		send(e, 200, ("id=" + id + "\n").getBytes(StandardCharsets.UTF_8));
	}

	private static void game(HttpExchange e) throws IOException
	{
		String id = e.getRequestURI().getPath().substring("/games/".length());

		synchronized(games)
		{
			if(id.matches("[1-9][0-9]{0,8}") && Integer.parseInt(id) <= games.size())
				send(e, 200, games.get(Integer.parseInt(id) - 1));
			else
				send(e, 404, "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The repository's list is stubs/www/repository/extensions.xml; X.jar is packed from the class
	 * standin.X.
	 */
	private static void repository(HttpExchange e) throws IOException
	{
		String path = e.getRequestURI().getPath().substring("/repository/".length());

		if(!path.endsWith(".jar"))
		{
			serveFile(e, "stubs/www/repository/", "/repository/");
			return;
		}

		String cls = "standin/" + path.substring(0, path.length() - 4) + ".class";
		InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(cls);

		if(in == null || path.contains("/"))
		{
			send(e, 404, "Not found".getBytes(StandardCharsets.UTF_8));
			return;
		}

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		try(JarOutputStream jar = new JarOutputStream(bytes); InputStream c = in)
		{
			jar.putNextEntry(new JarEntry(cls));
			c.transferTo(jar);
		}

		send(e, 200, bytes.toByteArray());
	}

	private static void serveFile(HttpExchange e, String root, String prefix) throws IOException
	{
		String path = e.getRequestURI().getPath().substring(prefix.length());
		File f = new File(root, path.isEmpty() || path.endsWith("/") ? path + "index.html" : path);

		if(path.contains("..") || !f.isFile())
			send(e, 404, "Not found".getBytes(StandardCharsets.UTF_8));
		else
		{
			if(f.getName().endsWith(".html"))
				e.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");

			send(e, 200, Files.readAllBytes(f.toPath()));
		}
	}

	private static void send(HttpExchange e, int status, byte[] body) throws IOException
	{
		e.sendResponseHeaders(status, body.length);

		try(OutputStream out = e.getResponseBody())
		{
			out.write(body);
		}
	}
}
