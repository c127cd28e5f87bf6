/*
 * Runs QueryExecutor.query against a BigCommerceStandIn server seeded once with brands, products,
 * product children, customers and v2 orders, and checks both the rows returned and the paths and
 * query strings of the requests sent. Before each test the request log is emptied and the token is
 * reset, so request counts and order belong to that test alone. Connections always name store s1,
 * an access token and the server's URL, and a test may add name/value pairs such as PageSize or
 * MaxThreads.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QueryExecutorTest {
    /**
     * Shared by every test; seeded once and closed after the last.
     */
    static BigCommerceStandIn api;

    @BeforeAll
    static void seed() throws Exception {
        api = BigCommerceStandIn.start();
        String v3 = "/stores/s1/v3/";
        // Ids follow insertion order from 1 on each path, as the tests rely on: Acme 1, Beta 2,
        // Gamma 3; products P30 1, P10 2, P50 3, P20 4, P40 5.
        for (String name : new String[] {"Acme", "Beta", "Gamma"})
            api.add(v3 + "catalog/brands", "{\"name\":\"" + name + "\"}");
        for (int price : new int[] {30, 10, 50, 20, 40})
            api.add(v3 + "catalog/products", "{\"name\":\"P" + price + "\",\"price\":" + price + "}");
        // Only products 2 and 4 have images, product 1 a custom field, product 3 two bulk pricing
        // rules and product 5 option 7 with one value.
        api.add(v3 + "catalog/products/2/images", "{\"url_standard\":\"b.png\"}");
        api.add(v3 + "catalog/products/4/images", "{\"url_standard\":\"d.png\"}");
        api.add(v3 + "catalog/products/1/custom-fields", "{\"name\":\"Color\",\"value\":\"red\"}");
        api.add(v3 + "catalog/products/3/bulk-pricing-rules", "{\"quantity_min\":2,\"amount\":5}");
        api.add(v3 + "catalog/products/3/bulk-pricing-rules", "{\"quantity_min\":6,\"amount\":9}");
        api.add(v3 + "catalog/products/5/options/7/values", "{\"label\":\"Red\"}");
        api.add(v3 + "catalog/products/5/options", "{\"id\":7,\"display_name\":\"Color\"}");
        api.add(v3 + "customers", "{\"first_name\":\"Ann\",\"last_name\":\"Lee\"}");
        for (String status : new String[] {"Pending", "Shipped", "Shipped"})
            api.add("/stores/s1/v2/orders", "{\"status\":\"" + status + "\"}");
    }

    @AfterAll
    static void stop() {
        api.close();
    }

    @BeforeEach
    void clear() {
        api.requests.clear();
        // Undoes the token that errors() sets, which the connection does not send.
        api.token = null;
    }

    static ConnectionSettings connection(String... properties) {
        ConnectionSettings connection = new ConnectionSettings();
        connection.put("StoreId", "s1");
        connection.put("OAuthAccessToken", "secret");
        connection.put("ApiRoot", api.url());
        // Properties come in name/value pairs, so an odd count fails at properties[i + 1].
        for (int i = 0; i < properties.length; i += 2)
            connection.put(properties[i], properties[i + 1]);
        return connection;
    }

    static List<String> column(String name, String sql, String... properties) throws ParseException {
        List<String> values = new ArrayList<>();
        for (RecordContext row : QueryExecutor.query(sql, connection(properties)))
            values.add(row.get(name));
        return values;
    }

    static List<String> requests() {
        List<String> requests = new ArrayList<>();
        for (BigCommerceStandIn.Request request : api.requests)
            requests.add(request.path().replace("/stores/s1", "") + "?" + request.query());
        return requests;
    }

    @Test
    void brandByNameSendsTheFilter() throws Exception {
        RecordContext[] rows = QueryExecutor.query("SELECT Id, Name FROM Brands WHERE Name = 'Acme'", connection());
        assertEquals(1, rows.length);
        assertArrayEquals(new String[] {"Id", "Name"}, rows[0].getFieldNames());
        assertEquals("1", rows[0].get("Id"));
        assertEquals("Acme", rows[0].get("Name"));
        // The equality on Name is sent to the API as the filter name=Acme.
        assertTrue(requests().get(0).contains("name=Acme"), requests().toString());
    }

    @Test
    void productsWalkThePagesForTheDearest() throws Exception {
        // Five products in pages of two take three pages, and all are needed before sorting by
        // price and keeping three: P50, P40, P30; the check accepts page and limit in either
        // order.
        assertEquals(List.of("P50", "P40", "P30"), column("Name", "SELECT * FROM Products ORDER BY Price DESC LIMIT 3", "PageSize", "2"));
        assertTrue(requests().stream().anyMatch(r -> r.contains("page=3&limit=2") || r.contains("limit=2&page=3")), requests().toString());
    }

    @Test
    void countIsAskedOnce() throws Exception {
        // COUNT(*) is answered from one request, in a column named COUNT holding 3.
        assertEquals(List.of("3"), column("COUNT", "SELECT COUNT(*) FROM Brands"));
        assertEquals(1, api.requests.size());
    }

    @Test
    void childTableWithoutItsKeyIsReadPerParent() throws Exception {
        // Without a ProductId each of the five products is asked for its images, and only 2 and 4
        // return one.
        assertEquals(List.of("b.png", "d.png"), column("UrlStandard", "SELECT * FROM ProductImages"));
        assertEquals(5, requests().stream().filter(r -> r.matches("/v3/catalog/products/\\d/images\\?.*")).count());
        api.requests.clear();
        // Given the parent key, one request goes straight to that product's images.
        assertEquals(List.of("2"), column("ProductId", "SELECT * FROM ProductImages WHERE ProductId = 2"));
        assertEquals(1, api.requests.size());
        // the row-value form: values of each product's options
        assertEquals(List.of("Red"), column("Label", "SELECT * FROM ProductOptionValues"));
    }

    @Test
    void computedColumnsAndCustomFields() throws Exception {
        // FullName joins first and last name with a space.
        assertEquals(List.of("Ann Lee"), column("FullName", "SELECT Id, FullName FROM Customers"));
        // IncludeCustomFields turns each custom field into a column named by it, so Color holds
        // red.
        assertEquals(List.of("red"), column("Color", "SELECT * FROM Products WHERE Id = 1", "IncludeCustomFields", "true"));
        assertEquals(List.of("P10"), column("Name", "SELECT * FROM Products WHERE Id = 2"));
    }

    @Test
    void statementsSeparatedBySemicolonsRunInTurn() throws Exception {
        // Each statement runs in turn and the rows are joined in that order.
        assertEquals(List.of("Acme", "Gamma"), column("Name", "SELECT Name FROM Brands WHERE Id = 1; SELECT Name FROM Brands WHERE Id = 3"));
    }

    @Test
    void orFilterIsLeftToTheEngine() throws Exception {
        // An OR is not sent as a filter, so all brands are fetched and filtered afterwards.
        assertEquals(List.of("Acme", "Gamma"), column("Name", "SELECT Name FROM Brands WHERE Name = 'Acme' OR Name = 'Gamma'"));
        assertFalse(requests().get(0).contains("name="));
    }

    @Test
    void errors() {
        // An empty token fails before any request is made.
        ParseException e = assertThrows(ParseException.class, () -> column("Id", "SELECT * FROM Brands", "OAuthAccessToken", ""));
        assertEquals("The connection property 'OAuthAccessToken' must be specified.", e.getMessage());
        assertTrue(api.requests.isEmpty());
        api.token = "other";
        e = assertThrows(ParseException.class, () -> column("Id", "SELECT * FROM Brands"));
        // The server rejects the sent token, and the 401 surfaces in this message.
        assertEquals("[401]Request Unauthorized!", e.getMessage());
        e = assertThrows(ParseException.class, () -> column("Id", "SELECT * FROM Foo"));
        assertEquals("Invalid table name 'Foo'", e.getMessage());
    }

    @Test
    void oneThreadFollowsTheNextLinkOrNumbersThePages() throws Exception {
        // With one thread the pages are read one after another: three requests, the second asking
        // for page 2.
        assertEquals(5, column("Name", "SELECT Name FROM Products", "PageSize", "2", "MaxThreads", "1").size());
        assertEquals(3, api.requests.size());
        assertTrue(requests().get(1).contains("page=2"), requests().toString());
        api.requests.clear();
        // LIMIT 1 is met by the first page, so no further page is asked for.
        assertEquals(List.of("P30"), column("Name", "SELECT Name FROM Products LIMIT 1", "MaxThreads", "1"));
        assertEquals(1, api.requests.size());
        api.requests.clear();
        // v2 has no links: a full page queues the next page number
        assertEquals(List.of("Pending", "Shipped", "Shipped"), column("Status", "SELECT * FROM Orders", "PageSize", "2", "MaxThreads", "1"));
        // The first request names no page, and the second page holds one order, fewer than the
        // page size, so no third request is made.
        assertEquals(List.of("/v2/orders?limit=2", "/v2/orders?limit=2&page=2"), requests());
    }

    @Test
    void subRepeatElementGivesARowPerItem() throws Exception {
        // Product 3's two rules become two rows, each with its own quantity_min as Min and the
        // parent's id 3 as ProductId.
        assertEquals(List.of("2", "6"), column("Min", "SELECT * FROM ProductBulkPricingRules"));
        assertEquals(List.of("3", "3"), column("ProductId", "SELECT * FROM ProductBulkPricingRules"));
    }
}
