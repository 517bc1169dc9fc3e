package org.belrezo.injection.mapping;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * Class names may hold dots, which callers turn into slashes.
 */
@Getter
@RequiredArgsConstructor
public class ObfMember {
    private final String obfName;
}
