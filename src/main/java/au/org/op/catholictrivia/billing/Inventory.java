package au.org.op.catholictrivia.billing;

// SKELETON (to be written for real)
public class Inventory {
  public Purchase getPurchase(String sku) { return null; }
}
