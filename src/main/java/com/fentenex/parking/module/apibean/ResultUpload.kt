package com.fentenex.parking.module.apibean

/**
 * Reply of upLoadHeadIcon: ids is the stored file's id the
 * profile and device report submit; lists holds the stored files, whose full_path is the image URL.
 */
data class ResultUpload(
        val ids: String,
        val lists: List<Lists>
)
