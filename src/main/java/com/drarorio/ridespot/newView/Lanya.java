/*
 * Class with no members; only the default constructor exists.
 */
package com.drarorio.ridespot.newView;

public class Lanya {
}
