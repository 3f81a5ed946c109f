package com.zenderen.business;

import com.caucho.hessian.server.HessianSkeleton;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.zenderen.pay.order.service.OrderCallBackService;
import com.zenderen.pay.util.PayResultModelDTO;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for a business system: serves OrderCallBackService over Hessian on HTTPS with a key store made by keytool
 * (on HTTP without one), prints each business order id it is told was paid and answers success.
 * Usage: BusinessSystem port [keyStore storePassword]
 */
public class BusinessSystem {

    public static void main(String[] args) throws Exception {
        OrderCallBackService service = businessOrderId -> {
            System.out.println("paid: " + businessOrderId);
            return new PayResultModelDTO<String>();
        };
        start(Integer.parseInt(args[0]), args.length > 2 ? args[1] : null, args.length > 2 ? args[2] : null, service);
    }

    public static HttpServer start(int port, String keyStore, String password, OrderCallBackService service) throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer server;
        if (keyStore == null) {
            server = HttpServer.create(address, 0);
        } else {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                store.load(in, password.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer httpsServer = HttpsServer.create(address, 0);
            httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server = httpsServer;
        }
        HessianSkeleton skeleton = new HessianSkeleton(service, OrderCallBackService.class);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                skeleton.invoke(exchange.getRequestBody(), out);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        server.start();
        return server;
    }
}
