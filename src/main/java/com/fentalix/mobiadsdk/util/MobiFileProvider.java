package com.fentalix.mobiadsdk.util;

import androidx.core.content.FileProvider;

/**
 * Subclass of the AndroidX FileProvider with no members of its own, so its content provider
 * declaration is separate from the library's.
 */
public class MobiFileProvider extends FileProvider {
}
