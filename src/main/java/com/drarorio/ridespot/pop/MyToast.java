/*
 * Class with no members beyond the default constructor.
 */
package com.drarorio.ridespot.pop;

public class MyToast {
}
