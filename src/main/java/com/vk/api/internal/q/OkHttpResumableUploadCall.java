/*
 * Holds the state of a resumable upload step (upload id, hash, mime type, file key, file Uri,
 * chunk size, total size and offset), copied once from a ResumableUploadCall. Nothing is
 * validated, so zero or negative sizes and offsets pass through unchanged.
 */
package com.vk.api.internal.q;

import android.net.Uri;

import com.vk.api.internal.ResumableUploadCall;

public final class OkHttpResumableUploadCall {
    private final String uploadId;
    private final String hash;
    private final String mimeType;
    private final String fileKey;
    private final Uri fileUri;
    private final long chunkSize;
    private final long totalSize;
    private final long offset;

    /**
     * Each getter of the source is read once here; if the source call later returns different
     * values, this object keeps the ones seen at construction.
     */
    public OkHttpResumableUploadCall(ResumableUploadCall call) {
        this.uploadId = call.getUploadId();
        this.hash = call.getHash();
        this.mimeType = call.getMimeType();
        this.fileKey = call.getFileKey();
        this.fileUri = call.getFileUri();
        this.chunkSize = call.getChunkSize();
        this.totalSize = call.getTotalSize();
        this.offset = call.getOffset();
    }

    public final String getUploadId() {
        return this.uploadId;
    }

    public final String getHash() {
        return this.hash;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getFileKey() {
        return this.fileKey;
    }

    public final Uri getFileUri() {
        return this.fileUri;
    }

    public final long getChunkSize() {
        return this.chunkSize;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final long getOffset() {
        return this.offset;
    }
}
