package com.fentenex.parking.module.apibean

/**
 * 我的收藏
 */
data class RequestMyFavourite(
        var park_id: String,//车场id
        var type: String//车场类型
    )
