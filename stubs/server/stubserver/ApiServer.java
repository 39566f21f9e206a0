package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the app's own HTTP API server, which cannot be had here. It answers the calls of
 * Client.KlukkInterface from memory: accounts and sessions, employers, klukks and reports. Every
 * answer is HTTP 200 with a status (0 on success, else one of Client's codes) and a message.
 * Run it with a port (default 8088) and point the app at it with
 * -Dklukk.api.url=http://127.0.0.1:PORT.
 */
public class ApiServer {

    /** The English text of R.string.no_employer_error; KlukkedInFragment compares against it. */
    public static final String NO_EMPLOYER = "You are not registered with this employer.";
    /** Klukks per page of the hours list; a page fills more than a screen, so its end can be scrolled to. */
    static final int PAGE_SIZE = 20;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An account: its password (none for Facebook accounts) and the user's settings. */
    static class Account {
        String password, email;
        boolean whenEnterPush, whenLeavePush;
    }

    /** An employer as the app reads it; each belongs to one account. */
    static class Employer {
        int id;
        String name, ssn, address, city;
        double lat, lon;
        transient Account owner;
    }

    /** A klukk as the app reads it; klukkOut is null while it is open. */
    static class Klukk {
        int id;
        String klukkIn, klukkOut, employer;
        int employerId;
        boolean modified, wasSick;
        /** Where the app was when the klukk was made. */
        double lat, lon;
        transient Account owner;
    }

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** Accounts by email, Facebook accounts by "facebook:" and their token. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final List<Employer> employers = new ArrayList<>();
    private final List<Klukk> klukks = new ArrayList<>();
    /** The mails this server would have sent: password recoveries and time reports. */
    public final List<String> outbox = Collections.synchronizedList(new ArrayList<>());
    private int nextId = 1;

    /** Binds to 127.0.0.1 at the port; 0 takes a free one. */
    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the klukk.api.url system property. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        s.start();
        System.out.println("API server at " + s.url() + " (run the app with -Dklukk.api.url=" + s.url() + ")");
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, Object> reply;
        try {
            reply = route(ex);
        } catch (RuntimeException e) {
            reply = reply(400, "Bad request: " + e.getMessage());
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Map<String, Object> route(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String[] p = (raw.startsWith("/api/v1/") ? raw.substring(8) : "").split("/");
        for (int i = 0; i < p.length; i++) {
            p[i] = decode(p[i]);
        }
        String res = p[0];
        String arg = p.length > 1 ? p[1] : null;
        // Employer and klukk ids (and the looked-up ssn) vary, so they route as "{}".
        boolean variable = arg != null && (res.equals("employer") || res.equals("klukk")) && !arg.equals("status");
        String call = ex.getRequestMethod() + " " + res + (arg == null ? "" : "/" + (variable ? "{}" : arg));
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject b = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();

        switch (call) {
            case "POST users/register": return register(str(b, "email"), str(b, "password"));
            case "POST users/login": return login(str(b, "email"), str(b, "password"));
            case "GET users/recover": return recover(q.get("email"));
            case "GET users/facebook":
                // The token names the account; its first use creates it.
                if (p.length < 3 || p[2].isEmpty()) {
                    return reply(400, "A Facebook token is needed.");
                }
                return session(accounts.computeIfAbsent("facebook:" + p[2], k -> new Account()));
        }
        Account me = sessions.get(ex.getRequestHeaders().getFirst("session-token"));
        if (me == null) {
            return reply(401, "Not signed in. Please log in again.");
        }
        switch (call) {
            case "GET users/me": return reply(0, "OK", "user", user(me));
            case "PUT users": return editUser(me, b);
            case "GET employer/{}": return lookup(arg);
            case "POST employer": return newEmployer(me, b);
            case "GET employer": return reply(0, "OK", "employer", employersOf(me));
            case "PUT employer/{}": return saveEmployer(me, employerOf(me, Integer.parseInt(arg)), b);
            case "DELETE employer/{}": return deleteEmployer(employerOf(me, Integer.parseInt(arg)));
            case "POST klukk": return klukk(me, b);
            case "PUT klukk/{}": return modify(me, Integer.parseInt(arg), b);
            case "GET klukk": return page(me, Integer.parseInt(q.get("page")));
            case "GET klukk/status": return status(me);
            case "GET reports/summary": return report(me, q, false);
            case "GET reports/email": return report(me, q, true);
        }
        return reply(400, "Unknown call: " + call);
    }

    // Users

    private Map<String, Object> register(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return reply(400, "Email and password are needed.");
        }
        if (accounts.containsKey(email)) {
            return reply(400, "This email is already registered.");
        }
        Account a = new Account();
        a.email = email;
        a.password = password;
        accounts.put(email, a);
        return session(a);
    }

    private Map<String, Object> login(String email, String password) {
        Account a = email == null ? null : accounts.get(email);
        if (a == null || a.password == null || !a.password.equals(password)) {
            return reply(407, "Wrong email or password.");
        }
        return session(a);
    }

    private Map<String, Object> recover(String email) {
        if (email == null || !accounts.containsKey(email) || accounts.get(email).password == null) {
            return reply(400, "No account has this email.");
        }
        outbox.add("To: " + email + "\nHow to choose a new password for your account.");
        return reply(0, "Instructions for a new password have been sent to " + email + ".");
    }

    /** Opens a session for the account: a new token and the user. */
    private Map<String, Object> session(Account a) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, a);
        return reply(0, "OK", "session", map("sessionToken", token, "user", user(a)));
    }

    private Map<String, Object> user(Account a) {
        return map("email", a.email, "whenEnterPush", a.whenEnterPush, "whenLeavePush", a.whenLeavePush,
                "employers", employersOf(a));
    }

    private Map<String, Object> editUser(Account me, JsonObject b) {
        if (str(b, "email") != null) {
            me.email = str(b, "email");
        }
        me.whenEnterPush = b.has("whenEnterPush") && b.get("whenEnterPush").getAsBoolean();
        me.whenLeavePush = b.has("whenLeavePush") && b.get("whenLeavePush").getAsBoolean();
        return reply(0, "Settings saved.");
    }

    // Employers

    private List<Employer> employersOf(Account a) {
        List<Employer> list = new ArrayList<>();
        for (Employer e : employers) {
            if (e.owner == a) {
                list.add(e);
            }
        }
        return list;
    }

    /** The account's employer with this id, or null. */
    private Employer employerOf(Account a, int id) {
        for (Employer e : employersOf(a)) {
            if (e.id == id) {
                return e;
            }
        }
        return null;
    }

    /** Finds an employer by ssn among all the employers held, any user's. */
    private Map<String, Object> lookup(String ssn) {
        for (Employer e : employers) {
            if (ssn.equals(e.ssn)) {
                return reply(0, "OK", "employer", e);
            }
        }
        return reply(400, "No employer is registered with this id.");
    }

    private Map<String, Object> newEmployer(Account me, JsonObject b) {
        Employer e = new Employer();
        e.id = nextId++;
        e.owner = me;
        employers.add(e);
        return saveEmployer(me, e, b);
    }

    /** Copies the fields the body carries onto the employer; the user's klukks take its new name. */
    private Map<String, Object> saveEmployer(Account me, Employer e, JsonObject b) {
        if (e == null) {
            return reply(400, NO_EMPLOYER);
        }
        e.ssn = b.has("ssn") ? str(b, "ssn") : e.ssn;
        e.name = b.has("name") ? str(b, "name") : e.name;
        e.address = b.has("address") ? str(b, "address") : e.address;
        e.city = b.has("city") ? str(b, "city") : e.city;
        e.lat = b.has("lat") ? b.get("lat").getAsDouble() : e.lat;
        e.lon = b.has("lon") ? b.get("lon").getAsDouble() : e.lon;
        for (Klukk k : mine(me)) {
            if (k.employerId == e.id) {
                k.employer = e.name;
            }
        }
        return reply(0, "Employer saved.");
    }

    private Map<String, Object> deleteEmployer(Employer e) {
        if (e == null) {
            return reply(400, NO_EMPLOYER);
        }
        employers.remove(e);
        return reply(0, "Employer deleted.");
    }

    // Klukks

    /** The account's klukks, newest klukkIn first. */
    private List<Klukk> mine(Account a) {
        List<Klukk> list = new ArrayList<>();
        for (Klukk k : klukks) {
            if (k.owner == a) {
                list.add(k);
            }
        }
        list.sort(Comparator.comparing((Klukk k) -> k.klukkIn).thenComparingInt(k -> k.id).reversed());
        return list;
    }

    /** The account's open klukk, or null. */
    private Klukk open(Account a) {
        for (Klukk k : mine(a)) {
            if (k.klukkOut == null) {
                return k;
            }
        }
        return null;
    }

    /** Klukk "in", "out" or "sick" at one of the user's employers. */
    private Map<String, Object> klukk(Account me, JsonObject b) {
        Employer e = employerOf(me, b.has("employer") ? b.get("employer").getAsInt() : 0);
        if (e == null) {
            return reply(400, NO_EMPLOYER);
        }
        Klukk open = open(me);
        String now = LocalDateTime.now().format(TIME);
        switch (String.valueOf(str(b, "klukk"))) {
            case "in":
                if (open != null) {
                    return reply(4010, "You are already klukked in.");
                }
                return reply(0, "Klukked in.", "klukk", add(me, e, now, null, false, b));
            case "out":
                if (open == null) {
                    return reply(4011, "You are not klukked in.");
                }
                open.klukkOut = now;
                return reply(0, "Klukked out.", "klukk", open);
            case "sick":
                // A sick entry starts and ends at the moment it is reported.
                return reply(0, "Sick day registered.", "klukk", add(me, e, now, now, true, b));
        }
        return reply(400, "Klukk must be in, out or sick.");
    }

    private Klukk add(Account me, Employer e, String in, String out, boolean sick, JsonObject b) {
        Klukk k = new Klukk();
        k.lat = b.has("lat") ? b.get("lat").getAsDouble() : 0;
        k.lon = b.has("lon") ? b.get("lon").getAsDouble() : 0;
        k.id = nextId++;
        k.owner = me;
        k.klukkIn = in;
        k.klukkOut = out;
        k.wasSick = sick;
        k.employerId = e.id;
        k.employer = e.name;
        klukks.add(k);
        return k;
    }

    private Map<String, Object> modify(Account me, int id, JsonObject b) {
        Klukk k = null;
        for (Klukk x : mine(me)) {
            if (x.id == id) {
                k = x;
            }
        }
        if (k == null) {
            return reply(400, "No such klukk.");
        }
        Employer e = employerOf(me, b.has("employerID") ? b.get("employerID").getAsInt() : 0);
        if (e == null) {
            return reply(400, NO_EMPLOYER);
        }
        LocalDateTime in = time(str(b, "klukkIn"));
        LocalDateTime out = time(str(b, "klukkOut"));
        if (in == null || out == null) {
            return reply(400, "Times must be given as yyyy-MM-dd HH:mm:ss.");
        }
        if (in.isAfter(out)) {
            return reply(400, "A klukk cannot end before it starts.");
        }
        k.klukkIn = in.format(TIME);
        k.klukkOut = out.format(TIME);
        k.wasSick = b.has("wasSick") && b.get("wasSick").getAsBoolean();
        k.employerId = e.id;
        k.employer = e.name;
        k.modified = true;
        return reply(0, "Klukk saved.", "klukk", k);
    }

    /**
     * One page (from 0) of the user's finished klukks, newest klukkIn first. The app's sort
     * parameter is not needed for that order.
     */
    private Map<String, Object> page(Account me, int page) {
        List<Klukk> done = new ArrayList<>();
        for (Klukk k : mine(me)) {
            if (k.klukkOut != null) {
                done.add(k);
            }
        }
        int from = Math.min(Math.max(page, 0) * PAGE_SIZE, done.size());
        return reply(0, "OK", "klukks", new ArrayList<>(done.subList(from, Math.min(from + PAGE_SIZE, done.size()))));
    }

    /** "in" with the open klukk, else "out" with the last one; and the user's employers. */
    private Map<String, Object> status(Account me) {
        Klukk k = open(me);
        List<Klukk> all = mine(me);
        return reply(0, "OK", "klukkStatus", k != null ? "in" : "out", "employers", employersOf(me),
                "klukk", k != null ? k : all.isEmpty() ? null : all.get(0));
    }

    // Reports

    /**
     * Worked minutes and sick entries of the user's finished klukks at one employer whose klukkIn
     * falls from "from" to "to", both days included; a date left out leaves that end open. The
     * email report records the mail it would send and answers with the same summary.
     */
    private Map<String, Object> report(Account me, Map<String, String> q, boolean mail) {
        Employer e = employerOf(me, Integer.parseInt(q.get("employer")));
        if (e == null) {
            return reply(400, NO_EMPLOYER);
        }
        String from = q.get("from"), to = q.get("to");
        LocalDate first = from == null ? LocalDate.MIN : LocalDate.parse(from);
        LocalDate last = to == null ? LocalDate.MAX : LocalDate.parse(to);
        int minutes = 0, sick = 0;
        for (Klukk k : mine(me)) {
            LocalDate day = time(k.klukkIn).toLocalDate();
            if (k.employerId != e.id || k.klukkOut == null || day.isBefore(first) || day.isAfter(last)) {
                continue;
            }
            if (k.wasSick) {
                sick++;
            } else {
                minutes += Duration.between(time(k.klukkIn), time(k.klukkOut)).toMinutes();
            }
        }
        Map<String, Object> summary = map("workMinutes", minutes, "sickCount", sick);
        if (!mail) {
            return reply(0, "OK", "summary", summary);
        }
        String email = q.get("email");
        if (email == null || email.isEmpty()) {
            return reply(400, "An email address is needed.");
        }
        outbox.add(String.format("To: %s%nTime report for %s, %s to %s: %d:%02d hours worked, %d sick days.",
                email, e.name, from, to, minutes / 60, minutes % 60, sick));
        return reply(0, "The report has been sent to " + email + ".", "summary", summary);
    }

    // Helpers

    /** A reply: status, message and the given name, value pairs. */
    private static Map<String, Object> reply(int status, String message, Object... pairs) {
        Map<String, Object> m = map("status", status, "message", message);
        m.putAll(map(pairs));
        return m;
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when missing or malformed. */
    private static LocalDateTime time(String s) {
        try {
            return s == null ? null : LocalDateTime.parse(s, TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    q.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
                }
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
