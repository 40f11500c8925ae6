/*
 * Stand-in for the YouTube Data API v3 service (https://www.googleapis.com/youtube/v3/), which
 * cannot be reached from here: a small HTTP server on 127.0.0.1 (ephemeral port) answering
 * playlistItems, search and videos from the catalogue file stubs/youtube-catalogue.json (or the
 * file named by the system property youtube.catalogue). Every answer is computed from the query:
 * playlist membership in playlist order, videos whose title holds every word of q, the video ids
 * asked for in that order, maxResults (default 5) with page tokens, and an API-style error for an
 * unknown playlist. The answers use the field names of the google-api-services-youtube model.
 * Point the app at it with the system property youtube.root.url = YouTubeStandIn.start().
 */
package cms.tv.streaming.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Builds an in-memory catalogue from a JSON file once per JVM, then serves it over HTTP. Requests
 * are routed by the path after /youtube/v3/ to playlistItems, search or videos, each building a
 * Gson JSON answer. Page turns maxResults and pageToken into a slice, and ApiError becomes the
 * error body and HTTP status. All request threads share the videos and playlists maps, which are
 * filled in the constructor and only read afterwards.
 */
public final class YouTubeStandIn {

    private static final String SERVICE_PATH = "/youtube/v3/";
    private static final int DEFAULT_MAX_RESULTS = 5;

    private static String rootUrl;

    private final String channelId;
    private final String channelTitle;
    private final Map<String, JsonObject> videos = new LinkedHashMap<>();
    private final Map<String, List<String>> playlists = new LinkedHashMap<>();

    private YouTubeStandIn(JsonObject catalogue) {
        channelId = catalogue.get("channelId").getAsString();
        channelTitle = catalogue.get("channelTitle").getAsString();
        for (JsonElement video : catalogue.getAsJsonArray("videos")) {
            videos.put(video.getAsJsonObject().get("id").getAsString(), video.getAsJsonObject());
        }
        for (JsonElement playlist : catalogue.getAsJsonArray("playlists")) {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : playlist.getAsJsonObject().getAsJsonArray("videos")) {
                ids.add(id.getAsString());
            }
            playlists.put(playlist.getAsJsonObject().get("id").getAsString(), ids);
        }
    }

    /**
     * Starts the server once per JVM (later calls return the same address) and returns its root
     * URL, e.g. "http://127.0.0.1:41234/", for YouTube.Builder.setRootUrl.
     */
    public static synchronized String start() {
        if (rootUrl != null)
            return rootUrl;

        String cataloguePath = System.getProperty("youtube.catalogue", "stubs/youtube-catalogue.json");
        final YouTubeStandIn standIn;
        try (Reader reader = Files.newBufferedReader(Paths.get(cataloguePath), StandardCharsets.UTF_8)) {
            standIn = new YouTubeStandIn(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read the catalogue " + cataloguePath, e);
        }

        final HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext(SERVICE_PATH, standIn.new Handler());
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();

        rootUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return rootUrl;
    }

    private class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String resource = exchange.getRequestURI().getPath().substring(SERVICE_PATH.length());
            // The key parameter is never read, so any request is served. The real service rejects
            // a request that carries no API key or OAuth token.
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            int status = 200;
            JsonObject answer;
            try {
                switch (resource) {
                    case "playlistItems":
                        answer = playlistItems(query);
                        break;
                    case "search":
                        answer = search(query);
                        break;
                    case "videos":
                        answer = videos(query);
                        break;
                    default:
                        throw new ApiError(404, "Not Found", "global", "notFound", null);
                }
            } catch (ApiError e) {
                status = e.code;
                answer = e.toJson();
            }
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private JsonObject playlistItems(Map<String, String> query) throws ApiError {
        String playlistId = query.get("playlistId");
        List<String> ids = playlistId == null ? null : playlists.get(playlistId);
        if (ids == null)
            throw new ApiError(404, "The playlist identified with the request's <code>playlistId</code> parameter cannot be found.",
                    "youtube.playlistItem", "playlistNotFound", "playlistId");

        List<String> parts = parts(query);
        Page page = new Page(ids.size(), query);
        JsonArray items = new JsonArray();
        for (int position = page.from; position < page.to; position++) {
            String videoId = ids.get(position);
            JsonObject video = videos.get(videoId);

            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", Base64.getEncoder().encodeToString((playlistId + "." + videoId).getBytes(StandardCharsets.UTF_8)));
            if (parts.contains("snippet")) {
                JsonObject snippet = snippet(video);
                snippet.addProperty("playlistId", playlistId);
                snippet.addProperty("position", position);
                JsonObject resourceId = new JsonObject();
                resourceId.addProperty("kind", "youtube#video");
                resourceId.addProperty("videoId", videoId);
                snippet.add("resourceId", resourceId);
                item.add("snippet", snippet);
            }
            if (parts.contains("contentDetails")) {
                JsonObject contentDetails = new JsonObject();
                contentDetails.addProperty("videoId", videoId);
                contentDetails.addProperty("videoPublishedAt", video.get("publishedAt").getAsString());
                item.add("contentDetails", contentDetails);
            }
            items.add(item);
        }
        return listResponse("youtube#playlistItemListResponse", items, page);
    }

    private JsonObject search(Map<String, String> query) throws ApiError {
        // Only video titles are matched, by plain word containment, and results come in catalogue
        // order. Parameters such as type, order and channelId are ignored. The real service ranks
        // results by relevance and also returns channels and playlists unless type=video is given.
        String q = query.containsKey("q") ? query.get("q").toLowerCase(Locale.ROOT).trim() : "";
        List<String> words = q.isEmpty() ? new ArrayList<String>() : Arrays.asList(q.split("\\s+"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            String title = video.get("title").getAsString().toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words)
                all &= title.contains(word);
            if (all)
                found.add(video);
        }

        List<String> parts = parts(query);
        Page page = new Page(found.size(), query);
        JsonArray items = new JsonArray();
        for (JsonObject video : found.subList(page.from, page.to)) {
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#searchResult");
            JsonObject id = new JsonObject();
            id.addProperty("kind", "youtube#video");
            id.addProperty("videoId", video.get("id").getAsString());
            item.add("id", id);
            if (parts.contains("snippet")) {
                item.add("snippet", snippet(video));
            }
            items.add(item);
        }
        JsonObject answer = listResponse("youtube#searchListResponse", items, page);
        // Always "US" here, whereas the real service derives the region from the request.
        answer.addProperty("regionCode", "US");
        return answer;
    }

    private JsonObject videos(Map<String, String> query) {
        List<String> parts = parts(query);
        JsonArray items = new JsonArray();
        // Without an id parameter this answers an empty list. The real service rejects a videos
        // request that names no filter such as id or chart.
        String ids = query.containsKey("id") ? query.get("id") : "";
        for (String videoId : ids.split(",")) {
            // Like the API, ids it does not know are left out.
            JsonObject video = videos.get(videoId.trim());
            if (video == null)
                continue;

            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#video");
            item.addProperty("id", video.get("id").getAsString());
            if (parts.contains("snippet")) {
                item.add("snippet", snippet(video));
            }
            if (parts.contains("contentDetails")) {
                JsonObject contentDetails = new JsonObject();
                contentDetails.addProperty("duration", video.get("duration").getAsString());
                item.add("contentDetails", contentDetails);
            }
            if (parts.contains("statistics")) {
                // The API sends the counts as strings (64-bit values).
                JsonObject statistics = new JsonObject();
                statistics.addProperty("viewCount", video.get("viewCount").getAsString());
                statistics.addProperty("likeCount", video.get("likeCount").getAsString());
                statistics.addProperty("dislikeCount", video.get("dislikeCount").getAsString());
                statistics.addProperty("favoriteCount", "0");
                // The comment count is always "0" here, while the real service reports the video's
                // actual count.
                statistics.addProperty("commentCount", "0");
                item.add("statistics", statistics);
            }
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "youtube#videoListResponse");
        answer.add("items", items);
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", items.size());
        answer.add("pageInfo", pageInfo);
        return answer;
    }

    private JsonObject snippet(JsonObject video) {
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", video.get("publishedAt").getAsString());
        snippet.addProperty("channelId", channelId);
        snippet.addProperty("title", video.get("title").getAsString());
        snippet.addProperty("description", video.get("description").getAsString());
        snippet.add("thumbnails", thumbnails(video.get("id").getAsString()));
        snippet.addProperty("channelTitle", channelTitle);
        return snippet;
    }

    /**
     * The parts named in the part parameter; without one, every part is sent.
     */
    private static List<String> parts(Map<String, String> query) {
        // The real service rejects a request without part as missing a required parameter, rather
        // than sending every part.
        if (!query.containsKey("part"))
            return Arrays.asList("id", "snippet", "contentDetails", "statistics");
        List<String> parts = new ArrayList<>();
        for (String part : query.get("part").split(","))
            parts.add(part.trim());
        return parts;
    }

    private static JsonObject thumbnails(String videoId) {
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("default", thumbnail("https://i.ytimg.com/vi/" + videoId + "/default.jpg", 120, 90));
        thumbnails.add("medium", thumbnail("https://i.ytimg.com/vi/" + videoId + "/mqdefault.jpg", 320, 180));
        thumbnails.add("high", thumbnail("https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg", 480, 360));
        return thumbnails;
    }

    private static JsonObject thumbnail(String url, int width, int height) {
        JsonObject thumbnail = new JsonObject();
        thumbnail.addProperty("url", url);
        thumbnail.addProperty("width", width);
        thumbnail.addProperty("height", height);
        return thumbnail;
    }

    private static JsonObject listResponse(String kind, JsonArray items, Page page) {
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", kind);
        if (page.to < page.total)
            answer.addProperty("nextPageToken", Page.token(page.to));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", page.total);
        pageInfo.addProperty("resultsPerPage", page.size);
        answer.add("pageInfo", pageInfo);
        answer.add("items", items);
        return answer;
    }

    /**
     * One page of a list: maxResults (default 5) items from the offset the page token names.
     */
    private static class Page {
        final int total;
        final int size;
        final int from;
        final int to;

        Page(int total, Map<String, String> query) throws ApiError {
            this.total = total;
            try {
                // Any whole number is accepted here, including values above 50, which the real
                // service rejects as out of range.
                size = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : DEFAULT_MAX_RESULTS;
            } catch (NumberFormatException e) {
                throw new ApiError(400, "Invalid value for maxResults.", "global", "invalidParameter", "maxResults");
            }
            String pageToken = query.get("pageToken");
            int offset = 0;
            if (pageToken != null && !pageToken.isEmpty()) {
                try {
                    offset = Integer.parseInt(new String(Base64.getUrlDecoder().decode(pageToken), StandardCharsets.UTF_8).substring("offset:".length()));
                } catch (RuntimeException e) {
                    throw new ApiError(400, "The request specifies an invalid page token.", "youtube.parameter", "invalidPageToken", "pageToken");
                }
            }
            from = Math.min(offset, total);
            to = Math.min(from + size, total);
        }

        static String token(int offset) {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(("offset:" + offset).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static class ApiError extends Exception {
        final int code;
        final String domain;
        final String reason;
        final String location;

        ApiError(int code, String message, String domain, String reason, String location) {
            super(message);
            this.code = code;
            this.domain = domain;
            this.reason = reason;
            this.location = location;
        }

        JsonObject toJson() {
            JsonObject error = new JsonObject();
            error.addProperty("message", getMessage());
            error.addProperty("domain", domain);
            error.addProperty("reason", reason);
            if (location != null) {
                error.addProperty("location", location);
                error.addProperty("locationType", "parameter");
            }
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("message", getMessage());
            body.add("errors", errors);
            JsonObject answer = new JsonObject();
            answer.add("error", body);
            return answer;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null)
            return query;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty())
                continue;
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            // A list parameter may come as one comma-separated value or repeated (part=a&part=b).
            query.merge(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8),
                    (first, next) -> first + "," + next);
        }
        return query;
    }
}
