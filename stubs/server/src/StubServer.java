// Stands in for the app's PHP back end and the outside hosts it calls (stub server, JDK only).
// An HTTPS server on 127.0.0.1:443 (and plain HTTP on 127.0.0.1:80 for the one http:// URL of
// the code) that answers every path of every host in stubs/server/hosts, with or without the
// deployment prefixes /app, /api, /svc, /portal, /dev. Replies follow from the seed data in
// stubs/server/data and from what the app sent before; the state lives in memory only.
// Log lines (stdout): "REQ ..." per request, "SMS <mobile> <otp>" per OTP, "KEPT <kind> <json>".
// Usage: java -cp <classes> StubServer <data dir> <keystore> <keystore password> [address]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs the stub back end. `main` loads the seed data through `Accounts` and `Learning`, builds the
 * route table, then starts HTTPS and, if port 80 can be bound, plain HTTP, both handing exchanges
 * to `serve`. `serve` builds a `Req` from each exchange: host without port, path with one prefix
 * and "/18_11_2016/" removed, and parameters from the query (a literal plus stays a plus), then
 * from a urlencoded or multipart body, which overwrites equal keys. Handlers run under a lock on
 * the class, so in-memory state is used by one request at a time. Unrouted paths go to
 * `Learning.content`, and any exception becomes a 500 "dberror".
 */
public class StubServer {

    interface Handler {
        Reply handle(Req r) throws Exception;
    }

    /** One request: canonical path, parameters from query, form or multipart body, raw body. */
    static final class Req {
        String method, host, raw, path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        byte[] body = new byte[0];

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    static final class Reply {
        int status = 200;
        String type;
        byte[] bytes;
    }

    static final String[] PREFIXES = {"/app", "/api", "/svc", "/portal", "/dev"};
    static final Map<String, Handler> ROUTES = new HashMap<>();
    static final Random RND = new Random();
    static Path data;

    public static void main(String[] args) throws Exception {
        data = Paths.get(args[0]).toAbsolutePath();
        String address = args.length > 3 ? args[3] : "127.0.0.1";
        Accounts.load();
        Learning.load();
        routes();

        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(args[1])) {
            ks.load(in, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 64);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", StubServer::serve);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 16);
            http.createContext("/", StubServer::serve);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        } catch (IOException e) {
            log("NOTE plain http on port 80 not started: " + e.getMessage());
        }
        log("READY https://" + address + ":443 data=" + data);
    }

    /** The handler table: canonical path (prefix and "/18_11_2016" removed) to handler. */
    static void routes() {
        route(Accounts::signUpOtp, "/user_app/sign_up_otp.php", "/user_app/sign_up_otp_with_customer.php");
        route(Accounts::loginSignupApis, "/white_lable/future_app/loginin_signup_apis.php");
        route(Accounts::signUpNew, "/user_app/sign_up_new.php");
        route(Accounts::country, "/user_app/country.php");
        route(Accounts::forgotOtp, "/user_app/forgot_password_otp.php", "/user_app/forgot_password_otp_with_customer.php");
        route(Accounts::forgotPassword, "/user_app/forgot_password.php", "/user_app/forgot_password_with_customer.php");
        route(Accounts::login, "/user_app/user_login_4.php");
        route(Accounts::logout, "/user_app/logout.php");
        route(Accounts::serverDate, "/user_app/current_server_date.php");
        route(Accounts::getDetails, "/user_app/get_details.php");
        route(Accounts::changeDetails, "/user_app/change_details.php");
        route(Accounts::uploadImage, "/quiz_engine/student/images/upload_image_app.php");
        route(Accounts::requestDemo, "/user_app/request_demo.php", "/user_app/request_demo_with_customer.php");
        route(Accounts::refreshMain, "/user_app/refresh_main.php", "/user_app/refresh_main_with_customer.php");
        route(Accounts::addAccessCode, "/user_app/add_access_code.php");
        route(Accounts::whitelable, "/white_lable/whitelable.php", "/service/endpoint.php");
        route(Accounts::courses4, "/user_app/get_courses_sign_up.php", "/user_app/get_courses_sign_up_with_customer.php");
        route(Accounts::courses9, "/user_app/refresh_courses_3.php", "/user_app/refresh_courses_3_razor.php");
        route(Accounts::freeTrial, "/user_app/add_more_free_trial_with_customer.php", "/user_app/add_more_free_trial.php");
        route(Accounts::branches, "/white_lable/branches.php");
        route(Accounts::apiWebservice, "/white_lable/grid_data/api_webservice.php");
        route(Accounts::razorpay, "/white_lable/razorpay_api.php");
        route(Accounts::paytmTransaction, "/user_app/paytm_app/get_transaction_id_2.php");
        route(Accounts::paytmChecksum, "/user_app/paytm_app/generateChecksum.php", "/user_app/paytm_app/generateChecksum_with_customer.php");
        route(Accounts::paytmAfterPayment, "/user_app/paytm_app/add_subscription_after_payment.php",
                "/user_app/paytm_app/add_subscription_after_payment_with_customer.php");
        route(Accounts::paytmCallback, "/theia/paytmCallback");

        route(Learning::listXml, "/user_app/list_xml.php");
        route(Learning::audioTracks, "/user_app/audio_track1_with_customer.php", "/user_app/audio_track1.php");
        route(Learning::syncContent, "/smartschool_content/version_14.1/content_mobile/smartschool_content_version_14.1/sync_content.php");
        route(Learning::totalLength, "/user_app/Total_content_length_with_customer.php");
        route(Learning::updateModule, "/white_lable/grid_data/update_module.php");
        route(Learning::whitelableStudent, "/white_lable/whitelable_student.php");
        route(Learning::saveUsage, "/user_app/save_student_usage_desc_with_customer.php");
        route(Learning::chartData, "/user_app/student_chart_data_with_customer.php");
        route(Learning::levelOne, "/white_lable/level_one.php");
        route(Learning::quizSubjects, "/user_app/quiz_engine_app/subject_new_with_customer.php", "/user_app/quiz_engine_app/subject.php");
        route(Learning::quizChapters, "/user_app/quiz_engine_app/chapter_new_with_customer.php", "/user_app/quiz_engine_app/chapter.php");
        route(Learning::quizQuestions, "/user_app/quiz_engine_app/get_questions1_new_with_customer.php",
                "/user_app/quiz_engine_app/get_questions.php");
        route(Learning::syncToServer, "/user_app/quiz_engine_app/sync_to_server_with_customer.php", "/user_app/quiz_engine_app/sync_to_server.php");
        route(Learning::syncFromServer, "/user_app/quiz_engine_app/sync_from_server1_with_customer_tab.php",
                "/user_app/quiz_engine_app/sync_from_server.php");
        route(Learning::partner, "/white_lable/partner.php");
        route(Learning::partnerLevelOne, "/white_lable/partner_level_one.php");
        route(Learning::lectures, "/test/live_lecture", "/test/upcoming_lectures", "/test/completed_lectures");
        route(Learning::doubtBoards, "/ask_doubt/student/board.php");
        route(Learning::doubtSearch, "/ask_doubt/student/search_android.php");
        route(Learning::openTicket, "/ask_doubt/student/open_ticket.php");
        route(Learning::queryTicket, "/ask_doubt/student/query_ticket.php");
        route(Learning::vimeoDetails, "/white_lable/vimeo_work.php");
        route(Learning::vimeoLink, "/white_lable/vimeo_work_1.php");
        route(Learning::leadByPhone, "/v2/LeadManagement.svc/RetrieveLeadByPhoneNumber");
        route(Learning::leadCapture, "/v2/LeadManagement.svc/Lead.Capture");
        route(Learning::prospectActivity, "/v2/ProspectActivity.svc/Create");
        route(Learning::docsViewer, "/viewer");
        // The connectivity check of the ReactiveNetwork library (walled-garden strategy).
        route(r -> {
            Reply rep = reply("text/plain", new byte[0]);
            rep.status = 204;
            return rep;
        }, "/generate_204");
    }

    static void route(Handler h, String... paths) {
        for (String p : paths) ROUTES.put(p, h);
    }

    static String canonical(String path) {
        for (String pre : PREFIXES) {
            if (path.startsWith(pre + "/")) {
                path = path.substring(pre.length());
                break;
            }
        }
        return path.replace("/18_11_2016/", "/");
    }

    static void serve(HttpExchange ex) throws IOException {
        Reply rep;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            r.raw = ex.getRequestURI().getPath();
            r.path = canonical(r.raw);
            r.body = ex.getRequestBody().readAllBytes();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseForm(r.p, q.replace("+", "%2B"));
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("application/x-www-form-urlencoded")) parseForm(r.p, r.text());
            else if (ct.startsWith("multipart/form-data")) parseMultipart(r, ct);
            synchronized (StubServer.class) {
                Handler h = ROUTES.get(r.path);
                rep = h != null ? h.handle(r) : Learning.content(r);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            rep = text("dberror");
            rep.status = 500;
        }
        StringBuilder params = new StringBuilder();
        r.p.forEach((k, v) -> params.append(' ').append(k).append('=').append(v.length() > 120 ? v.substring(0, 120) + "..." : v));
        r.files.forEach((k, v) -> params.append(' ').append(k).append("=<").append(v.length).append(" bytes>"));
        // A download resumed with "Range: bytes=<from>-" gets the rest of the file.
        Matcher range = Pattern.compile("bytes=(\\d+)-").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (rep.status == 200 && range.matches() && Long.parseLong(range.group(1)) < rep.bytes.length) {
            int from = Integer.parseInt(range.group(1));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (rep.bytes.length - 1) + "/" + rep.bytes.length);
            rep.bytes = Arrays.copyOfRange(rep.bytes, from, rep.bytes.length);
            rep.status = 206;
        }
        log("REQ " + r.method + " " + r.host + ex.getRequestURI() + " ->" + rep.status + params);
        ex.getResponseHeaders().set("Content-Type", rep.type);
        ex.sendResponseHeaders(rep.status, rep.bytes.length == 0 ? -1 : rep.bytes.length);
        // Zips go out in 256-byte parts 100 ms apart, as over a slow link, so that a download
        // can be paused midway.
        int part = "application/zip".equals(rep.type) ? 256 : Math.max(rep.bytes.length, 1);
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = 0; i < rep.bytes.length; i += part) {
                if (i > 0) {
                    os.flush();
                    pause(100);
                }
                os.write(rep.bytes, i, Math.min(part, rep.bytes.length - i));
            }
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void parseForm(Map<String, String> p, String s) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(; *filename=\"([^\"]*)\")?");

    static void parseMultipart(Req r, String ct) {
        String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            Matcher m = DISPOSITION.matcher(part.substring(0, h));
            if (!m.find()) continue;
            String v = part.substring(h + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            byte[] b = v.getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) != null) r.files.put(m.group(1), b);
            else r.p.put(m.group(1), new String(b, StandardCharsets.UTF_8));
        }
    }

    // ---- replies -------------------------------------------------------------------------

    /** A plain text reply, as PHP echoes it: no charset, no trailing newline, never empty. */
    static Reply text(String s) {
        if (s.isEmpty()) throw new IllegalStateException("empty body");
        return reply("text/html", s.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(Object o) {
        return reply("application/json", Json.write(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply reply(String type, byte[] b) {
        Reply r = new Reply();
        r.type = type;
        r.bytes = b;
        return r;
    }

    static Reply file(String name, byte[] b) {
        String n = name.toLowerCase();
        String type = n.endsWith(".xml") ? "text/xml" : n.endsWith(".html") || n.endsWith(".htm") ? "text/html"
                : n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".zip") ? "application/zip" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".png") ? "image/png" : n.endsWith(".json") ? "application/json"
                : n.endsWith(".txt") ? "text/plain" : "application/octet-stream";
        return reply(type, b);
    }

    static Reply notFound() {
        Reply r = text("not_found");
        r.status = 404;
        return r;
    }

    // ---- helpers -------------------------------------------------------------------------

    /** LP(x): the 4-digit byte length of x, then x (the app reads the body as ISO-8859-1). */
    static String lp(String x) {
        return String.format("%04d", x.getBytes(StandardCharsets.UTF_8).length) + x;
    }

    /** HDR(n): the 4-digit width of the count, then the count. */
    static String hdr(int n) {
        return lp(String.valueOf(n));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String digits(int n) {
        StringBuilder b = new StringBuilder().append(1 + RND.nextInt(9));
        while (b.length() < n) b.append(RND.nextInt(10));
        return b.toString();
    }

    static Object load(String name) throws IOException {
        return Json.parse(Files.readString(data.resolve(name), StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(Object o) {
        return (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> obj(Object o) {
        return (Map<String, Object>) o;
    }

    static String s(Map<String, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    static synchronized void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** Logs what the server keeps, as "KEPT <kind> {json}": of one map, or of key/value pairs. */
    static void kept(String kind, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        log("KEPT " + kind + " " + Json.write(kv.length == 1 ? kv[0] : m));
    }
}
