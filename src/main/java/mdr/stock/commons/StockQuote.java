/*
 * Holds one quote as four fixed strings with no setters. Price and change stay unparsed text, so a
 * value such as "+0.45 - +0.63%" reaches the screen unchanged.
 */
package mdr.stock.commons;

public class StockQuote {

    private String symbol;
    private String name;
    private String price;
    private String change;

    public StockQuote(String symbol, String name, String price, String change)
    {
        this.symbol = symbol;
        this.name = name;
        this.price = price;
        this.change = change;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getChange() {
        return change;
    }
}
