/*
 * Holds one shared, mutable static integer that starts at zero.
 */
package Calvinor;

public class codes {
  public static int google_pay;
}
