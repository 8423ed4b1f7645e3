// Stand-in for the device's store (its billing service), outside code that can't be had here. It takes no payment:
// a purchase is unpaid unless the caller has set the store to pay, as a user completing the payment would.
package store;

import com.telsator.iba.revistas.purchasing.PurchasingService;

/**
 * The store's purchase call: answers a successful purchase of the product when the store is set to pay, a failed one
 * otherwise.
 */
public class StandInStore implements PurchasingService {
    private volatile boolean _paying = false;

    /**
     * @param paying whether the purchases that follow are paid
     */
    public void setPaying(boolean paying) {
        _paying = paying;
    }

    @Override
    public PurchaseResponse purchase(String productId) {
        return new PurchaseResponse(productId, _paying ? PurchaseResponse.Status.SUCCESSFUL : PurchaseResponse.Status.FAILED);
    }
}
