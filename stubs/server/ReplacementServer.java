/*
 * Replacement server: a stand-in, not part of the app. One small HTTP server on the JDK's
 * com.sun.net.httpserver, on localhost:18080, that plays the servers the app talks to here:
 * the maker's backend, the state's game-check service and the state's regulations pages.
 *
 *   POST /register                            a new passkey for the device (the old one it sends is replaced)
 *   GET  /status/PASSKEY/?request_id=N...     stored state of each asked request; a received one is confirmed here
 *   GET  /forecast.zip                        ZIP of the forecast JSON, built from the data file (setForecast;
 *                                             stubs/server/forecast.json until one is set)
 *   GET  /killtypes                           kill types, from stubs/server/killtypes.txt
 *   POST /gamecheck/deer/PASSKEY/             a deer or turkey game check, checked as the state would check it:
 *   POST /gamecheck/turkey/PASSKEY/           a bad field answers 400 text/plain with the reason
 *   GET  /hunting/regulations/...             pages from stubs/server/regulations/ (also as an HTTP proxy, so
 *                                             http.proxyHost=localhost http.proxyPort=18080 reach them)
 *
 * Forecast data file: the JSON array the app reads (location_name, location [lon, lat], forecast_days),
 * with "day": N (days from today, GMT) in each day in place of date_local.
 * Files are read from the folder stubs/server (system property replacement.server.dir); devices and game
 * checks are kept in memory only.
 *
 * Start alone, from the project folder: java stubs/server/ReplacementServer.java [forecast-data.json]
 * Tests: ReplacementServer.start() (idempotent), stop(), setForecast(File).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ReplacementServer {

    public static final int PORT = 18080;

    private static final String THREAD = "ReplacementServer";

    private static final File DIR = new File(System.getProperty("replacement.server.dir", "stubs/server"));

    private static volatile File forecast = new File(DIR, "forecast.json");

    private static Thread running;

    /** passkey to device number */
    private static final Map<String, Integer> devices = new HashMap<>();

    private static final Map<Long, Check> checks = new HashMap<>();

    private static int nextDevice = 1;

    private static long nextRequestId = 1;

    /** A game check as the state's service keeps it. */
    private static class Check {
        final int device;
        boolean complete;
        String message = "Received by the game check service, waiting for confirmation.";
        Date updated = new Date();

        Check(int device) {
            this.device = device;
        }

        String json(long id) {
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            time.setTimeZone(TimeZone.getTimeZone("GMT"));
            return "{\"requestId\":" + id + ",\"lastUpdated\":\"" + time.format(updated) + "\",\"successful\":true,\"complete\":"
                    + complete + ",\"message\":" + quote(message) + "}";
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            setForecast(new File(args[0]));
        }
        start();
        System.out.println("Replacement server on http://localhost:" + PORT + "/");
    }

    /** Sets the forecast data file (see the top of this file). */
    public static void setForecast(File dataFile) {
        forecast = dataFile;
    }

    /**
     * Starts the server unless it runs. Another copy of this class (another test class loader) is
     * stopped first; a port held by another process is waited for, up to 2 minutes.
     */
    public static synchronized void start() throws Exception {
        if (running != null && running.isAlive()) {
            return;
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (THREAD.equals(t.getName())) {
                t.interrupt();
                t.join();
            }
        }
        final HttpServer server = bind(System.currentTimeMillis() + 120000L);
        server.createContext("/", ReplacementServer::handle);
        server.start();
        running = new Thread(() -> {
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                server.stop(0);
            }
        }, THREAD);
        running.setDaemon(true);
        running.start();
    }

    public static synchronized void stop() throws InterruptedException {
        if (running != null) {
            running.interrupt();
            running.join();
            running = null;
        }
    }

    private static HttpServer bind(long deadline) throws Exception {
        while (true) {
            try {
                return HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            synchronized (checks) {
                route(ex, ex.getRequestURI().getPath());
            }
        } finally {
            ex.close();
        }
    }

    /** An absolute-form URI (from a proxying client) gives the same path. */
    private static void route(HttpExchange ex, String path) throws IOException {
        String[] part = path.split("/");
        if (path.startsWith("/hunting/regulations/")) {
            page(ex, path);
        } else if (path.equals("/register")) {
            register(ex, params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), ex));
        } else if (path.equals("/killtypes")) {
            reply(ex, 200, "application/json", killTypesJson());
        } else if (path.equals("/forecast.zip")) {
            forecast(ex);
        } else if (path.matches("/status/[^/]+/")) {
            statuses(ex, part[2], params(ex.getRequestURI().getRawQuery(), null));
        } else if (path.matches("/gamecheck/(deer|turkey)/[^/]+/")) {
            gameCheck(ex, part[2], part[3], params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), ex));
        } else {
            reply(ex, 404, "text/plain", "Not found: " + path);
        }
    }

    private static void register(HttpExchange ex, Map<String, List<String>> form) throws IOException {
        if (first(form, "registration_id") == null) {
            reply(ex, 400, "text/plain", "registration_id is required.");
            return;
        }
        Integer device = first(form, "passkey") == null ? null : devices.remove(first(form, "passkey"));
        String passkey = UUID.randomUUID().toString().replace("-", "");
        devices.put(passkey, device != null ? device : nextDevice++);
        reply(ex, 200, "text/plain", passkey);
    }

    private static void statuses(HttpExchange ex, String passkey, Map<String, List<String>> query) throws IOException {
        Integer device = devices.get(passkey);
        if (device == null) {
            reply(ex, 403, "text/plain", "Unknown passkey.");
            return;
        }
        StringBuilder json = new StringBuilder();
        for (String id : query.getOrDefault("request_id", new ArrayList<>())) {
            Check check = checks.get(Long.valueOf(id));
            if (check != null && check.device == device) {
                if (!check.complete) {
                    check.complete = true;
                    check.message = "Confirmed by the game check service, confirmation number " + id + ".";
                    check.updated = new Date();
                }
                json.append(json.length() > 0 ? "," : "").append(check.json(Long.parseLong(id)));
            }
        }
        reply(ex, 200, "application/json", "[" + json + "]");
    }

    private static void gameCheck(HttpExchange ex, String species, String passkey, Map<String, List<String>> form) throws IOException {
        Integer device = devices.get(passkey);
        if (device == null) {
            reply(ex, 403, "text/plain", "Unknown passkey.");
            return;
        }
        String reason = refusal(species, form);
        if (reason != null) {
            reply(ex, 400, "text/plain", reason);
            return;
        }
        long id = nextRequestId++;
        checks.put(id, new Check(device));
        reply(ex, 200, "application/json", checks.get(id).json(id));
    }

    /** The state's checks of a game check form: the reason it is refused, or null. */
    private static String refusal(String species, Map<String, List<String>> form) throws IOException {
        String license = first(form, "license_num");
        String lastFour = first(form, "last_four_of_id");
        if ((license == null) == (lastFour == null)) {
            return "Either a license number or the last four of an ID is required.";
        }
        List<String[]> rules = new ArrayList<>(Arrays.asList(
                license != null ? new String[] { "license_num", "(VA)?[0-9]{7}", "License number" }
                        : new String[] { "last_four_of_id", "\\S{4}", "Last four of ID" },
                new String[] { "first_name", ".*\\S.*", "First name" },
                new String[] { "last_name", ".*\\S.*", "Last name" },
                new String[] { "address1", ".*\\S.*", "Address" },
                new String[] { "city", ".*\\S.*", "City" },
                new String[] { "state", "[A-Z]{2}", "State" },
                new String[] { "zip_code", "[0-9]{5}", "ZIP code" },
                new String[] { "dob", "(0[1-9]|1[0-2])/(0[1-9]|[12][0-9]|3[01])/(19|20)[0-9]{2}", "Date of birth" },
                new String[] { "weapon_used", ".*\\S.*", "Weapon used" },
                new String[] { "kill_made_on", ".*\\S.*", "Kill made on" },
                new String[] { "county", ".*\\S.*", "County" }));
        if (form.containsKey("phone_area_code") || form.containsKey("phone_prefix") || form.containsKey("phone_suffix")) {
            rules.add(new String[] { "phone_area_code", "[0-9]{3}", "Phone area code" });
            rules.add(new String[] { "phone_prefix", "[0-9]{3}", "Phone prefix" });
            rules.add(new String[] { "phone_suffix", "[0-9]{4}", "Phone suffix" });
        }
        if (form.containsKey("email")) {
            rules.add(new String[] { "email", "[^@\\s]+@[^@\\s]+\\.[^@\\s]+", "Email address" });
        }
        List<String> types = killTypes().get(species);
        if (species.equals("deer")) {
            rules.add(new String[] { "deer_type", oneOf(types), "Deer type" });
            rules.add(new String[] { "type_of_tag", ".*\\S.*", "Type of tag" });
            rules.add(new String[] { "antler_points", "Antlered Male".equals(first(form, "deer_type")) ? "[1-9][0-9]?" : "[0-9]{1,2}", "Antler points" });
        } else {
            rules.add(new String[] { "turkey_type", oneOf(types), "Turkey type" });
            rules.add(new String[] { "kill_time", ".*\\S.*", "Kill time" });
        }
        for (String[] rule : rules) {
            String value = first(form, rule[0]);
            if (value == null) {
                return rule[2] + " is required.";
            }
            if (!value.matches(rule[1])) {
                return rule[2] + " is not valid: " + value;
            }
        }
        return null;
    }

    private static String oneOf(List<String> values) {
        StringBuilder regex = new StringBuilder();
        for (String value : values) {
            regex.append(regex.length() > 0 ? "|" : "").append(Pattern.quote(value));
        }
        return regex.toString();
    }

    /** killtypes.txt: lines "species: DEER | TURKEY", "deer: ...", "turkey: ..." (display names). */
    private static Map<String, List<String>> killTypes() throws IOException {
        Map<String, List<String>> lists = new LinkedHashMap<>();
        for (String line : Files.readAllLines(new File(DIR, "killtypes.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] keyValues = line.split(":", 2);
            if (!line.startsWith("#") && keyValues.length == 2) {
                lists.put(keyValues[0].trim(), Arrays.asList(keyValues[1].trim().split("\\s*\\|\\s*")));
            }
        }
        return lists;
    }

    private static String killTypesJson() throws IOException {
        StringBuilder json = new StringBuilder();
        for (String key : new String[] { "species", "deer", "turkey" }) {
            StringBuilder list = new StringBuilder();
            for (String value : killTypes().get(key)) {
                list.append(list.length() > 0 ? "," : "").append(quote(value));
            }
            json.append(json.length() > 0 ? "," : "").append("[").append(list).append("]");
        }
        return "[" + json + "]";
    }

    private static void forecast(HttpExchange ex) throws IOException {
        if (forecast == null || !forecast.isFile()) {
            reply(ex, 404, "text/plain", "No forecast data.");
            return;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("GMT"));
        Matcher m = Pattern.compile("\"day\"\\s*:\\s*(-?[0-9]+)").matcher(new String(Files.readAllBytes(forecast.toPath()), StandardCharsets.UTF_8));
        StringBuffer json = new StringBuffer();
        while (m.find()) {
            Date date = new Date(System.currentTimeMillis() + Long.parseLong(m.group(1)) * 86400000L);
            m.appendReplacement(json, "\"date_local\": \"" + day.format(date) + "\"");
        }
        m.appendTail(json);
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("forecast.json"));
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
        reply(ex, 200, "application/zip", zip.toByteArray());
    }

    private static void page(HttpExchange ex, String path) throws IOException {
        File file = new File(DIR, "regulations" + path.substring("/hunting/regulations".length()));
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        if (path.contains("..") || !file.isFile()) {
            reply(ex, 404, "text/plain", "Not found: " + path);
            return;
        }
        String type = file.getName().matches(".*\\.(html?|asp)") ? "text/html; charset=UTF-8" : URLConnection.guessContentTypeFromName(file.getName());
        reply(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** Form or query fields; a form is decoded with the charset its Content-Type names. */
    private static Map<String, List<String>> params(String encoded, HttpExchange form) throws IOException {
        String type = form != null ? form.getRequestHeaders().getFirst("Content-Type") : null;
        String charset = type != null && type.contains("charset=") ? type.replaceAll(".*charset=([^;]+).*", "$1").trim() : "UTF-8";
        Map<String, List<String>> params = new HashMap<>();
        for (String pair : encoded != null && !encoded.isEmpty() ? encoded.split("&") : new String[0]) {
            String[] keyValue = pair.split("=", 2);
            params.computeIfAbsent(URLDecoder.decode(keyValue[0], charset), k -> new ArrayList<>())
                    .add(keyValue.length > 1 ? URLDecoder.decode(keyValue[1], charset) : "");
        }
        return params;
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.get(0).trim().isEmpty() ? null : values.get(0);
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange ex, int code, String type, String body) throws IOException {
        reply(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
