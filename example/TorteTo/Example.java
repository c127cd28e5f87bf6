/*
 * Seeds the API that BigCommerceStandIn.start() serves with two brands and three products through
 * plain HTTP POSTs, then runs three SQL statements through QueryExecutor.query against that same
 * server and prints each statement followed by its rows as name=value pairs.
 */
package TorteTo;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** The README's example: starts the stand-in BigCommerce API, puts a few brands and products into it over HTTP, then
 *  reads them with SELECTs through QueryExecutor.query and prints the rows. */
public class Example {
    public static void main(String[] args) throws Exception {
        // The try-with-resources keeps the server open until every query has run.
        try (BigCommerceStandIn api = BigCommerceStandIn.start()) {
            String catalog = api.url() + "/stores/demo/v3/catalog/";
            post(catalog + "brands", "[{\"name\":\"Acme\"},{\"name\":\"Globex\"}]");
            // The second query filters on BrandId = 1, which Anvil and Rocket carry, and sorts by
            // price descending, so Rocket (950) prints before Anvil (120).
            post(catalog + "products", "[{\"name\":\"Anvil\",\"price\":120,\"brand_id\":1},{\"name\":\"Rocket\",\"price\":950,\"brand_id\":1},"
                    + "{\"name\":\"Widget\",\"price\":15,\"brand_id\":2}]");

            ConnectionSettings connection = new ConnectionSettings();
            connection.put("StoreId", "demo");
            connection.put("OAuthAccessToken", "demo-token");
            // ApiRoot points the queries at the server just seeded; StoreId matches the
            // /stores/demo path and the token matches the X-Auth-Token header sent by post.
            connection.put("ApiRoot", api.url());
            for (String sql : new String[] {"SELECT Id, Name FROM Brands", "SELECT Name, Price FROM Products WHERE BrandId = 1 ORDER BY Price DESC",
                    "SELECT COUNT(*) FROM Products"}) {
                System.out.println(sql);
                for (RecordContext row : QueryExecutor.query(sql, connection)) {
                    // The line opens with one space and each field adds another, so a row prints
                    // as "  Name=Rocket Price=950".
                    StringBuilder line = new StringBuilder(" ");
                    for (String name : row.getFieldNames())
                        line.append(' ').append(name).append('=').append(row.get(name));
                    System.out.println(line);
                }
            }
        }
    }

    private static void post(String url, String json) throws Exception {
        // A new client is made on each call and the response body is discarded.
        java.net.http.HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).header("X-Auth-Token", "demo-token")
                .POST(HttpRequest.BodyPublishers.ofString(json)).build(), HttpResponse.BodyHandlers.discarding());
    }
}
