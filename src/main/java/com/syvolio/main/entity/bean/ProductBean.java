/*
 * Holds a shop product and turns its text prices into order totals. getTotalOriginalPrice and
 * getTotalVIPPrice both hand one of the price strings to total, which multiplies it by count with
 * BigDecimal and returns a double. Because count starts at 1, totals equal the unit price until
 * setCount changes the quantity.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.httplib.model.BaseBean;
import java.math.BigDecimal;

/**
 * A shop product; content is the URL of its detail page, count the quantity chosen on the order page.
 */
public class ProductBean extends BaseBean {

    private String id;
    private String name;
    private String description;
    private String img;
    private String price;
    private String memberPrice;
    private String unit;
    private String content;
    private int platformMemberStatus;
    /**
     * Defaults to 1 so a product gives its single-unit total before a quantity is chosen. setCount
     * has no range check, so 0 gives a total of 0 and a negative count gives a negative total.
     */
    private int count = 1;

    /** count x price. */
    public double getTotalOriginalPrice() {
        return total(price);
    }

    /** count x memberPrice. */
    public double getTotalVIPPrice() {
        return total(memberPrice);
    }

    /**
     * Null or empty price text yields 0 instead of throwing. Any other text must parse as a
     * BigDecimal, or its constructor throws NumberFormatException. The product stays exact in
     * BigDecimal until the final doubleValue; for example, unitPrice "12.50" with count 3 gives
     * 37.50, returned as 37.5.
     */
    private double total(String unitPrice) {
        if (unitPrice == null || unitPrice.isEmpty()) return 0;
        return new BigDecimal(unitPrice).multiply(BigDecimal.valueOf(count)).doubleValue();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPlatformMemberStatus() {
        return platformMemberStatus;
    }

    public void setPlatformMemberStatus(int platformMemberStatus) {
        this.platformMemberStatus = platformMemberStatus;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
