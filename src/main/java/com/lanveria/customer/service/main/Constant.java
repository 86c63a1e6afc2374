package com.lanveria.customer.service.main;

/**
 * Settings of the customer-service library.
 */
public class Constant {

    /** Outside the home market the contact field takes any text. */
    public static boolean isAbroad = false;

    /** Base address of the customer-service server; by default the stand-in stubs/kefu-server. */
    public static String SERVER_URL;

    /** Where the server serves uploaded files, followed by the short name the upload answered. */
    public static String FILE_UPLOAD_HOST;

    static {
        setServerUrl("http://localhost:8765/");
    }

    /** Points the requests at another server; the url ends with "/". */
    public static void setServerUrl(String url) {
        SERVER_URL = url;
        FILE_UPLOAD_HOST = url + "advise/files/";
    }
}
