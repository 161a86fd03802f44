// Stand-in for the XXPermissions library's callback (no reachable registry serves it): told which
// requested permissions were granted and which denied.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all permissions are granted; {@code all} is true when every one was granted. */
    void onGranted(List<String> permissions, boolean all);

    /** Some permissions are denied; {@code never} is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
