/*
 * Holds one quote record: numeric price fields as floats, and dates, contract data, price
 * differences and display colors as unparsed strings. The class has only getters, setters and
 * toString, with no checks or conversions.
 */
package com.bralevo.bean;

public class Info {

  private String createDate;
  /**
   * High, low, open, previous close, quote and yQuote default to 0.0f until set, so an unset price
   * cannot be told apart from a real zero.
   */
  private float high;
  private float low;
  private String newDate;
  private float open;
  private float preClose;
  private float quote;
  private float yQuote;


  private String contract;
  private String closeDate;
  private String openDate;
  private String org;
  private String productName;
  /**
   * Price difference and its rate are strings, not floats, so they keep whatever formatting the
   * sender used, and no arithmetic is done on them here.
   */
  private String priceSpace;
  private String priceSpaceRate;
  /**
   * Colors are stored as given and not checked against any format.
   */
  private String priceColor;

  /**
   * The field behind this accessor is declared further down, after the priceColor accessors; field
   * order in Java does not affect access.
   */
  public String getChangePriceColor() {
    return changePriceColor;
  }

  public void setChangePriceColor(String changePriceColor) {
    this.changePriceColor = changePriceColor;
  }

  private String changePriceColor;

  public String getPriceColor() {
    return priceColor;
  }

  public void setPriceColor(String priceColor) {
    this.priceColor = priceColor;
  }

  public String getPriceSpace() {
    return priceSpace;
  }

  public void setPriceSpace(String priceSpace) {
    this.priceSpace = priceSpace;
  }

  public String getPriceSpaceRate() {
    return priceSpaceRate;
  }

  public void setPriceSpaceRate(String priceSpaceRate) {
    this.priceSpaceRate = priceSpaceRate;
  }

  public String getCreateDate() {
    return createDate;
  }

  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }

  public float getHigh() {
    return high;
  }

  public void setHigh(float high) {
    this.high = high;
  }

  public float getLow() {
    return low;
  }

  public void setLow(float low) {
    this.low = low;
  }

  public String getNewDate() {
    return newDate;
  }

  public void setNewDate(String newDate) {
    this.newDate = newDate;
  }

  public float getOpen() {
    return open;
  }

  public void setOpen(float open) {
    this.open = open;
  }

  public float getPreClose() {
    return preClose;
  }

  public void setPreClose(float preClose) {
    this.preClose = preClose;
  }

  public float getQuote() {
    return quote;
  }

  public void setQuote(float quote) {
    this.quote = quote;
  }

  /**
   * The lower-case y after "get" follows the field name as it stands, so tools that derive a
   * property name from the accessor must match this exact spelling.
   */
  public float getyQuote() {
    return yQuote;
  }

  public void setyQuote(float yQuote) {
    this.yQuote = yQuote;
  }

  public String getContract() {
    return contract;
  }

  public String getCloseDate() {
    return closeDate;
  }

  public String getOpenDate() {
    return openDate;
  }

  public String getOrg() {
    return org;
  }

  public String getProductName() {
    return productName;
  }

  public void setContract(String contract) {
    this.contract = contract;
  }

  public void setCloseDate(String closeDate) {
    this.closeDate = closeDate;
  }

  public void setOpenDate(String openDate) {
    this.openDate = openDate;
  }

  public void setOrg(String org) {
    this.org = org;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  /**
   * Writes every field, all seventeen, in declaration order except changePriceColor, which comes
   * last; string fields are quoted and null ones print as null.
   */
  @Override
  public String toString() {
    return "Info{" +
        "createDate='" + createDate + '\'' +
        ", high=" + high +
        ", low=" + low +
        ", newDate='" + newDate + '\'' +
        ", open=" + open +
        ", preClose=" + preClose +
        ", quote=" + quote +
        ", yQuote=" + yQuote +
        ", contract='" + contract + '\'' +
        ", closeDate='" + closeDate + '\'' +
        ", openDate='" + openDate + '\'' +
        ", org='" + org + '\'' +
        ", productName='" + productName + '\'' +
        ", priceSpace='" + priceSpace + '\'' +
        ", priceSpaceRate='" + priceSpaceRate + '\'' +
        ", priceColor='" + priceColor + '\'' +
        ", changePriceColor='" + changePriceColor + '\'' +
        '}';
  }
}
