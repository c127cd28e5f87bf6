/*
 * Serves an in-memory imitation of the store API over loopback HTTP: handle routes each request to
 * resource, brandImage or graphql, which read and change the collections map keyed by request
 * path, and send or wrap shape each reply. All request handling and add are synchronized on the
 * instance, and the GraphQL parser keeps its position in the tokens, pos and vars fields, which
 * only that synchronized path uses.
 */
package TorteTo;

// Stand-in for the BigCommerce REST API, for the tests and the README example (not part of the library).
// A small HTTP server on 127.0.0.1 and a free port that keeps in memory what it is sent under
// /stores/{hash}/v2|v3/... and answers from that: POST adds (new id), PUT changes, DELETE removes,
// GET lists with the filters, sort and pages the driver sends (v3 wrapped as {data, meta.pagination}),
// v2 .../count, items by id (also nested, e.g. /v3/catalog/products/2/images/3), and brand images;
// and the Admin API's GraphQL endpoint /stores/{hash}/graphql over the same data (see graphql).
// A request without X-Auth-Token gets 401. Every request it receives is kept in `requests`.

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;

public class BigCommerceStandIn implements AutoCloseable {
    /** One request as received; query is the decoded query string ("name=Acme&limit=250"). */
    public record Request(String method, String path, String query, String body, String token) {}

    /** Every request received, in order (tests may clear it). */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** When set, X-Auth-Token must equal it; when null any non-empty token is accepted. */
    public volatile String token;

    private static final Set<String> PAGING = Set.of("limit", "page", "include", "include_fields", "sort", "direction");
    private static final DateTimeFormatter[] DATES = { DateTimeFormatter.ISO_OFFSET_DATE_TIME,
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ"), DateTimeFormatter.RFC_1123_DATE_TIME };
    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, ArrayNode> collections = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer server;

    private BigCommerceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a stand-in on 127.0.0.1 and a free port. */
    public static BigCommerceStandIn start() throws IOException {
        return new BigCommerceStandIn();
    }

    /** The API root, e.g. http://127.0.0.1:41234 (the driver adds /stores/{StoreId}/v3/...). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Adds a record to the collection at a path such as /stores/abc/v3/catalog/brands; returns it with its id. */
    public synchronized ObjectNode add(String path, String record) throws IOException {
        return add(path, (ObjectNode)json.readTree(record));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        String raw = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
        byte[] in = ex.getRequestBody().readAllBytes();
        boolean v3 = !path.matches("/stores/[^/]+/v2(/.*)?");
        String last = path.substring(path.lastIndexOf('/') + 1), parent = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
        Map<String, String> q = new LinkedHashMap<>();
        try {
            requests.add(new Request(method, path, decode(raw), new String(in, StandardCharsets.UTF_8), token));
            for (String p : raw.split("&")) {
                if (!p.isEmpty()) {
                    q.put(decode(p.replaceAll("=.*", "")), decode(p.contains("=") ? p.substring(p.indexOf('=') + 1) : ""));
                }
            }
            if (method.equals("GET") && files.containsKey(path)) {
                ex.getResponseHeaders().set("Content-Type", String.valueOf(URLConnection.guessContentTypeFromName(path)));
                ex.sendResponseHeaders(200, files.get(path).length);
                ex.getResponseBody().write(files.get(path));
                ex.close();
            }
            else if (token == null || token.isEmpty() || this.token != null && !this.token.equals(token)) {
                send(ex, 401, error(v3, 401, "Unauthorized: missing or invalid X-Auth-Token"));
            }
            else if (path.matches("/stores/[^/]+/graphql") && method.equals("POST")) {
                send(ex, 200, graphql(parent, (ObjectNode)json.readTree(in)));
            }
            else if (!path.matches("/stores/[^/]+/v[23]/.+")) {
                send(ex, 404, error(v3, 404, "No route found for " + path));
            }
            else if (last.equals("image") && parent.matches(".*/v3/catalog/brands/[^/]+")) {
                brandImage(ex, method, parent, in);
            }
            else if (last.equals("count") && method.equals("GET")) {
                send(ex, 200, json.createObjectNode().put("count", select(parent, q).size()));
            }
            else if (last.matches("\\d+")) {
                resource(ex, method, v3, parent, last, raw, q, in);
            }
            else {
                resource(ex, method, v3, path, null, raw, q, in);
            }
        }
        catch (JsonProcessingException | RuntimeException e) {
            send(ex, 400, error(v3, 400, String.valueOf(e)));
        }
    }

    // a collection, or with id one record of it (as the collection filtered by id=...)
    private void resource(HttpExchange ex, String method, boolean v3, String path, String id, String raw, Map<String, String> q, byte[] in) throws IOException {
        ArrayNode data = json.createArrayNode();
        if (id != null && find(path, id) == null) {
            send(ex, 404, error(v3, 404, "The requested resource was not found."));
        }
        else if (method.equals("GET") && id != null) {
            send(ex, 200, wrap(v3, view(path, find(path, id), q)));
        }
        else if (method.equals("GET")) {
            List<ObjectNode> rows = select(path, q);
            int limit = Integer.parseInt(q.getOrDefault("limit", "50")), page = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
            int total = rows.size(), from = Math.min((page - 1) * limit, total), to = Math.min(from + limit, total);
            for (ObjectNode r : rows.subList(from, to)) {
                data.add(view(path, r, q));
            }
            ObjectNode out = json.createObjectNode().set("data", data);
            ObjectNode links = out.putObject("meta").putObject("pagination").put("total", total).put("count", to - from).put("per_page", limit)
                .put("current_page", page).put("total_pages", (total + limit - 1) / limit).putObject("links");
            links.put("current", link(raw, page, limit));
            if (to < total) {
                links.put("next", link(raw, page + 1, limit));
            }
            send(ex, 200, v3 ? out : data);
        }
        else if (method.equals("PUT") || method.equals("POST") && id == null) {
            JsonNode body = json.readTree(in);
            if (id != null) {
                ((ObjectNode)body).set("id", find(path, id).get("id"));
            }
            for (JsonNode r : body.isArray() ? body : json.createArrayNode().add(body)) {
                ObjectNode old = method.equals("PUT") ? find(path, r.path("id").asText()) : null;
                data.add(old == null ? add(path, ((ObjectNode)r).deepCopy()) : old.setAll((ObjectNode)r));
            }
            send(ex, v3 || method.equals("PUT") ? 200 : 201, wrap(v3, body.isArray() ? data : data.get(0)));
        }
        else if (method.equals("DELETE")) {
            if (id != null) {
                q.put("id", id);
            }
            ArrayNode c = collections.getOrDefault(path, data);
            for (int i = c.size() - 1; i >= 0; i--) {
                if (matches(c.get(i), q)) {
                    c.remove(i);
                }
            }
            send(ex, 204, null);
        }
        else {
            send(ex, 405, error(v3, 405, method + " is not allowed here"));
        }
    }

    // POST .../v3/catalog/brands/{id}/image (multipart, field image_file) gives the brand an image_url it serves; DELETE clears it
    private void brandImage(HttpExchange ex, String method, String brand, byte[] in) throws IOException {
        String id = brand.substring(brand.lastIndexOf('/') + 1);
        ObjectNode r = find(brand.substring(0, brand.lastIndexOf('/')), id);
        Matcher m = Pattern.compile("(?s)name=\"image_file\"[^\r\n]*filename=\"(?:[^\"]*[/\\\\])?([^\"]*)\".*?\r\n\r\n(.*?)\r\n--")
            .matcher(new String(in, StandardCharsets.ISO_8859_1));
        if (r == null) {
            send(ex, 404, error(true, 404, "A brand was not found with an id of " + id));
        }
        else if (method.equals("DELETE")) {
            r.put("image_url", "");
            send(ex, 204, null);
        }
        else if (m.find() && m.group(2).matches("(?s)(\u0089PNG|\u00ff\u00d8|GIF8).*")) {
            String file = "/images" + brand + "/" + m.group(1);
            files.put(file, m.group(2).getBytes(StandardCharsets.ISO_8859_1));
            r.put("image_url", url() + file);
            send(ex, 200, wrap(true, json.createObjectNode().put("image_url", url() + file)));
        }
        else {
            send(ex, 422, error(true, 422, "The field image_file must hold a PNG, JPEG or GIF image."));
        }
    }

    private record Field(String key, String name, ObjectNode args, List<Field> sel) {}
    private List<String> tokens;
    private int pos;
    private JsonNode vars;

    // GraphQL over the stored data: store.X is /v3/catalog/X. A list selecting edges is a connection of the elements matching
    // its arguments, paged by first/after (cursor = position); with other arguments, or as x(args) of xs, its first match.
    // Mutations group { verbName(input: {...}) }: add appends the input to the groups, update merges it into the records of its
    // id/code/locale/...Id, delete removes matches; with localeContext, set/remove (set)ProductName sets/removes field name of
    // the record's overridesForLocale entry for the context.
    private JsonNode graphql(String store, ObjectNode body) throws IOException {
        ObjectNode out = json.createObjectNode(), root = json.createObjectNode(), data = out.putObject("data");
        try {
            tokens = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"|-?\\d+(?:\\.\\d+)?|\\$?\\w+|[{}():\\[\\]!=]").matcher(body.path("query").asText())
                .results().map(MatchResult::group).toList();
            pos = 0;
            vars = body.path("variables");
            boolean mutation = tokens.get(0).equals("mutation");
            while (!tokens.get(pos).equals("{")) {
                if (tokens.get(pos++).equals("(")) {
                    while (!tokens.get(pos++).equals(")"));
                }
            }
            for (Map.Entry<String, ArrayNode> e : collections.entrySet()) {
                if (e.getKey().matches(Pattern.quote(store) + "/v3/catalog/\\w+")) {
                    root.with("store").set(e.getKey().substring(e.getKey().lastIndexOf('/') + 1), e.getValue());
                }
            }
            for (Field f : selection()) {
                if (!mutation) {
                    data.set(f.key, value(root, f));
                    continue;
                }
                for (Field m2 : f.sel) {
                    String group = f.name.endsWith("s") ? f.name : f.name + "s", verb = m2.name.replaceAll("[A-Z].*", "");
                    JsonNode r = mutate(store + "/v3/catalog/" + group, f.name, verb, m2.name.substring(verb.length()), (ObjectNode)m2.args.elements().next());
                    data.with(f.key).set(m2.key, m2.sel == null ? r : select(r, m2.sel));
                }
            }
        }
        catch (RuntimeException e) {
            out.putArray("errors").addObject().put("message", String.valueOf(e.getMessage()));
        }
        return out;
    }

    private JsonNode mutate(String list, String group, String verb, String name, ObjectNode input) {
        ArrayNode records = collections.computeIfAbsent(list, k -> json.createArrayNode());
        if (input.has("localeContext")) {
            ObjectNode r = (ObjectNode)Objects.requireNonNull(first(records, json.createObjectNode().set("id", input.get(group + "Id"))), "No such " + group);
            ObjectNode o = (ObjectNode)first(r.withArray("overridesForLocale"), input.get("localeContext"));
            o = o != null ? o : r.withArray("overridesForLocale").addObject().setAll((ObjectNode)input.get("localeContext"));
            String field = name.replaceFirst("(?i)^" + group, "").replaceFirst("Overrides?$", "");
            field = Character.toLowerCase(field.charAt(0)) + field.substring(1);
            if (verb.equals("set")) {
                o.with(field).setAll((ObjectNode)input.get("data"));
            }
            else {
                o.remove(field);
            }
            return r;
        }
        if (verb.equals("add")) {
            return add(list, input.deepCopy());
        }
        List<String> names = new ArrayList<>();
        input.fieldNames().forEachRemaining(n -> { if (verb.equals("delete") || n.matches("id|code|locale|\\w*Id")) names.add(n); });
        ObjectNode keys = input.deepCopy().retain(names);
        for (Iterator<JsonNode> i = records.iterator(); i.hasNext();) {
            JsonNode r = i.next();
            if (matches(r, keys) && verb.equals("update")) {
                ((ObjectNode)r).setAll(input);
            }
            else if (matches(r, keys)) {
                i.remove();
            }
        }
        return input;
    }

    private JsonNode value(JsonNode src, Field f) {
        JsonNode v = src.get(f.name);
        boolean paged = f.sel != null && f.sel.stream().anyMatch(s -> s.name.equals("edges"));
        if (v == null && src.path(f.name + "s").isArray()) {
            v = first(src.get(f.name + "s"), f.args);
        }
        else if (v != null && v.isArray() && paged) {
            List<JsonNode> items = new ArrayList<>();
            v.forEach(r -> { if (matches(r, f.args)) items.add(r); });
            int from = f.args.path("after").isTextual() ? f.args.get("after").asInt() + 1 : 0;
            int to = Math.min(items.size(), from + f.args.path("first").asInt(items.size()));
            ObjectNode c = json.createObjectNode();
            for (int i = from; i < to; i++) {
                c.withArray("edges").addObject().put("cursor", String.valueOf(i)).set("node", items.get(i));
            }
            c.putObject("pageInfo").put("hasNextPage", to < items.size()).put("endCursor", String.valueOf(to - 1));
            v = c;
        }
        else if (v != null && v.isArray() && !f.args.isEmpty()) {
            v = first(v, f.args);
        }
        // A field missing from the data gives null here, unlike the real GraphQL API, which checks
        // every field against its schema and reports an unknown one as an error.
        if (v == null || v.isNull() || f.sel == null) {
            return v == null ? NullNode.getInstance() : v;
        }
        if (v.isArray()) {
            ArrayNode a = json.createArrayNode();
            v.forEach(e -> a.add(select(e, f.sel)));
            return a;
        }
        return select(v, f.sel);
    }

    private ObjectNode select(JsonNode src, List<Field> sel) {
        ObjectNode o = json.createObjectNode();
        sel.forEach(f -> o.set(f.key, value(src, f)));
        return o;
    }

    private JsonNode first(JsonNode list, JsonNode args) {
        for (JsonNode r : list) {
            if (matches(r, args)) {
                return r;
            }
        }
        return null;
    }

    // each argument (in input objects too) but first/after equals the record's field of its name
    private boolean matches(JsonNode r, JsonNode args) {
        for (Map.Entry<String, JsonNode> a : args.properties()) {
            JsonNode v = a.getValue();
            if (v.isObject() ? !matches(r, v) : !v.isNull() && !a.getKey().matches("first|after") && !r.path(a.getKey()).asText().equals(v.asText())) {
                return false;
            }
        }
        return true;
    }

    private List<Field> selection() throws IOException {
        if (!tokens.get(pos).equals("{")) {
            return null;
        }
        List<Field> fields = new ArrayList<>();
        for (pos++; !tokens.get(pos).equals("}");) {
            String key = tokens.get(pos++), name = key;
            if (tokens.get(pos).equals(":")) {
                name = tokens.get(pos + 1);
                pos += 2;
            }
            ObjectNode args = json.createObjectNode();
            if (tokens.get(pos).equals("(")) {
                for (pos++; !tokens.get(pos).equals(")");) {
                    String arg = tokens.get(pos);
                    pos += 2;
                    args.set(arg, argument());
                }
                pos++;
            }
            fields.add(new Field(key, name, args, selection()));
        }
        pos++;
        return fields;
    }

    private JsonNode argument() throws IOException {
        String t = tokens.get(pos++);
        if (t.startsWith("$")) {
            return vars.hasNonNull(t.substring(1)) ? vars.get(t.substring(1)) : NullNode.getInstance();
        }
        if (t.equals("{")) {
            ObjectNode o = json.createObjectNode();
            while (!tokens.get(pos).equals("}")) {
                String name = tokens.get(pos);
                pos += 2;
                o.set(name, argument());
            }
            pos++;
            return o;
        }
        return t.matches("\".*|-?\\d.*|true|false|null") ? json.readTree(t) : TextNode.valueOf(t);
    }

    private ObjectNode add(String path, ObjectNode r) {
        // The new id is one more than the largest id in all collections whose paths have the same
        // shape once numeric segments are masked. An id therefore depends only on what this
        // process has stored, unlike the real service, which assigns ids itself.
        if (!r.hasNonNull("id")) {
            long max = 0;
            String shape = path.replaceAll("/\\d+(?=/)", "/*");
            for (Map.Entry<String, ArrayNode> e : collections.entrySet()) {
                for (JsonNode n : e.getKey().replaceAll("/\\d+(?=/)", "/*").equals(shape) ? e.getValue() : json.createArrayNode()) {
                    max = Math.max(max, n.path("id").asLong());
                }
            }
            r.put("id", max + 1);
        }
        // a child record names its parent: .../products/2/images gets product_id 2
        Matcher m = Pattern.compile("/(\\w+?)s?/(\\d+)/[^/]+$").matcher(path);
        if (m.find() && !r.has(m.group(1) + "_id")) {
            r.put(m.group(1) + "_id", Long.parseLong(m.group(2)));
        }
        collections.computeIfAbsent(path, k -> json.createArrayNode()).add(r);
        return r;
    }

    private ObjectNode find(String path, String id) {
        for (JsonNode r : collections.getOrDefault(path, json.createArrayNode())) {
            if (r.path("id").asText().equals(id)) {
                return (ObjectNode)r;
            }
        }
        return null;
    }

    private List<ObjectNode> select(String path, Map<String, String> q) {
        List<ObjectNode> rows = new ArrayList<>();
        for (JsonNode r : collections.getOrDefault(path, json.createArrayNode())) {
            if (matches(r, q)) {
                rows.add((ObjectNode)r);
            }
        }
        String sort = q.get("sort");
        if (sort != null) {
            String[] s = sort.split(":");
            String field = "/" + s[0].replace('.', '/');
            Comparator<JsonNode> c = (a, b) -> compare(a.at(field).asText(), b.at(field).asText());
            rows.sort("desc".equalsIgnoreCase(s.length > 1 ? s[1] : q.get("direction")) ? c.reversed() : c);
        }
        return rows;
    }

    // field=v, field:in / :not_in=a,b, field:min / :max / :greater / :less=v, field:like=v, and v2 min_field / max_field=v
    private boolean matches(JsonNode r, Map<String, String> q) {
        for (Map.Entry<String, String> f : q.entrySet()) {
            String field = f.getKey(), op = "";
            if (PAGING.contains(field)) {
                continue;
            }
            if (field.contains(":")) {
                op = field.substring(field.indexOf(':') + 1);
                field = field.substring(0, field.indexOf(':'));
            }
            else if (field.matches("(min|max)_.+") && !r.has(field)) {
                op = field.substring(0, 3);
                field = field.substring(4);
            }
            JsonNode value = r.at("/" + field.replace('.', '/'));
            if (value.isMissingNode() || !test(value, op, f.getValue())) {
                return false;
            }
        }
        return true;
    }

    private boolean test(JsonNode value, String op, String v) {
        if (value.isArray()) {
            for (JsonNode e : value) {
                if (test(e, op, v)) {
                    return true;
                }
            }
            return false;
        }
        String s = value.asText();
        if (value.isBoolean()) {
            v = String.valueOf(v.equals("1") || v.equalsIgnoreCase("true"));
        }
        switch (op) {
            case "": return compare(s, v) == 0;
            case "in": return Arrays.stream(v.split(",")).anyMatch(e -> compare(s, e) == 0);
            case "not_in": return Arrays.stream(v.split(",")).noneMatch(e -> compare(s, e) == 0);
            case "min": return compare(s, v) >= 0;
            case "max": return compare(s, v) <= 0;
            case "greater": return compare(s, v) > 0;
            case "less": return compare(s, v) < 0;
            case "like": return s.toLowerCase().contains(v.toLowerCase());
            default: throw new IllegalArgumentException("Unsupported filter operator :" + op);
        }
    }

    // numbers as numbers, dates (ISO, yyyy-MM-dd'T'HH:mm:ssZ, RFC 1123 as v2 sends them) as instants, else text ignoring case
    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        }
        catch (NumberFormatException e) {
            Instant x = instant(a), y = instant(b);
            return x != null && y != null ? x.compareTo(y) : a.compareToIgnoreCase(b);
        }
    }

    private static Instant instant(String s) {
        for (DateTimeFormatter f : DATES) {
            try {
                return f.parse(s, Instant::from);
            }
            catch (DateTimeException e) {
            }
        }
        return null;
    }

    // include=a,b embeds the record's sub-collections (custom_fields -> .../{id}/custom-fields); include_fields keeps only those fields and id
    private ObjectNode view(String path, ObjectNode r, Map<String, String> q) {
        ObjectNode o = r.deepCopy();
        for (String inc : q.getOrDefault("include", "").split(",")) {
            ArrayNode sub = collections.get(path + "/" + r.path("id").asText() + "/" + inc.replace('_', '-'));
            if (!inc.isEmpty() && sub != null) {
                o.set(inc, sub.deepCopy());
            }
        }
        return q.containsKey("include_fields") ? o.retain((q.get("include_fields") + ",id").split(",")) : o;
    }

    private String link(String raw, int page, int limit) {
        String rest = raw.replaceAll("(^|&)(page|limit)=[^&]*", "").replaceAll("^&", "");
        return "?" + rest + (rest.isEmpty() ? "" : "&") + "page=" + page + "&limit=" + limit;
    }

    private JsonNode wrap(boolean v3, JsonNode data) {
        if (!v3) {
            return data;
        }
        ObjectNode out = json.createObjectNode().set("data", data);
        out.putObject("meta");
        return out;
    }

    private JsonNode error(boolean v3, int status, String title) {
        ObjectNode e = json.createObjectNode().put("status", status).put(v3 ? "title" : "message", title);
        return v3 ? e : json.createArrayNode().add(e);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private void send(HttpExchange ex, int status, JsonNode body) throws IOException {
        byte[] b = body == null ? new byte[0] : json.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
