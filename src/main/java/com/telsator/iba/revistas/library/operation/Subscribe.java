/*
 * Checks the purchase answer first, then records the subscription by storing it in the database
 * before adding it to the library model under the operation's key.
 */
package com.telsator.iba.revistas.library.operation;

import com.telsator.iba.revistas.ViewerException;
import com.telsator.iba.revistas.library.model.LibraryModel;
import com.telsator.iba.revistas.model.Subscription;
import com.telsator.iba.revistas.purchasing.PurchasingService;

import java.util.Collections;
import java.util.Date;

/**
 * Adds the subscription that a completed purchase of the product paid for, starting now. Any other purchase answer
 * fails the operation and adds nothing.
 */
public class Subscribe extends Operation<Void> {
    private final LibraryModel _model;
    private final String _productId;
    private final PurchasingService.PurchaseResponse _response;

    public Subscribe(OperationOwner owner, LibraryModel model, String productId, PurchasingService.PurchaseResponse response) {
        super(owner, true);
        _model = model;
        _productId = productId;
        _response = response;
    }

    @Override
    protected void doWork() throws Exception {
        // Both the status and the product id must match; e.g. a SUCCESSFUL answer for another
        // product still throws, and nothing is stored.
        if (_response.getStatus() != PurchasingService.PurchaseResponse.Status.SUCCESSFUL
                || !_productId.equals(_response.getProductId())) {
            throw new ViewerException("The purchase of " + _productId + " was not completed: " + _response.getStatus(), false);
        }
        // The start date is the clock time when doWork runs; the end date is left null, so the
        // subscription is active.
        Subscription subscription = new Subscription(_productId, new Date());
        subscription.persist();
        _model.addSubscriptions(getKey(), Collections.singletonList(subscription));
    }
}
