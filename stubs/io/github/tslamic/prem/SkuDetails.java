// Stand-in for the Premiumer billing library, which no registry serves. The billing service is not
// on this machine, so it never hands out details of a SKU.
package io.github.tslamic.prem;

public class SkuDetails {
}
