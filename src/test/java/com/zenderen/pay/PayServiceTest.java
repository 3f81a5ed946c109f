package com.zenderen.pay;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.container.spring.SpringContainer;
import com.alibaba.dubbo.rpc.service.EchoService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.Pingpp;
import com.pingplusplus.model.Order;
import com.zenderen.business.BusinessSystem;
import com.zenderen.framework.util.RandomUtil;
import com.zenderen.network.dto.network.LanServiceInfoPrivateKeyDTO;
import com.zenderen.network.exception.WarnException;
import com.zenderen.pay.common.service.MerchantService;
import com.zenderen.pay.enums.PingChannelEnum;
import com.zenderen.pay.enums.PingOrderStatusEnum;
import com.zenderen.pay.init.Main;
import com.zenderen.pay.order.dto.OrderPayDTO;
import com.zenderen.pay.order.dto.PayHessianOrderDTO;
import com.zenderen.pay.order.service.OrderCallBackService;
import com.zenderen.pay.order.service.OrderPayService;
import com.zenderen.pay.order.service.PayHessianOrderService;
import com.zenderen.pay.permission.service.AccessService;
import com.zenderen.pay.ping.service.PingCallbackService;
import com.zenderen.pay.util.HessianUtilService;
import com.zenderen.pay.util.IDGenerator;
import com.zenderen.pay.util.PayResultModelDTO;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.joda.time.DateTimeUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import static org.junit.Assert.*;

/**
 * Starts the service as Main does, on the database pay_test with keys made under target/, beside the business system
 * stand-in (which answers "fail" for business order ids that start so), and calls it over Dubbo.
 */
public class PayServiceTest {

    static final List<String> paidOrders = new CopyOnWriteArrayList<>();
    /**
     * Direct JDBC on pay_test for rows the Dubbo services cannot create, such as merchants and
     * accesses.
     */
    static JdbcTemplate jdbc;
    /**
     * Merchant RSA pair: the public half goes to the file the service verifies with, and the
     * private half signs merchant rows in sign.
     */
    static KeyPair merchantKeys;

    final PayHessianOrderService payService = dubbo(PayHessianOrderService.class);
    final PingCallbackService callbackService = dubbo(PingCallbackService.class);
    final OrderPayService orderPayService = dubbo(OrderPayService.class);

    @BeforeClass
    public static void start() throws Exception {
        // keytool -genkeypair fails if its alias already exists, so a keystore left by an earlier
        // run is deleted first.
        Files.deleteIfExists(Paths.get("target/business.p12"));
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-keystore", "target/business.p12",
                "-storepass", "changeit").inheritIO().start().waitFor());
        merchantKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // MIME Base64 of the X.509 public key encoding, wrapped in lines, with no PEM header or
        // footer lines.
        Files.write(Paths.get("target/business_public.pem"), Base64.getMimeEncoder().encode(merchantKeys.getPublic().getEncoded()));
        System.setProperty("business.public.key.path", "target/business_public.pem");
        // createDatabaseIfNotExist lets a run start on a server without pay_test; the URL is also
        // read back for the test's own datasource.
        System.setProperty("jdbc.url", "jdbc:mariadb://127.0.0.1:3306/pay_test?createDatabaseIfNotExist=true");
        System.setProperty("javax.net.ssl.trustStore", "target/business.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        DriverManagerDataSource dataSource = new DriverManagerDataSource(System.getProperty("jdbc.url"), "root", "");
        // Runs schema.sql before any row is seeded, so the tables exist for the REPLACE
        // statements.
        ScriptUtils.executeSqlScript(dataSource.getConnection(), new FileSystemResource("src/main/resources/schema.sql"));
        jdbc = new JdbcTemplate(dataSource);
        // REPLACE keeps reruns from failing on existing keys, and values go by column position.
        // The sign covers "test-organ:app_a:app_b", the same fields as the row, so it verifies.
        jdbc.update("REPLACE INTO zkml_merchant VALUES ('test-organ', 'app_a', 'app_b', ?)", sign("test-organ:app_a:app_b"));
        // The last value, "rentcar", is the deploy sign that callingABusinessSystemByItsDeploySign
        // uses; "secret" and "invoke" are the password and invoke password checked in
        // merchantAndAccessLookups.
        jdbc.update("REPLACE INTO zkml_access VALUES ('test-access', 'test-user', 'secret', 'invoke', 'rentcar')");
        // Records every notice; ids starting with "fail" get code 500, which reads as fail, and
        // all others get 200.
        OrderCallBackService businessSystem = businessOrderId -> {
            paidOrders.add(businessOrderId);
            return new PayResultModelDTO<String>(businessOrderId.startsWith("fail") ? 500 : 200);
        };
        BusinessSystem.start(18443, "target/business.p12", "changeit", businessSystem);
        BusinessSystem.start(18080, null, null, businessSystem);
        // Main runs on its own thread so start() can go on to poll; the Callable form lets
        // Main.main throw checked exceptions.
        Executors.newSingleThreadExecutor().submit(() -> {
            Main.main(new String[] {"target/classes"});
            return null;
        });
        // Polls every 100 ms and gives up after 600 tries, about a minute; the context is null
        // until the container creates it.
        for (int i = 0; SpringContainer.getContext() == null || !SpringContainer.getContext().isRunning(); i++) {
            assertTrue("the service did not start", i < 600);
            Thread.sleep(100);
        }
    }

    /**
     * Builds a direct Dubbo reference to the local port, bypassing any registry, with a 10-second
     * timeout.
     */
    static <T> T dubbo(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("pay-test"));
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:20880");
        reference.setTimeout(10000);
        return reference.get();
    }

    /**
     * SHA256withRSA with the merchant private key, as plain Base64 with no line breaks; the inputs
     * here are ASCII, so any ASCII-compatible default charset gives the same bytes.
     */
    static String sign(String data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(merchantKeys.getPrivate());
        signature.update(data.getBytes());
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    static PayHessianOrderDTO payRequest(String prefix) {
        PayHessianOrderDTO request = new PayHessianOrderDTO();
        request.setOrganId("test-organ");
        request.setBusinessOrderId(prefix + UUID.randomUUID());
        request.setAccessId("test-access");
        request.setClientIp("10.0.0.1");
        request.setChannel(PingChannelEnum.ALIPAY);
        return request;
    }

    /**
     * Reads the current zkml_order_pay row for the request through the service.
     */
    OrderPayDTO row(PayHessianOrderDTO request) {
        return orderPayService.findByBusinessOrderId(request.getBusinessOrderId());
    }

    /**
     * Pays and requires code 201 before returning the row.
     */
    OrderPayDTO pay(PayHessianOrderDTO request) {
        assertEquals(201, payService.payOrder(request).getCode());
        return row(request);
    }

    /**
     * Builds an order.succeeded event body with the row's pingId as the Ping++ order id, its
     * payOrderId as merchant_order_no, and paid set to true.
     */
    int orderSucceeded(OrderPayDTO order) {
        return callbackService.orderSucceededCallback("{\"type\":\"order.succeeded\",\"data\":{\"object\":{\"object\":\"order\",\"id\":\""
                + order.getPingId() + "\",\"merchant_order_no\":\"" + order.getPayOrderId() + "\",\"paid\":true}}}").getCode();
    }

    @Test
    public void startExportsEveryService() {
        for (Class<?> type : new Class<?>[] {PayHessianOrderService.class, PingCallbackService.class, OrderPayService.class,
                MerchantService.class, AccessService.class}) {
            // Every Dubbo reference implements EchoService; "ok" comes back only if the interface
            // is exported on that port.
            assertEquals("ok", ((EchoService) dubbo(type)).$echo("ok"));
        }
    }

    @Test
    public void merchantAndAccessLookups() {
        MerchantService merchantService = dubbo(MerchantService.class);
        assertEquals("app_b", merchantService.findByOrganId("test-organ").getOrganAppId());
        assertNull(merchantService.findByOrganId("no-such-organ"));
        AccessService accessService = dubbo(AccessService.class);
        assertEquals("rentcar", accessService.findByUser("test-user").getDeploySign());
        assertEquals("invoke", accessService.findByUserAndPassword("test-user", "secret").getInvokePassword());
        assertNull(accessService.findByUserAndPassword("test-user", "wrong"));
    }

    @Test
    public void orderRecords() {
        OrderPayDTO order = new OrderPayDTO();
        order.setBusinessOrderId(UUID.randomUUID().toString());
        order.setAccessId("test-access");
        order.setStatus(PingOrderStatusEnum.INIT);
        assertEquals(1, orderPayService.createOrderPay(order));
        // The first 20 characters of the UUID match the 20-character length of generated pay order
        // ids.
        String pingId = UUID.randomUUID().toString(), payOrderId = pingId.substring(0, 20);
        order.setPingId(pingId);
        order.setPayOrderId(payOrderId);
        order.setStatus(PingOrderStatusEnum.NEW_APPLY);
        assertEquals(1, orderPayService.doUpdateInitOrderPay(order));
        // The first update moved the row out of INIT, so the same update now changes 0 rows.
        assertEquals(0, orderPayService.doUpdateInitOrderPay(order));
        orderPayService.updateStatusByPingIdAndPayOrderId(pingId, payOrderId, PingOrderStatusEnum.PAYED);
        assertEquals(PingOrderStatusEnum.PAYED, orderPayService.findOrderPayByPingIdAndPayOrderId(pingId, payOrderId).getStatus());
        // Follows the row's access_id, test-access, to its deploy sign.
        assertEquals("rentcar", orderPayService.findAccessInfo(pingId, payOrderId).getDeploySign());
        orderPayService.updatePingIdByBusinessOrderId(order.getBusinessOrderId(), "ping-2");
        assertEquals("ping-2", orderPayService.findByBusinessOrderId(order.getBusinessOrderId()).getPingId());
        // a repeated business order id, then a repeated pay order id
        assertTrue(assertThrows(RuntimeException.class, () -> orderPayService.createOrderPay(order)).getMessage().contains("DuplicateKey"));
        // The first row's ping_id is now ping-2, so this row repeats only its pay_order_id; the
        // business order id, the pingId text, is new.
        order.setBusinessOrderId(pingId);
        assertTrue(assertThrows(RuntimeException.class, () -> orderPayService.createOrderPay(order)).getMessage().contains("DuplicateKey"));
    }

    @Test
    public void payOrderCreatesAndPaysAPingOrder() {
        PayHessianOrderDTO request = payRequest("");
        PayResultModelDTO<String> answer = payService.payOrder(request);
        assertEquals("success", answer.getResult());
        OrderPayDTO order = row(request);
        assertEquals(PingOrderStatusEnum.WAIT_PAY, order.getStatus());
        assertTrue(order.getPayOrderId().matches("\\d{14}[0-9a-z]{6}"));
        // model is the Ping++ order as JSON, so its id and merchant_order_no must match the stored
        // row.
        JSONObject pingOrder = JSON.parseObject(answer.getModel());
        assertEquals(order.getPingId(), pingOrder.getString("id"));
        assertEquals(order.getPayOrderId(), pingOrder.getString("merchant_order_no"));
        assertEquals("alipay", pingOrder.getString("channel"));
        // Paying the same still-unpaid request again is accepted with 201, not refused as a
        // repeat.
        assertEquals(201, payService.payOrder(request).getCode());
    }

    @Test
    public void badRequestsReachTheCallerAsIllegalArguments() throws Exception {
        PayHessianOrderDTO request = payRequest("");
        // Each step repairs the previous field and breaks the next one, so the checks are hit in
        // this order: clientIp, organId, merchant lookup, signature.
        request.setClientIp("300.1.1.1");
        assertRefused(request, "clienIp {300.1.1.1} 不合法");
        request.setClientIp("10.0.0.1");
        request.setOrganId(null);
        assertRefused(request, "organId不能为空");
        request.setOrganId("no-such-organ");
        assertRefused(request, "对应的商户不存在");
        // test-forged carries the sign made for test-organ's fields, so checking it against
        // "test-forged:app_a:app_b" fails.
        jdbc.update("REPLACE INTO zkml_merchant VALUES ('test-forged', 'app_a', 'app_b', ?)", sign("test-organ:app_a:app_b"));
        request.setOrganId("test-forged");
        assertRefused(request, "信息签名验证不通过");
    }

    void assertRefused(PayHessianOrderDTO request, String message) {
        // The IllegalArgumentException reaches the caller as itself across Dubbo; the test checks
        // containment and shows the message on failure.
        String refusal = assertThrows(IllegalArgumentException.class, () -> payService.payOrder(request)).getMessage();
        assertTrue(refusal, refusal.contains(message));
    }

    @Test
    public void payOrderRepeats() {
        PayHessianOrderDTO request = payRequest("");
        // The service shares this JVM, so markPaid flips the in-process Ping++ order; paying again
        // is then answered with 200002, and the repeat is recorded.
        Order.markPaid(pay(request).getPingId());
        assertEquals(200002, payService.payOrder(request).getCode());
        assertTrue(row(request).getCurrentError().contains("RepeatOperationException"));

        request = payRequest("");
        // A row that is already PAYED and has no Ping++ ids is answered with 200001, and the error
        // names NEW_APPLY and WAIT_PAY as the allowed states.
        OrderPayDTO payed = new OrderPayDTO();
        payed.setBusinessOrderId(request.getBusinessOrderId());
        payed.setStatus(PingOrderStatusEnum.PAYED);
        orderPayService.createOrderPay(payed);
        assertEquals(200001, payService.payOrder(request).getCode());
        assertEquals("支付订单状态错误,当前应为NEW_APPLY或WAIT_PAY", row(request).getCurrentError());
    }

    @Test
    public void aRepeatedMerchantOrderNoIsRetried() throws Exception {
        // Reflection reaches the private random field of RandomUtil's singleton; with Joda time
        // frozen, reseeding it makes the next pay order id drawn equal taken.
        Field random = RandomUtil.class.getDeclaredField("random");
        random.setAccessible(true);
        DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis());
        try {
            random.set(RandomUtil.getInstance(), seededRandom());
            String taken = IDGenerator.generatePayOrderID();
            // The stub Order.create refuses an unset API key, and this call runs outside the
            // service.
            Pingpp.apiKey = "sk_test";
            // Takes that merchant_order_no in the shared Ping++ store, so the service's first
            // create with it is refused.
            Order.create(Collections.singletonMap("merchant_order_no", taken));
            // The same seed again, so the service's first candidate id is already taken and it
            // must draw another.
            random.set(RandomUtil.getInstance(), seededRandom());
            assertNotEquals(taken, pay(payRequest("")).getPayOrderId());
        } finally {
            // Restores the system clock and a fresh SecureRandom so that later tests in this JVM
            // get normal time and randomness.
            DateTimeUtils.setCurrentMillisSystem();
            random.set(RandomUtil.getInstance(), new SecureRandom());
        }
    }

    /**
     * A SHA1PRNG seeded before any output gives the same sequence every time, unlike a default
     * SecureRandom.
     */
    static SecureRandom seededRandom() throws Exception {
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(1);
        return random;
    }

    @Test
    public void orderSucceededNotifiesTheBusinessSystem() {
        PayHessianOrderDTO request = payRequest("");
        OrderPayDTO order = pay(request);
        assertEquals(200, orderSucceeded(order));
        assertTrue(paidOrders.remove(request.getBusinessOrderId()));
        assertEquals(PingOrderStatusEnum.DONE, row(request).getStatus());
        // A second event for a DONE order still answers 200 but does not call the business system
        // again.
        assertEquals(200, orderSucceeded(order));
        assertFalse(paidOrders.contains(request.getBusinessOrderId()));
    }

    @Test
    public void orderSucceededRefusals() {
        OrderPayDTO order = new OrderPayDTO();
        order.setBusinessOrderId(UUID.randomUUID().toString());
        order.setPingId(order.getBusinessOrderId());
        order.setPayOrderId(order.getPingId().substring(0, 20));
        // No row has these ids, so the callback answers 200003.
        assertEquals(200003, orderSucceeded(order));
        // A row left in NEW_APPLY rather than WAIT_PAY is refused with 200004 and a status error.
        order.setStatus(PingOrderStatusEnum.NEW_APPLY);
        orderPayService.createOrderPay(order);
        assertEquals(200004, orderSucceeded(order));
        assertEquals("订单状态异常", orderPayService.findByBusinessOrderId(order.getBusinessOrderId()).getCurrentError());

        PayHessianOrderDTO request = payRequest("");
        // An unknown accessId still pays, but the callback cannot find a business system for it
        // and answers 200001.
        request.setAccessId("no-such-access");
        assertEquals(200001, orderSucceeded(pay(request)));
        assertEquals("根据accessId 找不到对应的Access信息", row(request).getCurrentError());

        request = payRequest("fail");
        assertEquals(200000, orderSucceeded(pay(request)));
        assertEquals(PingOrderStatusEnum.PAYED, row(request).getStatus());
        assertTrue(row(request).getCurrentError().contains("\"result\":\"fail\""));
    }

    @Test
    public void callingABusinessSystemByItsDeploySign() {
        // The bean comes from the service's own Spring context in this JVM.
        HessianUtilService hessianUtilService = SpringContainer.getContext().getBean(HessianUtilService.class);
        assertEquals("success", hessianUtilService.clientRequest("rentcar", OrderCallBackService.class, "invoke").paySuccessedCallBack("b").getResult());
        // An unknown deploy sign surfaces as a RuntimeException wrapping a WarnException.
        RuntimeException missing = assertThrows(RuntimeException.class,
                () -> hessianUtilService.clientHTTPSRequest("no-such-system", OrderCallBackService.class, "invoke"));
        assertTrue(missing.getCause() instanceof WarnException);

        LanServiceInfoPrivateKeyDTO service = new LanServiceInfoPrivateKeyDTO();
        service.setProtocol("https");
        service.setService_ip("public-host");
        service.setService_lan_ip("lan-host");
        service.setService_port("443");
        service.setVpc("local");
        assertEquals("https://lan-host:443/", hessianUtilService.getUrl(service));
        service.setVpc("other");
        assertEquals("https://public-host:443/", hessianUtilService.getUrl(service));
    }
}
