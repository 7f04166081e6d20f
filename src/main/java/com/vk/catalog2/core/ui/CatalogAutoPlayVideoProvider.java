/*
 * Lets a caller obtain a VideoFile from an implementer through a single getter.
 */
package com.vk.catalog2.core.ui;

import com.vk.dto.common.VideoFile;

public interface CatalogAutoPlayVideoProvider {
    VideoFile getVideoFile();
}
