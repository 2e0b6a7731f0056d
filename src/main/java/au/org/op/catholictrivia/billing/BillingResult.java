package au.org.op.catholictrivia.billing;

// SKELETON (to be written for real)
public class BillingResult {
  public int response;
  public boolean isSuccess() { return response == 0; }
  public boolean isFailure() { return !isSuccess(); }
}
