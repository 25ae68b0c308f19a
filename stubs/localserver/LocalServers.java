package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

/**
 * Starts the replacement servers for a run of the app, at the addresses the generic branding
 * (res/raw/generic.xml) points its settings at: one HTTP server on 127.0.0.1:PORT (default 8080)
 * with /login, /login2 and /refresh (provisioning, from USERS_FILE), /license (licence server,
 * always refuses), /androidlogs and /sendlog (send log; run the app with
 * -Dsendlog.url=http://127.0.0.1:PORT), /vqmon (analytics), /push (push registration) and
 * /debugauth (remote debug login, user hda, password hda); the remote debug WebSocket is on
 * PORT+1. Runs until killed.
 *
 * <pre>
 * java -cp ... localserver.LocalServers USERS_FILE [PORT]
 * </pre>
 */
public class LocalServers {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: LocalServers USERS_FILE [PORT]");
			System.exit(2);
		}
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		ProvisioningServer provisioning = new ProvisioningServer(new File(args[0]));
		RefusingLicenseServer license = new RefusingLicenseServer();
		UploadServer upload = new UploadServer();
		RemoteDebugServer remoteDebug = new RemoteDebugServer("hda", "hda");

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/login", provisioning.handler());
		server.createContext("/login2", provisioning.handler());
		server.createContext("/refresh", provisioning.handler());
		server.createContext("/license", license.handler());
		server.createContext("/androidlogs", upload.handler());
		server.createContext("/sendlog", upload.handler());
		server.createContext("/vqmon", upload.handler());
		server.createContext("/push", upload.handler());
		server.createContext("/debugauth", remoteDebug.authHandler());
		server.start();
		remoteDebug.startSocket(port + 1);

		System.out.println("HTTP servers on http://127.0.0.1:" + port + ", remote debug WebSocket on ws://127.0.0.1:" + (port + 1));
		Thread.currentThread().join();
	}
}
