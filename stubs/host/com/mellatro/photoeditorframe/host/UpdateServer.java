package com.mellatro.photoeditorframe.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stand-in for the update / more-apps server of AppUpdate.ApiClient, which can't be had here. It
 * serves ApiInterface's two calls below its base URL on 127.0.0.1 and answers from a JSON data file
 * that it reads again on every request:
 * <pre>
 * {"apps": [
 *   {"apps_id": "1", "app_name": "Photo Editor Frame", "pakage_name": "com.mellatro.photoeditorframe",
 *    "apps_image": "https://...png",
 *    "update": {"Message": "...", "New_App_Url": "...", "New_App_Logo": "...", "New_App_Title": "...",
 *               "Status": 0, "Version_Code": 1}},
 *   ...]}
 * </pre>
 * GET sky_database_app.php?request=P answers {"result": [the apps of the file other than P, without
 * "update"]}. POST update_android_apps.php with form field request=P answers P's "update" as the
 * file holds it, or a record with Status 0 when the file holds none for P. Anything else: 404.
 */
public class UpdateServer {

    public static String start(File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                JsonObject file = new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8), JsonObject.class);
                JsonArray apps = file != null && file.has("apps") ? file.getAsJsonArray("apps") : new JsonArray();
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/sky_database_app.php") && exchange.getRequestMethod().equals("GET")) {
                    String asker = field(exchange.getRequestURI().getRawQuery());
                    JsonArray result = new JsonArray();
                    for (JsonElement app : apps) {
                        if (!app.getAsJsonObject().get("pakage_name").getAsString().equals(asker)) {
                            JsonObject entry = new JsonObject();
                            for (Map.Entry<String, JsonElement> e : app.getAsJsonObject().entrySet()) {
                                if (!e.getKey().equals("update")) {
                                    entry.add(e.getKey(), e.getValue());
                                }
                            }
                            result.add(entry);
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.add("result", result);
                    reply(exchange, 200, answer.toString());
                } else if (path.equals("/update_android_apps.php") && exchange.getRequestMethod().equals("POST")) {
                    String asker = field(read(exchange.getRequestBody()));
                    JsonElement record = null;
                    for (JsonElement app : apps) {
                        if (app.getAsJsonObject().get("pakage_name").getAsString().equals(asker)) {
                            record = app.getAsJsonObject().get("update");
                        }
                    }
                    if (record == null) {
                        JsonObject none = new JsonObject();
                        none.addProperty("Message", "");
                        none.addProperty("New_App_Url", "");
                        none.addProperty("New_App_Logo", "");
                        none.addProperty("New_App_Title", "");
                        none.addProperty("Status", 0);
                        none.addProperty("Version_Code", 0);
                        record = none;
                    }
                    reply(exchange, 200, record.toString());
                } else {
                    reply(exchange, 404, "{}");
                }
            } catch (RuntimeException e) {
                reply(exchange, 500, "{}");
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The value of the field "request" in a query string or form body. */
    private static String field(String form) {
        if (form != null) {
            for (String pair : form.split("&")) {
                if (pair.startsWith("request=")) {
                    return URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                }
            }
        }
        return "";
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
