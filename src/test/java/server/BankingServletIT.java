/*
 * Tests the banking servlet end to end. It seeds MariaDB with its own customers, accounts and
 * links keyed 901–904, starts Payara Micro as a child process with the built war, and checks the
 * HTML returned for each query parameter. start runs once before every test and stop once after
 * them all. Both remove the seeded rows, so reruns begin from the same data. The seeded links give
 * customer 901 accounts 901 and 902, customer 902 account 903 and customer 903 account 904, and
 * these are what the assertions depend on.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Deploys target/banking.war in Payara Micro and calls each job over HTTP, on rows it inserts itself. */
public class BankingServletIT {
    /**
     * The port must match the --port argument passed to Payara Micro in start.
     */
    private static final String URL = "http://localhost:8089/banking/BankingServlet";
    /**
     * Set in start and destroyed in stop, so both class-level hooks share this one process.
     */
    private static Process payara;

    private static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/banking", "banking", "banking");
    }

    private static void update(Connection c, String sql, Object... values) throws Exception {
        try (PreparedStatement s = c.prepareStatement(sql)) {
            // JDBC parameter indexes start at 1, so vararg i fills placeholder i + 1.
            for (int i = 0; i < values.length; i++) s.setObject(i + 1, values[i]);
            s.executeUpdate();
        }
    }

    private static void clean(Connection c) throws Exception {
        // Link rows are removed before the accounts and customers they name. The 901–904 ranges
        // cover every id start inserts.
        update(c, "DELETE FROM accountcustomer WHERE idCustomer BETWEEN ? AND ?", 901, 904);
        update(c, "DELETE FROM account WHERE idAccount BETWEEN ? AND ?", 901, 904);
        update(c, "DELETE FROM customer WHERE idCustomer BETWEEN ? AND ?", 901, 904);
    }

    @BeforeClass
    public static void start() throws Exception {
        try (Connection c = connect()) {
            clean(c);
            update(c, "INSERT INTO customer VALUES (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                    901, "Ann", "Smith", 902, "Bob", "Smith", 903, "Cid", "Jones");
            // Balances 100, 200, 300 and 50 are chosen around the test thresholds: 100 is both the
            // strict lower limit and an interval bound.
            update(c, "INSERT INTO account VALUES (?, ?), (?, ?), (?, ?), (?, ?)", 901, 100, 902, 200, 903, 300, 904, 50);
            // Each pair is (account, customer), so account 901 belongs to customer 901 and account
            // 904 to customer 903.
            update(c, "INSERT INTO accountcustomer VALUES (?, ?), (?, ?), (?, ?), (?, ?)", 901, 901, 902, 901, 903, 902, 904, 903);
        }
        File log = new File("target/payara-it.log");
        // Runs the server on the same Java installation as the test JVM, with output and errors
        // merged into one log file.
        payara = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", "target/payara-micro.jar",
                "--deploy", "target/banking.war", "--nocluster", "--port", "8089")
                .redirectErrorStream(true).redirectOutput(log).start();
        // Rereads the whole log every 500 ms, at most 240 times (about two minutes), until Payara
        // Micro prints its readiness line.
        for (int i = 0; i < 240 && !new String(Files.readAllBytes(log.toPath())).contains(" ready in "); i++) {
            // Fails at once, pointing at the log, if the server process has exited instead of
            // waiting out the full loop.
            assertTrue("Payara Micro stopped, see " + log, payara.isAlive());
            Thread.sleep(500);
        }
    }

    @AfterClass
    public static void stop() throws Exception {
        payara.destroy();
        try (Connection c = connect()) {
            clean(c);
        }
    }

    private static String call(String method, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(URL + query).openConnection();
        c.setRequestMethod(method);
        // Asserting 200 first turns an error response into a test failure that shows the status,
        // instead of an exception from getInputStream.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The first row of a query, as the servlet's findAll queries see it. */
    private static Object[] first(String sql) throws Exception {
        // With no ORDER BY, whatever row the database returns first is used, which need not be a
        // seeded one. On an empty table getObject has no current row and throws.
        try (Connection c = connect(); ResultSet r = c.createStatement().executeQuery(sql)) {
            r.next();
            Object[] row = new Object[r.getMetaData().getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = r.getObject(i + 1);
            return row;
        }
    }

    @Test
    public void summaryShowsFirstCustomerLinkAndAccount() throws Exception {
        // A POST without parameters gets the summary page.
        String page = call("POST", "");
        Object[] customer = first("SELECT * FROM customer");
        Object[] link = first("SELECT * FROM accountcustomer");
        Object[] account = first("SELECT * FROM account");
        // Columns are read by position in the order the inserts use: customer id, name, surname.
        assertTrue(page, page.contains("The name of the customer is: " + customer[1] + "</h2>"));
        assertTrue(page, page.contains("The surname of the customer is: " + customer[2] + "</h2>"));
        assertTrue(page, page.contains("The ID of the customer is: " + customer[0] + "</h2>"));
        assertTrue(page, page.contains("account ID: " + link[0] + " has the ID: " + link[1] + "</h2>"));
        assertTrue(page, page.contains("The ID of the account is: " + account[0] + "</h2>"));
        assertTrue(page, page.contains("The balance of the account is: " + account[1] + "</h2>"));
    }

    @Test
    public void accountsOfCustomer() throws Exception {
        String page = call("GET", "?idcustomer=901");
        // Accounts are expected one per line in id order, each ending in "<br />" and a newline.
        assertTrue(page, page.contains("Account ID:901<br />\nAccount ID:902<br />"));
        assertFalse(page, page.contains("Account ID:903"));
        page = call("GET", "?idcustomer=904");
        // Customer 904 is never inserted, so the list is empty and the heading closes right after
        // its text.
        assertTrue(page, page.contains("The customer with ID: 904 has the following Accounts: <br />\n</h2>"));
    }

    @Test
    public void accountsAboveBalanceExcludeEqualBalance() throws Exception {
        String page = call("GET", "?balance=100");
        // Only 200 and 300 are above 100. The 100 account is excluded by the strict comparison,
        // and the 50 account is below the limit.
        assertTrue(page, page.contains("Account ID:902<br />") && page.contains("Account ID:903<br />"));
        assertFalse(page, page.contains("Account ID:901") || page.contains("Account ID:904"));
    }

    @Test
    public void intervalIncludesBothBounds() throws Exception {
        String page = call("GET", "?minbalance=100&maxbalance=200");
        assertTrue(page, page.contains("interval: 100-200 are"));
        // Both bounds are inclusive here, so 100 and 200 appear while 300 and 50 do not.
        assertTrue(page, page.contains("Account ID:901<br />") && page.contains("Account ID:902<br />"));
        assertFalse(page, page.contains("Account ID:903") || page.contains("Account ID:904"));
    }

    @Test
    public void accountsOfCustomersBySurname() throws Exception {
        String page = call("GET", "?surname=Smith");
        // Smith covers customers 901 and 902, so their three accounts appear with their balances
        // printed as doubles. Account 904 belongs to Jones.
        assertTrue(page, page.contains("Account ID:901 Balance: 100.0<br />\nAccount ID:902 Balance: 200.0<br />"));
        assertTrue(page, page.contains("Account ID:903 Balance: 300.0<br />"));
        assertFalse(page, page.contains("Account ID:904"));
    }

    @Test
    public void oneBoundPrintsNoIntervalAndSurnameIsEscaped() throws Exception {
        // Only one bound is given, so no interval line is expected. The surname is an encoded
        // "<b>" that must come back HTML-escaped and never as a raw tag.
        String page = call("GET", "?minbalance=100&surname=%3Cb%3E");
        assertFalse(page, page.contains("interval"));
        assertTrue(page, page.contains("surname: &lt;b&gt; has"));
        assertFalse(page, page.contains("<b>"));
    }
}
