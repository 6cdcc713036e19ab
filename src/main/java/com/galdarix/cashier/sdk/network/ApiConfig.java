/*
 * Chooses the base URL that every CashierApi endpoint is appended to. A system property can
 * replace whichever URL the environment switch picked.
 */
package com.galdarix.cashier.sdk.network;

import android.support.annotation.IntRange;

public class ApiConfig {

    static String baseUrl = "";

    public static void setEnvironment(@IntRange(from = 0, to = 3) final int environment) {
        switch (environment) {
            case 0:
                baseUrl = "http://192.168.23.150:8080/app-api/";
                break;
            case 1:
                // Environment 1 leaves the base empty, so request URLs become bare paths such as
                // payment/payApply.
                baseUrl = "";
                break;
            case 2:
                baseUrl = "https://zapp-api.cashier.example/app-api/";
                break;
            // Both 3 and any value outside 0 to 3 land here, since the range annotation does not
            // stop other values at run time.
            default:
                baseUrl = "https://app-api.cashier.example/app-api/";
                break;
        }
        // When cashier.base.url is set, it wins over every branch above, including the empty one.
        baseUrl = System.getProperty("cashier.base.url", baseUrl);
    }
}
