/*
 * Tests the CommUtil helpers for expiry lists, dated symbols, readable names, news search keys and
 * quote fetching. Expected codes come from the current calendar through month and code, so the
 * assertions follow the day the tests run. The fetch tests point the JVM's HTTP proxy properties
 * at a local QuoteServer so CommUtil's requests reach it. Nothing here clears those properties
 * afterwards.
 */
package mdr.commcommons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import mdr.stock.commons.StockQuote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.QuoteServer;

@RunWith(RobolectricTestRunner.class)
public class CommUtilTest {

    private static final String[] NAMES = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    // The calendar month `ahead` months from now.
    private static Calendar month(int ahead) {
        Calendar cal = Calendar.getInstance();
        // Pinning the day to 1 makes the result depend only on month and year.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, ahead);
        return cal;
    }

    // The expiry code `ahead` months from now, e.g. "Z26".
    public static String code(int ahead) {
        Calendar cal = month(ahead);
        // The letter is chosen by the zero-based month, so a December calendar (MONTH 11) gives
        // charAt(11), 'Z'. The year has 2000 subtracted. The empty string makes this string
        // concatenation rather than char-plus-int arithmetic.
        return "FGHJKMNQUVXZ".charAt(cal.get(Calendar.MONTH)) + "" + (cal.get(Calendar.YEAR) - 2000);
    }

    // Starts the stand-in quotes page on a free port and points the proxy settings at it.
    public static HttpServer startQuoteServer() throws IOException {
        HttpServer server = QuoteServer.start(0);
        // With these properties set, plain-http requests go to the local server, which serves any
        // path under /quotes/.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Test
    public void expiryListIsDefaultThenTwelveMonthsFromNow() {
        String[] strs = CommUtil.getExp_Str();
        String[] codes = CommUtil.getExp_codes();
        // Index 0 is the default entry with an empty code. Indices 1 to 12 run from this month to
        // eleven months ahead, hence month(i - 1).
        assertEquals(13, strs.length);
        assertEquals("Expiry - Default", strs[0]);
        assertEquals("", codes[0]);
        for (int i = 1; i <= 12; i++) {
            Calendar cal = month(i - 1);
            assertEquals(NAMES[cal.get(Calendar.MONTH)] + " " + (cal.get(Calendar.YEAR) - 2000), strs[i]);
            assertEquals(code(i - 1), codes[i]);
        }
    }

    @Test
    public void expiryCodesInSymbols() {
        String nearest = "CL" + code(0) + ".NYM,CL" + code(1) + ".NYM,CL" + code(2) + ".NYM,";
        // With choice 0, a starred root expands to the three nearest expiries, each followed by a
        // comma; an undated code such as GC.CMX passes through with a trailing comma.
        assertEquals(nearest + "GC.CMX,", CommUtil.formatStringForMY("CL*.NYM,GC.CMX", 0));
        assertEquals(nearest, CommUtil.formatCodesForMY(new String[]{"CL*.NYM"})[0]);
        // Choice n picks the single expiry n - 1 months ahead, so 5 gives code(4) and 3 gives
        // code(2).
        assertEquals("CL" + code(4) + ".NYM,", CommUtil.formatStringForMY("CL*.NYM", 5));
        // a dated code moves to the chosen expiry, and stays with the default
        assertEquals("CL" + code(2) + ".NYM,", CommUtil.formatStringForMY("CL" + code(0) + ".NYM", 3));
        assertEquals("CL" + code(0) + ".NYM,", CommUtil.formatStringForMY("CL" + code(0) + ".NYM", 0));
        assertNull(CommUtil.formatStringForMY(null, 0));
    }

    @Test
    public void readableNames() {
        // A name is the root's readable name plus the month abbreviation and two-digit year. An
        // unknown root (XX), a month letter outside the code list (A) or a too-short symbol comes
        // back unchanged.
        assertEquals("Crude Oil Dec 26", CommUtil.getCommName("CLZ26.NYM"));
        assertEquals("Corn Mar 27", CommUtil.getCommName("CH27.CBT"));
        assertEquals("XXZ26.NYM", CommUtil.getCommName("XXZ26.NYM"));
        assertEquals("CLA26.NYM", CommUtil.getCommName("CLA26.NYM"));
        assertEquals("C.X", CommUtil.getCommName("C.X"));
    }

    @Test
    public void newsSearchKey() {
        assertEquals("Crude Oil Commodities", CommUtil.getNewsSearhKey("Crude Oil Dec 26"));
        assertEquals("Crude Oil Commodities", CommUtil.getNewsSearhKey("Crude Oil Dec"));
        assertEquals("Gold Commodities", CommUtil.getNewsSearhKey("Gold"));
        // The month and year words are dropped before "Commodities" is appended; a null name gives
        // "nullCommodities" with no space.
        assertEquals("nullCommodities", CommUtil.getNewsSearhKey(null));
    }

    @Test
    public void quotesFromThePage() throws IOException {
        HttpServer server = startQuoteServer();
        try {
            // The request holds a quoted symbol and an unknown XX root. Only the two known roots
            // are expected back, in request order, with the symbol unquoted and the change and
            // percent cells joined by " - ".
            ArrayList<StockQuote> quotes = CommUtil.getCommDataFromHtml("'CLZ26.NYM',XXZ26.NYM,GCZ26.CMX,").getQuotes();
            assertEquals(2, quotes.size());
            assertEquals("CLZ26.NYM", quotes.get(0).getSymbol());
            assertEquals("Crude Oil Dec 26", quotes.get(0).getName());
            assertEquals("71.32", quotes.get(0).getPrice());
            assertEquals("+0.45 - +0.63%", quotes.get(0).getChange());
            assertEquals("Gold Dec 26", quotes.get(1).getName());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pageWithoutQuotesOrFailedRequestGivesNull() throws IOException {
        HttpServer server = startQuoteServer();
        try {
            // A page without a quotes table gives null rather than an empty response.
            assertNull(CommUtil.getCommDataFromHtml("XXZ26.NYM,"));
        } finally {
            server.stop(0);
        }
        // nothing listens at the proxy port now
        assertNull(CommUtil.getCommDataFromHtml("CLZ26.NYM,"));
    }
}
