/*
 * Drives INSERT, UPDATE and DELETE through QueryExecutor against one server from
 * BigCommerceStandIn, shared by every test through BeforeAll and AfterAll, so records added in one
 * test stay for the others. run clears the recorded requests before each statement, so sent()
 * afterwards covers that statement alone. The tests check the new id an insert returns, updates of
 * missing records, rows staged in #TEMP tables and sent as arrays or in batches, and validation
 * that fails before any request.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BigCommerceInsertOperationTest {
    static BigCommerceStandIn api;

    @BeforeAll
    static void start() throws Exception {
        api = BigCommerceStandIn.start();
    }

    @AfterAll
    static void stop() {
        api.close();
    }

    /**
     * A fresh ConnectionSettings each call, so a test can change its copy without touching the
     * others.
     */
    static ConnectionSettings connection() {
        ConnectionSettings connection = new ConnectionSettings();
        connection.put("StoreId", "s6");
        connection.put("OAuthAccessToken", "secret");
        connection.put("ApiRoot", api.url());
        return connection;
    }

    /**
     * Clearing here, not in a BeforeEach, is what lets each sent() check cover just one statement.
     */
    static RecordContext[] run(String sql, ConnectionSettings connection) throws ParseException {
        api.requests.clear();
        return QueryExecutor.query(sql, connection);
    }

    static List<String> sent(String method) {
        // Formats each request of one HTTP method as "path body". A request with an empty body
        // ends in a space.
        return api.requests.stream().filter(r -> r.method().equals(method)).map(r -> r.path() + " " + r.body()).collect(Collectors.toList());
    }

    @Test
    void insertGivesTheNewIdAndUpdateChangesOnlyAnExistingRecord() throws Exception {
        ConnectionSettings c = connection();
        // The POST body carries only name; the id assigned by the server comes back in the result
        // record.
        String id = run("INSERT INTO Brands (Name) VALUES ('Acme')", c)[0].get("Id");
        assertEquals(List.of("/stores/s6/v3/catalog/brands {\"name\":\"Acme\"}"), sent("POST"));
        assertEquals(id, run("SELECT Id FROM Brands WHERE Name = 'Acme'", c)[0].get("Id"));

        assertEquals("1", run("UPDATE Brands SET Name = 'Acme 2' WHERE Id = " + id, c)[0].get("RowsAffected"));
        assertEquals(List.of("/stores/s6/v3/catalog/brands/" + id + " {\"name\":\"Acme 2\"}"), sent("PUT"));
        assertEquals("Acme 2", run("SELECT Name FROM Brands WHERE Id = " + id, c)[0].get("Name"));
        // With no brand 999 the result is 0 rows and no PUT is sent at all.
        assertEquals("0", run("UPDATE Brands SET Name = 'X' WHERE Id = 999", c)[0].get("RowsAffected"));
        assertEquals(List.of(), sent("PUT"));
    }

    @Test
    void deleteRemovesThatImageOnly() throws Exception {
        for (String file : new String[] {"a", "b", "c"})
            api.add("/stores/s6/v3/catalog/products/2/images", "{\"image_url\":\"" + file + "\"}");
        ConnectionSettings c = connection();
        // Of the three images added to product 2, the one with Id 3 is removed; two are left
        // afterwards.
        assertEquals("1", run("DELETE FROM ProductImages WHERE Id = 3 AND ProductId = 2", c)[0].get("RowsAffected"));
        assertEquals(List.of("/stores/s6/v3/catalog/products/2/images/3 "), sent("DELETE"));
        assertEquals(2, run("SELECT * FROM ProductImages WHERE ProductId = 2", c).length);
    }

    @Test
    void stagedVariantsGoInsideTheProduct() throws Exception {
        ConnectionSettings c = connection();
        run("INSERT INTO ProductVariants#TEMP (Sku, Price) VALUES ('V1', 10)", c);
        run("INSERT INTO ProductVariants#TEMP (Sku, Price) VALUES ('V2', 12.5)", c);
        // #TEMP inserts send nothing; the rows are held until a later statement names the temp
        // table as a value.
        assertEquals(List.of(), api.requests);
        // The value 'ProductVariants#TEMP' is replaced by the staged rows, sent as a JSON array
        // inside the product's POST.
        run("INSERT INTO Products (Name, Price, Variants) VALUES ('Shirt', 10, 'ProductVariants#TEMP')", c);
        assertEquals(List.of("/stores/s6/v3/catalog/products {\"name\":\"Shirt\",\"price\":10,\"variants\":[{\"sku\":\"V1\",\"price\":10},"
            + "{\"sku\":\"V2\",\"price\":12.5}]}"), sent("POST"));
        JsonBuilder body = new JsonBuilder();
        // The "/json" prefix stands for the body's root, so the path /json/a/b builds nested
        // objects and a null value is written as JSON null.
        body.put("/json/a/b", null, JsonValueType.STRING);
        assertEquals("{\"a\":{\"b\":null}}", body.toString());
    }

    @Test
    void batchUpdateSendsTenRecordsARequest() throws Exception {
        ConnectionSettings c = connection();
        // Only row 1 carries a Name; rows 2 to 12 have only Id and Price, and the expected bodies
        // leave out the columns a row lacks.
        run("INSERT INTO Products#TEMP (Id, Name, Price) VALUES (1, 'Anvil XL', 1)", c);
        for (int i = 2; i <= 12; i++)
            run("INSERT INTO Products#TEMP (Id, Price) VALUES (" + i + ", " + i + ")", c);
        // Naming the temp table as the value makes the UPDATE send the 12 staged rows as arrays.
        RecordContext[] results = run("UPDATE Products SET Id = 'Products#TEMP'", c);
        List<String> puts = sent("PUT");
        // At ten records a request, 12 rows need two PUTs: ids 1 to 10, then 11 and 12.
        assertEquals(2, puts.size());
        assertTrue(puts.get(0).startsWith("/stores/s6/v3/catalog/products [{\"id\":1,\"name\":\"Anvil XL\",\"price\":1},{\"id\":2,\"price\":2},") && puts.get(0).endsWith("{\"id\":10,\"price\":10}]"));
        assertEquals("/stores/s6/v3/catalog/products [{\"id\":11,\"price\":11},{\"id\":12,\"price\":12}]", puts.get(1));
        // One result record comes back for each staged row, not one per request.
        assertEquals(12, results.length);
        assertEquals("true", results[11].get("success"));

        run("INSERT INTO PriceListRecords#TEMP (PriceListId, VariantId, Currency, Price) VALUES (4, 5, 'usd', 9)", c);
        run("UPDATE PriceListRecords SET Price = 'PriceListRecords#TEMP'", c);
        // PriceListId 4 goes into the path and the other columns go into the array under
        // snake_case names such as variant_id.
        assertEquals(List.of("/stores/s6/v3/pricelists/4/records [{\"variant_id\":5,\"currency\":\"usd\",\"price\":9}]"), sent("PUT"));
    }

    @Test
    void customersAreUpdatedInAnArrayWithTheirId() throws Exception {
        api.add("/stores/s6/v3/customers", "{\"id\":7,\"first_name\":\"Ann\"}");
        run("UPDATE Customers SET FirstName = 'Bo' WHERE Id = 7", connection());
        // Even a single-row update by Id goes to the collection path as an array that carries the
        // id.
        assertEquals(List.of("/stores/s6/v3/customers [{\"id\":7,\"first_name\":\"Bo\"}]"), sent("PUT"));
    }

    @Test
    void badWritesFailBeforeAnythingIsSent() {
        ConnectionSettings c = connection();
        // Missing required columns, read-only columns and unknown columns are each reported by
        // message.
        assertEquals("Following columns are required: [Name] to perform INSERT on Brands table.",
            assertThrows(ParseException.class, () -> run("INSERT INTO Brands (PageTitle) VALUES ('x')", c)).getMessage());
        assertEquals("Column 'Id' is read only", assertThrows(ParseException.class, () -> run("INSERT INTO Brands (Id, Name) VALUES (1, 'x')", c)).getMessage());
        assertEquals("Unknown column 'Nope'.", assertThrows(ParseException.class, () -> run("INSERT INTO Brands (Nope) VALUES (1)", c)).getMessage());
        // None of the three failures above reached the server.
        assertEquals(List.of(), api.requests);
        // The server now expects another token, so the connection's token is refused. It is reset
        // in finally because the server is shared with later tests.
        api.token = "other";
        try {
            assertTrue(assertThrows(ParseException.class, () -> run("INSERT INTO Brands (Name) VALUES ('x')", c)).getMessage().contains("Unauthorized"));
        } finally {
            api.token = null;
        }
    }
}
