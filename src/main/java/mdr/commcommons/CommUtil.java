/*
 * Builds contract codes from a month letter and a two-digit year, expands comma-separated symbol
 * lists that hold '*' into such codes, turns codes into readable names and scrapes quote rows from
 * an HTML page into StockQuote objects. The static initializer fills all shared static state from
 * the current date: three rolling month-year codes, the parallel expiry label and code arrays, and
 * the two lookup maps. formatStringForMY and the expiry getters read that state and re-run
 * initialize only when the arrays look unfilled. getCommDataFromHtml fetches a page, and
 * parseCommHtml builds quotes named through getCommName.
 */
package mdr.commcommons;

import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import mdr.stock.commons.StockJSONResponse;
import mdr.stock.commons.StockQuote;
import mdr.util.HTTPUtil;
import mdr.util.Util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CommUtil {

    /**
     * exp_str and exp_codes are parallel: the label and the code for one expiry share an index.
     */
    private static String[] exp_str;
    private static String[] exp_codes;
    private static final int len = 12;
    /**
     * Month letters indexed from 0 for January, matching Calendar.MONTH and months_strs.
     */
    public static final String[] months = {"F", "G", "H", "J", "K", "M", "N", "Q", "U", "V", "X", "Z"};
    public static final String[] months_strs = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    private static int currYear;
    private static String currMYStr = null;
    private static String nextMYStr = null;
    private static String next2MYStr = null;

    private static HashMap<String,String> codeMap = new HashMap<String,String>();
    private static HashMap<String,String> monthMap = new HashMap<String,String>();

    // commodity html-parsing data start
    private static final String COMM_HTML_URL = "http://finance.yahoo.com/quotes/";

    // commodity html-parsing data end

    static {
        initialize();
    }

    private static void initialize() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int nextMonth = month+1;
        int next2Month = month + 2;
        // Keeps only the two-digit year, e.g. 2024 becomes 24, so codes look like "H24".
        int year = calendar.get(Calendar.YEAR) - 2000;
        currYear = year;
        int nextYear = year;
        int next2Year = year;
        // December rolls both later months into the next year, e.g. month 11 in 24 gives "Z24",
        // "F25", "G25". In November only the third rolls: "X24", "Z24", "F25".
        if(nextMonth>11) {
            nextMonth = 0;
            next2Month=1;
            nextYear++;
            next2Year++;
        }else if(next2Month>11) {
            next2Month=0;
            next2Year++;
        }
        currMYStr = months[month]+""+currYear;
        nextMYStr = months[nextMonth]+""+nextYear;
        next2MYStr = months[next2Month]+""+next2Year;

        // Slot 0 is a default entry with an empty code. Slots 1 to 12 hold the current month and
        // the eleven after it, e.g. from March 24 the codes run "H24" through "G25".
        exp_str = new String[len+1];
        exp_codes = new String[len+1];
        exp_str[0] = "Expiry - Default";
        exp_codes[0]="";

        for(int i=1;i<=len;i++)
        {
            exp_str[i] = months_strs[month]+" "+currYear;
            exp_codes[i] = months[month] + "" + currYear;
            month++;
            if(month>11)
            {
                // This changes the shared currYear. Twelve steps wrap the month exactly once, so
                // after initialize currYear is the current two-digit year plus one, and the year
                // checks in the indexed formatStringForMY use that value.
                currYear++;
                month=0;
            }
        }

        // Letter-to-short-month map, used by getCommName to build names.
        monthMap.put("F", "Jan");
        monthMap.put("G", "Feb");
        monthMap.put("H", "Mar");
        monthMap.put("J", "Apr");
        monthMap.put("K", "May");
        monthMap.put("M", "Jun");
        monthMap.put("N", "Jul");
        monthMap.put("Q", "Aug");
        monthMap.put("U", "Sep");
        monthMap.put("V", "Oct");
        monthMap.put("X", "Nov");
        monthMap.put("Z", "Dec");

        // Root symbol to display name, with roots of one or two letters; getCommName finds the
        // root by cutting three characters before the dot.
        codeMap.put("CL", "Crude Oil");
        codeMap.put("HO", "Heating Oil");
        codeMap.put("NG", "Natural Gas");
        codeMap.put("RB", "RBOB Gasoline");
        codeMap.put("HG", "Copper");

        codeMap.put("ZG", "Gold 100 oz.");
        codeMap.put("GC", "Gold");
        codeMap.put("PA", "Palladium");
        codeMap.put("PL", "Platinum");
        codeMap.put("ZI", "Silver 5000 oz.");
        codeMap.put("SI", "Silver");
    
        codeMap.put("C", "Corn");
        codeMap.put("O", "Oats");
        codeMap.put("RR", "Rough Rice");
        codeMap.put("SM", "Soybean Meal");
        codeMap.put("BO", "Soybean Oil");
        codeMap.put("S", "Soybeans");

        codeMap.put("FC", "Feeder Cattle");
        codeMap.put("LH", "Lean Hogs");
        codeMap.put("LC", "Live Cattle");

        codeMap.put("CC", "Cocoa");
        codeMap.put("KC", "Coffee");
        codeMap.put("CT", "Cotton");
        codeMap.put("LB", "Lumber");
        codeMap.put("OJ", "Orange Juice");
        codeMap.put("SB", "Sugar #11");
        codeMap.put("GI", "Goldman Sachs Commodity");
        codeMap.put("W", "Wheat");

    }

    /**
     * Each token that holds '*' becomes three tokens for the current, next and following month;
     * other tokens pass through unchanged. Every token gets a trailing comma, e.g. "CL*.NYM,GC" in
     * March 24 gives "CLH24.NYM,CLJ24.NYM,CLK24.NYM,GC,". StringTokenizer skips empty tokens, and
     * null or blank input is returned as is.
     */
    private static String formatStringForMY(String searchTxt) {
        if(searchTxt!=null&&searchTxt.trim().length()>0) {
            StringBuilder code = new StringBuilder();
            StringTokenizer strtok = new StringTokenizer(searchTxt, ",");
            while(strtok.hasMoreTokens()){
                String indCode = strtok.nextToken();
                if(indCode.contains("*")){
                    code.append(indCode.replace("*", currMYStr));
                    code.append(",");
                    code.append(indCode.replace("*", nextMYStr));
                    code.append(",");
                    code.append(indCode.replace("*", next2MYStr));
                    code.append(",");
                }else{
                    code.append(indCode);
                    code.append(",");
                }
            }
            searchTxt = code.toString();
        }
        return searchTxt;
    }

    /**
     * index 0 expands each '*' into the first three expiry codes. Any other index must be 1 to 12;
     * it selects one code from exp_codes, and the output ends with a comma as in the private
     * overload.
     */
    public static String formatStringForMY(String searchTxt,int index) {
        if(exp_codes==null || exp_codes.length<len) {
            initialize();
        }

        if(searchTxt!=null&&searchTxt.trim().length()>0&&exp_codes.length>=len) {
            StringBuilder code = new StringBuilder();
            StringTokenizer strtok = new StringTokenizer(searchTxt, ",");
            while (strtok.hasMoreTokens()) {
                String indCode = strtok.nextToken();
                if(indCode.contains("*")){
                    if(index==0) {
                        code.append(indCode.replace("*", exp_codes[1]));
                        code.append(",");
                        code.append(indCode.replace("*", exp_codes[2]));
                        code.append(",");
                        code.append(indCode.replace("*", exp_codes[3]));
                        code.append(",");
                    }else{
                        code.append(indCode.replace("*", exp_codes[index]));
                        code.append(",");
                    }
                }else if(index!=0&&(indCode.contains(currYear+".")||indCode.contains((currYear-1)+".")||indCode.contains((currYear+1)+"."))){
                    String expiryCode = indCode.substring(indCode.lastIndexOf(".")-3, indCode.lastIndexOf("."));
                    code.append(indCode.replace(expiryCode, exp_codes[index]));
                    code.append(",");
                }else {
                    code.append(indCode);
                    code.append(",");
                }
            }
            searchTxt = code.toString();
        }
        return searchTxt;
    }

    /**
     * Rewrites the given array in place and returns the same array.
     */
    public static String[] formatCodesForMY(String[] codes)
    {
        if(codes!=null&&codes.length>0) {
            for(int i=0; i<codes.length;i++)
                codes[i] = formatStringForMY(codes[i]);
        }
        return codes;
    }

    /**
     * Appends " Commodities" to a shortened search text, e.g. "Crude Oil" gives "Crude
     * Commodities", "Gold Mar 24" gives "Gold Commodities" and the single word "Gold" gives "Gold
     * Commodities".
     */
    public static String getNewsSearhKey(String search) {

        if(!Util.isNullOrEmpty(search)) {
            String values[] = search.split(" ");
            if (values == null || values.length < 2) {
                return search + " Commodities";
            } else {
                // the last word is always dropped, and a trailing number with the word before it
                int len = values.length - 1;
                if(Util.isNumber(values[len]))
                    len--;

                // If dropping the number leaves no words, as in "Gold 24", control falls through
                // to the final return.
                if (len > 0) {
                    String key = "";
                    for (int i = 0; i < len; i++) {
                        key += values[i]+" ";
                    }
                    key += "Commodities";
                    return key;
                }
            }
        }
        // Reached by input that fails the emptiness check and by two-word input ending in a
        // number. It adds no space, so "Gold 24" gives "Gold 24Commodities".
        return search + "Commodities";
    }

    /**
     * Returns the shared array itself, so writes by a caller change the labels for every caller.
     */
    public static String[] getExp_Str() {
        if(exp_str==null || exp_str.length<2) {
            initialize();
        }
        return exp_str;
    }

    /**
     * Returns the shared array itself, so writes by a caller change what formatStringForMY
     * substitutes.
     */
    public static String[] getExp_codes() {
        if(exp_codes==null || exp_codes.length<2) {
            initialize();
        }
        return exp_codes;
    }

    // Fetch the quotes page and parse it to extract the entries
    public static StockJSONResponse getCommDataFromHtml(String symbol) {
        // Single quotes are stripped from the symbol before it is appended to the base URL. Any
        // exception from the fetch or the parse is logged and ends in null, as does a null symbol.
        if(symbol!=null) {
            try {
                String html = HTTPUtil.getStringFromWeb(COMM_HTML_URL+symbol.replace("'", ""), null);
                return parseCommHtml(html);
            } catch (Exception e) {
                Log.e("CommUtil", "Exception:getCommDataFromHtml", e);
            }
        }
        return null;
    }

    // Parse the received response to extract the entries
    private static StockJSONResponse parseCommHtml(String html) {
        // Uses only the first element with the portfolio table class and its first tbody. Each row
        // needs at least five cells: the link text in cell 0 is the symbol, and the first
        // streaming-datum text in cells 2, 3 and 4 gives price, change and percent, or "" when
        // absent. Returns null when no row yields a quote.
        if (html != null) {
            Document doc = Jsoup.parse(html);
            if (doc != null) {
                Elements tableElements =  doc.getElementsByClass("yfi_portfolios_multiquote");
                if(tableElements!=null&&tableElements.size()>0) {
                    Element tableElement = tableElements.first();
                    if (tableElement != null) {
                        Elements tbodyElements = tableElement.getElementsByTag("tbody");
                        if (tbodyElements != null && tbodyElements.size() > 0) {
                            Elements tableRowElements = tbodyElements.first().getElementsByTag("tr");
                            if (tableRowElements != null && tableRowElements.size() > 0) {
                                ArrayList<StockQuote> quotes = new ArrayList<>();
                                for (Element row : tableRowElements) {
                                    Elements tdElements = row.getElementsByTag("td");
                                    if (tdElements != null && tdElements.size() > 4) {
                                        // retrieve the symbol from the first column
                                        Elements symbols = tdElements.get(0).getElementsByTag("a");
                                        if (symbols != null && symbols.size() > 0) {
                                            // Elements.text() joins the text of all matched links,
                                            // so a cell with several links gives one combined
                                            // symbol.
                                            String symbol = symbols.text();
                                            if (symbol != null) {
                                                // get current price data
                                                String price = "";
                                                Elements dComps = tdElements.get(2).getElementsByClass("streaming-datum");
                                                if (dComps != null && dComps.size() > 0)
                                                    price = dComps.first().text();
                                                // get current change amount
                                                String changeAmt = "";
                                                dComps = tdElements.get(3).getElementsByClass("streaming-datum");
                                                if (dComps != null && dComps.size() > 0)
                                                    changeAmt = dComps.first().text();
                                                // get percentage of change
                                                String changePct = "";
                                                dComps = tdElements.get(4).getElementsByClass("streaming-datum");
                                                if (dComps != null && dComps.size() > 0)
                                                    changePct = dComps.first().text();
                                                Log.d("CommUtil",symbol + "-" + price + " " + changeAmt + " (" + changePct + ")");
                                                quotes.add(new StockQuote(symbol,getCommName(symbol), price, changeAmt + " - " + changePct));
                                            }
                                        }
                                    }
                                }
                                // processed all rows, return response
                                if (quotes.size() > 0) {
                                    return new StockJSONResponse(quotes);
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * Expands a code such as "CLH24.NYM" to "Crude Oil Mar 24": root "CL", month letter "H" and
     * year "24" are cut at fixed offsets before the first dot. Unknown roots or letters, a missing
     * dot or null return the input unchanged.
     */
    public static String getCommName(String code) {
        // A dot closer than three characters to the start makes substring throw. The empty catch
        // turns that into returning the code unchanged.
        try {
            if (code != null && code.contains(".")) {
                // get code
                int dotIndex = code.indexOf(".");
                String rootCode = code.substring(0, dotIndex - 3);
                if (codeMap.containsKey(rootCode)) {
                    String monthCode = code.substring(dotIndex - 3, dotIndex - 2);
                    if (monthMap.containsKey(monthCode)) {
                        code = codeMap.get(rootCode) + " " + monthMap.get(monthCode) + " " + code.substring(dotIndex - 2, dotIndex);
                    }
                }
            }
        }catch(Exception e){}

        return code;
    }

}
