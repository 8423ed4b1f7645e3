package com.telsator.iba.revistas.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared instance serves the bridge under the path "dialogService".
 */
@Singleton
public class DialogApi extends PathOnlyApiService {

    @Inject
    DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }
}
