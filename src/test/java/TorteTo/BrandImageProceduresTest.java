/*
 * Runs the CreateBrandImage and DeleteBrandImage procedures with EXEC against one shared server
 * seeded with two brands, one without an image and one with an image_url, which the tests address
 * as Id 1 and 2. The server takes only the token set in seed, and files are written to a JUnit
 * temp directory. Errors reported by the API, an unknown operation, and running an operation from
 * an api:call template are also checked.
 */
package TorteTo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrandImageProceduresTest {
    static BigCommerceStandIn api;
    @TempDir
    static Path dir;

    @BeforeAll
    static void seed() throws Exception {
        api = BigCommerceStandIn.start();
        // With this token set, requests carrying any other token fail, as the [401] message and
        // the ParseException for token "x" show.
        api.token = "t";
        api.add("/stores/s1/v3/catalog/brands", "{\"name\":\"Acme\"}");
        api.add("/stores/s1/v3/catalog/brands", "{\"name\":\"Beta\",\"image_url\":\"b.png\"}");
    }

    @AfterAll
    static void stop() {
        api.close();
    }

    /**
     * Each call builds its own settings and returns only the first result record.
     */
    static RecordContext exec(String sql, String token) throws ParseException {
        ConnectionSettings connection = new ConnectionSettings();
        connection.put("StoreId", "s1");
        connection.put("OAuthAccessToken", token);
        connection.put("ApiRoot", api.url());
        return QueryExecutor.query(sql, connection)[0];
    }

    static String create(String brandId, String file, String token) throws Exception {
        // ImageFile carries the full path of the file in the temp directory.
        return exec("EXEC CreateBrandImage BrandId = '" + brandId + "', ImageFile = '" + dir.resolve(file) + "'", token).get("ImageUrl");
    }

    @Test
    void createBrandImageUploadsTheFile() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 2x2 PNG is written, because a file that is not an image is refused with the
        // message checked below.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        Files.write(dir.resolve("a.png"), png.toByteArray());
        String url = create("1", "a.png", "t");
        assertTrue(url.endsWith("/a.png"), url);
        assertEquals(url, exec("SELECT ImageUrl FROM Brands WHERE Id = 1", "t").get("ImageUrl"));
        // Downloading the returned URL yields the uploaded bytes unchanged.
        assertArrayEquals(png.toByteArray(), URI.create(url).toURL().openStream().readAllBytes());
    }

    @Test
    void deleteBrandImageClearsItOrFails() throws Exception {
        // After the delete, the brand's ImageUrl reads as an empty string rather than null.
        assertEquals("Success", exec("EXEC DeleteBrandImage BrandId = '2'", "t").get("Status"));
        assertEquals("", exec("SELECT ImageUrl FROM Brands WHERE Id = 2", "t").get("ImageUrl"));
        // An unknown brand gives Status Failed rather than an exception, but a bad token does
        // throw.
        assertEquals("Failed", exec("EXEC DeleteBrandImage BrandId = '9'", "t").get("Status"));
        assertThrows(ParseException.class, () -> exec("EXEC DeleteBrandImage BrandId = '2'", "x"));
    }

    @Test
    void errorsOfTheApiAndUnknownProcedures() throws Exception {
        Files.writeString(dir.resolve("a.txt"), "text");
        // a.txt is used in all three cases, so the token and brand errors are reported before the
        // file's type is looked at.
        assertEquals("[401]Request Unauthorized!", assertThrows(ParseException.class, () -> create("1", "a.txt", "x")).getMessage());
        assertEquals("[404] A brand was not found with an id of 9", assertThrows(ParseException.class, () -> create("9", "a.txt", "t")).getMessage());
        assertEquals("The field image_file must hold a PNG, JPEG or GIF image.", assertThrows(ParseException.class, () -> create("1", "a.txt", "t")).getMessage());
        // A name that is not one of the procedures is refused by name.
        assertEquals("The operation \"QueryExecutor\" is not available.", assertThrows(ParseException.class, () -> exec("EXEC QueryExecutor", "t")).getMessage());
        // a 422 whose body has no message is still a failure
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 takes a free port, and every request gets status 422 with the two-byte body {}.
        server.createContext("/", ex -> { ex.sendResponseHeaders(422, 2); ex.getResponseBody().write("{}".getBytes()); ex.close(); });
        server.start();
        ConnectionSettings connection = new ConnectionSettings();
        connection.put("StoreId", "s1");
        connection.put("OAuthAccessToken", "t");
        connection.put("ApiRoot", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            // With no message in the body, the error shows the status and the raw body.
            assertEquals("[422] {}", assertThrows(ParseException.class, () -> QueryExecutor.query("EXEC CreateBrandImage BrandId = '1', ImageFile = '"
                + dir.resolve("a.txt") + "'", connection)).getMessage());
        } finally {
            // Stopped in finally so the server goes away even if the assertion fails.
            server.stop(0);
        }
    }

    @Test
    void apiCallRunsTheOperation() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bindings connection = new Bindings();
        connection.bind("StoreId", "s1");
        connection.bind("OAuthAccessToken", "t");
        connection.bind("ApiRoot", api.url());
        // The single result row is printed once by api:first, with its colon, and once by the
        // body, which gives "Success:Success".
        new ParseContext().visit("<api:call op=\"DeleteBrandImage\" brandid=\"1\"><api:first><api:print>[Status]:</api:print></api:first><api:print>[Status]</api:print></api:call>", connection, out, null, null);
        assertEquals("Success:Success", out.toString());
    }
}
