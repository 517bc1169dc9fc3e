/*
 * A player's name, compared by value so it can key maps.
 */
package org.belrezo.model;

public record PlayerName(String name) {}
