package com.telsator.iba.revistas.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance serves the bridge under the path "transactionService".
 */
@Singleton
public class TransactionApi extends PathOnlyApiService {

    @Inject
    TransactionApi() {
    }

    @Override
    public String getName() {
        // This name is both the path in the init message and the destination the page's actions
        // must name to reach this service.
        return "transactionService";
    }
}
