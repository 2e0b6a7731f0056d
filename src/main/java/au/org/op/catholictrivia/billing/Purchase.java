package au.org.op.catholictrivia.billing;

// SKELETON (to be written for real)
public class Purchase {
  public String sku;
}
