/*
 * String constants: key names for web content, title and photo values, and a remote head icon
 * image address.
 */
package com.fentenex.medicalcircle.module

// 网页url
const val WEB_CONTENT = "web_content"
const val WEB_TITLE = "web_title"
const val IMAGES_PHOTO = "image_photo"
const val POSITION_PHOTO = "position_photo"


const val HEAD_ICON = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1469936466,199353487&fm=26&gp=0.jpg"
