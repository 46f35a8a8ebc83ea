// Stand-in for the report server that http/AuthService calls (the real one cannot be had here): a small HTTP server
// on this machine (JDK com.sun.net.httpserver, at the host and port of the app's setting report_server_url) that serves
// the two endpoints the app reaches, POST api/app/user/list-auditory-testing-report-event and
// api/app/user/get-auditory-testing-record, from the reports in a JSON file (an array; each report: eventId, userId,
// testingDate, left and right hearing tests as http/entity/Audiometry), in the envelope of http/data/ApiResponse.
// Start by hand: mvn -B test-compile exec:java -Dexec.classpathScope=test
//   -Dexec.mainClass=com.tallatix.happyhearing.server.ReportServer -Dexec.arguments=stubs/test/resources/reports.json
// (-Dexec.arguments, not -Dexec.args: exec.args would also replace the arguments of the pom's aapt exec step.)
package com.tallatix.happyhearing.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

public class ReportServer {

    /** The app's setting that names the server's address. */
    private static final String SETTINGS = "src/main/res/values/strings.xml";

    private final JsonArray reports;
    private final HttpServer server;

    /** Serves the reports of this file at this address (the app's report_server_url, e.g. http://127.0.0.1:8089/). */
    public ReportServer(String reportsFile, String baseUrl) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(reportsFile), StandardCharsets.UTF_8)) {
            reports = JsonParser.parseReader(reader).getAsJsonArray();
        }
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "api/app/user/list-auditory-testing-report-event", handler(this::list));
        server.createContext(uri.getPath() + "api/app/user/get-auditory-testing-record", handler(this::record));
        server.start();
    }

    /** Starts a server unless one is already running at this address; returns it, or null when one was running. */
    public static ReportServer startIfNotRunning(String reportsFile, String baseUrl) throws IOException {
        try {
            return new ReportServer(reportsFile, baseUrl);
        } catch (BindException e) {
            return null;
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** args[0]: the reports file. The address is the app's setting report_server_url. */
    public static void main(String[] args) throws Exception {
        NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(SETTINGS)).getElementsByTagName("string");
        for (int i = 0; i < strings.getLength(); i++) {
            Element string = (Element) strings.item(i);
            if ("report_server_url".equals(string.getAttribute("name"))) {
                new ReportServer(args[0], string.getTextContent());
                System.out.println("Report server at " + string.getTextContent() + " serving " + args[0]);
                return;
            }
        }
    }

    /** The user's reports, page pageNum (from 0) of pageSize: eventId, userId, testingDate and per ear its aid. */
    private JsonObject list(JsonObject request) {
        String userId = request.get("userId").getAsString();
        int pageNum = request.get("pageNum").getAsInt();
        int pageSize = request.get("pageSize").getAsInt();
        JsonArray content = new JsonArray();
        int index = 0;
        for (JsonElement element : reports) {
            JsonObject report = element.getAsJsonObject();
            if (!userId.equals(report.get("userId").getAsString())) {
                continue;
            }
            if (index / pageSize == pageNum) {
                JsonObject item = new JsonObject();
                item.add("eventId", report.get("eventId"));
                item.add("userId", report.get("userId"));
                item.add("testingDate", report.get("testingDate"));
                for (String ear : new String[]{"left", "right"}) {
                    if (report.has(ear)) {
                        JsonObject test = report.getAsJsonObject(ear);
                        item.add(ear, test.has("hearAid") ? test.get("hearAid") : new JsonObject());
                    }
                }
                content.add(item);
            }
            index++;
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        return envelope(200, "success", data);
    }

    /** The report with the request's eventId: userId, testingDate, left and right. */
    private JsonObject record(JsonObject request) {
        String eventId = request.has("eventId") ? request.get("eventId").getAsString() : "";
        for (JsonElement element : reports) {
            JsonObject report = element.getAsJsonObject();
            if (eventId.equals(report.get("eventId").getAsString())) {
                JsonObject data = report.deepCopy();
                data.remove("eventId");
                return envelope(200, "success", data);
            }
        }
        return envelope(404, "No report " + eventId, null);
    }

    private static JsonObject envelope(int code, String message, JsonObject data) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("message", message);
        response.add("data", data);
        return response;
    }

    private interface Endpoint {
        JsonObject answer(JsonObject request);
    }

    /** Reads the JSON body, answers it with 200 and the JSON envelope. */
    private static HttpHandler handler(Endpoint endpoint) {
        return (HttpExchange exchange) -> {
            JsonObject request;
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                request = JsonParser.parseReader(reader).getAsJsonObject();
            }
            byte[] body = endpoint.answer(request).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        };
    }
}
