/*
 * Stands in for the app's API server (the server that keeps the accounts, cards and purchases and
 * commands the fridges' doors), for the tests and the start command: a small in-memory HTTP server
 * on 127.0.0.1 (the JDK's com.sun.net.httpserver and Gson). Each answer is computed from the
 * requests it got and the state they left; paths, form fields and JSON keys follow the app's
 * Retrofit interface. Card tokens are looked up in the Stripe stand-in, as the real server asks
 * Stripe.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.stripe.android.Stripe;
import com.stripe.android.model.Token;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The API server stand-in: one per JVM, see {@link #start()}. */
public final class ApiStandIn {
    private static final String BAD_TOKEN = "Invalid accessToken.";
    /** A 1x1 PNG served for every product image. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private static final double[][] PLANS = {{20, 0}, {50, 5}, {100, 15}};

    private static ApiStandIn running;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final String host;

    // In-memory state; reset() brings back the seed.
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Set<String> usedCardTokens = new HashSet<>();
    private final List<Fridge> fridges = new ArrayList<>();
    private int nextAccountId, nextCardNo, nextTransactionId, nextCreditId;

    /** Starts the server on a free port of 127.0.0.1, or returns the one already running. */
    public static synchronized ApiStandIn start() {
        if (running == null) {
            try {
                running = new ApiStandIn();
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("API stand-in did not start", e);
            }
        }
        return running;
    }

    private ApiStandIn() throws IOException, InterruptedException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        host = "http://127.0.0.1:" + server.getAddress().getPort();
        defineRoutes();
        reset();
        // The dispatcher thread takes its daemon flag from the thread that starts it, so the
        // server never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** "http://127.0.0.1:PORT/api", the base URL the app's Retrofit clients take. */
    public String baseUrl() {
        return host + "/api";
    }

    /** Back to the seed data; every access token is forgotten. */
    public synchronized void reset() {
        tokens.clear();
        accounts.clear();
        usedCardTokens.clear();
        fridges.clear();
        nextAccountId = 3;
        nextCardNo = 1;
        nextTransactionId = 103;
        nextCreditId = 2;

        Account alice = new Account(1, "Alice Tan", "alice@example.com", "secret123", "F", "91234567",
                "2026-11-20T08:00:00.000Z", true);
        alice.creditBalance = 25.0;
        alice.reloadAmount = 50.0;
        alice.credits.add(credit(1, "Welcome credit", "2026-11-20T08:00:00.000Z", 25.0));
        Account bob = new Account(2, "Bob Lim", "bob@example.com", "secret123", "M", "98765432",
                "2026-11-21T08:00:00.000Z", false);
        accounts.put(1, alice);
        accounts.put(2, bob);

        Product wrap = new Product(11, "Chicken Wrap", "Grilled chicken, lettuce and mayo in a soft wrap.", 6.50, "wraps");
        Product salad = new Product(12, "Green Salad", "Mixed greens, cucumber and cherry tomatoes.", 8.00, "salads");
        fridges.add(new Fridge(1, "Orchard Fridge", "Fridge", "1 Orchard Rd", 1.3048, 103.8318, null));
        fridges.add(new Fridge(2, "Raffles Shelf", "Shelf", "2 Raffles Pl", 1.2840, 103.8510, Arrays.asList(wrap, salad)));
        fridges.add(new Fridge(3, "Jurong Fridge", "Fridge", "3 Jurong West", 1.3329, 103.7436, null));

        Transaction t101 = new Transaction(101, "2026-12-01T14:07:09.000Z", "Orchard Fridge", 14.50, 0.95);
        t101.items.add(new Item(1011, wrap, 1));
        t101.items.add(new Item(1012, salad, 1));
        Transaction t102 = new Transaction(102, "2026-12-05T09:30:00.000Z", "Raffles Shelf", 6.50, 0);
        t102.items.add(new Item(1021, wrap, 1));
        alice.transactions.add(t101);
        alice.transactions.add(t102);
    }

    /** Signs in as the API does and returns the new access token, or null for a bad email or password. */
    public synchronized String login(String email, String password) {
        Account a = byEmail(email);
        if (a == null || !a.password.equals(password)) {
            return null;
        }
        String token = "at-" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.id);
        return token;
    }

    // ---------------------------------------------------------------- routes

    private void defineRoutes() {
        route("POST", "/v1/auth/login", r -> {
            Account a = byEmail(r.field("email"));
            String token = login(r.field("email"), r.field("password"));
            if (token == null) throw new ApiError(400, "Invalid email or password.");
            return ok("Login successful.", map("message", "Login successful.", "token", map("token", token),
                    "customer", a.customer ? customer(a) : null, "user", a.customer ? null : user(a)));
        });
        route("POST", "/v1/auth/signup", this::signup);
        route("POST", "/v1/auth/reset-password", r -> {
            Account a = byEmail(r.field("email"));
            if (a == null) throw new ApiError(404, "Email not found.");
            return okMessage("Password reset link sent to " + a.email);
        });
        route("GET", "/v1/customer/profile", r -> ok("Success", map("customer", customer(r.account()))));
        route("PUT", "/v1/customer/profile", this::updateProfile);
        route("POST", "/v1/customer/topup", this::topUp);
        route("PUT", "/v1/customer/reload-amount", r -> {
            Account a = r.account();
            double amount = r.number("reloadAmount");
            if (amount < 0) throw new ApiError(400, "Invalid reloadAmount.");
            a.reloadAmount = amount;
            a.planDescription = planDescription(amount);
            return updated(a, "Reload amount updated.");
        });
        route("PUT", "/v1/customer/auto-reload", r -> {
            Account a = r.account();
            a.autoReload = Boolean.parseBoolean(r.field("enableAutoReloadAmount"));
            return updated(a, a.autoReload ? "Auto reload enabled." : "Auto reload disabled.");
        });
        route("PUT", "/v1/customer/card-hash", r -> {
            Account a = r.account();
            String hash = r.field("creditCardHash");
            a.cardHash = hash == null ? "" : hash;
            return updated(a, "Card details updated.");
        });
        route("GET", "/v1/cards", r -> ok("Success", map("stripeCardData", r.account().cards)));
        route("POST", "/v1/cards", this::registerCard);
        route("DELETE", "/v1/cards/([^/]+)", r -> {
            Account a = r.account();
            String id = r.group(1);
            if (!a.cards.removeIf(c -> id.equals(c.get("id")))) throw new ApiError(404, "Card not found.");
            return okMessage("Card removed.");
        });
        route("GET", "/v1/topup-plans", r -> {
            List<Object> plans = new ArrayList<>();
            for (double[] p : PLANS) plans.add(map("topupCredit", p[0], "extraCredit", p[1]));
            return ok("Success", map("topupPlan", plans));
        });
        route("GET", "/v1/fridges/nearby", this::nearby);
        route("GET", "/v1/fridges", r -> {
            r.checkToken();
            List<Object> list = new ArrayList<>();
            for (Fridge f : fridges) list.add(fridge(f));
            return ok("Success", map("fridge", list));
        });
        route("POST", "/v1/fridges/(\\d+)/open", r -> {
            r.account();
            Fridge f = fridge(Integer.parseInt(r.group(1)));
            if (f == null) throw new ApiError(404, "Fridge not found.");
            return ok("Door opened", map("message", "Door of " + f.name + " is open.", "smartFridge", fridge(f)));
        });
        route("GET", "/v1/products/(\\d+)", r -> {
            Product p = product(Integer.parseInt(r.group(1)));
            if (p == null) throw new ApiError(404, "Product not found.");
            List<Object> nutrition = new ArrayList<>();
            nutrition.add(map("name", "Calories", "value", "320 kcal"));
            nutrition.add(map("name", "Protein", "value", "18 g"));
            return ok("Success", map("product", map("id", p.id, "name", p.name, "description", p.description,
                    "basePrice", p.price, "imageUrl", image(p), "merchant", map("companyName", "Acme Kitchen"),
                    "category", map("title", p.category), "nutrition", nutrition)));
        });
        route("GET", "/v1/transactions", r -> {
            List<Transaction> sorted = new ArrayList<>(r.account().transactions);
            sorted.sort((x, y) -> y.date.compareTo(x.date));
            List<Object> list = new ArrayList<>();
            for (Transaction t : sorted) list.add(transaction(t));
            return ok("Success", map("transaction", list));
        });
        route("GET", "/v1/transactions/([^/]+)", r -> {
            Transaction t = transaction(r.account(), r.group(1));
            List<Object> purchased = new ArrayList<>();
            for (Item i : t.items) {
                purchased.add(map("name", i.product.name, "imageUrl", image(i.product), "qty", i.qty, "price", i.price));
            }
            return ok("Success", map("transactionDetail", map("transaction", transaction(t), "purchasedItems", purchased)));
        });
        route("PUT", "/v1/transactions/([^/]+)/comment", r -> {
            Transaction t = transaction(r.account(), r.group(1));
            String comment = r.field("comment");
            t.comment = comment == null ? "" : comment;
            return okMessage("Comment updated.");
        });
        route("POST", "/v1/transactions/email-receipt", r -> {
            Account a = r.account();
            List<String> ids = r.fields("transactionIds");
            if (ids.isEmpty()) throw new ApiError(400, "No transactions selected.");
            for (String id : ids) transaction(a, id);
            return okMessage("Receipts of " + ids.size() + " transaction(s) sent to " + a.email + ".");
        });
        route("GET", "/v1/credit-transactions", r -> {
            List<Map<String, Object>> list = new ArrayList<>(r.account().credits);
            Collections.reverse(list);
            return map("message", "Success", "data", list);
        });
        route("POST", "/v1/shelves/(\\d+)/pay", this::payShelf);
    }

    private Object signup(Req r) {
        String fullname = r.field("fullname"), email = r.field("email"), password = r.field("password");
        if (blank(fullname) || blank(email) || blank(password)) {
            throw new ApiError(400, "Full name, email and password are required.");
        }
        if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Invalid email.");
        if (password.length() < 6) throw new ApiError(400, "Password must be at least 6 characters.");
        if (byEmail(email) != null) throw new ApiError(400, "Email is already registered.");
        String mobile = r.field("mobileNo");
        Account a = new Account(nextAccountId++, fullname.trim(), email.trim(), password, "",
                mobile == null ? "" : mobile.trim(), now(), true);
        accounts.put(a.id, a);
        String message = "Sign up successful. Please check your email to verify your account.";
        return ok(message, map("message", message, "token", null, "customer", customer(a), "user", null));
    }

    private Object updateProfile(Req r) {
        Account a = r.account();
        String fullname = r.field("fullname"), email = r.field("email"), mobile = r.field("mobileNo");
        if (email != null) {
            if (!email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Invalid email.");
            Account other = byEmail(email);
            if (other != null && other != a) throw new ApiError(400, "Email is already registered.");
            a.email = email.trim();
        }
        if (!blank(fullname)) a.fullname = fullname.trim();
        if (mobile != null) a.mobileNo = mobile.trim();
        return updated(a, "Profile updated successfully.");
    }

    private Object topUp(Req r) {
        Account a = r.account();
        double amount = r.number("amount");
        String customerId = r.field("customerId");
        if (!a.customer) throw new ApiError(403, "Top-up is for customers only.");
        if (customerId != null && !customerId.trim().equals(String.valueOf(a.id))) {
            throw new ApiError(403, "Customer mismatch.");
        }
        if (amount <= 0) throw new ApiError(400, "Invalid amount.");
        a.creditBalance = cents(a.creditBalance + amount + bonus(amount));
        a.credits.add(credit(nextCreditId++, "Top-up", now(), amount));
        a.updatedAt = now();
        return ok("Top-up successful.", map("customer", customer(a)));
    }

    private Object registerCard(Req r) {
        Account a = r.account();
        String tokenId = r.field("tokenId");
        Token token = blank(tokenId) || usedCardTokens.contains(tokenId) ? null : Stripe.retrieveToken(tokenId);
        if (token == null || token.getCard() == null) throw new ApiError(400, "Invalid card token.");
        usedCardTokens.add(tokenId);
        String last4 = token.getCard().getLast4();
        a.cards.add(map("id", "card_" + nextCardNo++, "brand", token.getCard().getBrand(), "last4", last4,
                "recurringDetail", null));
        return okMessage("Card ending in " + last4 + " added.");
    }

    private Object nearby(Req r) {
        r.checkToken();
        double lat = r.number("lat"), lng = r.number("lng");
        double radius = r.query("radius") == null ? 5 : r.number("radius");
        List<Fridge> near = new ArrayList<>();
        for (Fridge f : fridges) {
            if (km(lat, lng, f.lat, f.lng) <= radius) near.add(f);
        }
        near.sort((x, y) -> Double.compare(km(lat, lng, x.lat, x.lng), km(lat, lng, y.lat, y.lng)));
        List<Object> list = new ArrayList<>();
        for (Fridge f : near) list.add(fridge(f));
        return ok("Success", map("fridge", list));
    }

    private Object payShelf(Req r) {
        PayRequest body;
        try {
            body = gson.fromJson(r.body, PayRequest.class);
        } catch (RuntimeException e) {
            throw new ApiError(400, "Invalid request body.");
        }
        Account a = r.account(body == null ? null : body.token);
        Fridge shelf = fridge(Integer.parseInt(r.group(1)));
        if (shelf == null || shelf.products == null) throw new ApiError(404, "Shelf not found.");
        if (body == null || body.products == null || body.products.isEmpty()) throw new ApiError(400, "No products to pay for.");
        Transaction t = new Transaction(nextTransactionId, now(), shelf.name, 0, 0);
        double total = 0;
        for (PayRequest.Line line : body.products) {
            Product p = null;
            for (Product sp : shelf.products) if (sp.id == line.id) p = sp;
            if (p == null) throw new ApiError(400, "Product " + line.id + " is not on this shelf.");
            if (line.qty <= 0) throw new ApiError(400, "Invalid quantity.");
            t.items.add(new Item(t.id * 10 + t.items.size() + 1, p, line.qty));
            total += p.price * line.qty;
        }
        t.amount = cents(total);
        if (a.creditBalance + 1e-9 < t.amount) throw new ApiError(400, "Insufficient credit balance.");
        nextTransactionId++;
        a.creditBalance = cents(a.creditBalance - t.amount);
        a.transactions.add(t);
        return ok("Payment successful.", map("transactionId", String.valueOf(t.id)));
    }

    // ---------------------------------------------------------------- JSON of the state

    private static Map<String, Object> customer(Account a) {
        return map("id", a.id, "fullname", a.fullname, "email", a.email, "gender", a.gender, "mobileNo", a.mobileNo,
                "createdAt", a.createdAt, "updatedAt", a.updatedAt, "deletedAt", null,
                "creditBalance", a.creditBalance, "reloadAmount", a.reloadAmount,
                "enableAutoReloadAmount", a.autoReload, "topUpPlanDescription", a.planDescription,
                "creditCardHash", a.cardHash);
    }

    private static Map<String, Object> user(Account a) {
        return map("id", a.id, "fullname", a.fullname, "email", a.email, "gender", a.gender, "mobileNo", a.mobileNo,
                "createdAt", a.createdAt, "updatedAt", a.updatedAt, "deletedAt", null);
    }

    private Map<String, Object> fridge(Fridge f) {
        List<Object> products = null;
        if (f.products != null) {
            products = new ArrayList<>();
            for (Product p : f.products) {
                products.add(map("id", p.id, "name", p.name, "description", p.description, "price", p.price,
                        "imageUrlHttp", image(p), "qty", 0, "quantity", null));
            }
        }
        return map("id", f.id, "name", f.name, "type", f.type, "address", f.address,
                "latitude", f.lat, "longitude", f.lng, "products", products);
    }

    private static Map<String, Object> transaction(Transaction t) {
        List<Object> items = new ArrayList<>();
        for (Item i : t.items) {
            items.add(map("id", i.id, "transactionId", t.id, "name", i.product.name, "qty", i.qty, "price", i.price));
        }
        return map("id", t.id, "transactionDate", t.date, "locality", t.locality, "comment", t.comment,
                "amount", t.amount, "tax", t.tax, "transactionItems", items);
    }

    private static Map<String, Object> credit(int id, String description, String createdAt, double amount) {
        return map("id", id, "description", description, "createdAt", createdAt, "amount", amount);
    }

    private static Map<String, Object> ok(String message, Object data) {
        return map("message", message, "data", data);
    }

    private static Map<String, Object> okMessage(String message) {
        return ok(message, map("message", message));
    }

    private static Map<String, Object> updated(Account a, String message) {
        a.updatedAt = now();
        return ok(message, map("customer", customer(a)));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- look-ups and sums

    private Account byEmail(String email) {
        if (email == null) return null;
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email.trim())) return a;
        return null;
    }

    private Fridge fridge(int id) {
        for (Fridge f : fridges) if (f.id == id) return f;
        return null;
    }

    private Product product(int id) {
        for (Fridge f : fridges) {
            if (f.products != null) for (Product p : f.products) if (p.id == id) return p;
        }
        return null;
    }

    private static Transaction transaction(Account a, String id) {
        for (Transaction t : a.transactions) if (String.valueOf(t.id).equals(id == null ? null : id.trim())) return t;
        throw new ApiError(404, "Transaction not found.");
    }

    private String image(Product p) {
        return host + "/img/" + p.id + ".png";
    }

    private static double bonus(double amount) {
        for (double[] p : PLANS) if (Math.abs(p[0] - amount) < 1e-9) return p[1];
        return 0;
    }

    private static String planDescription(double amount) {
        double extra = bonus(amount);
        return extra > 0 ? String.format("Top up $%.2f, get $%.2f extra", amount, extra) : "";
    }

    /** Haversine distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.matches("/img/\\d+\\.png")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            Object answer = null;
            int status = 404;
            String error = "Not found.";
            if (path.startsWith("/api/")) {
                String sub = path.substring(4);
                for (Route route : routes) {
                    Matcher m = route.path.matcher(sub);
                    if (!m.matches()) continue;
                    if (!route.method.equals(ex.getRequestMethod())) {
                        status = 405;
                        error = "Method not allowed.";
                        continue;
                    }
                    Req req = new Req(ex, m);
                    try {
                        synchronized (this) {
                            answer = route.handler.handle(req);
                        }
                        status = 200;
                    } catch (ApiError e) {
                        status = e.status;
                        error = e.getMessage();
                    } catch (NumberFormatException e) {
                        status = 404;
                    }
                    break;
                }
            }
            if (answer == null) answer = map("message", error, "errMsg", error);
            send(ex, status, "application/json; charset=UTF-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            String error = "Internal error: " + e;
            send(ex, 500, "application/json; charset=UTF-8",
                    gson.toJson(map("message", error, "errMsg", error)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, List<String>> parseForm(String s) {
        Map<String, List<String>> out = new HashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request: path groups, form fields or query parameters, body and the signed-in account. */
    private final class Req {
        final HttpExchange ex;
        final Matcher m;
        final String body;
        final Map<String, List<String>> params;

        Req(HttpExchange ex, Matcher m) throws IOException {
            this.ex = ex;
            this.m = m;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            params = parseForm(ex.getRequestURI().getRawQuery());
            if (type != null && type.contains("x-www-form-urlencoded")) {
                for (Map.Entry<String, List<String>> e : parseForm(body).entrySet()) {
                    params.computeIfAbsent(e.getKey(), x -> new ArrayList<>()).addAll(e.getValue());
                }
            }
        }

        String group(int i) {
            return decode(m.group(i));
        }

        String field(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String query(String name) {
            return field(name);
        }

        List<String> fields(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }

        double number(String name) {
            try {
                double d = Double.parseDouble(field(name).trim());
                if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
                return d;
            } catch (NullPointerException | NumberFormatException e) {
                throw new ApiError(400, "Invalid " + name + ".");
            }
        }

        Account account() {
            return account(null);
        }

        /** The fridge lists need no session, but a token sent must be known (an expired one: 401). */
        void checkToken() {
            if (!blank(ex.getRequestHeaders().getFirst("accessToken"))) account();
        }

        /** The account of the accessToken header (else of the fallback token); 401 when unknown. */
        Account account(String fallback) {
            String token = ex.getRequestHeaders().getFirst("accessToken");
            Integer id = tokens.get(blank(token) ? fallback : token);
            if (id == null || !accounts.containsKey(id)) throw new ApiError(401, BAD_TOKEN);
            return accounts.get(id);
        }
    }

    private interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- state records

    private static final class Account {
        final int id;
        final boolean customer;
        final String password, gender, createdAt;
        String fullname, email, mobileNo, updatedAt;
        double creditBalance, reloadAmount;
        boolean autoReload;
        String planDescription = "", cardHash = "";
        final List<Map<String, Object>> cards = new ArrayList<>();
        final List<Transaction> transactions = new ArrayList<>();
        final List<Map<String, Object>> credits = new ArrayList<>();

        Account(int id, String fullname, String email, String password, String gender, String mobileNo,
                String createdAt, boolean customer) {
            this.id = id;
            this.fullname = fullname;
            this.email = email;
            this.password = password;
            this.gender = gender;
            this.mobileNo = mobileNo;
            this.createdAt = createdAt;
            this.updatedAt = createdAt;
            this.customer = customer;
        }
    }

    private static final class Product {
        final int id;
        final String name, description, category;
        final double price;

        Product(int id, String name, String description, double price, String category) {
            this.id = id;
            this.name = name;
            this.description = description;
            this.price = price;
            this.category = category;
        }
    }

    private static final class Fridge {
        final int id;
        final String name, type, address;
        final double lat, lng;
        final List<Product> products;

        Fridge(int id, String name, String type, String address, double lat, double lng, List<Product> products) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
            this.products = products;
        }
    }

    private static final class Transaction {
        final int id;
        final String date, locality;
        String comment = "";
        double amount, tax;
        final List<Item> items = new ArrayList<>();

        Transaction(int id, String date, String locality, double amount, double tax) {
            this.id = id;
            this.date = date;
            this.locality = locality;
            this.amount = amount;
            this.tax = tax;
        }
    }

    /** A bought line; price is the unit price. */
    private static final class Item {
        final int id, qty;
        final Product product;
        final double price;

        Item(int id, Product product, int qty) {
            this.id = id;
            this.product = product;
            this.qty = qty;
            this.price = product.price;
        }
    }

    /** The JSON body of a shelf payment. */
    private static final class PayRequest {
        String token;
        List<Line> products;

        static final class Line {
            int id;
            int qty;
        }
    }
}
