/*
 * Holds one bill: auth values, charge totals as strings, bill id and dates. Water and electricity
 * consumption are each packed into a seven-element String array by a setter that takes the seven
 * values in a fixed order. Readers index the arrays returned by the getters using that same order.
 * currentCycleCharges, adjustmentsAndCorrection and description can only be set.
 */
package app.model;

/**
 * A bill with its charges, water and electricity consumption and the auth values.
 */
public class Bill {

    private String code;
    private String tokenId;
    private String description;
    /**
     * Charges are kept as text exactly as received, so any arithmetic on them requires parsing
     * first.
     */
    private String previousCharges;
    private String paymentsReceived;
    private String currentCycleCharges;
    private String totalDue;
    private String otherCharges;
    private String adjustmentsAndCorrection;
    private String municipalBalance;
    private String billId;
    private String date;
    private String dueDate;
    /**
     * Both arrays stay null until their setter runs, then always hold seven entries in the
     * setter's argument order.
     */
    private String[] waterConsumption;
    private String[] electricityConsumption;

    public void setCode(String code) {
        this.code = code;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPreviousCharges(String previousCharges) {
        this.previousCharges = previousCharges;
    }

    public void setPaymentsReceived(String paymentsReceived) {
        this.paymentsReceived = paymentsReceived;
    }

    public void setCurrentCycleCharges(String currentCycleCharges) {
        this.currentCycleCharges = currentCycleCharges;
    }

    public void setTotalDue(String totalDue) {
        this.totalDue = totalDue;
    }

    public void setOtherCharges(String otherCharges) {
        this.otherCharges = otherCharges;
    }

    public void setAdjustmentsAndCorrection(String adjustmentsAndCorrection) {
        this.adjustmentsAndCorrection = adjustmentsAndCorrection;
    }

    public void setMunicipalBalance(String municipalBalance) {
        this.municipalBalance = municipalBalance;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    /** Total charges, green and red consumption, green tariff and charges, red tariff and charges. */
    public void setWaterConsumption(String totalCharges, String greenConsumption, String redConsumption,
            String greenTariff, String greenCharges, String redTariff, String redCharges) {
        // Builds a new array on each call, replacing any earlier one. Index 0 is total charges, 1
        // green consumption, 2 red consumption, 3 green tariff, 4 green charges, 5 red tariff, 6
        // red charges. For example, getWaterConsumption()[4] is the green charges.
        this.waterConsumption = new String[] {totalCharges, greenConsumption, redConsumption,
                greenTariff, greenCharges, redTariff, redCharges};
    }

    /** Same order as setWaterConsumption. */
    public void setElectricityConsumption(String totalCharges, String greenConsumption, String redConsumption,
            String greenTariff, String greenCharges, String redTariff, String redCharges) {
        // Uses the same seven-slot layout as water, so getElectricityConsumption()[6] is the red
        // charges.
        this.electricityConsumption = new String[] {totalCharges, greenConsumption, redConsumption,
                greenTariff, greenCharges, redTariff, redCharges};
    }

    public String getCode() {
        return code;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getBillId() {
        return billId;
    }

    public String getDate() {
        return date;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getPreviousCharges() {
        return previousCharges;
    }

    public String getPaymentsReceived() {
        return paymentsReceived;
    }

    public String getOtherCharges() {
        return otherCharges;
    }

    public String getMunicipalBalance() {
        return municipalBalance;
    }

    public String getTotalDue() {
        return totalDue;
    }

    /**
     * Returns the stored array itself, so a caller writing into it changes this bill's data; it
     * returns null if the setter was never called.
     */
    public String[] getWaterConsumption() {
        return waterConsumption;
    }

    public String[] getElectricityConsumption() {
        return electricityConsumption;
    }
}
