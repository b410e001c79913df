/*
 * Stand-in for the salon's REST server, which can't be had here. It answers every call of the app's
 * UserRequest, ServiceRequest and CitasRequest in memory, with the services of services.json beside
 * it, and two back-office calls that the app doesn't make, standing in for the salon's staff and its
 * e-mail: POST /office/citas books a cita for a user (email, serviceId, date, hour, note) and
 * POST /office/codes issues a password-reset code for an email.
 * Start: java salon.SalonServer [port], 8080 by default.
 */
package salon;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Stream;

public class SalonServer {

    private static final String DIR = "stubs/server/";

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final HttpServer http;
    private final List<Map<String, Object>> categories;
    private final Map<String, Map<String, Object>> users = new HashMap<>();    // by email
    private final Map<String, Map<String, Object>> sessions = new HashMap<>(); // by token
    private final Map<String, Map<String, Object>> codes = new HashMap<>();    // reset code -> user
    private final List<Map<String, Object>> compras = new ArrayList<>();

    public SalonServer(int port) throws IOException {
        try (Reader reader = new FileReader(DIR + "services.json")) {
            categories = gson.fromJson(reader, new TypeToken<List<Map<String, Object>>>() { }.getType());
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        SalonServer server = new SalonServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Salon server on http://127.0.0.1:" + server.getPort() + "/");
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        Map<String, String> form = form(exchange);
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> user = sessions.get(auth.replaceFirst("^Bearer ", ""));
        if (route.equals("GET /img/service.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "service.png")));
        } else if (user == null && !route.startsWith("POST /users/") && !route.startsWith("POST /office/")) {
            reply(exchange, 401, Map.of("error", "unknown token"));
        } else {
            try {
                Object body = switch (route) {
                    case "POST /users/signup" -> signUp(form);
                    case "POST /users/login" -> login(form.get("email"), form.get("password"));
                    case "POST /users/reset" -> resetPassword(form.get("code"), form.get("password"));
                    case "GET /users/profile" -> profile(user);
                    case "PUT /users/profile" -> editProfile(user, form);
                    case "GET /services" -> services(exchange.getRequestHeaders().getFirst("Host"));
                    case "GET /citas" -> user.get("citas");
                    case "POST /compras" -> buy(user, form.get("tokenCard"), form.get("email"), form.get("price"));
                    case "POST /office/citas" -> bookCita(form.get("email"), form.get("serviceId"), form.get("date"),
                            form.get("hour"), form.get("note"));
                    case "POST /office/codes" -> Map.of("code", issueCode(form.get("email")));
                    default -> throw new IllegalArgumentException("no such call: " + route);
                };
                reply(exchange, 200, body);
            } catch (RuntimeException e) {
                reply(exchange, 400, Map.of("error", String.valueOf(e)));
            }
        }
    }

    private Map<String, Object> signUp(Map<String, String> form) {
        for (String field : new String[]{"email", "password", "firstName", "lastName", "phone", "birthDay"}) {
            if (empty(form.get(field))) {
                return Map.of("status", 3);
            }
        }
        if (users.containsKey(form.get("email"))) {
            return Map.of("status", 2);
        }
        Map<String, Object> user = new HashMap<>(form);
        user.put("citas", new ArrayList<Map<String, Object>>());
        users.put(form.get("email"), user);
        return session(user);
    }

    private Map<String, Object> login(String email, String password) {
        Map<String, Object> user = users.get(email);
        if (empty(email) || empty(password)) {
            return Map.of("status", 3);
        }
        if (user == null) {
            return Map.of("status", 2);
        }
        return password.equals(user.get("password")) ? session(user) : Map.of("status", 4);
    }

    private Map<String, Object> session(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return Map.of("status", 10, "token", token);
    }

    private Map<String, Object> resetPassword(String code, String password) {
        Map<String, Object> user = codes.remove(code);
        if (user == null) {
            return Map.of("status", 2);
        }
        user.put("password", password);
        return Map.of("status", 10);
    }

    private Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> profile = new HashMap<>(user);
        profile.remove("password");
        return profile;
    }

    private Map<String, Object> editProfile(Map<String, Object> user, Map<String, String> form) {
        users.remove(user.get("email"));
        for (String field : new String[]{"email", "firstName", "lastName", "phone", "birthDay"}) {
            user.put(field, form.get(field));
        }
        users.put(form.get("email"), user);
        return profile(user);
    }

    /**
     * The categories, each service with one image on this server, addressed by the request's host.
     */
    private List<Map<String, Object>> services(String host) {
        services().forEach(service -> service.put("urlImages", List.of("http://" + host + "/img/service.png")));
        return categories;
    }

    @SuppressWarnings("unchecked")
    private Stream<Map<String, Object>> services() {
        return categories.stream().flatMap(category -> ((List<Map<String, Object>>) category.get("services")).stream());
    }

    private Map<String, Object> buy(Map<String, Object> user, String tokenCard, String email, String price) {
        if (empty(tokenCard) || empty(email)) {
            throw new IllegalArgumentException("a card token and an email are required");
        }
        Map<String, Object> compra = Map.of("codigo", String.format("C%05d", compras.size() + 1), "user",
                user.get("email"), "email", email, "price", Double.parseDouble(price), "tokenCard", tokenCard);
        compras.add(compra);
        return compra;
    }

    /**
     * Back office: books a cita for the user; the total is the service's price, or its promo price.
     */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> bookCita(String email, String serviceId, String date, String hour,
                                                     String note) {
        Map<String, Object> user = Objects.requireNonNull(users.get(email), "unknown email");
        Map<String, Object> service = services().filter(s -> s.get("id").equals(Double.valueOf(serviceId)))
                .findFirst().orElseThrow();
        Object total = service.get(service.get("promocion").equals(true) ? "pricePromo" : "price");
        Map<String, Object> cita = Map.of("dataRegister", LocalDate.now().toString(), "service", service,
                "total", total, "date", date, "hour", hour, "note", note);
        ((List<Map<String, Object>>) user.get("citas")).add(cita);
        return cita;
    }

    /**
     * Back office: the reset code that the salon e-mails to the user, printed here.
     */
    public synchronized String issueCode(String email) {
        Map<String, Object> user = Objects.requireNonNull(users.get(email), "unknown email");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(code, user);
        System.out.println("Reset code for " + email + ": " + code);
        return code;
    }

    public synchronized List<Map<String, Object>> getCompras() {
        return new ArrayList<>(compras);
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return form;
    }

    private void reply(HttpExchange exchange, int code, Object body) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
