package com.lanvino.common.mdm.gd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.lanvino.common.controller.IController;
import com.lanvino.common.controller.provisioning.ProvisioningCtrl;
import com.lanvino.common.controller.settings.ESetting;
import com.lanvino.common.controller.settings.SettingsCtrl;
import com.lanvino.common.util.Threading;
import com.lanvino.common.util.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Provisioning of a Good Dynamics build against a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GoodProvisioningHandlerTest {

    private HttpServer server;
    private final List<String> seen = new ArrayList<String>();
    private SettingsCtrl settings;
    private IController controller;

    @Before
    public void start() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Utils.init(app, true);
        Threading.Initialize(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        settings = new SettingsCtrl(app);
        // Every other IController method gets null back from the proxy.
        controller = (IController) Proxy.newProxyInstance(IController.class.getClassLoader(), new Class<?>[] { IController.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getSettingsCtrl".equals(method.getName()))
                            return settings;
                        return "getContext".equals(method.getName()) ? app : null;
                    }
                });
        settings.onStartCtrl(controller, app);
        // Port 0 lets the system pick a free port, and url reads the actual port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Answers status with body (or a redirect to location), noting what each request carried. */
    private void answer(String path, final int status, final String bodyOrLocation) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads the whole request body before answering, so the entry can record whether
                // the body contained user="alice".
                for (int n; (n = in.read(buffer)) > 0;)
                    request.write(buffer, 0, n);
                // An entry reads like: POST /login, then the Authorization header or null, then
                // true or false.
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                        + exchange.getRequestHeaders().getFirst("Authorization") + " " + request.toString("UTF-8").contains("user=\"alice\""));
                byte[] body = status == 302 ? new byte[0] : bodyOrLocation.getBytes("UTF-8");
                if (status == 302)
                    exchange.getResponseHeaders().add("Location", bodyOrLocation);
                // A length of -1 tells HttpServer there is no body, which is always the case for
                // the redirect. Otherwise the body's exact length is sent.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    private ProvisioningCtrl.ProvRequest request(String path) {
        // ProvRequest is an inner class, so it is created on a fresh ProvisioningCtrl.
        ProvisioningCtrl.ProvRequest request = new ProvisioningCtrl().new ProvRequest();
        request.serverUrl = url(path);
        request.username = "alice";
        request.password = "pw";
        return request;
    }

    @Test
    public void loginIsPostedFollowingTheRedirect() {
        settings.set(ESetting.ProvisioningServHttpAuth, true);
        // /login answers 302 with the full URL of /v2/login in Location.
        answer("/login", 302, url("/v2/login"));
        answer("/v2/login", 200, "<cpc_mobile><settings/></cpc_mobile>");

        ProvisioningCtrl.ProvRequest result = new GoodProvisioningHandler(controller, request("/login")).queryProvisioningServer();

        // The stored response ends with a newline that the server did not send.
        assertEquals("<cpc_mobile><settings/></cpc_mobile>\n", result.responseData);
        String auth = "Basic YWxpY2U6cHc=";
        // Both requests are POSTs with the same Basic credentials and the user in the body, so the
        // redirect is followed with the method, header and body resent.
        assertEquals("[POST /login " + auth + " true, POST /v2/login " + auth + " true]", seen.toString());
    }

    @Test
    public void unavailableServerIsRetriedThenGivenUp() {
        answer("/login", 503, "busy");

        ProvisioningCtrl.ProvRequest request = request("/login");
        assertNull(new GoodProvisioningHandler(controller, request).queryProvisioningServer());

        assertEquals(503, request.httpResponseCode);
        // Six requests reach the server before the handler gives up, returns null and leaves the
        // last status in the request.
        assertEquals(6, seen.size());
        // The first attempt carries no Authorization header.
        assertTrue(seen.get(0).startsWith("POST /login null"));
    }
}
