package com.obvizo.v2.core.data.images.models

import android.graphics.Bitmap

/**
 * On success, this holds the scaled bitmap when scaling applied.
 */
class GBImageData(val mBitmap: Bitmap?)

/** The result of a load: the image when it succeeded. */
class GBImageResponse(val imageData: GBImageData?)
