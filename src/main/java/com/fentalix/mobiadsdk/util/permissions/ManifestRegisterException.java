/*
 * Unchecked exception whose message lists the permissions missing from the manifest, or says none
 * are registered when passed null.
 */
package com.fentalix.mobiadsdk.util.permissions;

/**
 * @Note 清单注册异常
 */
public final class ManifestRegisterException extends RuntimeException {
    public ManifestRegisterException(String permissions) {
        super(permissions == null ? "No permissions are registered in the manifest file" : permissions + ": Permissions are not registered in the manifest file");
    }

}
