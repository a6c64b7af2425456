// Stand-in for the Premiumer billing library, which no registry serves. The billing service is not
// on this machine, so no purchase is ever made.
package io.github.tslamic.prem;

public class Purchase {
}
