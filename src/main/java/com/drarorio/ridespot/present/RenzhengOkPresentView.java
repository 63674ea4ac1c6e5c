/*
 * Implements the empty RenzhengOkPresent and has no fields or methods of its own.
 */
package com.drarorio.ridespot.present;

public class RenzhengOkPresentView implements RenzhengOkPresent {
}
