// Stands in for the app's PHP back end (stub server, JDK only): accounts, OTPs, passwords,
// profiles, subscriptions, courses, branches, access codes and payment orders. Seeded from
// stubs/server/data (customer.json, countries.json, courses.json, users.json, codes.json) and
// kept in memory; every change is logged as a KEPT line.

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Accounts {

    static final class User {
        String username, password = "", name = "", email = "", city = "", school = "", customer = "",
                branch = "", batch = "", uuid = "", otp = "", prospect = "";
        boolean registered;
        final List<Sub> subs = new ArrayList<>();
        final Set<String> usedCodes = new HashSet<>();
    }

    static final class Sub {
        Map<String, Object> course;
        boolean lifetime;
        long validTill;
        String source;

        boolean allowed() {
            return lifetime || validTill > StubServer.now();
        }
    }

    static final class Order {
        String id, kind, username, courseId, partner, rupees, status = "created", signature = "", payment = "";
        long paise;
    }

    static Map<String, Object> customer;
    static List<Map<String, Object>> countries, courses, codes;
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Order> orders = new LinkedHashMap<>();
    static final Map<String, String> codeCourse = new HashMap<>();
    static final Map<String, byte[]> pictures = new HashMap<>();

    static void load() throws Exception {
        customer = StubServer.obj(StubServer.load("customer.json"));
        countries = StubServer.rows(StubServer.load("countries.json"));
        courses = StubServer.rows(StubServer.load("courses.json"));
        codes = StubServer.rows(StubServer.load("codes.json"));
        for (Map<String, Object> m : StubServer.rows(StubServer.load("users.json"))) {
            User u = new User();
            u.username = s(m, "username");
            u.password = s(m, "password");
            u.name = s(m, "name");
            u.email = s(m, "email");
            u.city = s(m, "city");
            u.school = s(m, "school");
            u.customer = s(m, "customer_name");
            u.branch = s(m, "branch_id");
            u.batch = s(m, "batch_id");
            u.prospect = s(m, "prospect_id");
            u.registered = true;
            for (Map<String, Object> sm : StubServer.rows(m.get("subscriptions"))) {
                Sub sub = new Sub();
                sub.course = course(s(sm, "course_id"));
                sub.lifetime = s(sm, "is_lifetime").equals("1");
                sub.validTill = sub.lifetime ? 0 : StubServer.now() + Long.parseLong(s(sm, "valid_days")) * 86400;
                sub.source = s(sm, "source");
                u.subs.add(sub);
            }
            users.put(u.username, u);
        }
    }

    static String s(Map<String, ?> m, String k) {
        return StubServer.s(m, k);
    }

    static StubServer.Reply text(String s) {
        return StubServer.text(s);
    }

    static StubServer.Reply json(Object o) {
        return StubServer.json(o);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }

    static Map<String, Object> error(String message) {
        return map("response", "error", "message", message);
    }

    /** The app runs for one customer; an empty name (not yet stored by the app) means that one. */
    static boolean customerOk(String name) {
        return name.isEmpty() || name.equalsIgnoreCase(s(customer, "customer_name"));
    }

    static Map<String, Object> course(String id) {
        for (Map<String, Object> c : courses) if (s(c, "course_id").equals(id)) return c;
        return null;
    }

    static Map<String, Object> course(String board, String standard) {
        for (Map<String, Object> c : courses)
            if (s(c, "board_name").equalsIgnoreCase(board) && s(c, "standard_name").equalsIgnoreCase(standard)) return c;
        return null;
    }

    static User user(String username) {
        User u = users.get(username);
        return u != null && u.registered ? u : null;
    }

    /** The registered user when the password matches, else null. */
    static User auth(String username, String password) {
        User u = user(username);
        return u != null && u.password.equals(password) ? u : null;
    }

    static Sub sub(User u, Map<String, Object> course) {
        for (Sub x : u.subs) if (x.course == course) return x;
        return null;
    }

    static boolean allowed(User u, String board, String standard) {
        Sub x = sub(u, course(board, standard));
        return x != null && x.allowed();
    }

    /** Adds a subscription of the course, or extends the one the user has. */
    static void addSub(User u, Map<String, Object> course, long days, String source) {
        Sub x = sub(u, course);
        if (x == null) {
            x = new Sub();
            x.course = course;
            x.validTill = StubServer.now();
            u.subs.add(x);
        }
        x.validTill = Math.max(x.validTill, StubServer.now()) + days * 86400;
        x.source = source;
        StubServer.kept("subscription", "username", u.username, "course_id", s(course, "course_id"),
                "board_name", s(course, "board_name"), "standard_name", s(course, "standard_name"),
                "is_lifetime", x.lifetime ? "1" : "0", "valid_till", x.validTill, "source", source);
    }

    /** SUBLIST: "found" twice, HDR(n), then per subscription the eight LP fields. */
    static String sublist(User u) {
        StringBuilder b = new StringBuilder("foundfound").append(StubServer.hdr(u.subs.size()));
        for (Sub x : u.subs) {
            Map<String, Object> c = x.course;
            b.append(StubServer.lp(x.lifetime ? "1" : "0")).append(StubServer.lp(String.valueOf(x.validTill)))
                    .append(StubServer.lp(x.allowed() ? "1" : "0")).append(StubServer.lp(s(c, "board_name")))
                    .append(StubServer.lp(s(c, "standard_name"))).append(StubServer.lp(s(c, "base_folder")))
                    .append(StubServer.lp(s(c, "standard_code"))).append(StubServer.lp(s(c, "subject_code")));
        }
        return b.toString();
    }

    static String newOtp(User u, String mobileAsSent) {
        u.otp = String.valueOf(1000 + StubServer.RND.nextInt(9000));
        StubServer.log("SMS " + mobileAsSent + " " + u.otp);
        return u.otp;
    }

    static void keptUser(User u) {
        StubServer.kept("user", "username", u.username, "name", u.name, "email", u.email, "city", u.city,
                "customer_name", u.customer, "branch_id", u.branch, "batch_id", u.batch, "uuid", u.uuid,
                "registered", u.registered);
    }

    // ---- sign-up, OTP, password ---------------------------------------------------------------

    static StubServer.Reply signUpOtp(StubServer.Req r) {
        String username = r.get("username");
        if (username.isEmpty() || !customerOk(r.get("customer_name"))) return text("invalid_access");
        User u = users.get(username);
        if (u != null && u.registered) return text("username_used");
        if (u == null) {
            u = new User();
            u.username = username;
            u.customer = s(customer, "customer_name");
            users.put(username, u);
        }
        newOtp(u, username);
        return text("done");
    }

    static StubServer.Reply loginSignupApis(StubServer.Req r) {
        if (!r.get("action").equals("new_signup")) return json(error("invalid_action"));
        String mobile = r.get("mobile_no");
        if (!customerOk(r.get("customer_name"))) return json(error("invalid_customer"));
        if (mobile.isEmpty() || r.get("name").isEmpty() || r.get("password").isEmpty()) return json(error("invalid_access"));
        User existing = users.get(mobile);
        if (existing != null && existing.registered) return json(error("username_used"));
        Map<String, Object> branch = branch(r.get("branch_id"));
        if (!r.get("branch_id").isEmpty() && branch == null) return json(error("invalid_branch"));
        if (!r.get("batch_id").isEmpty() && batch(branch, r.get("batch_id")) == null) return json(error("invalid_batch"));
        User u = existing != null ? existing : new User();
        u.username = mobile;
        u.name = r.get("name");
        u.email = r.get("email_id");
        u.city = r.get("city");
        u.password = r.get("password");
        u.uuid = r.get("system_uuid");
        u.customer = s(customer, "customer_name");
        u.branch = r.get("branch_id");
        u.batch = r.get("batch_id");
        users.put(mobile, u);
        keptUser(u);
        StubServer.kept("password", "username", u.username, "password", u.password);
        newOtp(u, mobile);
        return json(map("response", "success", "message", "otp_sent"));
    }

    static StubServer.Reply signUpNew(StubServer.Req r) {
        String username = r.get("username");
        User u = users.get(username);
        if (u != null && u.registered) return text("free_trial_already_given");
        if (u == null || u.otp.isEmpty() || !u.otp.equals(r.get("otp"))) return text("invalid_otp");
        if (!r.get("name").isEmpty()) u.name = r.get("name");
        if (!r.get("email_id").isEmpty()) u.email = r.get("email_id");
        if (!r.get("city").isEmpty()) u.city = r.get("city");
        if (!r.get("password").isEmpty()) u.password = r.get("password");
        if (!r.get("branch_id").isEmpty()) u.branch = r.get("branch_id");
        if (!r.get("batch_id").isEmpty()) u.batch = r.get("batch_id");
        u.uuid = r.get("system_uuid");
        u.otp = "";
        u.registered = true;
        keptUser(u);
        StubServer.kept("password", "username", u.username, "password", u.password);
        Map<String, Object> c = course(r.get("board_name"), r.get("standard_name"));
        if (c != null) addSub(u, c, Long.parseLong(s(c, "trial_days")), "trial");
        return text("done");
    }

    static StubServer.Reply country(StubServer.Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : countries)
            for (Object city : (List<?>) c.get("cities")) out.add(map("country_name", s(c, "country_name"), "city_name", city));
        return out.isEmpty() ? text("[]") : json(out);
    }

    static StubServer.Reply forgotOtp(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null || !customerOk(r.get("customer_name"))) return text("invalid_username");
        newOtp(u, r.get("username"));
        return text("done");
    }

    static StubServer.Reply forgotPassword(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null || !customerOk(r.get("customer_name"))) return text("invalid_username");
        if (u.otp.isEmpty() || !u.otp.equals(r.get("otp").trim())) return text("invalid_otp");
        if (r.get("password").isEmpty()) return text("invalid_access");
        u.password = r.get("password");
        u.otp = "";
        StubServer.kept("password", "username", u.username, "password", u.password);
        return text("done");
    }

    /** user_login_4.php: "found", LP(name), then SUBLIST less its first "found", on a right user name and password, else invalid_username / invalid_password. */
    static StubServer.Reply login(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null || !customerOk(r.get("customer_name"))) return text("invalid_username");
        if (!u.password.equals(r.get("password"))) return text("invalid_password");
        String uuid = !r.get("uuid").isEmpty() ? r.get("uuid") : r.get("system_uuid");
        if (!uuid.isEmpty()) u.uuid = uuid;
        StubServer.kept("login", "username", u.username, "uuid", uuid);
        return text("found" + StubServer.lp(u.name) + sublist(u).substring(5));
    }

    static StubServer.Reply logout(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null) return text("not_found");
        u.uuid = "";
        StubServer.kept("logout", "username", u.username);
        return text("done");
    }

    static StubServer.Reply serverDate(StubServer.Req r) {
        return json(map("server_date", String.valueOf(StubServer.now())));
    }

    static StubServer.Reply getDetails(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null) return text("not_found");
        return text("found" + StubServer.lp(u.email) + StubServer.lp(u.school) + StubServer.lp(u.city));
    }

    static StubServer.Reply changeDetails(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null) return text("not_found");
        u.school = r.get("school_name");
        u.email = r.get("email_id");
        u.city = r.get("city");
        StubServer.kept("profile", "username", u.username, "school_name", u.school, "email_id", u.email, "city", u.city);
        return text("done");
    }

    static StubServer.Reply uploadImage(StubServer.Req r) {
        User u = auth(r.get("username"), r.get("password"));
        if (u == null) return text("invalid_access");
        byte[] b = r.files.get("Filedata");
        if (b == null || b.length == 0) return text("unsuccessful");
        pictures.put(u.username + ".jpg", b);
        StubServer.kept("picture", "username", u.username, "bytes", b.length);
        return text("done");
    }

    static StubServer.Reply requestDemo(StubServer.Req r) {
        User u = auth(r.get("username"), r.get("password"));
        if (u == null || !customerOk(r.get("customer_name")) || r.get("student_name").isEmpty() || r.get("student_contact").isEmpty())
            return text("not_found");
        StubServer.kept("demo", "username", u.username, "student_name", r.get("student_name"), "student_contact",
                r.get("student_contact"), "alternate_contact", r.get("alternate_contact"), "school_name", r.get("school_name"));
        return text("done");
    }

    // ---- subscriptions, courses, access codes, branches ---------------------------------------

    static StubServer.Reply refreshMain(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null || !customerOk(r.get("customer_name"))) return text("logout");
        return text(sublist(u));
    }

    static Map<String, Object> code(String code) {
        for (Map<String, Object> c : codes) if (s(c, "access_code").equalsIgnoreCase(code)) return c;
        return null;
    }

    /** The problem with redeeming the code, or null when the user may redeem it. */
    static String codeProblem(Map<String, Object> c, String username) {
        if (c == null) return "Invalid access code";
        if (!s(c, "expires_days").isEmpty() && Long.parseLong(s(c, "expires_days")) < 0) return "Access code expired";
        User u = users.get(username);
        if (u != null && u.usedCodes.contains(s(c, "access_code"))) return "Access code already used";
        return null;
    }

    static StubServer.Reply addAccessCode(StubServer.Req r) {
        String username = r.get("username"), code = r.get("access_code");
        if (username.isEmpty() || code.isEmpty() || !customerOk(r.get("customer_name"))) return text("invalid_access");
        User u = user(username);
        if (u == null) return text("invalid_username");
        Map<String, Object> c = code(code);
        String problem = codeProblem(c, username);
        Map<String, Object> course = c == null ? null
                : s(c, "type").equals("any1") ? course(String.valueOf(codeCourse.get(s(c, "access_code")))) : course(s(c, "course_id"));
        if (problem == null && course == null) problem = "Please select a standard for this code";
        if (problem != null) return text(String.format("0%03d%s", problem.length(), problem));
        u.usedCodes.add(s(c, "access_code"));
        StubServer.kept("access_code", "username", u.username, "access_code", s(c, "access_code"), "course_id", s(course, "course_id"));
        addSub(u, course, Long.parseLong(s(c, "valid_days")), "access_code");
        return text("done");
    }

    static Map<String, Object> branch(String id) {
        for (Map<String, Object> b : StubServer.rows(customer.get("branches"))) if (s(b, "branch_id").equals(id)) return b;
        return null;
    }

    static Map<String, Object> batch(Map<String, Object> branch, String id) {
        if (branch != null) for (Map<String, Object> b : StubServer.rows(branch.get("batches"))) if (s(b, "batch_id").equals(id)) return b;
        return null;
    }

    static List<Object> branchRows(String customerName) {
        List<Object> out = new ArrayList<>();
        if (customerOk(customerName))
            for (Map<String, Object> b : StubServer.rows(customer.get("branches")))
                out.add(map("branch_id", s(b, "branch_id"), "branch_name", s(b, "branch_name")));
        return out;
    }

    static StubServer.Reply branches(StubServer.Req r) {
        if (!r.get("action").equals("get_list_of_branches")) return json(error("invalid_action"));
        return json(branchRows(r.get("customer_name")));
    }

    static StubServer.Reply whitelable(StubServer.Req r) {
        String cust = r.get("customer_name");
        Map<String, Object> c;
        User u;
        switch (r.get("action")) {
            case "check_access_code": {
                if (!customerOk(cust)) return json(error("Invalid access code"));
                c = code(r.get("access_code"));
                String problem = codeProblem(c, r.get("username"));
                if (problem != null) return json(error(problem));
                return json(map("response", "success", "type", s(c, "type"), "message", "valid"));
            }
            case "get_all_standard_from_customer": {
                List<Object> out = new ArrayList<>();
                c = code(r.get("customer_access_code"));
                String board = c != null && !s(c, "board_name").isEmpty() ? s(c, "board_name") : r.get("board_name");
                if (customerOk(cust))
                    for (Map<String, Object> k : courses)
                        if (s(k, "board_name").equalsIgnoreCase(board))
                            out.add(map("standard_name", s(k, "standard_name"), "standard_id", s(k, "course_id")));
                return json(out);
            }
            case "update_access_code_standard": {
                c = code(r.get("access_code"));
                if (c == null || !customerOk(cust) || !s(c, "type").equals("any1")) return json(error("Invalid access code"));
                Map<String, Object> k = course(r.get("standard_id"));
                if (k == null || (!s(c, "board_name").isEmpty() && !s(c, "board_name").equalsIgnoreCase(s(k, "board_name"))))
                    return json(error("Invalid standard"));
                codeCourse.put(s(c, "access_code"), s(k, "course_id"));
                StubServer.kept("access_code_standard", "access_code", s(c, "access_code"), "standard_id", s(k, "course_id"));
                return json(map("response", "success", "message", "updated"));
            }
            case "get_list_of_branches_with_batches":
                return json(branchRows(cust));
            case "get_list_of_batches": {
                List<Object> out = new ArrayList<>();
                Map<String, Object> b = customerOk(cust) ? branch(r.get("branch_id")) : null;
                if (b != null)
                    for (Map<String, Object> t : StubServer.rows(b.get("batches")))
                        out.add(map("batch_id", s(t, "batch_id"), "batch_name", s(t, "batch_name"), "branch_id", s(b, "branch_id"),
                                "branch_name", s(b, "branch_name")));
                return json(out);
            }
            case "check_user_subscription": {
                u = user(r.get("username"));
                Map<String, Object> k = course(r.get("standard_id"));
                if (u == null || k == null || !customerOk(cust)) return json(error(u == null ? "invalid_username" : "invalid_standard"));
                Sub x = sub(u, k);
                return json(map("response", "success", "subscription_type", x != null && x.allowed() ? "1" : "0", "standard_id", s(k, "course_id")));
            }
            case "get_standard_customer": {
                Map<String, Object> k = customerOk(cust) ? course(r.get("board_name"), r.get("standard_name")) : null;
                if (k == null) return json(error("invalid_standard"));
                return json(map("response", "success", "standard_id", s(k, "course_id")));
            }
            case "update_user_subscription": {
                u = user(r.get("username"));
                if (u == null || !customerOk(cust)) return json(error("invalid_username"));
                boolean any = false;
                for (Sub x : u.subs) any |= x.allowed();
                return json(map("response", "success", "subscription_type", any ? "1" : "0"));
            }
            default:
                return json(error("invalid_action"));
        }
    }

    static StubServer.Reply courses4(StubServer.Req r) {
        StringBuilder b = new StringBuilder("foundfound").append(StubServer.hdr(courses.size()));
        for (Map<String, Object> c : courses)
            for (String k : new String[] {"course_id", "board_name", "standard_name", "description"}) b.append(StubServer.lp(s(c, k)));
        return text(b.toString());
    }

    static String courseList(String... fields) {
        StringBuilder b = new StringBuilder("foundfound").append(StubServer.hdr(courses.size()));
        for (Map<String, Object> c : courses) for (String k : fields) b.append(StubServer.lp(s(c, k)));
        return b.toString();
    }

    static StubServer.Reply courses9(StubServer.Req r) {
        if (user(r.get("username")) == null || !customerOk(r.get("customer_name"))) return text("logout");
        if (courses.isEmpty()) return text("not_found");
        return text(courseList("course_id", "board_name", "standard_name", "description", "price_description",
                "price_description_2", "price", "price_2", "validity"));
    }

    /** add_more_free_trial*: the standard comes in "standard_name" (the app's call must send it). */
    static StubServer.Reply freeTrial(StubServer.Req r) {
        String username = r.get("username"), board = r.get("board_name");
        if (username.isEmpty() || board.isEmpty() || !customerOk(r.get("customer_name"))) return text("invalid_access");
        User u = user(username);
        if (u == null) return text("invalid_username");
        String uuid = r.get("system_uuid");
        if (!u.uuid.isEmpty() && !uuid.isEmpty() && !u.uuid.equals(uuid)) return text("invalid_uuid");
        Map<String, Object> c = course(board, r.get("standard_name"));
        if (c == null) return text("invalid_standard");
        if (sub(u, c) != null) return text("free_trial_already_given");
        addSub(u, c, Long.parseLong(s(c, "trial_days")), "trial");
        return text("done");
    }

    static StubServer.Reply apiWebservice(StubServer.Req r) {
        switch (r.get("action")) {
            case "fetch_client_courses1":
                if (!customerOk(r.get("customer_name")) || courses.isEmpty()) return text("not_found");
                return text(courseList("course_id", "board_name", "standard_name", "standard_code", "description",
                        "price_description", "price_description_2", "price", "price_2", "validity"));
            case "fetch_client_courses": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> c : courses)
                    out.add(map("course_id", s(c, "course_id"), "board_name", s(c, "board_name"), "standard_name", s(c, "standard_name"),
                            "web_code", s(c, "standard_code"), "description", s(c, "description"), "price", s(c, "price"),
                            "price_2", s(c, "price_2"), "price_description", s(c, "price_description"),
                            "subscription_days", s(c, "validity"), "discounts", ""));
                return json(customerOk(r.get("customer_name")) ? map("response", "success", "message", out) : error("invalid_customer"));
            }
            case "online_payment":
                return onlinePayment(r);
            case "request_canceled": {
                Order o = orders.get(r.get("razorpay_order_id"));
                if (o == null || !o.kind.equals("razorpay") || o.status.equals("used")) return json(error("invalid_order"));
                o.status = "cancelled";
                StubServer.kept("order", "id", o.id, "status", o.status);
                return json(map("response", "Success"));
            }
            default:
                return json(error("invalid_action"));
        }
    }

    // ---- payments: orders are created and checked here, never marked paid by the server ------

    /** The price in rupees after the partner (discount) code, or null for an unknown code. */
    static String price(Map<String, Object> course, String partner) {
        BigDecimal p = new BigDecimal(s(course, "price"));
        if (!partner.isEmpty()) {
            String pct = s(StubServer.obj(customer.get("partners")), partner);
            if (pct.isEmpty()) return null;
            p = p.multiply(BigDecimal.valueOf(100 - Long.parseLong(pct))).divide(BigDecimal.valueOf(100), 0, RoundingMode.HALF_UP);
        }
        return p.toPlainString();
    }

    static Order newOrder(String kind, String id, User u, Map<String, Object> course, String partner, String rupees) {
        Order o = new Order();
        o.id = id;
        o.kind = kind;
        o.username = u.username;
        o.courseId = s(course, "course_id");
        o.partner = partner;
        o.rupees = rupees;
        o.paise = new BigDecimal(rupees).multiply(BigDecimal.valueOf(100)).longValueExact();
        orders.put(id, o);
        StubServer.kept("order", "id", id, "kind", kind, "username", u.username, "course_id", o.courseId, "partner", partner,
                "amount", rupees, "status", o.status);
        return o;
    }

    static StubServer.Reply razorpay(StubServer.Req r) {
        switch (r.get("action")) {
            case "create_order_in_server": {
                User u = user(r.get("username"));
                Map<String, Object> c = course(r.get("course_id"));
                String rupees = c == null ? null : price(c, r.get("discount_code"));
                String problem = u == null ? "invalid_username" : c == null ? "invalid_course" : rupees == null ? "invalid_partner" : null;
                if (problem != null || !customerOk(r.get("customer_name")))
                    return json(map("error", map("code", "BAD_REQUEST_ERROR", "description", problem == null ? "invalid_customer" : problem)));
                Order o = newOrder("razorpay", "order_" + token(14), u, c, r.get("discount_code"), rupees);
                return json(map("id", o.id, "entity", "order", "amount", o.paise, "amount_paid", 0, "amount_due", o.paise,
                        "currency", "INR", "receipt", "rcpt_" + o.courseId + "_" + orders.size(), "status", "created", "attempts", 0,
                        "created_at", StubServer.now()));
            }
            case "capture_signature_and_payid": {
                Order o = orders.get(r.get("razorpay_order_id"));
                if (o == null || !o.kind.equals("razorpay") || !o.username.equals(r.get("username")) || !o.status.equals("created")
                        || r.get("razorpay_signature").isEmpty()) return json(error("invalid_order"));
                o.status = "signed";
                o.signature = r.get("razorpay_signature");
                StubServer.kept("order", "id", o.id, "status", o.status, "razorpay_signature", o.signature);
                return json(map("response", "success"));
            }
            default:
                return json(error("invalid_action"));
        }
    }

    /** api_webservice online_payment: the app reports a Razorpay payment of a signed order. */
    static StubServer.Reply onlinePayment(StubServer.Req r) {
        User u = user(r.get("username"));
        if (u == null || r.get("payment_id").isEmpty() || !customerOk(r.get("client"))) return json(error("invalid_access"));
        for (Order o : orders.values()) {
            Map<String, Object> c = course(o.courseId);
            if (o.kind.equals("razorpay") && o.status.equals("signed") && o.username.equals(u.username)
                    && String.valueOf(o.paise).equals(r.get("amount")) && s(c, "board_name").equalsIgnoreCase(r.get("board"))
                    && s(c, "standard_code").equalsIgnoreCase(r.get("standard"))) {
                o.status = "used";
                o.payment = r.get("payment_id");
                StubServer.kept("payment", "order_id", o.id, "payment_id", o.payment, "username", u.username, "amount", o.rupees);
                addSub(u, c, Long.parseLong(s(c, "validity")), "payment");
                return json(map("response", "Success"));
            }
        }
        return json(error("no_matching_order"));
    }

    static String token(int n) {
        String abc = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(abc.charAt(StubServer.RND.nextInt(abc.length())));
        return b.toString();
    }

    static StubServer.Reply paytmTransaction(StubServer.Req r) {
        User u = user(r.get("username"));
        Map<String, Object> c = course(r.get("course_id"));
        if (u == null || c == null) return text("not_found");
        String rupees = price(c, r.get("partner_id"));
        if (rupees == null) return text("invalid_partner");
        Order o = newOrder("paytm", "TXN" + StubServer.digits(10), u, c, r.get("partner_id"), rupees);
        return text("done" + StubServer.lp(o.id) + StubServer.lp(o.rupees));
    }

    static StubServer.Reply paytmChecksum(StubServer.Req r) throws Exception {
        Order o = orders.get(r.get("ORDER_ID"));
        boolean ok = o != null && o.kind.equals("paytm") && o.status.equals("created") && customerOk(r.get("customer_name"))
                && r.get("TXN_AMOUNT").matches("\\d+(\\.\\d+)?") && new BigDecimal(r.get("TXN_AMOUNT")).compareTo(new BigDecimal(o.rupees)) == 0;
        if (!ok) return json(map("ORDER_ID", r.get("ORDER_ID"), "payt_STATUS", "2"));
        StringBuilder all = new StringBuilder();
        new TreeMap<>(r.p).forEach((k, v) -> all.append(v).append('|'));
        byte[] h = MessageDigest.getInstance("SHA-256").digest(all.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : h) hex.append(String.format("%02x", x));
        return json(map("CHECKSUMHASH", hex.toString(), "ORDER_ID", o.id, "payt_STATUS", "1"));
    }

    /** The app reports a Paytm payment of an order; only a test's own call gets here. */
    static StubServer.Reply paytmAfterPayment(StubServer.Req r) {
        Order o = orders.get(r.get("transaction_id"));
        if (o == null || !o.kind.equals("paytm") || !o.status.equals("created") || r.get("tracking_id").isEmpty()
                || !customerOk(r.get("customer_name"))) return text("invalid_access");
        User u = user(o.username);
        Map<String, Object> c = course(o.courseId);
        o.status = "used";
        o.payment = r.get("tracking_id");
        StubServer.kept("payment", "order_id", o.id, "payment_id", o.payment, "username", o.username, "amount", o.rupees);
        addSub(u, c, Long.parseLong(s(c, "validity")), "payment");
        return text("done");
    }

    static StubServer.Reply paytmCallback(StubServer.Req r) {
        Order o = orders.get(r.get("ORDER_ID"));
        String status = o == null ? "TXN_FAILURE" : o.status.equals("used") ? "TXN_SUCCESS" : "PENDING";
        return json(map("ORDERID", r.get("ORDER_ID"), "STATUS", status, "RESPMSG", o == null ? "Invalid order id" : "Payment not completed"));
    }
}
