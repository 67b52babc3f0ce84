/*
 * Holds a product lookup response. Every field, including amount, gameGold and lpoint, is a
 * String, so callers must parse numbers themselves; unset fields stay null.
 */
package com.ay.sdk.model;

import com.ay.sdk.StringDecoder;

public class QueryProductIDEntity {

    /**
     * amount and currency are kept apart, so a price is complete only with both.
     */
    private String amount;
    private String code;
    private String gameGold;
    private String itemCode;
    private String currency;
    private String coinname;
    private String lpoint;

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getGameGold() {
        return gameGold;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCoinname() {
        return coinname;
    }

    public String getLpoint() {
        return lpoint;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public void setLpoint(String lpoint) {
        this.lpoint = lpoint;
    }

    /**
     * Labels come from StringDecoder, and each of the seven values is followed by a quote. A null
     * value prints as null; for example, an unset currency shows as null rather than being
     * skipped.
     */
    @Override
    public String toString() {
        return StringDecoder.decode("")      + amount + '\'' +
                StringDecoder.decode("")      + code + '\'' +
                StringDecoder.decode("")      + gameGold + '\'' +
                StringDecoder.decode("")      + itemCode + '\'' +
                StringDecoder.decode("")      + currency + '\'' +
                StringDecoder.decode("")      + coinname + '\'' +
                StringDecoder.decode("")      + lpoint + '\'' +
                '}';
    }
}
