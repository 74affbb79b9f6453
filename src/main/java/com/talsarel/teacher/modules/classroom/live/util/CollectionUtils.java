/*
 * Null-safe emptiness check: isNotEmpty(null) is false, the same as for an empty collection.
 */
package com.talsarel.teacher.modules.classroom.live.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }
}
