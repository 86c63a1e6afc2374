package com.lanveria.customer.service.main;

/**
 * Settings of the customer-service screens.
 */
public class KefuConfig {

    /** "phone" asks the user for a phone number; any other value for a mail address. */
    private String contactMode = "mail";

    private boolean contactVisible = true;

    /** The user as the customer-service server knows them; every request carries it. */
    private String identity = "";

    /** Date pickers show the year wheel first; false swaps it with the day wheel. */
    private boolean yearFirst = true;

    public String getContactMode() {
        return contactMode;
    }

    public void setContactMode(String contactMode) {
        this.contactMode = contactMode;
    }

    public boolean isContactVisible() {
        return contactVisible;
    }

    public void setContactVisible(boolean contactVisible) {
        this.contactVisible = contactVisible;
    }

    public boolean isYearFirst() {
        return yearFirst;
    }

    public void setYearFirst(boolean yearFirst) {
        this.yearFirst = yearFirst;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
