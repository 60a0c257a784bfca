package app.billing;

/**
 * Outcome of a billing operation: the Play Billing response code (0 = OK, 1..8 as the service
 * defines them) or one of BillingHelper's own negative codes, plus a readable message.
 */
public class BillingResult {
    public int responseCode;
    public String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        if (message == null || message.trim().length() == 0) {
            this.message = BillingHelper.getResponseDesc(responseCode);
        } else {
            this.message = message + " (response: " + BillingHelper.getResponseDesc(responseCode) + ")";
        }
    }

    public boolean isSuccess() {
        return this.responseCode == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "BillingResult: " + this.message;
    }
}
