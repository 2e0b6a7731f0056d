package au.org.op.catholictrivia.billing;

/** The store's answer: 0 success, 1 the user cancelled, 2 the service unavailable, others errors. */
public class BillingResult {
  public final int response;

  BillingResult(int response) {
    this.response = response;
  }

  public boolean isSuccess() {
    return response == 0;
  }

  public boolean isFailure() {
    return !isSuccess();
  }

  @Override
  public String toString() {
    return "BillingResult(" + response + ")";
  }
}
