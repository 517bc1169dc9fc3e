/*
 * One load's result: skin location, model metadata, optional cape, and whether ELYTRA was listed.
 */
package org.belrezo.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

import unnamed.akr;

@Getter
@AllArgsConstructor
public class ProfileTexture {
    private final akr skin;
    private final String skinType;
    private final Cape cape;
    private final boolean hasElytra;
}
