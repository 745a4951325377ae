/*
 * Holds the quotes of one fetch; the given list is kept and returned as is, not copied.
 */
package mdr.stock.commons;

import java.util.ArrayList;

public class StockJSONResponse {

    private ArrayList<StockQuote> quotes;

    public StockJSONResponse(ArrayList<StockQuote> quotes)
    {
        this.quotes = quotes;
    }

    public ArrayList<StockQuote> getQuotes() {
        return quotes;
    }
}
