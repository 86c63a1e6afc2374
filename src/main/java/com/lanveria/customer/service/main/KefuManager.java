package com.lanveria.customer.service.main;

/**
 * Entry point of the customer-service library: holds the configuration the game sets before it
 * opens a customer-service screen.
 */
public class KefuManager {

    private static KefuManager instance;

    private final KefuConfig config = new KefuConfig();

    public static synchronized KefuManager getInstance() {
        if (instance == null) {
            instance = new KefuManager();
        }
        return instance;
    }

    public KefuConfig getConfig() {
        return config;
    }
}
