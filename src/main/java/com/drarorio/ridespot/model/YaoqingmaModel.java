package com.drarorio.ridespot.model;

/**
 * Declares no members; implementors need provide nothing.
 */
public interface YaoqingmaModel {
}
